package com.sun.symon.base.client;

import com.sun.symon.base.server.types.StObject;

/**
 *
 * <p>
 * Defines the callback method to be implemented to handle
 * the response to a bulk get request.
 *
 */
public interface SMRawDataBulkResponse {
    /**
     * Interface method.  Called when a result is ready from a bulk get
     * request.
     *
     * @param stat  Status object.
     * @param objVect  Object array form of returned information.
     * @param valVect  Value array form of returned information.
     * @param identifier The Object used to identify the originating request.
     */
    public void getURLResponse(SMRequestStatus stat,
			   StObject[][]objVect, StObject[][]valVect, Object identifier);
}
