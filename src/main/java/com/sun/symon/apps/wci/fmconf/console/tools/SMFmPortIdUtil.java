/*
 * Splits an integer port ID into a slot number and a WCI number inside that slot; slot type 4
 * reads bit fields, while other types use the position inside each block of 32 IDs.
 */
package com.sun.symon.apps.wci.fmconf.console.tools;

public class SMFmPortIdUtil {
	
    public static int getSlotNumber(Integer portId, int slottype) {
	if (portId == null) {
	    return -1;
	}
	int iportid = portId.intValue();
	int result;
	if (slottype == 4) {
	    // want to shift 5 right so can ignore the last 5
	    // then need to AND 31
	    result = (iportid >> 5) & 31;
	} else {
	    int extra = iportid % 32;
	    if(extra < 24) {
		// Example: ID 45 gives extra 13, so slot 3; ID 57 gives extra 25, so 12 - 6 = slot 6.
		result = extra / 4;
	    } else {
		result = (extra / 2) - 6;
	    }
	}
	return result;
    }
    
    /**
     * The String is parsed by new Integer, so a null or non-numeric string throws
     * NumberFormatException instead of returning -1.
     */
    public static int getSlotNumber(String portId, int slottype) {
	return getSlotNumber(new Integer(portId), slottype);
    }

    public static int getWciNumber(Integer portId, int slottype) {
	if (portId == null) {
	    return -1;
	}
	int iportid = portId.intValue();
	int result;
	if (slottype == 4) {
	    result = iportid & 31;
	} else {
	    int extra = iportid % 32;
	    // slots above 5 hold two wcis, the others four
	    if (getSlotNumber(portId, slottype) > 5) {
		// Example: ID 57 is in slot 6, and extra 25 gives WCI 25 & 1 = 1.
		result = extra & 1;
	    } else {
		result = extra & 3;
	    }
	}
	return result;
    }
    
    public static int getWciNumber(String portId, int slottype) {
	return getWciNumber(new Integer(portId), slottype);
    }
}
