/*
 * Wraps an underlying exception, with an optional message, so a failed synchronous request can
 * carry its cause; toString appends that cause whenever it is not null.
 */
package com.sun.symon.base.bootstrap;

public class BsRMISynchRequestException extends Exception {

	private Exception EncEx;

	public BsRMISynchRequestException(Exception encEx)
	{
		EncEx = encEx;
	}

	public BsRMISynchRequestException(Exception encEx, String message)
	{
		super(message);
		EncEx = encEx;
	}

	public Exception getException() 
	{
		return EncEx;
	}

	public String toString() {

		String excString;

		excString = "BsRMISynchRequestException: "+getMessage();

		if (EncEx != null) {
			excString += " Encapsulated exception - "+EncEx;
		}

		return excString;
	}
}
