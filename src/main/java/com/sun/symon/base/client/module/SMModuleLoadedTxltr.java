package com.sun.symon.base.client.module;

import com.sun.symon.base.client.SMRawDataResponseAdapter;
import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.server.types.StSnmpNoSuchInstance;
import com.sun.symon.base.server.types.StSnmpNoSuchObject;
import com.sun.symon.base.utility.UcListUtil;

import java.util.Vector;

/**
 * This turns a raw response into a single flag passed to SMModuleLoadedResponse.
 */
class SMModuleLoadedTxltr extends SMRawDataResponseAdapter {

    private SMModuleLoadedResponse notifier;
	private String module;

    
    SMModuleLoadedTxltr(SMModuleLoadedResponse notifier) {
		this.notifier = notifier;
		this.module = null;
    }

    SMModuleLoadedTxltr(SMModuleLoadedResponse notifier, String mod) {
		this.notifier = notifier;
		this.module = mod;		
    }

/*
 * isCompletelyNull searches all entries of the array to determine if it
 * is empty of anything, counting error responses as returned by the SNMP
 * proxy as empty.
 */
    static boolean isCompletelyNull(StObject[][] result) {
		
		if (result == null) {
			return true;
		}

		for (int i = 0; i < result.length; i++) {
		    StObject[] row = result[i];							// get the row
			if (row != null) {
				for (int j = 0; j < row.length; j++) {
					if (row[j] != null) {
						// Only null entries and SNMP no-such-instance or no-such-object markers
						// count as empty. Any other object counts as content.
						if (!(row[j] instanceof StSnmpNoSuchInstance) && 
							!(row[j] instanceof StSnmpNoSuchObject)) {
							return false;
						}
					}
				}
			}
		}

		return true;						// nothing found
    }

/*
 * isContained searches the string lists in the first column of each row
 * for an entry whose module name, without any "+" instance suffix,
 * equals the given module.
 */
    static boolean isContained(StObject[][] result, String module) {
	Vector lst;                         // special string list 
	
        if (result == null) {
            return false;               // no, not contained
        }

	/**
	 * Note that we expect the result to only contain one value, the 
	 * string list.
	 */
		for (int i = 0; i < result.length; i++) {
		    StObject[] row = result[i];							// get the row
			// Null or empty rows are skipped, and only the first element of each row is read.
			if( (row == null) || (row.length == 0)) {
				continue;
			}
				
			lst = new Vector();

		    UcListUtil.decomposeList(row[0].toString(), lst);
			for (int j = 0; j < lst.size(); j++) {
				String entry = (String)lst.elementAt(j);
				// The instance suffix is dropped before comparing, so "NetDiscovery+2" matches
				// "NetDiscovery". The match is exact and case-sensitive.
				int plusIndex = entry.indexOf("+");
				if(plusIndex != -1)
					entry = entry.substring(0,plusIndex);
					
				if (entry.equals(module)) {
					return true;    // module is indeed contained in this list
				}
			}
		}
		
		return false;               // not found
    }

    public void getURLResponse(SMRequestStatus st,
			   StObject[][] result,
			   Object requester) {

	if ( module != null ) {
	    notifier.isModuleLoadedResponse(st,isContained(result, this.module), requester);
	} else {
	    // Without a module name, the flag is true when any real value came back.
	    notifier.isModuleLoadedResponse(st,!isCompletelyNull(result), requester);
	}

    }

    
}
