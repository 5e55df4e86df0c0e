package com.sun.symon.base.server.receptors.rmi;

import com.sun.symon.base.security.SySecurity;
import com.sun.symon.base.server.common.ScSecurityCredential;
import com.sun.symon.base.server.license.SlLicService;
import com.sun.symon.base.server.lookup.SlLookupService;

import java.lang.ref.WeakReference;
import java.rmi.RemoteException;
import java.util.LinkedList;
import java.util.ListIterator;

/**
 * Implements the Provider Session Interface.
 */

public class SrRMISessionService 
	     extends SrRMISession
	     implements RMISessionServiceInterface {

    boolean   alternateFlag; 
    String alternateHost = null;

    /**
     * List of remote probe servers which have been instantiated for this session
     */
    private LinkedList probes = new LinkedList();
    private int probeCheck = 0;
    private final int PROBE_CHECK_NUMBER = 10;

    private boolean sunHostOnly = true;

    /**
     * Constructor
     */
    SrRMISessionService(SySecurity sec,
                        SrRMIReceptor rec,
                        RMIResponseInterface rmiRes,
                        SrRMISecurity secure,
			String version) 
                      throws RemoteException {

	super(sec, rec, rmiRes, secure, version);
	// no alternate host for this session
	alternateFlag = false;
        sunHostOnly = Receptor.isSunHostOnly();
    }

    /**
     * Constructor for handling alternate host based sessions
     * (or multi-host services)
     */
    SrRMISessionService(SySecurity sec,
                        SrRMIReceptor rec,
                        RMIResponseInterface rmiRes,
                        SrRMISecurity secure,
			String version,
                        String clientHost
                       ) throws RemoteException {

	super(sec, rec, rmiRes, secure, version, clientHost);
	alternateFlag = true;
	alternateHost = clientHost;
        sunHostOnly = Receptor.isSunHostOnly();

    }

  /**
    * Client interface used to decide if there is a alternate host specified
    */
    public boolean isAlternateHostAvailable() {
        if (alternateFlag) return true;
        else return false;
    }
    
  /**
    * Client interface used to fetch the alternate host
    */ 
    public String getAlternateHost() {
	return alternateHost;
    }

  /**
    * Client interface calls to find out if we only communicate
    * with sun systems
    */
    public boolean isSunHostOnly() {
        return sunHostOnly;
    }

    /**
     * Overridden method from base class. Also releases the lookup
     * session and closes the probes of this session.
     */
    protected void clientDied() {
        // get rid of this session
        super.clientDied();

        // release store in SlService
        this.removeSession();

        // Release store of probe objects
        synchronized(this) {
            if (probes.size() > 0) {
                ListIterator iter = probes.listIterator(0);
                while (iter.hasNext()) {
                    WeakReference ref = (WeakReference) iter.next();
                    if (ref != null) {
                        RMIProbeImpl pr = (RMIProbeImpl) ref.get();
                        if (pr != null) {
                            try {
                                pr.close();
                            }
                            catch (Exception ex) {}
                        }
                    }
                }
                probes.clear();  // empty the store
            }
        }
    }
    
    public Boolean isLicenseAvailable(String licenseName) throws RemoteException {
        try {
            checkSecurity();
            return SlLookupService.isLicenseAvailable(licenseName);
        }
        catch (Exception ex) {
            throw new RemoteException("ServerSession: getService: " + ex.getMessage());
        }
    }

    public String [] getServices() throws RemoteException {
        try {
            checkSecurity();
            return SlLookupService.listServices();
        }
        catch (Exception ex) {
            throw new RemoteException("ServerSession: getService: " + ex.getMessage());
        }
    }

    public Object getService(String name, String [] params) throws RemoteException {
        Object serv = null;
        try {
            checkSecurity();
            serv = SlLookupService.lookup(name, params, this);
            return serv;
        }
        catch (Exception ex) {
            throw new RemoteException("ServerSession: getService: " + ex.getMessage());
        }
    }

    public void removeSession() {
        try {
            SlLookupService.removeSession(this);
        }
        catch (Exception ex) {
            System.out.println("removeSession(): " + ex.getMessage());
        }
    }

    /**
     * Get the credentials for the user.
     * @return the users security credentials
     */
    public ScSecurityCredential getUserSecurityInfo() {
        return getUserSecurityCredential();
    }

    /**
     * Check if a module's products have a license key
     * @returns whether or not there's a key.
     */
    public int getModuleLicense() throws RemoteException {
        try {
            return SlLicService.chkModuleLicense(getUserSecurityCredential());
        }
        catch (Exception e) {
            throw new RemoteException(e.getMessage());
        }
    }

    /**
     * Check if a service's products have a license key
     * @returns whether or not there's a key.
     */
    public int getServiceLicense(String keyname) throws RemoteException {
        try {
            return SlLicService.chkServiceLicense(getUserSecurityCredential());
        } catch (Exception e) {
            throw new RemoteException(e.getMessage());
        }
    }

    public RMIProbeInterface getProbeService() throws RemoteException {
        // Instantiate and export object -- if this fails a RemoteException
        // is thrown back to the client
        
        RMIProbeImpl pi = null;
        if (!alternateFlag) {
                SrRemoteProbeImpl spi = new SrRemoteProbeImpl();
                pi = spi.getRemote(); 
        } else {
                SrRemoteProbeImpl spi = new SrRemoteProbeImpl(alternateHost);
                pi = spi.getRemote();
        }
        synchronized(this) {
            if(probeCheck >= PROBE_CHECK_NUMBER) {
                // Clean out the list
                ListIterator iter = probes.listIterator(0);
                 
                while (iter.hasNext()) {
                    WeakReference ref = (WeakReference) iter.next();
                    if (ref != null ) {
                        RMIProbeImpl pr = (RMIProbeImpl ) ref.get();
                        if (pr == null) {
                            // free this reference - it's been GC'd
                            iter.remove();
                        }
                    } else {
                        // free this reference - should never occur
                        iter.remove();
                    }
                }
                probeCheck = 0;
            }
            WeakReference weak = new WeakReference(pi);
            probes.add(weak);
            probeCheck++;
        }

	// The probe itself, not its stub: the list above holds it only weakly, and RMI keeps a
	// returned object until the client's DGC holds it.
	return pi;
    }
}
