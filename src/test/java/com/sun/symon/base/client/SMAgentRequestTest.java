/*
 * Runs the client API against an AgentProcess started with "-d" and the echo-probe values file,
 * logging in once as admin for the whole class. start builds the process and the shared
 * SMRawDataRequest before any test runs. stop disconnects the request before stopping the process.
 * The tests read two query shadows of one module, drive a probe over two sockets, and time a
 * refused login.
 */
package com.sun.symon.base.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.symon.base.client.alarm.SMAlarmStatusData;
import com.sun.symon.base.server.main.AgentProcess;
import com.sun.symon.base.server.types.StObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Socket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The agent data the client API reads and sets through the server from the agent stand-in:
 * shadows, a probe (EchoProbe) and the login check.
 */
public class SMAgentRequestTest
{
    private static AgentProcess agents;
    private static SMRawDataRequest request;

    @BeforeClass
    public static void start() throws Exception
    {
        agents = new AgentProcess("-d", "src/test/resources/com/sun/symon/base/client/echo-probe-values.txt");
        request = agents.login("admin", "admin");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        // Each null check matters when start threw partway: JUnit still runs the AfterClass
        // method, and either field may then be unset.
        if (request != null)
        {
            request.disconnect();
        }
        if (agents != null)
        {
            agents.stop();
        }
    }

    @Test
    public void twoShadowsOfOneObjectAreTwoValues() throws Exception
    {
        String module = agents.url("Topology", "mod/mib2-simple");
        // Both URLs name the same module and differ only in the query part, so one call returns
        // one row per URL, each read at index 0.
        StObject[][] values = request.getURLValue(new String[] { module + "?module", module + "?status" });
        assertEquals("mib2-simple", values[0][0].toString());
        // the status vector keeps its flag character
        assertEquals("OK ", SMAlarmStatusData.buildStatusData(module, values[1][0].toString(), null).getState());
    }

    @Test
    public void probeSetOpensConnectionsThatTakeTheCookie() throws Exception
    {
        // probeConnectWithStderr returns two sockets: index 0 carries the probe's input and
        // output, index 1 its error stream. The argument "a b" holds a space, so it comes back
        // wrapped in braces, while "c" comes back bare.
        Socket[] probe = request.probeConnectWithStderr(agents.url("Configuration", "mod/tools?runadhoccommand.echo"),
                                                        new String[] { "a b", "c" });
        try
        {
            // The probe writes its arguments and then reads one line, so sending "hello" gives it
            // the line it echoes as its second output line.
            probe[0].getOutputStream().write("hello\n".getBytes());
            BufferedReader out = new BufferedReader(new InputStreamReader(probe[0].getInputStream()));
            assertEquals("{a b} c", out.readLine());
            assertEquals("hello", out.readLine());
            assertEquals("stderr", new BufferedReader(new InputStreamReader(probe[1].getInputStream())).readLine());
        }
        finally
        {
            // Both sockets are closed in finally, so a failed assertion still closes the probe's
            // connections.
            probe[0].close();
            probe[1].close();
        }
    }

    @Test
    public void emptyPasswordIsRefusedAtOnce() throws Exception
    {
        // Timing the login lets the catch block tell a prompt refusal from one that only came
        // after a long wait; the bound is 5000 ms.
        long start = System.currentTimeMillis();
        try
        {
            agents.login("admin", "");
            fail("logged in with an empty password");
        }
        catch (SMAPIException e)
        {
            // the security service's answer, not a fault or a timeout
            assertEquals("Invalid user name or password.", e.getMessage());
            assertTrue(System.currentTimeMillis() - start + " ms", System.currentTimeMillis() - start < 5000);
        }
    }
}
