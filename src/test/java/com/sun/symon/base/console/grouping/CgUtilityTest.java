/*
 * Starts an AgentProcess, logs in as admin and checks that CgUtility.getMDRModules lists only the
 * loaded modules, each as id and localized name in the order shown. The finally block disconnects
 * the handle if login succeeded and stops the agents either way.
 */
package com.sun.symon.base.console.grouping;

import static org.junit.Assert.assertEquals;

import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.module.SMModuleInfo;
import com.sun.symon.base.server.main.AgentProcess;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The grouping tools' module list: the modules the MDR agent of the agent stand-in has loaded.
 */
public class CgUtilityTest
{
    @Test
    public void mdrModulesAreTheLoadedOnes() throws Exception
    {
        AgentProcess agents = new AgentProcess();
        // Stays null if login throws, so finally disconnects only a handle that was obtained.
        SMRawDataRequest request = null;
        try
        {
            request = agents.login("admin", "admin");
            List<String> modules = new ArrayList<String>();
            for (SMModuleInfo m : CgUtility.getMDRModules(request))
            {
                // Each module as its id and localized name, so the whole list prints as one
                // string.
                modules.add(m.getModuleId() + " " + m.getModuleI18Name());
            }
            // dir-monitor is available but not loaded
            assertEquals("[file-monitor File Monitor, kernel-reader Kernel Reader]", modules.toString());
        }
        finally
        {
            if (request != null)
            {
                request.disconnect();
            }
            agents.stop();
        }
    }
}
