package com.sun.symon.base.cli.base;

/**
 * Exception for command line parser.
 *
 */
public class ClCLIException extends Exception {
    /**
     * Without a message, getMessage returns null.
     */
    public ClCLIException() {
        super();
    }
    
    public ClCLIException(String s) {
	super(s);
    }
}
