package com.sun.symon.base.server.receptors.rmi;

/**
 * RMILoginException is the response from an unsuccessful connection to 
 * the RMI broker.
 */

public class RMILoginException extends Exception {

	public static final int LOGIN_REJECT = 1;
	public static final int LOGIN_UNKNOWN = 2;
	public static final int LOGIN_ERROR = 3;
	public static final int LOGIN_UNSUPPORTED_SECURITY = 4;
	public static final int LOGIN_TIMEOUT_ERROR = 5;
	public static final int LOGIN_INVALID_USER = 6;
	public static final int LOGIN_UNKNOWN_USER = 7;
	public static final int LOGIN_INVALID_PASSWORD = 8;
	private int Reason;

/**
  Base constructor.  An integer reason code is supplied.
 */

	public RMILoginException( int reason ) {
		super();
		Reason = reason;
	}

	public RMILoginException( int reason, String msg ) {
		super( msg );
		Reason = reason;
	}

/**
 * Returns the reason code.
 */
	public int getReason() { return( Reason ); }

}
