/*
 * Checks that an RMI registry answers on a port handed to SrRMIRegistryReceptor only after
 * construction. A free loopback port is found and set on the receptor, and a registry list call is
 * retried until it succeeds.
 */
package com.sun.symon.base.server.receptors.rmi;

import static org.junit.Assert.assertNotNull;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

import org.junit.Test;

public class SrRMIRegistryReceptorTest {

    @Test(timeout = 30000)
    public void registryListensOnThePortSetAfterConstruction() throws Exception {
        // Port 0 asks the system for any free port, and the socket is closed at once so the
        // registry can bind that number.
        ServerSocket free = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        int port = free.getLocalPort();
        free.close();
        SrRMIRegistryReceptor receptor = new SrRMIRegistryReceptor();
        // The settings are applied a little after construction, as the server reads them.
        Thread.sleep(500);
        receptor.setPort(port);
        Registry registry = LocateRegistry.getRegistry("127.0.0.1", port);
        String[] names = null;
        // Up to 50 tries 100 ms apart, about 5 s, give the registry time to start, and names stays
        // null while every list call fails.
        for (int i = 0; i < 50 && names == null; i++) {
            try {
                names = registry.list();
            } catch (RemoteException e) {
                Thread.sleep(100);
            }
        }
        assertNotNull(names);
    }
}
