package com.sun.symon.base.server.receptors.rmi;

import com.sun.symon.base.server.receptors.SrReceptor;
import com.sun.symon.base.utility.UcDDL;

import java.rmi.registry.LocateRegistry;

/**
 * Runs an RMI registry on its own thread, which is started when the port is set and never exits.
 */
public class SrRMIRegistryReceptor extends SrReceptor implements Runnable {
    private Thread rmiregistry = null;
    private int port = 0;

    public SrRMIRegistryReceptor() {
        rmiregistry = new Thread(this, "RMI Registry");
    }

    public void run() {
        // Start up the rmi registry.
        try {
            // The port is read once when the thread starts. A later setPort does not move a
            // registry that already exists.
            LocateRegistry.createRegistry(port);
            UcDDL.logInfoMessage("started on port " + port);
        } catch (Exception e) {
            UcDDL.logErrorMessage("unable to start", e);
        }
        // Make this thread sleep forever.
        while (true) {
            try {
                Thread.sleep(10000000);
            } catch (Exception e) {
                UcDDL.logErrorMessage("sleep interrupted", e);
            }
        }
    }

    public void setPort(int port) {
        this.port = port;
        UcDDL.logDebugMessage("set port = " + port);
        if (!rmiregistry.isAlive())
            rmiregistry.start();
    }
}
