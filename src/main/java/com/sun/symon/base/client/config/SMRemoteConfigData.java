package com.sun.symon.base.client.config;

import com.sun.symon.base.client.SMAPIException;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * SMRemoteConfigData is an RMI interface for getting information 
 * from the Configurator object database. It is used by the
 * SMConfig client API class.
 * 
 */
public interface SMRemoteConfigData extends Remote {

    /**
    * Close the connection.
    */
    public void close() throws RemoteException;

    /**
    * Gets an array of SMPlatformName objects. SMPlatformName is a simple
    * container class for platform name string that can be used for display.
    */
    public SMPlatformName[] getPlatformNames() 
        throws RemoteException, SMAPIException;
        
    /**
    * Gets an array of operating system names. These names are suitable 
    * for display.
    */
    public String[] getOperatingSystems() throws RemoteException;
}
