package com.sun.symon.base.client.log;

import com.sun.symon.base.client.SMRequestStatus;

/**
 * Base adapter class for <code>SMLogViewerResponse</code> events.
 *
 * @see SMLogViewerResponse
 */
public class SMLogViewerResponseAdapter implements SMLogViewerResponse
{

    /**
     * Notifies the client that the logSearch operation has completed
     *
     * @param handle        SMRequestStatus The handle to the logSearch object.
     * @param logEntries    StringBuffer The log entries.
     * @param closure       Object User defined information that can be used when    the call back is executed.
     */
    public void  logSearchResponse(SMRequestStatus handle,
             StringBuffer logEntries, Object closure)
    {
    }
}
