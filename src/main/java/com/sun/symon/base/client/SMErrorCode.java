package com.sun.symon.base.client;

/**
 * Contains the error codes used by the client API.
 *
 */

public class SMErrorCode {

    /**
     * A value for SMRequestStatus when operation was successful
     */
    public static final int SUCCESS = 0;

    /**
     * A value for SMRequestStatus when objects security intervened
     */
    public static final int SECURITY_ERROR = 1;

    /**
     * A value for SMRequestStatus when entry object does not exist in MIBTree
     */
    public static final int INVALID_URL_ERROR = 2;

    /**
     * A value for SMRequestStatus when implementation of server object throws
     * an exception on SMRawDataRequest
     */
    public static final int GENERIC_DATAREQUEST_ERROR = 3;

    /**
     * A value for SMRequestStatus when timeout from server occurred
     */
    public static final int TIMEOUT_ERROR = 4;

    /**
     * A value for SMRequestStatus when a value has the wrong type
     */
    public static final int WRONG_TYPE = 5;

    /**
     * A value for SMRequestStatus when the requested item is not writable
     */
    public static final int NOT_WRITABLE = 6;

    /**
     * A value for SMRequestStatus when item does not exist
     */
    public static final int NO_SUCH_OBJECT = 7;

}
