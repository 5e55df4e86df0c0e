package com.sun.symon.base.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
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
 * shadows, probes and the login check.
 */
public class SMAgentRequestTest
{
    private static AgentProcess agents;
    private static SMRawDataRequest request;

    @BeforeClass
    public static void start() throws Exception
    {
        agents = new AgentProcess();
        request = agents.login("admin", "admin");
    }

    @AfterClass
    public static void stop() throws Exception
    {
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
        StObject[][] values = request.getURLValue(new String[] { module + "?module", module + "?status" });
        assertEquals("mib2-simple", values[0][0].toString());
        // the status vector keeps its flag character
        assertEquals("OK ", SMAlarmStatusData.buildStatusData(module, values[1][0].toString(), null).getState());
    }

    @Test
    public void emptyPasswordIsRefusedAtOnce() throws Exception
    {
        long start = System.currentTimeMillis();
        try
        {
            agents.login("admin", "");
            fail("logged in with an empty password");
        }
        catch (SMAPIException e)
        {
            assertTrue(System.currentTimeMillis() - start + " ms", System.currentTimeMillis() - start < 5000);
        }
    }
}
