/*
 * Declares a checked exception type, with or without a detail message.
 */
package com.sun.symon.base.server.receptors.rmi;

public class RMIServerException extends Exception {
	public RMIServerException() {
		super();
	}

	public RMIServerException(String s) {
		super(s);
	}
}
