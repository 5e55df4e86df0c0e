/*
 * Receives module request results: the module information array, and the loaded modules with the
 * caller's context.
 */
package com.sun.symon.base.client.module;

import com.sun.symon.base.client.SMRequestStatus;

import java.util.Vector;

public interface SMModuleResponse {
	
	public void getModuleInfoResponse(SMRequestStatus st,
		SMModuleInfo[] modules);
		
	public void getLoadedModulesResponse(SMRequestStatus status, 
				Vector loadedModules, Object context);
			
}
