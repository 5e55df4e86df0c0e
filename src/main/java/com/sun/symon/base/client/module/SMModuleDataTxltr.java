/*
 * Turns the raw reply of an agent module query into a Vector of SMModuleData and hands it to a
 * SMModuleScheduledResponse. getURLResponse expects 28 result cells, read as 4 groups of 7 string
 * lists in the order spec, name, i18n key, version, location, status and ID. Each list is split
 * with UcListUtil.decomposeList, and the lists are joined by position into module records. A
 * non-zero return code, a malformed cell, a length mismatch or an exception is reported through
 * the prebuilt error status with a null vector instead of any data.
 */
package com.sun.symon.base.client.module;

import com.sun.symon.base.client.SMRawDataResponseAdapter;
import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcListUtil;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

/**
* Class to convert the retrieved agent data into a Vector of SMModuleData.
*/
class SMModuleDataTxltr extends SMRawDataResponseAdapter {

    private SMModuleScheduledResponse Requester;	
    
    private ResourceBundle rbundle;
    private Locale locale;	
    private int agentPort;
    /**
     * Built once in the constructor, so every failure path reports the same code 3 status with a
     * message localized from ClientApiMessages.
     */
    private SMRequestStatus errSt = null;
    /**
     * A null locale falls back to the default locale; the chosen locale selects the resource
     * bundle and is passed to each SMModuleData, which translates its name key in it.
     */
    SMModuleDataTxltr(SMModuleScheduledResponse Requester, int port, Locale locale) {
		if (locale == null) {
			this.locale = Locale.getDefault();
		} else {
			this.locale = locale;
		}
	    this.Requester = Requester;
		this.agentPort = port;
		this.rbundle = ResourceBundle.getBundle("com.sun.symon.base.client.ClientApiMessages", this.locale);
		this.errSt = new SMRequestStatus(3,
			this.rbundle.getString("ModuleRequest.InvalidModuleInfoReturnData"));
    }
	                                                                                                                                                          
    public void getURLResponse(SMRequestStatus status, 
				   StObject[][] result,
				   Object context) {

	Vector vModuleSpec = new Vector();
	Vector vName = new Vector();
	Vector vi18nKey = new Vector();
	Vector vDescription = new Vector();
	Vector vVersion = new Vector();
	Vector vLocation = new Vector();
	Vector vStatus = new Vector();
	Vector vID = new Vector();
	Vector vModulePair = new Vector();
	SMModuleData mData = null;

	try {
		if (status.getReturnCode() != 0) {
			Requester.getModuleDataResponse(errSt,null);
			return;
		}
	
		// Group i covers cells i*7 through i*7+6, so cells 0 to 27 are read; a result with fewer
		// than 28 rows throws, and the catch below reports it.
		for (int i = 0; i < 4; i++) {   // the results come in 4 groups of 7 values
			if ((result[i*7+0] == null) || (result[i*7+0].length != 1) ||
			    (result[i*7+1] == null) || (result[i*7+1].length != 1) ||
			    (result[i*7+2] == null) || (result[i*7+2].length != 1) ||
			    (result[i*7+3] == null) || (result[i*7+3].length != 1) ||
			    (result[i*7+4] == null) || (result[i*7+4].length != 1) ||
			    (result[i*7+5] == null) || (result[i*7+5].length != 1) ||
			    (result[i*7+6] == null) || (result[i*7+6].length != 1)) {
				Requester.getModuleDataResponse(errSt,null);
				  return;
			}
	
			if ( !UcListUtil.decomposeList(result[i*7+0][0].toString(), vModuleSpec) ||
			     !UcListUtil.decomposeList(result[i*7+1][0].toString(), vName) ||
			     !UcListUtil.decomposeList(result[i*7+2][0].toString(), vi18nKey) ||
			     !UcListUtil.decomposeList(result[i*7+3][0].toString(), vVersion) ||
			     !UcListUtil.decomposeList(result[i*7+4][0].toString(), vLocation) ||
			     !UcListUtil.decomposeList(result[i*7+5][0].toString(), vStatus) ||
				 !UcListUtil.decomposeList(result[i*7+6][0].toString(), vID)) {
					Requester.getModuleDataResponse(errSt,null);
					return;
			}
	
			// Records are built by position, so every list must have as many entries as the spec
			// list or the whole reply is rejected.
			int modSpecCount = vModuleSpec.size();
			if ((modSpecCount != vName.size()) ||
				(modSpecCount != vi18nKey.size()) ||
				(modSpecCount != vVersion.size()) ||
				(modSpecCount != vLocation.size()) ||
				(modSpecCount != vStatus.size()) ||
				(modSpecCount != vID.size())) {
				// the lists differ in length
				Requester.getModuleDataResponse(errSt,null);
				return;
			}
	
			/* add vector elements from all the 7 vectors into a module data vector */

			for (int j = 0; j < vName.size(); j++) {
				String location = (String) vLocation.elementAt(j);
				String query = "?";
				int queryIndex;
	
			    // Cuts any query part from the location, e.g. "host/mod?x=1" becomes "host/mod"; a
			    // "?" at position 0 is left in place.
			    queryIndex = location.indexOf(query);  // filter out any query string from the url
			    if(queryIndex > 0) {
		    		location = location.substring(0,queryIndex);
			    }

				// The description stays null and the PID is 0 because the reply carries neither;
				// the port comes from the constructor.
				mData = new SMModuleData((String) vModuleSpec.elementAt(j),
							 (String) vName.elementAt(j),
							 (String) vi18nKey.elementAt(j),
							 null,  // description
							 (String) vVersion.elementAt(j),
							 (String) vStatus.elementAt(j),
							 (String) vID.elementAt(j),
							 0,  // pid
							 this.agentPort,
							 location,		
						 	 this.locale);  // locale
	
				vModulePair.add(mData);			
			}
		}
		
		Requester.getModuleDataResponse(status, vModulePair);
		
	} catch (Exception e) {
		UcDDL.logErrorMessage("Invalid module data return data");
		Requester.getModuleDataResponse(errSt,null);
		return;
	}
    }
                                                                                                                                                        
}
