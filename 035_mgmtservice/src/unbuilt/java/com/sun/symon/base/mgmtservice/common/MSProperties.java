package com.sun.symon.base.mgmtservice.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

public class MSProperties extends Properties {
    private static Vector ifPaths_ = new Vector();

    static {
        StringBuffer tmp = new StringBuffer();
        tmp.append(System.getProperty("java.class.path")).append(":");
        tmp.append(System.getProperty("INTERFACE_PATH"));
        String interfacePath = tmp.toString();
        StringTokenizer t = new StringTokenizer(interfacePath, ":");
        
        // add all paths in the interface path to an internal vector.
        while (t.hasMoreTokens()) {
            ifPaths_.addElement(t.nextToken());
        }
    }

    public MSProperties() { super(); }

    public MSProperties(Properties props) { super(props); }

    public static File getFile(String filename) throws IOException, FileNotFoundException {
        File f = null;

        if (filename.startsWith("com.sun.symon")) {
            // internal property file.
            // convert filename to canonical format.
            StringBuffer fname = new StringBuffer(filename);
            int len = fname.length();
            for (int ii = 0; ii < len; ii++) {
                if (fname.charAt(ii) == '.') {
                    fname.setCharAt(ii, File.separatorChar);
                }
            }
            fname.append(".properties");
            filename = fname.toString();
        }
        if (ifPaths_.size() != 0) {
            // cycle through all paths in the interface vector to find this file.
            for (int ii = 0; ii < ifPaths_.size(); ii++) {
                f = new File((String)ifPaths_.elementAt(ii), filename);
                if (f.canRead()) {
                    break;
                }
                else {
                    f = null;
                }
            }
        }
        else {
            // no interface path has been defined at this point.
            // if the filename is readable as given, use it. else, throw FileNotFoundException.
            f = new File(filename);
            if (!f.canRead()) {
                throw new FileNotFoundException("File "+filename+" not found (no INTERFACE_PATH defined).");
            }
        }

        if ( f==null ) {
            throw new FileNotFoundException("File "+filename+" not found in INTERFACE_PATH.");
        }
        else {
            return f;
        }
    }
        
    public static Vector getInterfaceDirectories() { 
	return ifPaths_; 
    }

    public void load(String filename) throws IOException, FileNotFoundException {
	try {
	    // try to treat filename as a physical filename.
	    File f = getFile(filename);
	    FileInputStream fis = new FileInputStream(f.getAbsolutePath());
	    try { super.load(fis); }
	    finally { fis.close(); }
	    Enumeration keys = super.propertyNames();
	    while (keys.hasMoreElements()) {
		String keyName = (String)keys.nextElement();
		put(keyName, super.getProperty(keyName));
	    }
	}
	catch (IOException ioe) {
	    try {
		// try to treat filename as a resource bundle name.
		ResourceBundle bndl = ResourceBundle.getBundle(filename);
		Enumeration keys = bndl.getKeys();
		while (keys.hasMoreElements()) {
		    String keyName = (String)keys.nextElement();
		    put(keyName, bndl.getString(keyName));
		}
	    }
	    catch (MissingResourceException mre) {
		// throw the original exception from the physical file attempt.
		throw ioe;
	    }
	}
    }
}
