package com.sun.symon.base.client.service;

import com.sun.symon.base.client.SMAPIException;

/**
 * Raised if trying to save an object with an invalid type.
 *
 */
public class SMInvalidTypeException extends SMAPIException {

    /**
     * Constructor.
     */
    public SMInvalidTypeException() {
        // This default message is used when the caller gives no detail.
        super("Invalid type");
    }

    /**
     * Constructor.
     * @param message message.
     */
    public SMInvalidTypeException(String message) {
        super(message);
    }

    /**
     * Constructor.
     * @param e an exception.
     */
    public SMInvalidTypeException(Exception e) {
        super(e);
    }
}
