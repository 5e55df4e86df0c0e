package com.sun.symon.base.server.events;

import com.sun.symon.base.server.common.ScRequestConnectorInterface;
import com.sun.symon.base.server.common.ScSecurityCredential;
import com.sun.symon.base.server.types.StObject;

import java.util.EventObject;

/**
 * An event that communicates a data request between a Client(user interface)
 * and a Server that requires information from one or more Agents in one
 * or more SnmpContexts.
 *
 * @see SvRequestDispatcher
 * @see SvRequestListener
 */
public class SvRequestEvent extends EventObject {

    /** Indicates a Snmp set request     */
    public static final int SET = 0;

    /** Indicates a Snmp get request     */
    public static final int GET = 1;

    /** Indicates a Snmp get next request     */
    public static final int GET_NEXT = 2;

    /** Indicates a Snmp get bulk request     */
    public static final int GET_BULK = 6;


    private int command;
    /**
     * Kept by reference. getScheme requires it to be non-null with non-null entries.
     */
    private String[] URL;
    private StObject[][] data;
    private String period;
    private ScSecurityCredential security;
    private ScRequestConnectorInterface connector;
    /**
     * Marks the scheme cache as filled. After the first getScheme call, later changes to the URL
     * array are not reflected.
     */
    private boolean setScheme;
    private String scheme;

    /**
     * Constructs a SvRequestEvent.
     *
     * @param source	 The object where the activity event originated
     * @param command	 The command issued
     * @param URL	 An array of URLs
     * @param data	 An array of tuples in which to put the response data
     * @param period	 The polling period of the event
     * @param security	 The security credential associated with the event
     * @param connector	 The data request connector for fetching data
     */
    public SvRequestEvent(Object source, int command, String [] URL, 
			  StObject [][] data, String period,
			  ScSecurityCredential security, 
			  ScRequestConnectorInterface connector) {
        super(source);
	this.command = command;
	// Both arrays are stored as given, not copied. getURL and getData hand out the same arrays.
	this.URL = URL;
	this.data = data;
	this.period = period;
	this.security = security;
	this.connector = connector;
	setScheme = false;
    }

    /**
     * Returns the command of the event.
     *
     * @return The command index
     */
    public int getCommand() {
	return command;
    }

    /**
     * Returns the connector associated with the event.
     *
     * @return The connector interface associated with the event
     */
    public ScRequestConnectorInterface getConnector() {
	return connector;
    }

    /**
     * Returns the data associated with the event.
     *
     * @return The set data associated with the event
     */
    public StObject[][] getData() {
	return data;
    }

    /**
     * Returns the period associated with the event.
     *
     * @return The period associated with the event
     */
    public String getPeriod() {
	return period;
    }

    /**
     * Returns the scheme associated with the event.
     *
     * @return  The scheme associated with the event
     */
    public String getScheme() {
	// Computed once and cached. The cache is unsynchronized, but concurrent first calls compute
	// the same result.
	if (setScheme == false) {
	    scheme = null;
	    String result = null;
	    // A null URL array or a null entry throws NullPointerException.
	    for (int i = 0; i < URL.length; i++) {
		String sstr = URL[i];
		int index = sstr.indexOf(':');
		if (index != -1) {
		    String value = sstr.substring(0, index);
		    if (result == null) {
			result = value;
		    } else if (result.equals(value)) {
			continue;
		    } else {
			// Mixed schemes give null. An empty array, or one with no colons at all, also gives
			// null.
			result = null;
			break;
		    }
		}
	    }
	    scheme = result;
	    setScheme = true;
	}
	return scheme;
    }

    /**
     * Returns the security associated with the event.
     *
     * @return The security credential associated with the event
     */
    public ScSecurityCredential getSecurity() {
	return security;
    }

    /**
     * Returns the URLs associated with the event.
     *
     * @return The URLs associated with the event
     */
    public String[] getURL() {
	return URL;
    }
}
