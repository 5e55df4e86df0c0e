package com.sun.symon.base.server.lookup;

import com.sun.symon.base.utility.UcDDL;

import java.io.IOException;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.rmi.server.RMIClientSocketFactory;

public class SlRMIClientSocket implements RMIClientSocketFactory, Serializable {

    private String host;
    private String ipAddress;

    public SlRMIClientSocket(String host) {
        this.host = host;
        // Resolve the ip address up front, so createSocket can fall back
        // to it when the host name cannot be resolved on the client side.
        try {
            InetAddress inetAddress = InetAddress.getByName(host);
            ipAddress = inetAddress.getHostAddress();
        } catch(UnknownHostException exception) {
            UcDDL.logErrorMessage("Unable to get Inet address for: "+host);
        }
    }

    public Socket createSocket(String s, int port) throws IOException {
        try {
            return new Socket(host, port);
        }catch(java.net.UnknownHostException uhe) {
            // if the translation fails, return socket using IP address
            return new Socket(ipAddress, port);
        } 
    }
}
