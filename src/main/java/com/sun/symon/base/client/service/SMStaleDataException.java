package com.sun.symon.base.client.service;

/**
 * This class represents a stale data exception representing the database
 * is out of synch.  
 *
 * Out of synch conditions are caused by the client
 * presenting timestamp information when storing a data item
 * that doesn't match the timestamp for the data item in
 * the database.
 */
public class SMStaleDataException extends SMDatabaseException {
	public SMStaleDataException() {
		super("Stale data");
	}
	public SMStaleDataException(String msg) {
		super(msg);
	}

	public SMStaleDataException(String message, Throwable cause) {
		super(message, cause);
	}

	public SMStaleDataException(Throwable cause) {
		super(cause);
	}
}
