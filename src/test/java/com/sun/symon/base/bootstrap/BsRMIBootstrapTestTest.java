/*
 * Starts a server process and runs BsRMIBootstrapTest in another JVM against it. The client gets
 * the RMI port, the admin login, the server's public key and an X file name, and writes its output
 * to bootstrap.out. The test waits for the success line, stops the client, and checks that both
 * the login and the bootstrap were reported.
 */
package com.sun.symon.base.bootstrap;

import static org.junit.Assert.assertTrue;

import com.sun.symon.base.server.main.ServerProcess;

import java.io.File;

import org.junit.Test;

/** BsRMIBootstrapTest logs in with the medium scheme and bootstraps an X file of the server. */
public class BsRMIBootstrapTestTest {

    @Test
    public void logsInAndBootstrapsAnXFile() throws Exception {
        ServerProcess server = new ServerProcess();
        try {
            File out = new File(server.dir, "bootstrap.out");
            Process p = ServerProcess.java(out, "com.sun.symon.base.bootstrap.BsRMIBootstrapTest",
                                           "127.0.0.1", "" + server.rmiPort, "admin", "admin",
                                           server.publicKey(), "version-j.x");
            // the client stays connected once bootstrapped
            String seen = ServerProcess.waitForOutput(p, out, "XFile bootstrapped successfully");
            // The client does not exit on its own, so it is destroyed and awaited before the
            // server stops in finally.
            p.destroy();
            p.waitFor();
            assertTrue(seen, seen.contains("Authenticate successful") && seen.contains("XFile bootstrapped successfully"));
        } finally {
            server.stop();
        }
    }
}
