/*
 * Base class for remote management services. Each instance is exported over RMI and holds a
 * service name, the caller's credential, an optional session and a locale. Both constructors
 * export the object and then call init. checkAccess passes the name and stored credential to the
 * process-wide MSSecurity instance, and close hands the object back to MSBaseFactory for removal.
 */
package com.sun.symon.base.mgmtservice.framework;

import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.service.SMSecurityException;
import com.sun.symon.base.mgmtservice.common.MSLogPrintWriter;
import com.sun.symon.base.mgmtservice.common.MSSecurity;
import com.sun.symon.base.server.common.ScSecurityCredential;
import com.sun.symon.base.server.lookup.SlRMIClientSocket;
import com.sun.symon.base.server.lookup.SlRMIServerSocket;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Locale;

public class MSBaseService extends UnicastRemoteObject implements MSBaseServiceInterface {
    private String serviceName;
    private Locale locale = null;
    private String userSession = null;
    private ScSecurityCredential securityCredential = null;

    /**
     * Shared by every service instance and set once in the static block below. If that lookup
     * throws SMSecurityException, the JVM exits with status 1, so no service object can be created
     * without it.
     */
    private static MSSecurity scService;
    private static MSLogPrintWriter errorWriter = MSLogPrintWriter.getErrorWriter();

    static {
        try {
            scService = MSSecurity.getInstance();
        } catch (SMSecurityException sse) {
            errorWriter.println("Security service is not available.\nExiting...");
            System.exit(1);
        }
    }

    public MSBaseService(String serviceName, ScSecurityCredential securityCredential) throws RemoteException  {
        super();
        init(serviceName, securityCredential);
    }
  
    // for socket lookup
    public MSBaseService(String serviceName, ScSecurityCredential securityCredential, String port) throws RemoteException {
        // Exports on an anonymous port (0), but RMI traffic goes through SlRMIClientSocket and
        // SlRMIServerSocket built from the given port string instead of the default socket
        // factories.
        super(0, new SlRMIClientSocket(port), new SlRMIServerSocket(port));
        init(serviceName, securityCredential);
    }
  
    protected void checkAccess(String access) throws SMSecurityException {
        checkAccess(access, null);
    }
    /**
     * A null oid selects the service-wide check, and a non-null oid checks access to that one
     * object. A denial is logged with the user name and then rethrown unchanged, so callers still
     * receive the original SMSecurityException.
     */
    protected void checkAccess(String access, SMDBObjectID oid) throws SMSecurityException {
        
        try {
            if (oid == null) {
                scService.checkAccess(serviceName, access, securityCredential);
            } else {
                scService.checkAccess(serviceName, access, securityCredential, oid);
	    }
        } catch (SMSecurityException sse) {
            errorWriter.println("User " + securityCredential.getUser() + " does not have priviliges to execute " + access);
            throw sse;
	}
    }
    /**
     * No-op hook that subclasses may override to release their own resources.
     */
    public void cleanup() { /* do nothing by default */ }
  
    public void close() throws RemoteException { closeService(); }
  
    /**
     * close is the remote entry point that reaches this removal.
     */
    public void closeService() {
	MSBaseFactory.removeService(this);
    }
  
    public Locale getLocale()  throws RemoteException { return locale; }
    public String getServiceName() { return serviceName; }
    public ScSecurityCredential getUserSecurityCredential() { return securityCredential; }
    public String getUserSession() { return userSession; }
    /**
     * Called by both constructors. Each call clears the session but leaves the locale untouched.
     */
    public void init(String serviceName, ScSecurityCredential securityCredential) {
	this.serviceName = serviceName;
	this.userSession = null;
	this.securityCredential = securityCredential;
    }
  
    public void setLocale(Locale locale) throws RemoteException { this.locale = locale;   }
    public void setUserSecurityCredential(ScSecurityCredential securityCredential) { this.securityCredential = securityCredential;  }
    public void setUserSession(String userSession) { this.userSession = userSession;  }
  
  }
