package com.sun.symon.base.mgmtservice.group;

import com.sun.symon.base.mgmtservice.common.MSDBChangeMulticaster;
import com.sun.symon.base.mgmtservice.framework.MSBaseServiceInterface;
import com.sun.symon.base.mgmtservice.framework.MSServiceLocator;
import com.sun.symon.base.mgmtservice.framework.MSServiceProvider;
import com.sun.symon.base.server.common.ScSecurityCredential;

/**
 * Service provider and service locator for Filter service.
 */
public class MgFilterService implements MSServiceProvider, MSServiceLocator { 
    
    /**
     * Name of the filter service.
     */
    private static String serviceName_;


    /**
     * Multicaster for filter change.
     */
    private static MSDBChangeMulticaster filterChangeMulticaster_;

    static {
	// One multicaster per class load, shared by every instance and by every MgFilterImpl that
	// fetches it.
	filterChangeMulticaster_ = new MSDBChangeMulticaster();
    }
    
    /**
     * Constructs the filter service with the given service name.
     */
    public MgFilterService(String serviceName) {
	// The name is static, so each new instance replaces it for all callers, including
	// getFilterImpl. Calling getFilterImpl before any instance exists passes a null name.
	serviceName_ = serviceName;
    }
    
    /**
     * Gets filter change multicaster to multicast filter database change events.
     *
     * @return the filter change multicaster.
     */
    static MSDBChangeMulticaster getFilterChangeMulticaster() {
	return filterChangeMulticaster_;
    }

    /**
     * Gets filter impl to provide remote filter database access.
     *
     * @param credential the caller's security credential.
     *
     * @return the MgFilterImpl object referring to the impl service
     *         with limitation access for client connection.
     */
    public static MgFilterImpl getFilterImpl(ScSecurityCredential credential) 
	throws Exception {
	// Unlike getService, no client host is passed here.
	return new MgFilterImpl(serviceName_, credential);
    }

    /**
     * Gets filter impl to provide remote filter database access.
     *
     * @param credential the caller's security credential.
     *
     * @return the MgFilterImpl object referring to the impl service
     *         with limitation access for client connection.
     */
    public MSBaseServiceInterface getService(ScSecurityCredential credential, String clientHost) 
	throws Exception {
	// A new MgFilterImpl is created for every request, bound to that caller's credential and host.
	return new MgFilterImpl(serviceName_, credential, clientHost);
    }
    
    /**
     * Registers Filter service. Nothing needs to be done here.
     *
     * @return the MgFilterService object implementing MSServiceProvider interface.
     */
    public MSServiceProvider register()
    {
	// Registration needs no setup, so the provider is this instance itself.
	return this;
    }
}
