package com.sun.symon.base.client;

import com.sun.symon.base.server.types.StObject;

/**
 *
 * <p>
 * Empty implementation of SMRawDataBulkResponse, meant to be
 * subclassed to handle the callback response.
 *
 */
public class SMRawDataBulkResponseAdapter
    implements SMRawDataBulkResponse {

    /**
     * getURLResponse does nothing, so bulk results are dropped unless a subclass overrides it.
     */
    public SMRawDataBulkResponseAdapter() {
    }

    /** SMRawDataBulkResponse Callback when results are ready.
     */
    public void getURLResponse(SMRequestStatus stat, 
		       StObject[][] objData, StObject[][] valData, 
		       Object identifier) {
    }
}
