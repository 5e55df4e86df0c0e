package com.sun.symon.base.client.service;

/**
 * This class represents a database exception indicating
 * an attempt to access a database object that does not exist.
 */
public class SMNoSuchObjectException extends SMDatabaseException {
	public SMNoSuchObjectException() {
		super("No such object");
	}
	public SMNoSuchObjectException(String msg) {
		super(msg);
	}

	public SMNoSuchObjectException(String message, Throwable cause) {
		super(message, cause);
	}

	public SMNoSuchObjectException(Throwable cause) {
		super(cause);
	}
}
