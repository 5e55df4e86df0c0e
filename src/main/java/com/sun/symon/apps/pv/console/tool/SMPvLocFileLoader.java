package com.sun.symon.apps.pv.console.tool;

import com.sun.symon.apps.pv.console.presentation.SMPvPdiObj;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.StringReader;
import java.util.StringTokenizer;
import java.util.Vector;

public class SMPvLocFileLoader {
    
    Vector comps = null;

    public SMPvLocFileLoader()
    {}

    /**
     * Any failure while opening or reading leaves comps null, so getLocations returns null.
     */
    public SMPvLocFileLoader(String file) {
	try{
            	FileReader fr = new FileReader(file);
		BufferedReader br = new BufferedReader(fr);
		comps = loadLocationData(br);
		}
	catch(Exception ex)
	{
		comps= null;
	}


    }

    public Vector getLocations() {

	return comps;
    }

    // Load the data from a file
    public Vector loadLocationFile(String file) {

        BufferedReader br = null;

	try{
            FileReader fr = new FileReader(file);
	    br = new BufferedReader(fr);
	}
	catch(Exception ex)
	{}
	// If the file cannot be opened br stays null; loadLocationData then fails on its first read
	// and returns an empty Vector.
	return loadLocationData(br);
    }


    // Load in the data from the string. The string contains the 
    // contents of a phys  loc file. 
    public Vector loadLocations(String data) {

	    StringReader sr = new StringReader(data);

            BufferedReader br = new BufferedReader(sr);

	    return loadLocationData(br);
    }

	public Vector loadLocationData(BufferedReader br)
	{
            	StringTokenizer st = null;
            	String s = null;
		SMPvPdiObj pdiObj = null;
		Vector d = new Vector();

	    try{
	    // Read in data from the file and populate the vector with 
		// the physical components and their location in the img.
		// only lines with exactly three tokens are used
		while ((s = br.readLine()) != null)
		{
			try{
			// An empty line makes charAt throw; it is swallowed and the line is skipped by the
			// token check.
			if (s.charAt(0) == '#')
				continue;
			}catch(Exception ex)
			{}

		    st = new StringTokenizer(s);
	    	    if ( ! (st.hasMoreTokens()))
				continue;

	    		// Lines with any other token count are ignored without notice.
	    		if ( st.countTokens() != 3)
	    	    		continue;
	    		pdiObj = new SMPvPdiObj(st.nextToken(), 
						st.nextToken(), st.nextToken());
	    		d.addElement(pdiObj);
		}//while	
		br.close();
            } catch (Exception ex) 
	    {
		;
	    } finally {
		try { br.close(); } catch (Exception e) {}
	    }
	    return d;	
	}

    public void printTree()
    {
	SMPvPdiObj pdiObj=null;
	// Requires comps to be non-null.
	for(int i = 0; i <  comps.size(); i++)
	{
    	    pdiObj = (SMPvPdiObj)comps.elementAt(i);	
	System.out.println("");System.out.println("pdistr="+pdiObj.getPdiStr() +" x="+ pdiObj.getLocation().x +" y="+pdiObj.getLocation().y);
    
	}
    }

    public static void main(String[] args)
    {
	SMPvLocFileLoader lr = new SMPvLocFileLoader("test.loc");
       	lr.printTree();
    }

} // end of class definition
