package com.sun.symon.base.console.grouping.task;

import com.sun.symon.base.client.task.SMTaskOperationData;

/**
 * Class for AttributeModifierException thrown by the plug in the Console 
 * -- used internally by the console.
 */

public class CgAttException extends Exception {
    /**
     * Error details that travel with the exception; the constructor stores whatever is passed,
     * null included.
     */
    private SMTaskOperationData data;

    /**
     * Creates an Exception.
     */
    public CgAttException(String str, SMTaskOperationData data) {
	super(str);
	this.data = data;
    }

    /**
     * Get the SMTaskOperationData object which contains error information.
     */
    public SMTaskOperationData getData() {
	return data;
    }

    // override Throwable.toString()
    public String toString() {
	String s = "CgAttException: ";
	// With no message only the prefix is returned; otherwise the message follows on its own line.
	if (getMessage() != null) {
	    s = s + "\n" + getMessage();
	}
	return s;
    }
}
