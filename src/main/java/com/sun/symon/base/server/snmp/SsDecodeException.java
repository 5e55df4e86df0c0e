/*
 * Checked exception for failures turning received bytes into an SsMessage.
 */
package com.sun.symon.base.server.snmp;

public class SsDecodeException extends Exception {
    public SsDecodeException() {
        super();
    }

    public SsDecodeException(String message) {
        super(message);
    }
}
