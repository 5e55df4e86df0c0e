package com.sun.symon.base.client.log;

import com.sun.symon.base.client.SMRequestStatus;

import java.util.Vector;

/**
 * This class provides default implementations for the empty function
 * definitions of SMDataLogResponse.
 * 
 */
public class SMDataLogResponseAdapter implements SMDataLogResponse {
	
    /**
     * @param response response status 
     * @param instances list of instances
     * @param userData user provided object
     */
	public void listRequestResponse(SMRequestStatus response, 
        Vector instances, Object userData) {
	}

    /**
     * @param response response status 
     * @param requestData request data object
     * @param userData user provided object
     */
	public void getRequestResponse(SMRequestStatus response, 
        SMLogRequestData requestData, Object userData) {
	}
	
    /**
     * Returns the server response to a setRequest request.
     * @param response response status 
     * @param userData user provided object
     */
    public void setRequestResponse(SMRequestStatus response, Object userData) {
	}
}
