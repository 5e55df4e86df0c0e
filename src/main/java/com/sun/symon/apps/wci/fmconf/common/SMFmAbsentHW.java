package com.sun.symon.apps.wci.fmconf.common;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * This class stores the absent hardware (typically, not operational or
 * not there).
 */
public class SMFmAbsentHW
    implements Serializable
{

    /**
     * The stream form is the five fields below as declared; with this fixed version number,
     * renaming or retyping one makes streams written before the change unreadable.
     */
    private static final long serialVersionUID = 1L;
    
    private String missingLinks[];
    private String missingWCIs[];
    private int missingCentralSwitches;
    private int missingWCIXSwitches;
    private int missingComputeNodes;

    /**
     * Constructor.
     * 
     * @param missingLinks - array of missing links
     * @param missingWCIs - array of missing WCIs
     * @param missingCentralSwitches - number of missing Central Switches
     * @param missingWCIXSwitches - number of missing WCIX Switches
     * @param missingComputeNodes - number of missing Compute Nodes
     */
    public SMFmAbsentHW(String[] missingLinks, String[] missingWCIs, int missingCentralSwitches, int missingWCIXSwitches, int missingComputeNodes)
    {
	// The arrays are stored by reference, not copied, so later changes the caller makes to them
	// show through this object.
	this.missingLinks = missingLinks;
	this.missingWCIs = missingWCIs;
	this.missingCentralSwitches = missingCentralSwitches;
	this.missingWCIXSwitches = missingWCIXSwitches;
	this.missingComputeNodes = missingComputeNodes;
    }

    /**
     * Fetches the missing link names.
     * @return a string array of link names
     */
    public String[] getMissingLinks()
    {
	// This is the stored array itself; writing into it changes this object.
	return missingLinks;
    }

    /**
     * Fetches the missing wci names
     * @return string array of missing wci names
     */
    public String[] getMissingWCIs()
    {
	return missingWCIs;
    }

    /**
     * Fetches the number of missing central switches
     * @return The number of missing central switches.
     */
    public int missingCentralSwitchCount()
    {
	return missingCentralSwitches;
    }

    /**
     * Fetches the number of missing Compute Nodes
     * @return The number of missing Compute Nodes.
     */
    public int missingComputeNodeCount()
    {
	return missingComputeNodes;
    }

    /**
     * Fetches the number of missing WCIX switches
     * @return The number of missing WCIX Switches.
     */
    public int missingWCIXSwitchCount()
    {
	return missingWCIXSwitches;
    }

    /**
     * This method does the default deserialization for SMFmAbsentHW objects.
     */
    private void readObject(ObjectInputStream in)
	throws IOException, ClassNotFoundException
    {
	// Only the default field reading is done, so a null array or a zero count comes back exactly
	// as it was written.
	in.defaultReadObject();
    }	
	
    /**
     * Return a string representation of this object, used
     * for printing.
     * @return the string representation.
     */
    public String toString()
    {
	String res = new String();

	// A null array is left out entirely, but an empty array still prints its heading with no names
	// under it.
	if (missingLinks != null) {
	    res += "Missing Links:\n";
	    
	    for (int i = 0; i < missingLinks.length; i++) {
		res += missingLinks[i] + "\n";
	    }
	}
	
	if (missingWCIs != null) {
	    res += "Missing WCIs:\n";
	    
	    for (int i = 0; i < missingWCIs.length; i++) {
		res += missingWCIs[i] + "\n";
	    }
	}

	// Zero counts are not printed, so an object with null arrays and zero counts prints as an
	// empty string.
	if (missingCentralSwitches != 0) {
	    res += "Missing Central Switches: " + missingCentralSwitches + "\n";
	}

	if (missingWCIXSwitches != 0) {
	    res += "Missing WCIX Switches: " + missingWCIXSwitches + "\n";
	}
	
	if (missingComputeNodes != 0) {
	    res += "Missing Compute Nodes: " + missingComputeNodes + "\n";
	}
	
	return res;
    }
    
    /**
     * This method does the default serialization for SMFmAbsentHW objects.
     */
    private void writeObject(ObjectOutputStream out)
	throws IOException	
    {
	out.defaultWriteObject();
    }
}
