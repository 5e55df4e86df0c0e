package com.sun.symon.base.client.table;

import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.client.alarm.SMAlarmStatusData;

/**
 * SMTableResponse notifies the status after the SMTableRequest response.
 *
 * The response data is delivered in an asynchronous fashion, where the client
 * program sends the request and then gets the response return data at some
 * later time.
 * <P>
 * Call back methods are:
 * getTableLayoutResponse, getTableFieldResponse, and getTableAlarmStatusResponse
 *
 * @see SMTableRequest
 */
public interface SMTableResponse {
    /**
     * Called when the alarm status request has been completed.
     * <P>
     * @param smuReqStatus	Status of the completed alarm status request.
     * @param smuTableAlarmStatus	alarm status data for each requested url,
     *				or null on error.
     * @param userData	User-supplied parameter.
     */
    public void getTableAlarmStatusResponse(SMRequestStatus smuReqStatus, SMAlarmStatusData[][] smuTableAlarmStatus, Object userData);

    /**
     * Called when the field request has been completed.
     * <p>
     * @param smuReqStatus	Status of the completed request.
     * @param smuTableFields holds the returned table fields.
     * @param userData	User-supplied parameter.
     */
    public void getTableFieldResponse(SMRequestStatus smuReqStatus,
                                       String[][] smuTableFields,
                                       Object userData);

    /**
     * Called when the layout request has been completed.
     * @param status	Status of the completed layout request.
     * @param smuTableFormats	List of table formats found for the table.
     * @param userData	User-supplied parameter.
    */
    public void getTableLayoutResponse(SMRequestStatus status, SMTableFormat[] smuTableFormats, Object userData);

}
