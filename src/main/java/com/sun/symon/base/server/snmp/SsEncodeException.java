/*
 * Checked exception for failures encoding an SsMessage into bytes.
 */
package com.sun.symon.base.server.snmp;

public class SsEncodeException extends Exception {
    public SsEncodeException() {
        super();
    }

    public SsEncodeException(String message) {
        super(message);
    }
}
