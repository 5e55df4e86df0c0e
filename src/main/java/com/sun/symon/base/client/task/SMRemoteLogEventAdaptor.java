package com.sun.symon.base.client.task;

import com.sun.symon.base.client.SMAPIException;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * The SMRemoteLogEventAdaptor implements a remote callback interface to
 * convert between remote type and local type based to make it easier
 * for its clients
 */
public class SMRemoteLogEventAdaptor extends UnicastRemoteObject implements
    SMRemoteTaskRequestLogListener {
    
    /**
     * Receives every batch forwarded by changed(); it is set once in the constructor and never
     * replaced.
     */
    private SMTaskRequestLogListener listener;
    
    // construct
    public SMRemoteLogEventAdaptor(SMTaskRequestLogListener listener) throws
        RemoteException {
        // The implicit UnicastRemoteObject constructor exports this object, which is why
        // construction can throw RemoteException.
        this.listener = listener;
    }
    
    /**
     * Send informations to the remote callback interface
     * @param changedList information from the remote callback interface
     */
    public void changed (SMTaskRequestLogEvent[] changedList) throws
        RemoteException {
        try {
            listener.changed(changedList);
        } catch (SMAPIException ex) {
            // Starts empty so an SMAPIException without a message still gives a non-null detail
            // string; the original exception is kept as the cause.
            String msg = "";
            if (ex.getMessage() != null)
                msg = ex.getMessage();
            throw new RemoteException(msg, ex);
        }
    }
}
