/*
 * Signals a database object of the wrong type; the constructors either supply a default message or
 * pass a message, a cause, or both to SMAPIException.
 */
package com.sun.symon.base.client.service;

import com.sun.symon.base.client.SMAPIException;

/**
 * This class handles exceptions for incorrect database object
 * types.
 *
 */
public class SMWrongTypeException extends SMAPIException {
	public SMWrongTypeException() {
		super("Wrong type exception");
	}
	public SMWrongTypeException(String msg) {
		super(msg);
	}

	public SMWrongTypeException(String message, Throwable cause) {
		super(message, cause);
	}

	public SMWrongTypeException(Throwable cause) {
		super(cause);
	}
}
