package com.sun.symon.base.client.report;

import com.sun.symon.base.client.service.SMDatabaseException;

/**
 * Thrown when a report object cannot be deleted because other objects
 * still refer to it.
 */
public class SMReferenceExistsException extends SMDatabaseException {

    public SMReferenceExistsException(Throwable cause) {
        super(cause);
    }
}
