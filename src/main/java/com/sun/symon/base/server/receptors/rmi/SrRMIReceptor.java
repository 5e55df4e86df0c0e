/*
 * Sets up the RMI side of the server. The constructor starts the HTTP class server and publishes
 * its URL as the RMI codebase. The host and port setters create the main registry plus one
 * registry per alternate local address, and restart launches the RMI server once every required
 * setting is present. The nested Server class produces a session object for each client unless the
 * session limit refuses it, using createSession and createSessionV3 with the shared security
 * objects. theReceptor keeps the last instance built, for static access.
 */
package com.sun.symon.base.server.receptors.rmi;

import com.sun.symon.base.server.common.ScPortAllocator;
import com.sun.symon.base.server.events.SvRequestListener;
import com.sun.symon.base.server.lookup.SlRMIRegistry;
import com.sun.symon.base.server.receptors.SrBaseReceptor;
import com.sun.symon.base.utility.UcDDL;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.util.Properties;
import java.util.Vector;

public class SrRMIReceptor extends SrBaseReceptor {

    private String RmiHost = null;
    /**
     * -1 marks the port as not yet set; restart and both setters test for it.
     */
    private int RmiPort = -1;
    private Vector alternateRmiHosts = new Vector();
    private SlRMIRegistry rmiRegistry;
    private Vector alternateRmiRegistries = new Vector();
    private SrRMIHttpReceptor ClassHandler;
    private SrRMISecurity rmiSecurity = null;
    public static SrRMIReceptor theReceptor;

    /**
     * Creation of the server portion of the RMI connections.
     * The server is remote objects that have an RMI interface.
     */
    private static class Server extends RMIServer {
	private final SrRMIReceptor receptor;

        /**
         * The receptor is passed twice: once kept here for session creation and once to the
         * superclass.
         */
        Server(SrRMIReceptor receptor, String rmiHost, int rmiPort, SrRMIReceptor sessionReceptor) throws RMIServerException {
            super(rmiHost, rmiPort, sessionReceptor);
	    this.receptor = receptor;
        }

        protected RMIServerSession newSessionInterface(RMIResponseInterface responseInterface, String sessionName) throws RemoteException {
	    RMIServerSession serverSession = null;
	    // When addNewSession returns false, null is returned instead of a session.
	    if (receptor.addNewSession()) {
		serverSession = receptor.createSession(responseInterface, sessionName);
	    }
	    return(serverSession);
        }

	protected SrRMISessionService newSessionServiceInterface(RMIResponseInterface responseInterface, String sessionName) throws RemoteException {

	    SrRMISessionService serverSessionService = null;
	    if (receptor.addNewSession()) {
		serverSessionService = receptor.createSessionV3(responseInterface, sessionName);
	    }
	    return(serverSessionService);
	}
    }

    public SrRMIReceptor() throws RMIServerException {

        ClassHandler = new SrRMIHttpReceptor();
        String codeBase = ClassHandler.getCodeBase();
        Properties properties = System.getProperties();
        // Publishing the URL as java.rmi.server.codebase points RMI clients at the HTTP class
        // server for class downloads.
        properties.put("java.rmi.server.codebase", codeBase);
        System.setProperties(properties);

        UcDDL.logInfoMessage("RMI HTTP server listening at codebase " + codeBase);

        theReceptor = this;
    }

    // listeners are also registered with the HTTP class file receptor
    public void addSvRequestListener(SvRequestListener listener) {
        super.addSvRequestListener(listener);
        // Class-file requests from the HTTP sessions then reach the same listeners as RMI
        // requests.
        ClassHandler.addSvRequestListener(listener);
    }

    public void removeSvRequestListener(SvRequestListener listener) {
        super.removeSvRequestListener(listener);
        ClassHandler.removeSvRequestListener(listener);
    }

    protected void restart() {
        // Each setter calls restart, so the server starts only on the call that supplies the last
        // missing setting; earlier calls return here.
        if (RmiHost == null || RmiPort == -1 || securityURL == null 
            || securityFlag == -1 || privateKey == null || privatePassword == null
            || configurationPort <= 0 || configurationHost == null || configurationHost.equals("")) {

            return;
        }

        startServer();
    }

    public void setRmiHost(String rmiHost) {
        RmiHost = rmiHost;
        // The registry is built only once both host and port are known, whichever setter is called
        // second.
        if (RmiHost != null && RmiPort != -1) {
	    rmiRegistry = new SlRMIRegistry(RmiHost, RmiPort);
	    UcDDL.logInfoMessage("SrRMIReceptor: Created RMIRegistry");
	    setAlternateRmiHosts();
        }
        restart();
    }

