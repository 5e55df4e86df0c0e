package com.sun.symon.base.beans;

import com.sun.symon.base.utility.UcDDL;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * this class is a specialization of the BcTreeNode that provides control
 * and acts as the root node of the tree that can be command traversed.
 * It creates a serversocket on which it listens for command shell inputs,
 * and processes them when received.
 */
public class BcTreePort extends BcTreeNode {

    /**
     * port connected to the command processor
     */
    int telnetPort = -1;

    /**
     * 0-arg constructor sets up the root node in the node tree hierarchy
     */
    public BcTreePort() {
		super("root", null);
		BcTreeNode.root = this;
    }
    
    /**
     * sets the port the debug shell listens on; -1 disables the shell
     */
    public void setTelnetPort(int telnetPort) {
    	this.telnetPort = telnetPort;
    }

    /**
     * opens the server socket on the telnet port and runs the command
     * loop for each connection coming from the local host.
     */
    protected void runCmdLoop() {
		if (telnetPort == -1) {
		    UcDDL.logInfoMessage("debug shell disabled");
		    return;
		}
		ServerSocket sock = null;
	
		try {
		    sock = new ServerSocket(telnetPort);
		    UcDDL.logInfoMessage("opened debug shell on port " + sock.getLocalPort());
		} catch (BindException e) {
		    UcDDL.logInfoMessage("debug shell disabled since port " +
			telnetPort + " is already in use");
		    return;
		} catch (IOException e) {
		    UcDDL.logErrorMessage("unable to create debug shell", e);
	            return;
		}
		for (;;) {
		    try {
		    		isDebugOn = true;
				final Socket s = sock.accept();
				InetAddress addr = s.getInetAddress();
				if (addr.equals(s.getLocalAddress())) {
				    in = s.getInputStream();
				    out = new PrintWriter(s.getOutputStream());
				    err = out;
				    super.runCmdLoop();
				    s.close();
				} else {
				    s.close();
				    UcDDL.logWarningMessage("connection to debug port from foreign host: " +
					addr + " refused");
				}
		    } catch (IOException e) {
			UcDDL.logErrorMessage("accept failed", e);
		    }
		}
    }

}
