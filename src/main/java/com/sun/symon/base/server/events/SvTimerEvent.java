package com.sun.symon.base.server.events;

import java.util.Date;
import java.util.EventObject;

/**
 * A class to represent a timer event.
 */
public class SvTimerEvent extends EventObject {

    private Date timestamp;

    /**
     * Constructs a SvTimerEvent.
     *
     * @param source The object where the timer event originated
     * @param timestamp The time of the timer event
     */
    public SvTimerEvent(Object source, Date timestamp) {
	// A null source is rejected by EventObject with IllegalArgumentException.
	super(source);
	// The Date is stored as given, not copied.
	this.timestamp = timestamp;
    }

    /** 
     * Returns the time of the SvTimerEvent object.
     *
     * @return The time of the SvTimerEvent object
     */
    public Date getTimestamp() {
	return timestamp;
    }

}
