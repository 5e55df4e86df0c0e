/*
 * Listens for TCP clients and hands each accepted connection to its own session thread. The
 * constructor only creates the listener thread. The first setPort call stores the port and starts
 * that thread. run then opens the server socket and loops on accept, passing each client socket to
 * a new SrTCPSession.
 */
package com.sun.symon.base.server.receptors.tcp;

import com.sun.symon.base.server.receptors.SrReceptor;
import com.sun.symon.base.utility.UcDDL;

import java.net.ServerSocket;
import java.net.Socket;

public class SrTCPReceptor extends SrReceptor implements Runnable {

    /**
     * -1 means no port has been set, and connect opens nothing while it holds.
     */
    private int port = -1;
    private ServerSocket server = null;
    private Thread bootstrap = null;

    public SrTCPReceptor () {
        bootstrap = new Thread(this);
    }

    /**
     * Returns the field, so after a failed open or with no port set it yields the server already
     * held, which is null before any success.
     */
    private ServerSocket connect () {
        UcDDL.logDebugMessage("connect server port");
        if (port != -1) {
            try {
                UcDDL.logDebugMessage("open server port = " + port);
                server = new ServerSocket(port);
            } catch(Exception ex) {
                UcDDL.logErrorMessage("unable to create socket (" + port + ") " + ex);
            }
        }
        return (server);
    }

    private void reconnect () {
        UcDDL.logDebugMessage("reconnect server port");
        if (server != null) {
            try {
                UcDDL.logDebugMessage("close server port");
                server.close();
            } catch (Exception ex) {
                UcDDL.logErrorMessage("close failed " + ex);
            }
        }
        connect();
    }

    public void run () {
        Socket clientSocket;
        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
        UcDDL.logDebugMessage("bootstrap started");
        // The thread is started by setPort, so the port is set when it is read here.
        if (connect() == null) {
            UcDDL.logDebugMessage("unable to create server port");
            return;
        }
        while (true) {
            UcDDL.logDebugMessage("loop started");
            UcDDL.logDebugMessage("listen for clients");
            try {
                clientSocket = server.accept();
                UcDDL.logDebugMessage("client accepted");
            } catch (Exception ex) {
                UcDDL.logErrorMessage("accept failed " + ex);
                // A failed accept is logged and retried, and the loop has no exit.
                continue;
            }
            UcDDL.logDebugMessage("start TCP session");
            new SrTCPSession(clientSocket, this);
        }
    }

    public void setPort (int port) {
        this.port = port;
        UcDDL.logDebugMessage("set port = " + port);
        // Only a NEW thread may be started, so later calls just update the field. The running
        // listener keeps the socket it opened with the first port.
        if (bootstrap.getState() == Thread.State.NEW) {
            bootstrap.start();
        }
    }
}
