package com.sun.symon.base.client.topology;

import com.sun.symon.base.client.SMRequestStatus;

/**
* The SMUserDomainResponse interface is used by applications that require status
* associated with any of the SMUserDomainRequest class methods.  In order to use this 
* class, the caller of the topology functions defines an interface method for the 
* response.
*/
public interface SMUserDomainResponse
{
    /** 
    * When an asynchronous return entity is available locally, this is called.
    *
    * @param  myStatus  return status from the request. 
    * @param data		data from the return. If myStatus != 0, this data is null
    * @param userData   data provided by the caller to the original request.  This data
    *                   can be used to identify a request corresponding to a result or can be null.
    *                   The caller specifies userData.  
    */
    public void getDomainDataResponse(SMRequestStatus myStatus, SMUserDomainData[] data,
                                                          Object userData);
}
