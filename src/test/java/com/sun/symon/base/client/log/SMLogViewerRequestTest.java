package com.sun.symon.base.client.log;

import static org.junit.Assert.assertEquals;

import com.sun.symon.base.server.main.AdminSession;

import java.io.OutputStream;
import java.net.Socket;
import java.time.LocalDateTime;
import java.time.ZoneId;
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

    @Test
    public void searchKeepsToTheTimeRangeTheOrderAndTheLinesToSkip() throws Exception
    {
        SMLogViewerRequest logs = new SMLogViewerRequest(request, "127.0.0.1", 20167);
        String file = "/var/opt/SUNWsymon/log/agent.log";
        // its lines are stamped Dec 17 04:00:01, :02 and :05 of the last such day up to now
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime second = LocalDateTime.of(now.getYear(), 12, 17, 4, 0, 2);
        long t = (second.plusSeconds(3).isAfter(now) ? second.minusYears(1) : second)
            .atZone(ZoneId.systemDefault()).toEpochSecond();
        // the time range holds for the system log only, stamped Dec 17 03:59:59
        assertEquals(null, logs.logSearch("syslog", null, 0, 0, t, t + 2, false, "", 0));
        assertEquals("Dec 17 04:00:01\nDec 17 04:00:02\nDec 17 04:00:05\n",
                     logs.logSearch("sunmclog", file, 0, 0, t, t + 2, false, "", 0).toString().replaceAll(" agent.*", ""));
        // newest first, one line skipped
        assertEquals("Dec 17 04:00:02\nDec 17 04:00:01\n",
                     logs.logSearch("sunmclog", file, 0, 1, 0, 0, true, "", 0).toString().replaceAll(" agent.*", ""));
    }

    @Test
    public void theProbeAnswersWhileTheServerCollectsItsGarbage() throws Exception
    {
        // the debug shell's recycle runs the server's garbage collector, one command after another
        try (Socket shell = new Socket("127.0.0.1", agents.shellPort))
        {
            OutputStream out = shell.getOutputStream();
            for (int i = 0; i < 30; i++)
            {
                out.write("recycle\nrecycle\nrecycle\nrecycle\nrecycle\n".getBytes());
                // its constructor asks the server for a probe and calls it at once
                new SMLogViewerRequest(request, "127.0.0.1", 20167);
            }
        }
    }
}
