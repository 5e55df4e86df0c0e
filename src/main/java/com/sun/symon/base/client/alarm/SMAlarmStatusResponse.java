package com.sun.symon.base.client.alarm;

import com.sun.symon.base.client.SMRequestStatus;

/**
 * A call back interface for alarm status data that's been 
 * queried from the server through SMAlarmStatusRequest.
 * <P>
 * @see SMAlarmStatusRequest
 */
public interface SMAlarmStatusResponse {
    /**
     * The call back for a top level alarm status request.
     * The 1st parameter indicates the success or failure of the request.
     * The 2nd parameter, the retrieved alarm status info, is null on failure.
     * <P>
     * The 3rd parameter is the userObject you supplied with the request.
     *
     * @param result The request's completion status code and message.
     * @param data Return data.
     * @param userObject user object passed along.
     */   
    public void getTopAlarmStatusResponse(SMRequestStatus result,
        SMAlarmStatusData data, Object userObject);

     /**
     * The call back for a list alarm status request.
     * The 1st parameter indicates the success or failure of the request.
     * The 2nd parameter, the retrieved alarm status list, is null on failure.
     * <P>
     * The 3rd parameter is the userObject you supplied with the request.
     *
     * @param result The request's completion status code and message.
     * @param dataList Return List data.
     * @param userObject user object passed along.
     */   
    public void getAlarmStatusListResponse(SMRequestStatus result, 
        SMAlarmStatusData[] dataList, Object userObject);
}
