package com.sun.symon.tools.migration;

/**
 * Thrown to veto the writing of a record.
 */
public class TmVetoWriteException extends TmMigrationException {

	/**
	 * Creates a <code>TmVetoWriteException</code>.
	 *
	 */
	public TmVetoWriteException() {}

	/**
	 * Creates a <code>TmVetoWriteException</code> with a string
	 * explanation.
	 *
	 */
	public TmVetoWriteException(String explanation) {
	    // Thrown while a record is built or written. TmMain catches it, skips that record and
	    // continues with the next one.
	    super(explanation);
	}
}
