package com.sun.symon.base.server.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.symon.base.server.main.AgentProcess;
import com.sun.symon.base.server.main.ServerProcess;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * The server's test client logs in as its user under its security manager (conf/servertest.policy),
 * gets the server's answers to its file and class requests (neither file is in this repository)
 * and reads, sets and polls the configuration agent's objects on the agent stand-in, whose totals
 * and up time are the agent's own.
 */
public class TestTest {

    @Test
    public void runsItsRequestsAgainstTheServerAndTheAgent() throws Exception {
        long started = System.currentTimeMillis();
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
            // (transactions,commands).total names both totals: the requests and SETs the agent has served
            Matcher totals = Pattern.compile("RESULT\\[0,0\\]='(\\d+) (\\d+)' ").matcher(seen);
            List<long[]> served = new ArrayList<long[]>();
            while (totals.find()) {
                served.add(new long[] { Long.parseLong(totals.group(1)), Long.parseLong(totals.group(2)) });
            }
            // the first request and the five results of the polled one
            assertEquals(seen, 6, served.size());
            // the login's check and the finder's sets came first; the program's eight sets before the polls
            assertTrue(seen, served.get(0)[1] > 0 && served.get(1)[1] >= served.get(0)[1] + 8);
            for (int i = 2; i < served.size(); i++) {
                assertTrue(seen, served.get(i)[0] > served.get(i - 1)[0]);
            }
            assertTrue(seen, seen.contains("RESULT[1,0]='1'"));
            // sysUpTime, read before the program sets it: hundredths of a second since the agent started
            Matcher up = Pattern.compile("RESULT\\[0,0\\]='(\\d+)' \\(").matcher(seen);
            assertTrue(seen, up.find());
            long upTime = Long.parseLong(up.group(1));
            assertTrue(seen, upTime > 0 && upTime <= (System.currentTimeMillis() - started) / 10);
            // each set answers the value set
            assertTrue(seen, seen.contains("RESULT[0,0]='testhost.example'")
                       && seen.contains("RESULT[0,0]='666' (com.sun.symon.base.server.types.StSnmpINTEGER)"));
            assertTrue(seen, seen.contains("RESULT[0,0]='noError {}'"));
        } finally {
            agents.stop();
        }
    }
}
