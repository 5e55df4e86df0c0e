package com.sun.symon.base.client.service;

import com.sun.symon.base.client.SMAPIException;

/**
 * This class represents an unknown user exception.  
 *
 */
public class SMInvalidUserException extends SMAPIException {
	/**
	 * Default constructor
	 */
	public SMInvalidUserException() {
		super("Unknown user");
	}
	/**
	 * @param msg error message
	 */
	public SMInvalidUserException(String msg) {
		super(msg);
	}
}
