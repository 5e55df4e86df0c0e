package com.sun.symon.base.mgmtservice.mcp;

import com.sun.symon.base.mgmtservice.common.MSDBChangeMulticaster;
import com.sun.symon.base.mgmtservice.framework.MSBaseServiceInterface;
import com.sun.symon.base.mgmtservice.framework.MSServiceLocator;
import com.sun.symon.base.mgmtservice.framework.MSServiceProvider;
import com.sun.symon.base.server.common.ScSecurityCredential;

/**
 * <code>MmMCPService</code> provides MmMCPImpl instances for the MCP service.
 */

public class MmMCPService implements MSServiceProvider, MSServiceLocator
{

	/**
	 * Static, so each new MmMCPService overwrites the name used by every later getMCPImpl and
	 * getService call. It is null until one instance is constructed.
	 */
	private static String serviceName_;

	// mcp event listeners
	private static MSDBChangeMulticaster mcpChangeMulticaster_ = new MSDBChangeMulticaster();

	/**
	 *  Create MmMCPService instance with the given service name.
	 * @param serviceName name of the service
	 */
	public MmMCPService(String serviceName)
	{
		serviceName_ = serviceName;
	}

	/**
	 *  MCP ChangeMulticaster that manages event listeners
	 */
	static MSDBChangeMulticaster getMCPChangeMulticaster()
	{
		// Every caller gets the same multicaster, created once with the class.
		return mcpChangeMulticaster_;
	}

	/**
	 *  Creates an MmMCPImpl for the given credential.
	 * @param credential ScSecurityCredential object
	 */
	public static MmMCPImpl getMCPImpl( ScSecurityCredential credential )
	throws Exception
	{
		// Uses the constructor without a locale, unlike getService.
		return new MmMCPImpl( serviceName_, credential );
	}

	/**
	 * implements MSServiceLocator interface for get an implementor for the service.
	 * @param credential ScSecurityCredential object
	 * @param locale String
	 * @exception Exception wraps a variety of possible exceptions
	 */
	public MSBaseServiceInterface getService(
		ScSecurityCredential credential, String locale )
	throws Exception
	{
		return new MmMCPImpl( serviceName_, credential, locale );
	}

	/**
	  * implements MSServiceProvider interface; returns this instance as the
	  * service locator.
	  */
	public MSServiceProvider register()
	{
		// Nothing to set up; this object serves as both provider and locator.
		return this;
	}
}
