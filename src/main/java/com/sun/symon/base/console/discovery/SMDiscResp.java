package com.sun.symon.base.console.discovery;

import com.sun.symon.base.client.SMRequestStatus;

import java.util.Vector;

/**
 * callback functionality for asynchronous discovery requests
 */
public class SMDiscResp implements SMDiscoveryResponse {
    
    /**
     * invoked upon receiving a discovery response
     * @param  status the status of the response
     * @param  data the data of the discovery request
     * @param  userKey an object to associate with the callback
     */
    public void getRequestResponse(SMRequestStatus status, 
        Vector data, Object userKey) {

        /*
         *This method is useful for getting data from asynchronous 
         *calls.
         */
        System.out.println("Async GetRequest resp size = "
            +data.size());
    }
    
    /**
     * invoked upon receiving a discovery response
     * @param  status the status of the response
     * @param  data the data of the discovery status request
     * @param  userKey an object to associate with the callback
     */
    public void getRequestStatusResponse(SMRequestStatus status, 
        Vector data, Object userKey) {

        /*
         *This method is useful for getting data from asynchronous 
         *calls.
         */
        System.out.println("Async GetRequestStatus resp size = "
            +data.size());
    }
    
    /**
     * invoked upon receiving a set request
     * @param  status the status of the response
     * @param  userKey an object to associate with the callback
     */
    public void setRequestResponse(SMRequestStatus status, 
        Object userKey) {
            //no-op
    }
}
