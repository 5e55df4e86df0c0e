package com.sun.symon.base.client.service;

/**
 * This class represents an exception indicating that an attempt was made to store a database 
 * object that duplicates an existing database object.
 */
public class SMDuplicateException extends SMDatabaseException {
	public SMDuplicateException() {
		super("Duplicate exception");
	}
	public SMDuplicateException(String msg) {
		super(msg);
	}

	public SMDuplicateException(String message, Throwable cause) {
		super(message, cause);
	}

	public SMDuplicateException(Throwable cause) {
		super(cause);
	}
}
