/*
 * Wraps a raw data request to run one synchronous probe: getResult opens a new probe, waits for
 * its reply, and closes it before returning or throwing.
 */
package com.sun.symon.base.console.manager;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.utility.UcDDL;

/**
 * CmProbeViewerRequest
 * submits a probe request
 */
public class CmProbeViewerRequest {

    public SMRawDataRequest RequestHandle;
    private GeneralSyncProbe syncProbe;

    CmProbeViewerRequest(SMRawDataRequest requestHandle, String serverName, int dataPort) throws SMAPIException {

    }

    CmProbeViewerRequest(SMRawDataRequest requestHandle) throws SMAPIException {
        RequestHandle = requestHandle;
    }

    /**
     * getResult
     * performs the actual probe request an returns the result
     */
    public synchronized String getResult(String targetUrl, String[] probeArgs) throws SMAPIException {

        syncProbe = new GeneralSyncProbe(this);
        // A failed connect is only logged, so the write below is attempted either way.
        if (!syncProbe.isConnected()) {
            try {
                syncProbe.connectWithErr(targetUrl, probeArgs);
            } catch (Exception e) {
                UcDDL.logErrorMessage("CmProbeViewerReq : getResults() : connectWithErr FAILED, probeURL = " + targetUrl);
            }
        }
        // The timeout is 120,000, written as 2 * 60 * 1000. It is set on every call because the
        // probe object is new each time.
        syncProbe.setTimeOut(2 * 60 * 1000);
        try {
            syncProbe.writeAndWait(targetUrl);
            return syncProbe.getData();
        } finally {
            // The finally block closes and drops the probe whether getData returns or throws, so
            // the next call never reuses it.
            syncProbe.close();
            syncProbe = null;
        }
    }
}
