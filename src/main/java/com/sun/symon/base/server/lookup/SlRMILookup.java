/*
 * Looks up a named remote object by opening a plain socket to the configured host and port,
 * sending the name as a serialized object and reading back one serialized reply. Host and port
 * come from the constructor or the setters and must be set before lookup is called. Each lookup
 * opens and closes its own connection.
 */
package com.sun.symon.base.server.lookup;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.rmi.Remote;

public class SlRMILookup {

    private String host;
    private int port;

    public SlRMILookup(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public SlRMILookup() {
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public Remote lookup(String name) throws ClassNotFoundException,UnknownHostException, IOException {
        InetAddress address = InetAddress.getByName(host);
        Socket s = new Socket(address, port);
        try {
            ObjectOutputStream os = new ObjectOutputStream(s.getOutputStream());
            // The output stream is created first because the ObjectInputStream constructor blocks
            // until it reads the peer's stream header.
            ObjectInputStream is = new ObjectInputStream(s.getInputStream());
            os.writeObject(name);
            os.flush();
            Object obj = is.readObject();
            if ( obj instanceof Remote ) {
                return (Remote) obj;
            }
            // problem with registry or class not registered
            throw (ClassNotFoundException) obj;
        } finally {
            // Runs on success and on every exception, so the connection is released either way.
            s.close();
        }
    }
}
