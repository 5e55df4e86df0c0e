package com.sun.symon.base.mgmtservice.framework;

import com.sun.symon.base.server.common.ScSecurityCredential;

/**
 * Controls client access to the each service.  The service provider is
 * responsible for keeping track of the user's credential and ensuring
 * that only authorized users have access to otherwise distinct service
 * sessions.
 */
public interface MSServiceProvider {
	/**
	 * Any exception thrown here reaches the client as SMNoSuchObjectException, reporting the
	 * service as unavailable.
	 */
	public MSBaseServiceInterface getService(ScSecurityCredential sc, String session) 
		throws Exception;
}
