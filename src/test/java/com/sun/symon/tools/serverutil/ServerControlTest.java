/*
 * Each test starts its own server, or agents with their server, and runs ServerControl in a JVM of
 * its own. The tool's output goes to a file, and the test waits for it to exit. The trailing
 * arguments pick the function: 0 dumps the context cache, 4 dumps finder caches, 6 and 5 clear Oid
 * caches, and 8 removes an engine row. Exit code and output text are then checked, with the output
 * used as the assertion message so a failure shows it.
 */
package com.sun.symon.tools.serverutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.server.main.AgentProcess;
import com.sun.symon.base.server.main.ServerProcess;

import java.io.File;

import org.junit.Test;

/**
 * ServerControl logs in with the public key it carries and dumps the server's context cache; on the
 * agent stand-in it dumps and clears the agents' finder caches and removes an engine row.
 */
public class ServerControlTest {

    @Test
    public void dumpsTheContextCache() throws Exception {
        ServerProcess server = new ServerProcess();
        try {
            // The output file sits in the server's own directory.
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

    /** ServerControl in a JVM of its own as private/private, as the README runs it: its output */
    private static String control(AgentProcess agents, int expected, String... command) throws Exception {
        File out = File.createTempFile("control", ".out", agents.server.dir);
        // Five fixed arguments (main class, host, RMI port, user, password) come before the
        // function number and its operands.
        String[] args = new String[5 + command.length];
        System.arraycopy(new String[] { "com.sun.symon.tools.serverutil.ServerControl", "127.0.0.1",
                                        "" + agents.server.rmiPort, "private", "private" }, 0, args, 0, 5);
        System.arraycopy(command, 0, args, 5, command.length);
        Process p = ServerProcess.java(out, args);
        String seen = ServerProcess.waitForOutput(p, out, "no such text");
        // expected lets a caller also assert a failing run, as the last call does with exit code
        // 1.
        assertEquals(seen, expected, p.waitFor());
        return seen;
    }

    @Test
    public void clearsTheAgentsFinderCachesAndRemovesAnEngine() throws Exception {
        AgentProcess agents = new AgentProcess();
        try {
            String seen = control(agents, 0, "4");
            assertTrue(seen, seen.contains("TOPOLOGY MANAGER FINDER CACHES\n\n*** Subpath Cache with Shadow ***\n"
                                           + "127.0.0.1:20167/mod "));
            // Clears the event agent's Oid cache for the host given; the next dump is then checked
            // for the configuration server's caches.
            seen = control(agents, 0, "6", "127.0.0.1");
            assertTrue(seen, seen.contains("Event Agent Oid Cache cleared of entries for 127.0.0.1\n"));
            seen = control(agents, 0, "4");
            assertTrue(seen, seen.contains("CONFIGURATION SERVER FINDER CACHES\n\n*** Subpath Cache with Shadow ***\n\n"
                                           + "*** Subpath Cache without Shadow ***\n\n*** Shadow Oid Cache ***\nstatus "));
            seen = control(agents, 0, "5");
            assertTrue(seen, seen.contains("Topology Manager Oid Cache cleared of all entries"));

            String engines = agents.url("Configuration", "mod/cfgserver/engines/engineTable/engineEntry/rowstatus");
            SMRawDataRequest request = agents.login("admin", "admin");
            try {
                // Counts rowstatus values by splitting on spaces; removing one engine must lower
                // this count by exactly 1.
                int before = request.getURLValue(new String[] { engines })[0][0].toString().split(" ").length;
                seen = control(agents, 0, "8", "127.0.0.1", "20167");
                assertTrue(seen, seen.contains("Configuration Server Engines Table cleared of entry for 127.0.0.1:20167"));
                assertEquals(before - 1, request.getURLValue(new String[] { engines })[0][0].toString().split(" ").length);
            } finally {
                // The admin session is disconnected even when an assertion above fails.
                request.disconnect();
            }
            // that engine is gone
            seen = control(agents, 1, "8", "127.0.0.1", "20167");
            // Removing the same engine a second time ends with exit code 1 and a failure message.
            assertTrue(seen, seen.contains("Server Control Function failed"));
        } finally {
            // Stops the agents whether or not the test passed.
            agents.stop();
        }
    }
}
