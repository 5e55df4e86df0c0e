package com.sun.symon.base.security;

/**
 * Thrown when a security scheme cannot make an end, negotiate,
 * encode or decode. Crosses RMI to the client.
 * Reason codes: 0 unsupported scheme, 1 unauthentic data,
 * 3 unexpected internal problem.
 */
public class SySecurityException extends Exception {
    private int reasonCode;

    public SySecurityException(String msg, int code) {
        super(msg);
        reasonCode = code;
    }

    /**
     * Gets the reason code given by the thrower.
     */
    public int getReasonCode() {
        return reasonCode;
    }
}
