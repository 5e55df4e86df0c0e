package com.sun.symon.base.server.receptors.rmi;

/**
 * An exception to let know the user that something security related happened.
 */

public class RMISecurityException extends Exception {
	public static final int LOGIN_MISSING = 1;
	public static final int ACCESS_DENIED = 2;
	public static final int AUTHENTICATION_FAILED = 3;

	private int Reason;

	public RMISecurityException(int reason) {
		Reason = reason;

	}

	public RMISecurityException(int reason, String message) {
		super(message);

		Reason = reason;
	}

	public int getReason() {
		return Reason;
	}
}
