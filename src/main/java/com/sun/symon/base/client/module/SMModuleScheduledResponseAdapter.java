/*
 * Adds empty SMModuleScheduledResponse callbacks to the empty SMModuleResponse ones it inherits,
 * so a subclass can override any of the four selectively.
 */
package com.sun.symon.base.client.module;

import com.sun.symon.base.client.SMRequestStatus;

import java.util.Vector;

public class SMModuleScheduledResponseAdapter extends SMModuleResponseAdapter
		implements SMModuleScheduledResponse {
	
	public SMModuleScheduledResponseAdapter() {
		super();
	}

	public void getScheduledModuleInfoResponse(SMRequestStatus st,
						   String[][] tl){}
	
	public void getModuleDataResponse(SMRequestStatus st, Vector modules) {}
}
