package com.sun.symon.base.web.common;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * This class represents the data held in a configuration file.
 */
public class SMWebConf {

    /**
     * Each field may be null. The fields are set only in the constructor and never changed
     * afterwards.
     */
    private String name = null;
    private String value = null;
    private String url = null;
    
    /**
     * Constructs a SMWebConf object. Note that it makes no deep copy of the strings passed in.
     * @param name - the name of this configuration data; may be null if not needed
     * @param value - the value of this data; may be null if not needed
     * @param url - the url to invoke if an associated GUI item is pressed; may be null if not needed
     */
    public SMWebConf(String name, String value, String url) {
	this.name = name;
	this.value = value;
	this.url = url;
    }

    // utility method to read the lines of a configuration file into Vector
    // of SMWebConf objects. 
    // This method reads only one file at a time.
    public static Vector getSMWebConf(String filename) {
        // If the file cannot be opened, the Vector comes back empty. On a read error, the entries
        // read so far are kept.
        Vector confItems = new Vector();
        String line = "";
	BufferedReader br = null;
        FileInputStream in = null;
        
        try {
            in = new FileInputStream(filename);
	    br = new BufferedReader(new InputStreamReader(in));
            
            while ((line=br.readLine()) != null) {
		// Every line becomes an entry, including blank lines. A blank line gives the name "" with
		// a null value and url.
		confItems.add(toSMWebConf(line));
	    }
	    
            br.close();	 
            in.close();
        } catch (IOException e) {
	    SMWebUtil.log("Error in reading " + filename, e); 
        }
        
        return confItems;
    }
    
    // utility method to create an SMWebConf object
    // Process configuration file data in the form of:
    // name | value | url
    // url may be blank.
    public static SMWebConf toSMWebConf(String line) {
        int index = -1;
        String name = null;
        String value = null;
        String url = null;
        String tmp = null;
        
        // A line without "|" becomes the name untrimmed, with value and url null. Only the first
        // two bars split the line: "a | b | c|d" gives name "a", value "b" and url "c|d".
        if (line == null || (index = line.indexOf("|")) == -1) {
            name = line;
        }
        else {
            name = line.substring(0, index).trim();
            tmp = line.substring(index+1).trim();
        }
        
        if (tmp == null)
            ;
        else if ((index = tmp.indexOf("|")) != -1) {
            value = tmp.substring(0,index).trim();
            url = tmp.substring(index+1).trim();
        } 
        else 
            value = tmp;
        
        return new SMWebConf(name, value, url);
    }
    
    /**
     * Gets the name.
     * @return the name
     */
    public String getName() {
	return name;
    }

    /**
     * Gets the value.
     * @return the value
     */
    public String getValue() {
	return value;
    }
    
    /**
     * Gets the url.
     * @return the url
     */
    public String getUrl() {
	return url;
    }
}
