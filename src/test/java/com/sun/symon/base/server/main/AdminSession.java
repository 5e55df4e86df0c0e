package com.sun.symon.base.server.main;

import com.sun.symon.base.client.SMRawDataRequest;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * For the test classes that extend it: the agent stand-in and its server (AgentProcess) for the
 * class, and a request logged in as admin.
 */
public abstract class AdminSession
{
    protected static AgentProcess agents;
    protected static SMRawDataRequest request;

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
}
