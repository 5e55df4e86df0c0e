/*
 * An event whose source is a resource access object; it also carries an arbitrary payload object
 * and the name of the command that caused it.
 */
package com.sun.symon.apps.wci.fmconf.console.tools;

import com.sun.symon.apps.wci.fmconf.common.SMFmFabricData;

import java.util.EventObject;

/**
 * This class is an event whose source is a resource access object.
 */

public class SMFmResourceAccessEvent extends EventObject {

	private Object eventObject;
	private String resAccCommand;

	public SMFmResourceAccessEvent(SMFmResourceAccess source, Object eventObject, String resAccCommand) {
		super(source);
		this.eventObject = eventObject;
		this.resAccCommand = resAccCommand;
	}

	public Object getEventObject() {
		return eventObject;
	}

	public SMFmFabricData getFabricData() {
		// Fabric data is read from the source at each call rather than stored, and the cast holds
		// because the constructor accepts only SMFmResourceAccess sources.
		return ((SMFmResourceAccess) getSource()).getFabricData();
	}

	public String getResAccCommand() {
		return resAccCommand;
	}

}
