package com.sun.symon.base.client.table;

import com.sun.symon.base.client.SMRawDataBulkResponseAdapter;
import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.utility.UcListUtil;

import java.util.Locale;

/**
 * table page field translator. 
 * 
 */
class SMTablePageFieldTxltr extends SMRawDataBulkResponseAdapter {
    
    private SMTablePageResponse Requester;    // call back for response
    private Locale locale;      // Locale (for internationnalization)
    private boolean IsVector;            // Field type (scalar/vector)

    private String noObjectMsg         =null;
    private String invalidFieldMsg     =null;

    // required for index translation in scalar tables
    private String[] reqUrls;
    /**
     * Must hold at least one entry, because instances are resolved against baseOids[0]. An empty
     * array throws and ends in the code-3 reply.
     */
    private String[] baseOids;

    /**
     * A null locale means the default locale. The messages are translated once here.
     */
    SMTablePageFieldTxltr (String[] reqUrls, String[] baseOids, SMTablePageResponse response, Locale aLoc) {

	Requester = response;
	// required for index translation in scalar tables
	this.reqUrls = reqUrls;
	this.baseOids = baseOids;
	
	if (aLoc==null) {this.locale = Locale.getDefault();}
	else {this.locale = aLoc;}

    	// Try to internationalize messages

    	noObjectMsg = UcInternationalizer.translateKey(locale, 
		    	"base.client.ClientApiMessages:RawDataRequest.NoSuchObject");
    	invalidFieldMsg = UcInternationalizer.translateKey(locale, 
		    	"base.client.ClientApiMessages:TableRequest.InvalidTableFieldReturnData");

    }

    //
    // public void getURLResponse (SMRequestStatus status, StObject[][] result, StObject[][] objurls, Object handback)
    //
    // This method is called by the base layer to deliver field responses and
    // status.  It sorts out the return codes and results and then
    // calls the higher layer callback method.
    //
    //    Input:
    //	  status:     SMRequestStatus of the request; a return code of 7
    //			(no such object) is passed on as success, any other
    //			non-zero code is passed on as is without results.
    //	  result:     Table field response objects
    //	  objurls:    Object URLs for the returned values
    //	  handback:   handback object passed in from field request
    //
    //    Return: No return
    //
    //    Output: Passes the values, the object URLs and the instance of each
    //          URL of the first row through the SMTablePageResponse callback method:
    //
    //			... = result[f1][0, 1, 2...]
    //
    //		On failure all of these are null.
    //
    public void getURLResponse (SMRequestStatus status, StObject[][] result, StObject[][] objurls, Object handback) {

		try {
        	if (status.getReturnCode() != 0) {
				// Code 7 is passed on as success with the no-such-object message. With data
				// missing, it returns at once with null arrays instead of failing.
				if (status.getReturnCode() != 7) {
					// Send back everything if an error
					Requester.getTablePageFieldResponse (status, null, null, null, handback);
					return;
				} else {
					// Non-existent instance -- we'll let this go through as
					//   perhaps indicate as a return value (if the data hasn't
					//   arrived yet)
					status = new SMRequestStatus(0,noObjectMsg);

					// if result & objurls are null, then we can't process them...
					if (result == null || objurls == null) {
						// Success status with no data.
						Requester.getTablePageFieldResponse (status, null, null, null, handback);
						return;
					}
				}
        	} // end status code processing

        	// Must build up result
        	String[][] newResult = new String[result.length][];
			// Outside the inner try, so a null result or objurls with code 0 throws into the outer
			// catch. That catch logs the error and replies with code 3.
			String[][] newobjurls = new String[objurls.length][];
		
			try {		// If it throws we'll collect general fail message

				// Process each row
				for (int i = 0; i < result.length; i++) {

					// At this point, there must be data, or else it failed
					if (result[i] == null || result[i].length == 0) {
						// XX For now, we treat a missing result as an error
						Requester.getTablePageFieldResponse (new SMRequestStatus(3,invalidFieldMsg), null, null, null, handback);
				// Any null or empty row fails the whole page with code 3 and drops the rows
				// already translated.
				return;
					}
					newResult[i] = new String[result[i].length];
					// translate each to unicode
					for (int j=0; j<result[i].length; j++) {
						// Every object in the row is translated, not only the first.
						newResult[i][j] = UcListUtil.AsciiToUnicode(result[i][j].toString()); 
					}
				}

				// Now cycle through objurls for processing
				for (int i = 0; i < objurls.length; i++) {

					// At this point, there must be objurl data, or else it failed
					if (objurls[i] == null || objurls[i].length == 0) {
						// XX For now, we treat a missing object url as an error
						Requester.getTablePageFieldResponse (new SMRequestStatus(3,invalidFieldMsg), null, null, null, handback);
						return;
					}
					newobjurls[i] = new String[objurls[i].length];
					for (int j=0; j<objurls[i].length; j++) {
						// Object URLs are copied as strings without Unicode translation.
						newobjurls[i][j] = objurls[i][j].toString(); 
					}
				}

				// Now fill in the instance of each url of the first row for return,
				// resolved against the first base oid

				if (objurls == null || objurls.length == 0 || objurls[0] == null || objurls[0].length == 0) {
					Requester.getTablePageFieldResponse (new SMRequestStatus(3,invalidFieldMsg), null, null, null, handback);
					return;
				}
				String [] objinsts = new String[objurls[0].length];
				for (int i = 0; i < objurls[0].length; i++) {
					// One instance per URL of the first row only, all resolved against the first
					// base oid.
					objinsts[i] = SMTablePageRequest.getInstByUrl(baseOids[0], objurls[0][i].toString());
				}

				// pass fields back as arrays of strings
				Requester.getTablePageFieldResponse (status, newResult, newobjurls, objinsts, handback);

			}
			catch (Exception e) {
				// XX Form exception statuses, for now, just say invalidFieldReturnMsg
				Requester.getTablePageFieldResponse (new SMRequestStatus(3,invalidFieldMsg), null, null, null, handback);
			}

	 }
	 catch (Exception oops) {
			// Catching all unknown exceptions
			oops.printStackTrace();
			// The outer path logs the error as well as replying with code 3.
			UcDDL.logErrorMessage(invalidFieldMsg + " Error processing table field result");

			Requester.getTablePageFieldResponse (new SMRequestStatus(3,invalidFieldMsg), null, null, null, handback);
		}

    }
}
