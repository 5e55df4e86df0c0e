package com.sun.symon.base.mgmtservice.main;

import static org.junit.Assert.assertEquals;

import com.sun.symon.base.client.SMLogin;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.task.SMRemoteTask;
import com.sun.symon.base.client.task.SMTaskType;
import com.sun.symon.base.server.main.ServerProcess;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * SunMCServices started as the README starts it, beside a server on free loopback ports: it
 * builds its services in the order of service.properties, registers them with the server's lookup
 * service, and a client of the server gets the task service's handle.
 */
public class SunMCServicesTest {

    @Test
    public void startRegistersTheServicesAndAClientGetsTheTaskHandle() throws Exception {
        ServerProcess server = new ServerProcess();
        Process services = null;
        SMRawDataRequest request = null;
        try {
            services = server.services();
            String out = new String(Files.readAllBytes(new File(server.dir, "services.log").toPath()));
            // built in the order service.properties lists them
            List<String> built = new ArrayList<String>();
            Matcher m = Pattern.compile("Loading (\\w+)=").matcher(out);
            while (m.find()) {
                built.add(m.group(1));
            }
            assertEquals("[Config_Data, Group_Filter, Group_ObjectGroup, Task_Task, Task_TaskRequest, "
                         + "Task_TaskRequestLog, View_ViewService, MCP, ReportService, Collect]", built.toString());

            SMLogin login = new SMLogin();
            login.connect("127.0.0.1", server.rmiPort, "admin", "admin", server.publicKey());
            request = login.getRawDataRequest();

            SMRemoteTask task = (SMRemoteTask) request.getService("Task_Task");
            List<String> types = new ArrayList<String>();
            for (SMTaskType type : task.getTaskTypes()) {
                types.add(type.getTaskTypeString());
            }
            assertEquals("[Core_Module, Core_DataProperty, Core_Table, Core_Generic, Core_MCP, 9]",
                         types.toString());
        } finally {
            if (request != null) {
                request.disconnect();
            }
            if (services != null) {
                services.destroy();
                services.waitFor();
            }
            server.stop();
        }
    }
}
