package com.sun.symon.base.console.grouping.aggregate;

/**
 * Listener notified of property changes through a CgPropertyEvent.
 */
public interface CgPropertyListener {

	/**
	 * Receives both PROPERTY and ROW_ACTION events; check eventType.
	 */
	public void propertyChanged(CgPropertyEvent pe);

}
