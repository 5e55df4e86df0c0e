/*
 * Exception that carries an SMTaskOperationData describing the failed operation, returned by
 * getData, alongside its message.
 */
package com.sun.symon.base.console.grouping.aggregate;

import com.sun.symon.base.client.task.SMTaskOperationData;

/**
 * CgAttException holds an SMTaskOperationData object that describes
 * the exception.
 */
public class CgAttException extends Exception {
    private SMTaskOperationData data;

    public CgAttException(String message, SMTaskOperationData data) {
        super(message);
        this.data = data;
    }

    public SMTaskOperationData getData() {
        return data;
    }

    /**
     * Starts with the class label and adds the message on a new line only when one is set.
     */
    public String toString() {
	String ret = "CgAttException: ";
        if (getMessage() != null)
    	    ret += "\n" + getMessage();
        return ret;
    }
}
