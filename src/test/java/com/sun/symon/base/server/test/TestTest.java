package com.sun.symon.base.server.test;

import static org.junit.Assert.assertTrue;

import com.sun.symon.base.server.main.ServerProcess;

import java.io.File;

import org.junit.Test;

/**
 * The server's test client logs in under its security manager (conf/servertest.policy) and gets
 * the server's answers to its file and class requests.
 */
public class TestTest {

    @Test
    public void runsItsFileRequestsAgainstTheServer() throws Exception {
        ServerProcess server = new ServerProcess();
        try {
            File out = new File(server.dir, "test.out");
            String agentPort = server.settings.getProperty("ConfigurationPort");
            Process p = ServerProcess.java(out, "-Djava.security.policy=conf/servertest.policy",
                                           "com.sun.symon.base.server.test.Test",
                                           "127.0.0.1", agentPort, "" + server.rmiPort);
            // the SNMP requests that follow wait for an agent
            String seen = ServerProcess.waitForOutput(p, out, "Received an exception on url 'cfile:");
            p.destroy();
            p.waitFor();
            assertTrue(seen, seen.contains("Received an exception on url 'xfile:/base-bridge.x'")
                       && seen.contains("Here is the listing:")
                       && seen.contains("Received an exception on url 'cfile:/spa/server/bridge/BridgeSpan.class'"));
        } finally {
            server.stop();
        }
    }
}
