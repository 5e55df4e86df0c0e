/*
 * Receives scheduled module lists as string tables, and module data Vectors such as those
 * SMModuleDataTxltr builds.
 */
package com.sun.symon.base.client.module;

import com.sun.symon.base.client.SMRequestStatus;

import java.util.Vector;

public interface SMModuleScheduledResponse {
	
	public void getScheduledModuleInfoResponse(SMRequestStatus st, 
							   String[][] modulelist);
		
	public void getModuleDataResponse(SMRequestStatus st, 
					  Vector modules);
	
}
