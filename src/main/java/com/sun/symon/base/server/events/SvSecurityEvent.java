package com.sun.symon.base.server.events;

import java.util.Date;
import java.util.EventObject;

/**
 * An event that communicates a notification that a security
 * credential has been revoked, such as logging out.
 *
 * @see SvSecurityDispatcher
 * @see SvSecurityListener
 */
public class SvSecurityEvent extends EventObject {

    /** Indicates an unknown command  */
    public static final int UNKNOWN = 0;

    /** Indicates a logout command    */
    public static final int LOGOUT = 1;

    /**
     * Expected to be UNKNOWN or LOGOUT, but the value is not checked.
     */
    private int command;
    private Date timestamp;

    /**
     * Constructs a SvSecurityEvent.
     * This only allows packages to construct SvSecurityEvent.
     *
     * @param  source	The object where the security event originated
     * @param  command	The command issued
     * @param  timestamp	The time of the event
     */
    SvSecurityEvent(Object source, int command, Date timestamp) {
	// A null source is rejected by EventObject with IllegalArgumentException.
	super(source);
	this.command = command;
	// The Date is kept as given, not copied.
	this.timestamp = timestamp;
    }

    /**
     * Returns the command of the SvSecurityEvent object.
     *
     * @return The command of the SvSecurityEvent object
     *
     */
    public int getCommand() {
	return command;
    }

    /**
     * Returns the time of the SvSecurityEvent object.
     *
     * @return The time of the SvSecurityEvent object
     *
     */
    public Date getTimestamp() {
	return timestamp;
    }

}
