package com.sun.symon.base.server.test;

import com.sun.symon.base.server.types.StObject;

/**
 * Returning false makes TestResponse end the request early.
 */
interface Handler {
    /**
     * Receives the data result.
     *
     * @return  Should the caller continue listening for more results.
     */
    boolean receiveDataResult(StObject [][] o);
};
