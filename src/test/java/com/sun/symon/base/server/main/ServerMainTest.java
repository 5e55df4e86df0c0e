/*
 * Starts the server in its own JVM with -i on a free port, checks the RMI binding, then talks to
 * the debug shell over a socket. Three commands are sent at once, and lines are read until one
 * contains "session(s)"; the whole transcript is then compared. The finally block stops the server
 * whatever the checks do.
 */
package com.sun.symon.base.server.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.symon.base.server.lookup.SlRMILookup;
import com.sun.symon.base.server.receptors.rmi.RMIServiceCollectorInterface;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;

import org.junit.Test;

/** ServerMain -i: the server binds its session collector and opens the debug shell on its tree. */
public class ServerMainTest {

    @Test
    public void startBindsTheCollectorAndOpensTheDebugShell() throws Exception {
        int shellPort = ServerProcess.freeTcpPort();
        ServerProcess server = new ServerProcess("-i", "" + shellPort);
        try {
            assertTrue(new SlRMILookup("127.0.0.1", server.rmiPort).lookup("RMIClientServerV3")
                       instanceof RMIServiceCollectorInterface);

            try (Socket s = new Socket(InetAddress.getLoopbackAddress(), shellPort)) {
                // A ten-second read timeout makes a silent shell fail the test instead of hanging
                // it.
                s.setSoTimeout(10000);
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                PrintWriter out = new PrintWriter(s.getOutputStream(), true);
                out.println("cd receptor");
                out.println("ls");
                out.println("dumpSessions");
                StringBuilder seen = new StringBuilder();
                String line;
                do {
                    line = in.readLine();
                    seen.append(line).append('\n');
                } while (!line.contains("session(s)"));
                // Prompts end without a newline, so each output follows its prompt on the same
                // line. cd prints nothing, ls lists snmpjobremitter, and dumpSessions reports zero
                // sessions.
                assertEquals("root> receptor> snmpjobremitter \nreceptor> 0 session(s) since startup\n",
                             seen.toString());
            }
        } finally {
            server.stop();
        }
    }
}
