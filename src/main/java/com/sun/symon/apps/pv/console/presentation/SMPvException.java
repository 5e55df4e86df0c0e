package com.sun.symon.apps.pv.console.presentation;

/**
 * SMPvException class. This class extends the standard Exception
 * class. It lets the application code throw an exception from the PV
 * Console. It is used to distinguish system exception from 
 * application exceptions.
 */
public class SMPvException extends Exception {

    
    // Reason code for generating this exception
    int reasonCode;

    /**
     * Creates a new exception error with the default exception code
     * 
     * @param errMsg The exception description
     */
    public SMPvException(String errMsg) {

	super(errMsg);
	// Reason code 1 is the default. initTree throws code 2 when the root cannot be built.
	reasonCode = 1;

    }

    /**
     * Creates a new exception error with a specific exception code.
     *
     * @param code The exception code
     * @param errMsg The exception description 
     */

    public SMPvException( int code, String errMsg ) { 
	super(errMsg);
	reasonCode = code; 
    }	

    /**
     * Gets the exception code.
     */

    public int getReasonCode()
    {
	return reasonCode;
    }
}
