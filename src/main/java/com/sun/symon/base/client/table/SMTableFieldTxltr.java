package com.sun.symon.base.client.table;

import com.sun.symon.base.client.SMRawDataResponseAdapter;
import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.utility.UcListUtil;

import java.util.Locale;
import java.util.Vector;

/**
 *  The SMTableFieldTxltr class is the base layer class for table field
 *  requests.  It gets raw data responses and "translates" them to
 *  notify higher-level callers through the SMTableResponse interface method (getTableFieldResponse).
 */
class SMTableFieldTxltr extends SMRawDataResponseAdapter {


    private SMTableResponse Requester;    // call back for response
    private Locale locale;      // Locale (for internationnalization)
    private boolean IsVector;            // Field type (scalar/vector)

    private String noObjectMsg         =null;
    private String invalidFieldMsg     =null;
    private String invalidFieldListMsg =null;
    private String missingScalarFieldMsg =null;

    /**
     * A null locale means the default locale. The messages are translated once here and reused for
     * every response.
     */
    SMTableFieldTxltr (SMTableResponse response, boolean isVector, Locale aLoc) {
        if (aLoc==null) {this.locale = Locale.getDefault();} else {this.locale = aLoc;}
        Requester = response;
        IsVector = isVector;

    	// Try to internationalize messages

    	noObjectMsg = UcInternationalizer.translateKey(locale, "base.client.ClientApiMessages:RawDataRequest.NoSuchObject");
    	invalidFieldMsg = UcInternationalizer.translateKey(locale, "base.client.ClientApiMessages:TableRequest.InvalidTableFieldReturnData");
    	invalidFieldListMsg = UcInternationalizer.translateKey(locale, "base.client.ClientApiMessages:TableRequest.InvalidTableFieldListReturnData");
    	missingScalarFieldMsg = UcInternationalizer.translateKey(locale, "base.client.ClientApiMessages:TableRequest.MissingScalarTableFieldData");

    }

    //
    // public void getURLResponse (SMRequestStatus status, StObject[][] result, Object handback)
    //
    // This method is called by the base layer to deliver field responses and
    // status.  It sorts out the return codes and results and then
    // calls the higher layer callback method.
    //
    //    Input:
    //	  status:	SMRequestStatus of the request; a return code of 7
    //			(no such object) is passed on as success, any other
    //			non-zero code is passed on as is without results.
    //	  result(s):	Table field response objects
    //	  handback:   handback object passed in from field request
    //
    //    Return: No return
    //
    //    Output: Passes 2-dimensional array of strings through the SMTableResponse
    //          callback method (one row per requested field):
    //
    //		Successful scalar table field:  the value of each requested field (1 value/row)
    //
    //			... = result[0, 1, 2...]
    //
    //		Successful vector table field: the decomposed list of values for each field
    //
    //			... = result [f1=[v1e1, ..,v1e<i>], f2=[v2e1...]...]
    //
    //			A field with no data gives an empty row.
    //
    //		On failure the result passed on is null.
    //
    public void getURLResponse (SMRequestStatus status, StObject[][] result, Object handback) {

	// Also catches errors the inner handler cannot, such as a null status. Those are logged and
	// reported with code 3.
	try {
        	if (status.getReturnCode() != 0) {
        		// Code 7 is sent on as success, with the no-such-object message, and the results
        		// are still decoded. A null result then throws and ends in the code-3 reply below.
        		if (status.getReturnCode() != 7) {
                    	// Send back everything if an error
                    	Requester.getTableFieldResponse (status, null, handback);
                    	return;
        		} else {
                    // Non-existent instance -- we'll let this go through as
                    //   perhaps indicate as a return value (if the data hasn't
                    //   arrived yet)
                    status = new SMRequestStatus(0,noObjectMsg);

                }
        	}

        	// Must build up result
        	String[][] newResult=null;

		
		// Any exception while decoding gives code 3 with invalidFieldMsg and a null result.
		try {		// If it throws we'll collect general fail message

    			if (IsVector) {
	    	        // Vector responses
    	        		newResult = new String[result.length][];
                    	// One Vector serves every row. Each row's array is sized from it right
                    	// after that row's list is decomposed.
                    	Vector columnList = new Vector();

				// Process each row
               		for (int i = 0; i < result.length; i++) {

                	    	// Not un-usual, just ask if there's data before extracting
                    		if (result[i].length != 0) {

					// Parse ascii field list
                    			if (!UcListUtil.decomposeList (result[i][0].toString(), columnList)) {
                        			// If list parse fails then the object is corrupted -- fail the entire field request.
            					Requester.getTableFieldResponse (new SMRequestStatus(3,invalidFieldListMsg), null, handback);
            					// A single row that fails to parse fails the whole request, and
            					// rows already translated are dropped.
            					return;
                    			}

                   		 	// Only result[i][0] is decomposed, so further objects in a row are
                   		 	// ignored.
                   		 	newResult[i] = new String[columnList.size()];
                    			// translate each to unicode
                    			for (int n=0; n<columnList.size(); n++) {
		    			    newResult[i][n] = UcListUtil.AsciiToUnicode(((String)columnList.elementAt(n)));
                    			}
                		} else {
		   		    // Else null fields
                		    newResult[i] = new String[0];
                		}
            		}
    			} else {
                	// Scalar fields, just put value in new array
                		// One field per row, one value per field
                		newResult= new String[result.length][1];

                		// Process each row
                		for (int i = 0; i < result.length; i++) {

                    			// Unlike the vector case, where an empty row gives an empty array,
                    			// one empty scalar row fails the whole request with code 3.
                    			if (result[i].length == 0) {
                        			// XX For now, we treat a missing result for a scalar table as an error
            					Requester.getTableFieldResponse (new SMRequestStatus(3,missingScalarFieldMsg), null, handback);
    	        				return;
                    			}
                    			// translate each to unicode
                                String inputstr = UcListUtil.AsciiToUnicode (result[i][0].toString());
                                // Only the first object of each row is used.
                                newResult[i][0] = inputstr;
                		}
            		}

            	// Here status has code 0, either as received or as rebuilt from code 7.
            	Requester.getTableFieldResponse (status, newResult, handback);
		}
		catch (Exception e) {
        		// XX Form exception statuses, for now, just say invalidFieldReturnMsg
            		Requester.getTableFieldResponse (new SMRequestStatus(3,invalidFieldMsg), null, handback);
		}

	 }
	 catch (Exception oops) {
		// Catching all unknown exceptions
		oops.printStackTrace();
		// Logged here because this path, unlike the inner catch, also prints the stack trace.
		UcDDL.logErrorMessage(invalidFieldMsg + " Error processing table field result");
            	Requester.getTableFieldResponse (new SMRequestStatus(3,invalidFieldMsg), null, handback);
	 }

    }
}
