package com.sun.symon.base.client.service;

import com.sun.symon.base.client.SMAPIException;

/**
 * The <code>SMLengthException</code> represents a length exception that is thrown
 * by the client proxy when any attribute exceeds the limit.
 */
public class SMLengthException extends SMAPIException {

	/** 
	 * Default constructor
	 */
	public SMLengthException() {
		super("The value exceeds the maximum length.");
	}

	/** 
	 * Constructs an <code>SMLengthException</code>
	 * with the error description passed in.
	 *
	 * @param msg The description of the error
	 */
	public SMLengthException(String msg) {
		super(msg);
	}
}
