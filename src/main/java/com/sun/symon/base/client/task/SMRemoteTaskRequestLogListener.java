package com.sun.symon.base.client.task;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The SMRemoteTaskRequestLogListener is the remote callback interface that receives
 * the changes in log and accepts them in changed(SMTaskRequestLogEvent[] changedList)
 */

public interface SMRemoteTaskRequestLogListener extends Remote {
    
    /**
     * Called from the remote side with each batch of log changes; failures surface as
     * RemoteException.
     */
    public void changed (SMTaskRequestLogEvent[] changedList) throws RemoteException;

}
