package com.sun.symon.base.client.log;

import com.sun.symon.base.client.SMRequestStatus;

/**
 * Response listener for an SMLogViewerRequest::LogSearch request.
 * Method for receiving a log search input from a logSearch input.
 */
public interface SMLogViewerResponse
{
/**
 *  Notifies the client that the logSearch operation has completed
 *
 *  @param handle        SMRequestStatus The handle to the logSearch object.
 *  @param logEntries StringBuffer The data in the log entries.
 *  @param closure       Object User defined information that can be used when
 *                                  the call back is executed.
 */
    public abstract void logSearchResponse(
        SMRequestStatus         handle,
        StringBuffer            logEntries,
        Object                  closure);
}
