package com.sun.symon.base.server.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.symon.base.server.main.AgentProcess;
import com.sun.symon.base.server.main.ServerProcess;

import java.io.File;

import org.junit.Test;

/**
 * The server's test client logs in as its user under its security manager (conf/servertest.policy),
 * gets the server's answers to its file and class requests (neither file is in this repository)
 * and reads, sets and polls the configuration agent's objects on the agent stand-in.
 */
public class TestTest {

    @Test
    public void runsItsRequestsAgainstTheServerAndTheAgent() throws Exception {
        AgentProcess agents = new AgentProcess();
        try {
            File out = new File(agents.server.dir, "test.out");
            Process p = ServerProcess.java(out, "-Djava.security.policy=conf/servertest.policy",
                                           "com.sun.symon.base.server.test.Test", "127.0.0.1",
                                           agents.server.settings.getProperty("ConfigurationPort"),
                                           "" + agents.server.rmiPort);
            String seen = ServerProcess.waitForOutput(p, out, "no such text");
            assertEquals(seen, 0, p.waitFor());
            assertTrue(seen, seen.contains("Received an exception on url 'xfile:/base-bridge.x'")
                       && seen.contains("Here is the listing:\n\t'")
                       && seen.contains("Received an exception on url 'cfile:/spa/server/bridge/BridgeSpan.class'"));
            // every SNMP request was answered
            assertFalse(seen, seen.contains("Received an exception on url 'snmp:") || seen.contains("EXCEPTION:"));
            // the first request and the five results of the polled one
            assertEquals(seen, 6, seen.split("RESULT\\[0,0\\]='\\d+ \\d+' ").length - 1);
            // each set answers the value set
            assertTrue(seen, seen.contains("RESULT[0,0]='testhost.example'")
                       && seen.contains("RESULT[0,0]='666' (com.sun.symon.base.server.types.StSnmpINTEGER)"));
            assertTrue(seen, seen.contains("RESULT[0,0]='noError {}'"));
        } finally {
            agents.stop();
        }
    }
}
