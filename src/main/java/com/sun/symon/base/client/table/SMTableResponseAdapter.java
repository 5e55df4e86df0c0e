package com.sun.symon.base.client.table;

import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.client.alarm.SMAlarmStatusData;

/**
 * SMTableResponseAdapter provides default implementations for the methods
 * described by the SMTableResponse interface. Classes that wish to act as 
 * SMTableResponse and only need to implement one or two methods can 
 * extend this class rather than implementing that interface directly, 
 * leaving the remaining "unimplemented" methods to the Adapter.
 *
 * @see SMTableResponse
 * @see SMTableRequest
 */
public class SMTableResponseAdapter implements SMTableResponse {
    /**
     * Empty implementation 
     */
    public void getTableAlarmStatusResponse(SMRequestStatus smurequestStatus, SMAlarmStatusData[][] smuTableStatus, Object userData){
    }

    /**
     * Empty implementation 
     */
    public void getTableFieldResponse(SMRequestStatus smurequestStatus, String[][] smuTableField, Object userData) {
    }

    /**
     * Empty implementation 
     */
    public void getTableLayoutResponse(SMRequestStatus smurequestStatus, SMTableFormat[] smuTableformat, Object userData) {
    }
}
