package com.sun.symon.base.client.module;

import com.sun.symon.base.client.SMRequestStatus;

/**
 * This interface returns response data to a isModuleLoaded method invocation on a SMModuleRequest object.
 * This object is designed to be implemented by an object that 
 * receives information from the target agent when it requests information
 * about a module. 
 */
public interface SMModuleLoadedResponse
{
    /**
     * Processes the response data from the isModuleLoaded method request on 
     * the SMModuleRequest object. The first parameter contains a status code indicating the
     * status of the response. If the returned status code indicates a
     * successful response, isLoaded is true if the module is loaded into the agent.
     * For unsuccessful responses, isLoaded does NOT indicate that the module 
     * has not been loaded. Status codes and their meaning are listed 
     * in SMRequestStatus API spec.
     *
     * @param status    the status of the isModuleLoaded request
     * @param isLoaded  true or false depending whether the module has been loaded.
     * @param rawData the default data object passed in the
     *                 initial request. The <i>userData</i> object can be used to
     *                 carry some data (most likely information about the contexts in
     *                 which this request was generated) through a sequence of asynchronous
     *                 calls ending at the response receiver of the request that required the data.
     */
    public void isModuleLoadedResponse(SMRequestStatus status, boolean isLoaded, Object rawData);
}
