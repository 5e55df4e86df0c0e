/*
 * Creates MgObjectGroupImpl instances for a given security credential, and through register offers
 * itself as the service provider. The constructor stores the service name in a static field shared
 * by every instance and the static factory; that field is null until a constructor runs, and each
 * new instance overwrites it.
 */
package com.sun.symon.base.mgmtservice.group;

import com.sun.symon.base.mgmtservice.common.MSDBChangeMulticaster;
import com.sun.symon.base.mgmtservice.framework.MSBaseServiceInterface;
import com.sun.symon.base.mgmtservice.framework.MSServiceLocator;
import com.sun.symon.base.mgmtservice.framework.MSServiceProvider;
import com.sun.symon.base.server.common.ScSecurityCredential;

public class MgObjectGroupService implements MSServiceProvider, MSServiceLocator {

    private static String serviceName_;
    /**
     * One multicaster for the whole class, created when the class loads and handed out by the
     * package-private accessor below.
     */
    private static MSDBChangeMulticaster objectGroupChangeMulticaster_ = new MSDBChangeMulticaster();
    
    public MgObjectGroupService(String serviceName) {
        serviceName_ = serviceName;
    }
    
    static MSDBChangeMulticaster getObjectGroupChangeMulticaster() {
        return objectGroupChangeMulticaster_;
    }
    
    public static MgObjectGroupImpl getObjectGroupImpl(ScSecurityCredential cred) throws Exception {
        MgObjectGroupImpl mgImpl = new MgObjectGroupImpl(serviceName_, cred);
        
        return mgImpl;
    }
    
    public MSBaseServiceInterface getService(ScSecurityCredential cred, String serviceName) throws Exception {
        // Passes both the stored static service name and the requested service name to the
        // implementation.
        MgObjectGroupImpl mgImpl = new MgObjectGroupImpl(serviceName_, cred, serviceName);
        
        return mgImpl;
    }
    
    public MSServiceProvider register() {
        return this;
    }
    
    
}
