/*
 * Checked exception type that carries an optional message about an invalid flag.
 */
package com.sun.symon.apps.wci.fmconf.agent;

public class InvalidFlagException extends Exception {
    public InvalidFlagException() {
	super();
    }

    public InvalidFlagException(String s) {
	super(s);
    }
}
