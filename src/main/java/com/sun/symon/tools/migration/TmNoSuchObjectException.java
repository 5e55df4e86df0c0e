package com.sun.symon.tools.migration;

/**
 * This excpetion defines a no such object exception.
 */
public class TmNoSuchObjectException extends TmMigrationException {

	/**
	 * Kept apart from the message so callers can get the name without parsing it.
	 */
	private String objectName;

	/**
	 * Creates a <code>TmNoSuchObjectException</code> for the specified
	 * object name.
	 *
	 * @param objectName The name of the object that was not found.
	 */
	public TmNoSuchObjectException(String objectName) {
		this(objectName, "doesn't exist");
	}

	/**
	 * Creates a <code>TmNoSuchObjectException</code> for the specified
	 * object name with a textual explanation.
	 *
	 * @param objectName The name of the object that was not found.
	 * @param explanation A description of the error.
	 */
	public TmNoSuchObjectException(String objectName, String explanation) {
		// The explanation comes first, e.g. "doesn't exist: view_info" for the object name
		// view_info.
		super(explanation + ": " + objectName);
		this.objectName = objectName;
	}

	/**
	 * Returns the name of the object that was not found.
	 *
	 * @return The object that causes the exception.
	 */
	public String getObjectName() {
		return objectName;
	}
}
