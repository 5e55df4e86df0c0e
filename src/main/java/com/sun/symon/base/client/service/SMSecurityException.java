package com.sun.symon.base.client.service;

import com.sun.symon.base.client.SMAPIException;

/**
 * This class represents an exception that occurs when a module 
 * attempts to perform an operation for which 
 * the module does not have sufficient security rights.
 */
public class SMSecurityException extends SMAPIException {
	public SMSecurityException() {
		super("Insufficient access rights");
	}
	public SMSecurityException(String msg) {
		super(msg);
	}

	public SMSecurityException(String message, Throwable cause) {
		super(message, cause);
	}

	public SMSecurityException(Throwable cause) {
		super(cause);
	}
}
