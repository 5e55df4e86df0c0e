package com.sun.symon.base.utility;

/**
 * Thrown when a periodic (timing) description cannot be used.
 */
public class UcPeriodicException extends Exception {
    public UcPeriodicException(String msg) {
        super(msg);
    }
}
