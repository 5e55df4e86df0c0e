package com.sun.symon.base.mgmtservice.framework;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Locale;

/**
 *  Base remote interface of a management service.
 */
public interface MSBaseServiceInterface extends Remote {
    /**
     *  Get the Locale currently used for the session.
     */
    public Locale getLocale() throws RemoteException;
    
    /**
     *  Set the Locale for the session.
     */
    public void setLocale(Locale locale) throws RemoteException;

    /**
     *  Close the service object.
     */
    public void close() throws RemoteException;
}
