package com.sun.symon.base.client.service;

import com.sun.symon.base.client.SMAPIException;

/**************************************************************
 * This is the exception class for database errors
 *
 */
public class SMDatabaseException extends SMAPIException {
	/**
	 * default constructor
	 */
	public SMDatabaseException() {
		super("Database error");
	}
	/**
	 * constructor with the error message
	 */
	public SMDatabaseException(String msg) {
		super(msg);
	}

	public SMDatabaseException(String message, Throwable cause) {
		super(message, cause);
	}

	public SMDatabaseException(Throwable cause) {
		super(cause);
	}
}
