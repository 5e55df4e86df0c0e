package com.sun.symon.base.client.service;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The DataBase remote service interface
 *
 */

public interface SMRemoteServiceInterface extends Remote {

        /**
         * Add a event listener.
         */
        public void addEventListener(SMDBRemoteChangeListener l) throws RemoteException;

        /**
         * Remove a event listener.
         */
        public void removeEventListener(SMDBRemoteChangeListener l) throws RemoteException;

        /**
         * Close the handle
         */
        public void close() throws RemoteException;
    }
