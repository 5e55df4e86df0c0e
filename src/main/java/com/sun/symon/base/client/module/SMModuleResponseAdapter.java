/*
 * Implements both SMModuleResponse callbacks as empty methods, so a subclass overrides only the
 * callback it needs.
 */
package com.sun.symon.base.client.module;

import com.sun.symon.base.client.SMRequestStatus;

import java.util.Vector;

public class SMModuleResponseAdapter implements SMModuleResponse {
	
	public SMModuleResponseAdapter() {
	}

	public void getModuleInfoResponse(SMRequestStatus st,
		SMModuleInfo[] modules){}

	public void getLoadedModulesResponse(SMRequestStatus status,
		Vector loadedModules, Object context) {}

}
