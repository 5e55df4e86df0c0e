package com.sun.symon.base.client.table;

import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.client.alarm.SMAlarmStatusData;

/**
 * This SMTablePageResponseAdapter class is basically an empty method class which
 * implements the SMTablePageResponse interface. Subclasses implement the callback
 * methods of interest. 
 */
public class SMTablePageResponseAdapter implements SMTablePageResponse {
    /**
     * Every callback is empty, so a subclass overrides only the responses it wants and the others
     * are silently dropped.
     */
    public void getTableDepthResponse(
	SMRequestStatus status,
	int depth,
	Object uData) { }
    public void getTablePageFieldResponse(
		SMRequestStatus st, 
		String[][] value, 
		String [][] oids, 
		String [] insts, 
		Object userData){}
    public void getTablePageAlarmStatusResponse(
		SMRequestStatus st, 
		SMAlarmStatusData[][] asarr,
		Object userData){}
}
