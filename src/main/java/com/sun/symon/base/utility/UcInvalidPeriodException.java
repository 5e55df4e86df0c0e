package com.sun.symon.base.utility;

/**
 * Thrown by UcTimex when a timer cannot be registered with the
 * period given.
 */
public class UcInvalidPeriodException extends Exception {
    public UcInvalidPeriodException(String msg) {
        super(msg);
    }
}
