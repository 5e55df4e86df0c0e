/*
 * Provides task service objects. Each getService or getTaskImpl call builds a new MtTaskImpl with
 * the service name stored by the constructor. All callers share one static change multicaster.
 */
package com.sun.symon.base.mgmtservice.task;

import com.sun.symon.base.mgmtservice.common.MSDBChangeMulticaster;
import com.sun.symon.base.mgmtservice.framework.MSBaseServiceInterface;
import com.sun.symon.base.mgmtservice.framework.MSServiceLocator;
import com.sun.symon.base.mgmtservice.framework.MSServiceProvider;
import com.sun.symon.base.server.common.ScSecurityCredential;

/**
 * Management service for tasks.
 */
public class MtTaskService implements MSServiceProvider, MSServiceLocator {

    private static String serviceName_;

    private static  MSDBChangeMulticaster taskChangeMulticaster_ 
	= new MSDBChangeMulticaster();


    public MtTaskService(String name) {
	// The name is static, so the most recently constructed service sets the name that every later
	// MtTaskImpl receives.
	MtTaskService.serviceName_ = name;
	MtTaskDescriptor.init();
    }

    public MSBaseServiceInterface getService(ScSecurityCredential credential, String oid) throws Exception {
	return new MtTaskImpl(serviceName_, credential, oid);
    }

    /**
     * One multicaster exists for the whole class, created when the class loads.
     */
    static MSDBChangeMulticaster getTaskChangeMulticaster() {
	return taskChangeMulticaster_;
    }

    public static MtTaskImpl getTaskImpl(ScSecurityCredential cred) throws Exception {
	return new MtTaskImpl(serviceName_, cred);
    }
    
    public MSServiceProvider register() {
	return this;
    }
	
}
