package com.sun.symon.base.client.log;

import static org.junit.Assert.assertEquals;

import com.sun.symon.base.server.main.AdminSession;

import java.util.Arrays;

import org.junit.Test;

/**
 * The log viewer's requests to a host agent (alpha) of the agent stand-in: the log file list and
 * the log scan probe through the server.
 */
public class SMLogViewerRequestTest extends AdminSession
{
    @Test
    public void listsTheLogFilesAndFindsTheMatchingLines() throws Exception
    {
        SMLogViewerRequest logs = new SMLogViewerRequest(request, "127.0.0.1", 20167);
        assertEquals("[/var/opt/SUNWsymon/log/agent.log, /var/opt/SUNWsymon/log/install.log]",
                     Arrays.toString(logs.getSunMCLogList()));
        assertEquals("[agent.log, install.log]", Arrays.toString(logs.getOtherFileList()));
        // the filter picks one of the file's three lines; the records come back one a line
        assertEquals("Dec 17 04:00:02 agent[311]: kernel-reader: load average above warning threshold\n",
                     logs.logSearch("sunmclog", "/var/opt/SUNWsymon/log/agent.log", 0, 0, 0, 0, true, "kernel", 0).toString());
        assertEquals(null, logs.logSearch("sunmclog", "/var/opt/SUNWsymon/log/agent.log", 0, 0, 0, 0, true, "no such", 0));
    }
}
