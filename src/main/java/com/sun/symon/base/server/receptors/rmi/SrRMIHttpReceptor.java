/*
 * Small HTTP server for RMI class downloads. It binds a socket on a system-chosen port, builds the
 * codebase URL from the local address and that port, and starts an endless accept thread that
 * hands each connection to a new SrRMIHttpSession.
 */
package com.sun.symon.base.server.receptors.rmi;

import com.sun.symon.base.server.receptors.SrReceptor;
import com.sun.symon.base.utility.UcDDL;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;

public class SrRMIHttpReceptor extends SrReceptor implements Runnable {

    private ServerSocket Server;
    private String CodeBase;


    public SrRMIHttpReceptor() {
	try {
	    // Port 0 lets the system pick a free port; on failure CodeBase stays null and no thread is
	    // started.
	    Server = new ServerSocket(0);
	} catch (IOException e) {
	    UcDDL.logErrorMessage("unable to create http socket", e);
	    return;
	}
	InetAddress addr;
	try {
	    addr = InetAddress.getLocalHost();
	} catch (UnknownHostException e) {
	    UcDDL.logErrorMessage("unable to local host name", e);
	    try {
		Server.close();
	    } catch (IOException ce) {
	    }
	    return;
	}
	int port = Server.getLocalPort();
	CodeBase = "http://" + addr.getHostAddress() + ":" + port + "/";
	Thread thread = new Thread(this, "HTTP Server");
	thread.start();
    }

    public String getCodeBase() {
	return CodeBase;
    }

    public void run() {
	Socket socket;
	while(true) {
	    try {
		socket = Server.accept();
	    } catch (IOException e) {
		UcDDL.logErrorMessage("accept failed", e);
		continue;
	    }
	    // The session reads the request inside its constructor, so the next accept waits until
	    // that read is done.
	    new SrRMIHttpSession(socket, this);
	}
    }
}
