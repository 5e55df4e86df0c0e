package com.sun.symon.base.mgmtservice.mcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.mcp.SMMCP;
import com.sun.symon.base.client.mcp.SMMCPSyncException;
import com.sun.symon.base.client.mcp.SMParcelData;
import com.sun.symon.base.server.main.AgentProcess;


import org.junit.Test;

/**
 * A parcel saved with publishing through the management services (SunMCServices beside the server,
 * on the database of conf/dbase.cfg) is published to a host agent (alpha) of the agent stand-in:
 * the MCP trigger answers "wait", the publish status then "data ... {{success}}".
 */
public class MmMCPTriggerTest
{
    private static SMParcelData parcel(String name, int port) throws Exception
    {
        SMParcelData parcel = new SMParcelData();
        parcel.setName(name);
        parcel.setDescription("kernel reader");
        parcel.setHost("127.0.0.1");
        parcel.setPort(port);
        parcel.setModules(new String[] { "kernel-reader" });
        parcel.setScripts(new String[0]);
        parcel.setUserName("admin");
        return parcel;
    }

    @Test
    public void savingWithPublishTriggersTheHostAgent() throws Exception
    {
        AgentProcess agents = new AgentProcess();
        Process services = null;
        SMRawDataRequest request = null;
        try
        {
            services = agents.server.services();
            request = agents.login("admin", "admin");
            SMMCP mcp = new SMMCP(request);
            SMParcelData parcel = parcel("mcp-test", 20167);
            mcp.save(parcel, true);
            // saved with the date the agent finished publishing
            SMParcelData saved = mcp.load(parcel.getName());
            assertTrue("" + saved.getSyncDate(), saved.getSyncDate() != null);
            assertEquals("127.0.0.1", saved.getHost());
            mcp.delete(saved);

            // an agent without the MCP module fails the publish, and nothing is saved
            try
            {
                mcp.save(parcel("mcp-cst", 20165), true);
                fail("published to the CST agent");
            }
            catch (SMMCPSyncException e)
            {
                assertEquals(0, mcp.getAll().length);
            }
        }
        finally
        {
            if (request != null)
            {
                request.disconnect();
            }
            if (services != null)
            {
                services.destroy();
                services.waitFor();
            }
            agents.stop();
        }
    }
}
