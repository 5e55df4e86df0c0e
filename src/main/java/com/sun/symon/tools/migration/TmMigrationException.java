package com.sun.symon.tools.migration;

/**
 * Base exception for migration errors.
 */
public class TmMigrationException extends Exception {

	/**
	 * Creates a <code>TmMigrationException</code>.
	 *
	 */
	public TmMigrationException() {}

	/**
	 * Creates a <code>TmMigrationException</code> with a string
	 * explanation.
	 *
	 */
	public TmMigrationException(String explannation) {
	    // The explanation becomes the exception message.
	    super(explannation);
	}
}
