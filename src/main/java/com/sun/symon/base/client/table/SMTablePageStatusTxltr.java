/*
 * Turns the raw reply to a table page alarm-status request into a grid of SMAlarmStatusData and
 * passes it to a SMTablePageResponse. The constructor fixes the expected column and row counts and
 * prepares a status-3 error status. getURLResponse reads the reply in the order the request listed
 * its URLs, then reports either the full grid or that error status with a null grid.
 */
package com.sun.symon.base.client.table;

import com.sun.symon.base.client.SMRawDataResponseAdapter;
import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.client.alarm.SMAlarmStatusData;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcInternationalizer;

import java.util.Locale;
import java.util.Vector;

class SMTablePageStatusTxltr extends SMRawDataResponseAdapter {
    private SMTablePageResponse Requester;
    private Vector reqUrls;
    private boolean IsVector;
    private int columns;
    private int rows;

    private String errMsg = null;
    private SMRequestStatus errSt = null;
    private Locale locale;

    /**
     * nCols and nRows must equal the status-column and row counts used to build the request, since
     * the reply is indexed by them.
     */
    SMTablePageStatusTxltr(
		int nCols, 
		int nRows, 
		SMTablePageResponse req,
		Locale locale) {
	Requester = req;
	columns = nCols;
	rows = nRows;

	if (locale == null) {
	    this.locale = Locale.getDefault();
	} else {
	    this.locale = locale;
	}

	errMsg = UcInternationalizer.translateKey(
	    this.locale, "base.client.ClientApiMessages:TableRequest.InvalidTableStatusReturnData");
	errSt = new SMRequestStatus(3, errMsg);
    }

    public void getURLResponse(
		SMRequestStatus st, 
		StObject[][] obj, 
		Object uData
		) {
	try {
	    if (st.getReturnCode() != 0) {
		Requester.getTablePageAlarmStatusResponse(st, null, uData);
		return;
	    }

	    if ((obj == null) || (obj.length == 0) || 
	        (obj[0] == null) || (obj[0].length == 0)) {
		// should have obj[0][0] as "" or something
	        Requester.getTablePageAlarmStatusResponse(errSt, null, uData);
		return;
	    }

	    SMAlarmStatusData[][] asarr = new SMAlarmStatusData
					[columns][rows];
	    int i,k,n;
	    String retStr;
	    String statusOid;

	    // Entries are read column by column, one per cell, taking the first value of each: with 2
	    // columns and 3 rows, obj[4] fills asarr[1][1].
	    for (i = 0, n = 0; i < columns; i++) {
	        if (obj[n].length == 0) {
	            Requester.getTablePageAlarmStatusResponse(errSt, null, uData);
		    return;
	        }

		for(k = 0; k < rows; k++) {
	            if (obj[n][0] == null){
	                Requester.getTablePageAlarmStatusResponse(errSt, null, uData);
			return;
		    }

                    retStr = obj[n][0].toString();
		    statusOid = getStatusObjId(retStr);
		    asarr[i][k] = SMAlarmStatusData.
			     buildStatusData(statusOid, retStr, null);

		    if (asarr[i][k] == null) {
			Requester.getTablePageAlarmStatusResponse(errSt, null, uData);
			return;
		    }

		    n++;
	        }
	    }

            Requester.getTablePageAlarmStatusResponse(st, asarr, uData);
	    return;

        } catch (Exception e) {
	    e.printStackTrace();
	    UcDDL.logErrorMessage(errMsg + " " + "Error processing table status result");
	    Requester.getTablePageAlarmStatusResponse(errSt, null, uData);
        }
    }

    private String getStatusObjId(String inString) {
	String 	s1;
	int	i;

	String[] inStr = new String[12];
	// Splits the reply on tab characters; i ends as the field count, which must be 11, and the id
	// is the text after the last '#' in the ninth field.
	for (i = 0; ;i++) {
	    int index = inString.indexOf((char)9);
	    if( index < 0 ) {
		inStr[i++] = inString;
		break;
	    } else {
		inStr[i]  = inString.substring(0, index);
		inString = inString.substring(index+1);
	    }
	}

	// should get exactly 11
	if (i != 11) return null;
	s1 = inStr[8];
	if (s1 == null) return null;
	int index1 = s1.lastIndexOf("#");
	if (index1 == -1) return null;
	return s1.substring(index1 + 1);
    }
}
