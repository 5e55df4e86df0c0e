/*
 * Starts one ServerProcess for the class and logs in to it on its RMI port in two ways: through
 * SMLogin with the server's public key, and through a level-1 RMI handle using the "weak" scheme.
 * Each test disconnects its own request in finally, and stop ends the server after all tests.
 */
package com.sun.symon.base.client;

import static org.junit.Assert.assertEquals;

import com.sun.symon.base.server.main.ServerProcess;
import com.sun.symon.base.server.receptors.rmi.RMIClientLevel1;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Logging in to a server started on conf/ (SecurityFlag 0: the server takes the user without
 * asking a security service) and working through the session.
 */
public class SMLoginTest {

    private static ServerProcess server;

    @BeforeClass
    public static void start() throws Exception {
        server = new ServerProcess();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    @Test
    public void connectLogsInWithTheMediumScheme() throws Exception {
        SMLogin login = new SMLogin();
        login.connect("127.0.0.1", server.rmiPort, "admin", "admin", server.publicKey());
        SMRawDataRequest request = login.getRawDataRequest();
        try {
            assertEquals("3_0_00_00", request.getServerVersion("revision"));
        } finally {
            request.disconnect();
        }
    }

    @Test
    public void weakSchemeNeedsNoKey() throws Exception {
        RMIClientLevel1 handle = new RMIClientLevel1("127.0.0.1", server.rmiPort);
        // The key argument is null here, unlike the SMLogin path, which passes server.publicKey().
        handle.authenticate("admin", "admin", null, "weak", false);
        SMRawDataRequest request = new SMRawDataRequest(handle);
        try {
            assertEquals("3.5.1", request.getServerVersion("overall"));
        } finally {
            request.disconnect();
        }
    }
}
