package com.sun.symon.base.client.alarm;

import com.sun.symon.base.client.SMRequestStatus;

/**
 * An adapter class for use with SMAlarmStatusResponse.
 * Provides empty implementations of the routines defined in
 * SMAlarmStatusResponse.
 *
 * <P>
 * 
 * @see SMAlarmStatusResponse
 */

public class SMAlarmStatusResponseAdapter implements SMAlarmStatusResponse {
    /**
     * Empty bodies let a subclass override only the callback it uses.
     */
    public void getTopAlarmStatusResponse(SMRequestStatus status, SMAlarmStatusData data,
        Object userObject) {}

    public void getAlarmStatusListResponse(SMRequestStatus stat, SMAlarmStatusData[] statList,
        Object userObject) {}
}
