/*
 * Builds the acknowledgement for a block of uptime records sent as newline-separated lines: the
 * end timestamp is taken from the last line, and the whole raw block is stored through the collect
 * service's data accessor. The reply has the form "UPTIME <end timestamp> ENDUPTIME".
 */
package com.sun.symon.base.mgmtservice.collect.task;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.mgmtservice.collect.McCollectConstants;
import com.sun.symon.base.mgmtservice.collect.McCollectService;
import com.sun.symon.base.mgmtservice.collect.McDataAccessor;
import com.sun.symon.base.utility.UcListUtil;

import java.util.StringTokenizer;
import java.util.Vector;

public class McUptimeOperation implements McCollectConstants, McBaseHandler{

	public McUptimeOperation() { }
	
	public String doOp(String aData, Object aCookie) throws SMAPIException {
		McDataAccessor dataAccess = McCollectService.getInstance().getDataAccessor();
		StringTokenizer tknzr = new StringTokenizer(aData, "\n");
		StringBuffer cmd = new StringBuffer("UPTIME ");
		Vector tmpVec = new Vector();
		String tmpUpTimeEndTS = null;
		// token corresponding to the last UPTIME: when it ends
		String ts = null;
		// Each pass overwrites ts, so only the final line is kept, and it is the only line that
		// gets parsed.
		while (tknzr.hasMoreTokens()){
			ts = tknzr.nextToken();
		}
		if (!UcListUtil.decomposeList(ts, tmpVec) || tmpVec.size() < 3) {
			McCollectService.getLogWriter().println("McUptimeOperation: corrupt data " + ts);
			McCollectService.getLogWriter().println("McUptimeOperation: unable to send end timestamp");
		} else {
			// if ok, the 3rd element on the list has the end timestamp
			tmpUpTimeEndTS = (String)tmpVec.elementAt(2);
		}
		cmd.append ( tmpUpTimeEndTS + " " );
		cmd.append( "ENDUPTIME" );
		// save the raw data
		int rc = dataAccess.saveData( 4, aData);		
		// The command is returned only when saveData reports 0, so the end timestamp goes back
		// only for data that was stored.
		if ( rc == 0 ) {
			return cmd.toString();
		}
		return "";	// means an error
	}

	public String doOp(String aData)  throws SMAPIException  {
		return doOp(aData, null);
	}
}