    private void setAlternateRmiHosts() {
	alternateRmiHosts = ScPortAllocator.getInstance().getIpAddresses();
	
	// With at most one local address, no alternate registries are created and the list is
	// left empty.
	if(alternateRmiHosts.size() <=1) {
	    alternateRmiHosts = new Vector();
	    return;
	} else
	    try {
		// Compares resolved addresses, so a hostname and its IP address count as the same host.
		String rmiHostIpAddr = InetAddress.getByName(RmiHost).getHostAddress();
		for(int i=0; i<alternateRmiHosts.size(); i++) {
		// Drops the entry that is the main host: its address equals RmiHost's address. Only the
		// first match is removed.
		if(InetAddress.getByName((String) alternateRmiHosts.elementAt(i)).
		   getHostAddress().equals(rmiHostIpAddr)) {
		    alternateRmiHosts.removeElementAt(i);
		    break;
		}
	    }
	} catch (UnknownHostException e){
	    // On a lookup failure, the address list is used as it stands for the alternate registries.
	    UcDDL.logErrorMessage("SrRMIReceptor: Unable to start registry at alternate IP");
	    e.printStackTrace();
	}
	
	int rmiPort = RmiPort;
	for(int i=0; i<alternateRmiHosts.size(); i++){
	    // Each alternate registry uses the main RMI port; the new registries are appended to the
	    // existing list.
	    alternateRmiRegistries.addElement(new SlRMIRegistry((String) alternateRmiHosts.elementAt(i), rmiPort));
	    UcDDL.logInfoMessage("SrRMIReceptor: Created alternate RMIRegistry at host = " + 
				 (String) alternateRmiHosts.elementAt(i) + "at port = " + rmiPort);
	}
    }

    public void setRmiPort(int rmiPort) {
        RmiPort = rmiPort;
        if (RmiHost != null && RmiPort != -1) {
	    rmiRegistry = new SlRMIRegistry(RmiHost, RmiPort);
	    UcDDL.logInfoMessage("SrRMIReceptor: Created RMIRegistry at host " + RmiHost + " and at port = " + RmiPort);
	    setAlternateRmiHosts();
        }
        restart();
    }

    public boolean isAlternateHostAvailable() {
	if(alternateRmiHosts.size() > 0)
	    return true;
	else 
            return false;
    }

    public Vector getAlternateRmiHosts() {
	return alternateRmiHosts;
    }

    public SlRMIRegistry getRegistry() {
	return rmiRegistry;
    }

    public Vector getAlternateRegistries() {
	return alternateRmiRegistries;
    }

    protected void startServer() {

        try {
            new Server(this, RmiHost, RmiPort, this);
        }  catch (RMIServerException e) {
            UcDDL.logErrorMessage("RMI host = " + RmiHost);
            UcDDL.logErrorMessage("RMI port = " + RmiPort);
	    UcDDL.logErrorMessage("RMI init", e);
        }

        // Default the security URL to the security OID on the configuration agent.

       if (securityURL.compareTo("") == 0) {
            securityURL = getConfigurationBaseURL() + "oid/1.3.6.1.4.1.42.2.12.2.2.34.1.0";
        }

        // With securityFlag 0, the security helper gets an empty URL instead of the security URL.
        if (securityFlag == 0) {
            rmiSecurity = new SrRMISecurity(this, "", privatePassword);
        } else {
            rmiSecurity = new SrRMISecurity(this, securityURL, privatePassword);
        }
        if (sessionLimit == 0) {
            String numFds = null;
            try {
                numFds = System.getProperty("NUM_FDS");
                // Derives the limit from the file-descriptor count: NUM_FDS 1024 gives (1024-30)/4
                // = 248, while any value of 33 or less gives 0 or less and is raised to 1.
                sessionLimit = (Integer.parseInt(numFds) - 30)/4;
                if (sessionLimit < 1) {
                    sessionLimit = 1;
                }
            } catch (NumberFormatException e) {
                // An unset or non-numeric NUM_FDS lands here, since Integer.parseInt rejects null,
                // and -1 means no limit.
                UcDDL.logErrorMessage("can't parse NUM_FDS: '" + numFds + "'", e);
                sessionLimit = -1;
            }
        }
        UcDDL.logInfoMessage("Number of client sessions that will be allowed to connect: "
                     + (sessionLimit == -1 ? "unlimited" : "" + sessionLimit));
    }

    public RMIServerSession createSession(RMIResponseInterface responseInterface, 
	String sessionName) throws RemoteException {
	RMIServerSession serverSession = null;
        // A null session name selects the constructor that takes no name.
        if (sessionName != null) {
            serverSession = new SrRMISession(sySecurity, SrRMIReceptor.this, responseInterface, rmiSecurity, privateKey, sessionName);
        } else {
            serverSession = new SrRMISession(sySecurity, SrRMIReceptor.this, responseInterface, rmiSecurity, privateKey);
	}
	return(serverSession);
    }

    /**
     * Same as createSession, but builds the SrRMISessionService that newSessionServiceInterface
     * returns.
     */
    public SrRMISessionService createSessionV3(RMIResponseInterface responseInterface, 
	String sessionName) throws RemoteException {
	SrRMISessionService serverSessionService = null;
        if (sessionName != null) {
            serverSessionService = new SrRMISessionService(sySecurity, SrRMIReceptor.this, responseInterface, rmiSecurity, privateKey, sessionName);
        } else {
            serverSessionService = new SrRMISessionService(sySecurity, SrRMIReceptor.this, responseInterface, rmiSecurity, privateKey);
	}
	return(serverSessionService);
    }    

    /**
     * Builds a receptor and runs its inherited initialize; any exception from either step goes to
     * the caller.
     */
    public static void init() throws Exception {
		SrRMIReceptor rmiReceptor = new SrRMIReceptor();
		rmiReceptor.initialize();
    }
}
