/*
 * An RMI server socket factory that binds each server socket it creates to the address resolved
 * from a stored host name.
 */
package com.sun.symon.base.server.lookup;

import java.io.IOException;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.server.RMIServerSocketFactory;

public class SlRMIServerSocket implements RMIServerSocketFactory, Serializable {
    private String host;

    public SlRMIServerSocket(String host) {
        this.host = host;        
    }

    public ServerSocket createServerSocket(int port) throws IOException {
        InetAddress ia = InetAddress.getByName(host);
        // A backlog of 0 makes ServerSocket use its default queue length.
        return new ServerSocket(port, 0, ia);
    }
}
