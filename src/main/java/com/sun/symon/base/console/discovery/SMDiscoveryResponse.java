package com.sun.symon.base.console.discovery;

import com.sun.symon.base.client.SMRequestStatus;

import java.util.Vector;

/**
 * Call-backs of the asynchronous requests of SMDiscoveryRequest.
 */
public interface SMDiscoveryResponse {

    /**
     * invoked upon receiving the discovery requests
     * @param  status the status of the response
     * @param  data the discovery request data, or null on failure
     * @param  userKey the object passed with the request
     */
    public void getRequestResponse(SMRequestStatus status, Vector data, Object userKey);

    /**
     * invoked upon receiving the status of the discovery requests
     * @param  status the status of the response
     * @param  data the discovery request status data, or null on failure
     * @param  userKey the object passed with the request
     */
    public void getRequestStatusResponse(SMRequestStatus status, Vector data, Object userKey);

    /**
     * invoked upon completion of a set request
     * @param  status the status of the response
     * @param  userKey the object passed with the request
     */
    public void setRequestResponse(SMRequestStatus status, Object userKey);
}
