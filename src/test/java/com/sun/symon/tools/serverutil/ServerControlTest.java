package com.sun.symon.tools.serverutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.symon.base.server.main.ServerProcess;

import java.io.File;

import org.junit.Test;

/**
 * ServerControl logs in with the public key it carries and dumps the server's context cache.
 */
public class ServerControlTest {

    @Test
    public void dumpsTheContextCache() throws Exception {
        ServerProcess server = new ServerProcess();
        try {
            File out = new File(server.dir, "control.out");
            Process p = ServerProcess.java(out, "com.sun.symon.tools.serverutil.ServerControl",
                                           "127.0.0.1", "" + server.rmiPort, "admin", "admin", "0");
            String seen = ServerProcess.waitForOutput(p, out, "no such text");
            assertEquals(seen, 0, p.waitFor());
            assertTrue(seen, seen.contains("*** Server Context Cache ***"));
        } finally {
            server.stop();
        }
    }
}
