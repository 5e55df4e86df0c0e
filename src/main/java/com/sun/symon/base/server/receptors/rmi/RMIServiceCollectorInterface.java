package com.sun.symon.base.server.receptors.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * RMI server interface to collect services from remote session object.
 */
public interface RMIServiceCollectorInterface extends Remote
{
    public RMISessionServiceInterface getSessionObject(RMIResponseInterface rmiResponse) throws RemoteException;
}
