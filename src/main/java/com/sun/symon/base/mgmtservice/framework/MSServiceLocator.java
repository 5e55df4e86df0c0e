package com.sun.symon.base.mgmtservice.framework;

/**
 * Controls registration of each service to the lookup service. 
 */
public interface MSServiceLocator {
	/**
	 * Called once at framework startup. The returned provider then serves every remote request for
	 * this service.
	 */
	public MSServiceProvider register ();
}
