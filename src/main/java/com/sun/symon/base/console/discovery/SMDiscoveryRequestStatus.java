/*
 * Carries the outcome of one discovery request as an id, a numeric code and a text, and reads
 * three yes/no states from the low bits of the code.
 */
package com.sun.symon.base.console.discovery;

/**
 * Discovery Request Status.
 *
 */
public class SMDiscoveryRequestStatus {

    private String discoveryRequestId;
    private int errorCode;
    private String errorText;

    public SMDiscoveryRequestStatus() {
        errorCode = 0;
        errorText = null;
    }

    public SMDiscoveryRequestStatus(String discoveryRequestId, int errorCode, String errorText) {
        this.discoveryRequestId = discoveryRequestId;
        this.errorCode = errorCode;
        this.errorText = errorText;
    }

    public String getdiscoveryRequestId() {
        return discoveryRequestId;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorText() {
        return errorText;
    }

    /**
     * Each test reads one bit: for code 5, 5 % 2 is 1 so isScheduled is true, 5 & 2 is 0 so
     * isInProgress is false, and 5 & 4 is 4 so isOk is true; the default 0 makes all three false.
     */
    public boolean isScheduled() {
        if ((errorCode % 2) == 1) {
            return true;
        }
        return false;
    }

    public boolean isInProgress() {
        if ((errorCode & 2) == 2) {
            return true;
        }
        return false;
    }

    public boolean isOk() {
        if ((errorCode & 4) == 4) {
            return true;
        }
        return false;
    }

}
