package com.sun.symon.base.server.receptors.rmi;

import java.rmi.RemoteException;

/**
 * Extends the buffer-based session with direct remote calls for services, licenses and the probe.
 * These pass plain objects, not endSecure-encoded buffers.
 */
public interface RMISessionServiceInterface extends RMISessionInterface {
	
	/**
     * getting services the client has asked for.
     * @return String[] servicesAllowed
     */
	public String[] getServices() throws RemoteException;
	
	/**
     * getting the service the client has asked for.
     * @return Object service
     */
	public Object getService(String proxy, String services[]) throws RemoteException;
	
	/**
     * checking whether a license is available for the module.
     * @return Boolean license availability
     */
	public Boolean isLicenseAvailable(String moduleName) throws RemoteException;
	
	/**
     * getting the requested number of services.
     * @return int number of service available
     */
	public int getServiceLicense(String service) throws RemoteException;
	
	/**
     * getting the requested number of modules.
     * @return int number of modules available
     */
	public int getModuleLicense() throws RemoteException;
	
	/**
     * Working with probe service.  
     * @return RMIProbeInterface that methods will be accessed by clients
     */
	public RMIProbeInterface getProbeService() throws RemoteException;
	
	/**
     * checking whether only Sun hosts are supported.
     * @return true if only Sun hosts are supported else false
     */
	public boolean isSunHostOnly() throws RemoteException;
}
