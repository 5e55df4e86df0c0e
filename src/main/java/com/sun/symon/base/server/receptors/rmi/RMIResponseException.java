/*
 * Exception that carries an integer status code next to its message.
 */
package com.sun.symon.base.server.receptors.rmi;

public class RMIResponseException extends Exception {
    private int Status;
    public RMIResponseException(String str, int Status) {
        super(str);
        this.Status = Status;
    }
    public int getStatus() {
        return Status;
    }
}
