package com.sun.symon.base.server.events;

import java.util.Date;
import java.util.EventObject;

/**
 * An event that communicates commands issued while a
 * server is interacting with external users, clients, agents,
 * authentication services, etc.
 *
 * @see SvActivityDispatcher
 * @see SvActivityListener
 */
public class SvActivityEvent extends EventObject {

    /**
     * Expected to be one of the constants below, but any int is accepted and not checked.
     */
    private int command;
    private Date timestamp;

    /** Indicates an unknown command  */
    public static final int UNKNOWN = 0;

    /** Indicates a login command    */
    public static final int LOGIN = 1;

    /** Indicates a set request command  */
    public static final int SET_REQUEST = 2;

    /** Indicates a set response command */
    public static final int SET_RESPONSE = 3;

    /** Indicates a get request command  */
    public static final int GET_REQUEST = 4;

    /** Indicates a get response command */
    public static final int GET_RESPONSE = 5;

    /** Indicates a trap request command */
    public static final int TRAP_REQUEST = 6;

    /** Indicates a trap response command        */
    public static final int TRAP_RESPONSE = 7;


    /**
     * Constructs a SvActivityEvent.
     *   This only allows packages to construct SvActivityEvent.
     *
     * @param source The object where the activity event originated
     * @param command The command issued
     * @param timestamp The time of the event
     */
    SvActivityEvent(Object source, int command, Date timestamp) {
	// EventObject rejects a null source with IllegalArgumentException.
	super(source);
	this.command = command;
	// The Date is stored as given and not copied, so a caller that changes it later changes the
	// event's time.
	this.timestamp = timestamp;
    }

    /**
     * Returns the command of the SvActivityEvent object.
     *
     * @return The command of the SvActivityEvent object
     */
    public int getCommand() {
	return command;
    }

    /**
     * Returns the time of the SvActivityEvent object.
     *
     * @return The time of the SvActivityEvent object
     */
    public Date getTimestamp() {
	// Returns the stored Date itself, so callers that modify it alter this event.
	return timestamp;
    }
}
