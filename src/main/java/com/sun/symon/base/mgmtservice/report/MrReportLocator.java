/*
 * Service locator for reports: each call to register builds a new MrReportProvider that carries
 * the service name given to this locator's constructor.
 */
package com.sun.symon.base.mgmtservice.report;

import com.sun.symon.base.mgmtservice.framework.MSServiceLocator;
import com.sun.symon.base.mgmtservice.framework.MSServiceProvider;

/**
 * Service locator that registers the report provider
 */
public class MrReportLocator implements MSServiceLocator {

	private String serviceName = null;
	
	public MrReportLocator ( String aServiceName ) {
		serviceName = aServiceName;
	}
	
	public MSServiceProvider register() {
    	return (new MrReportProvider(serviceName ));	        
	}
}
