/*
 * Supplies report services to the framework: each getService call builds a new MrReportServiceImpl
 * from the caller's credential and primary key, so no service object is shared between calls.
 */
package com.sun.symon.base.mgmtservice.report;

import com.sun.symon.base.mgmtservice.framework.MSBaseServiceInterface;
import com.sun.symon.base.mgmtservice.framework.MSServiceProvider;
import com.sun.symon.base.server.common.ScSecurityCredential;

/**
 * Defines a Report Provider to be looked up 
 */
public class MrReportProvider implements MSServiceProvider {

	private String serviceName = null;
	
	public MrReportProvider ( String aServiceName ) {
		serviceName = aServiceName;
	}
	
	public MSBaseServiceInterface getService(ScSecurityCredential credential, String aPrimaryKey) throws Exception {
		 return (new MrReportServiceImpl( credential, aPrimaryKey ));
	}
}
