package com.sun.symon.base.client.service;

/**
 * This class represents a database integrity exception.  
 *
 * Examples of integrity constraint violations are insertion or update two rows that have the same 
 * primary key or referential integrity conflicts involving primary keys and 
 * foreign keys.
 */
public class SMIntegrityException extends SMDatabaseException {
	public SMIntegrityException() {
		super("Integrity exception");
	}
	public SMIntegrityException(String msg) {
		super(msg);
	}

	public SMIntegrityException(String message, Throwable cause) {
		super(message, cause);
	}

	public SMIntegrityException(Throwable cause) {
		super(cause);
	}
}
