package com.sun.symon.base.cli.alarm;

import static org.junit.Assert.assertEquals;

import com.sun.symon.base.cli.base.ClProcessor;
import com.sun.symon.base.client.alarm.SMAlarmObjectData;
import com.sun.symon.base.client.alarm.SMAlarmObjectRequest;
import com.sun.symon.base.server.main.AdminSession;

import java.io.StringWriter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * The command line's alarm commands behind the licence check (a batch on a logged-in request)
 * against the agent stand-in's event manager and its seed: alpha (127.0.0.1:20167) with alpha-1
 * ERR open and its action pending, alpha-2 WRN open acknowledged, alpha-3 INF closed; beta
 * (127.0.0.1:20168) with beta-1 DWN and beta-2 WRN open.
 */
public class ClAlarmCommandsTest extends AdminSession
{
    /** the xml output of the commands */
    private static String run(String... commands) throws Exception
    {
        String[] lines = new String[commands.length + 1];
        lines[0] = "set f=xml";
        System.arraycopy(commands, 0, lines, 1, commands.length);
        StringWriter out = new StringWriter();
        new ClProcessor(request).process(lines, out);
        return out.toString();
    }

    /** the values of a column in the output, joined by spaces */
    private static String column(String output, String name)
    {
        StringBuffer sb = new StringBuffer();
        Matcher m = Pattern.compile("<Property Name=\"" + name + "\">([^<]*)</Property>").matcher(output);
        while (m.find())
        {
            sb.append(sb.length() > 0 ? " " : "").append(m.group(1));
        }
        return sb.toString();
    }

    /** one alarm as the client API reads it from the event manager */
    private static SMAlarmObjectData alarm(String id) throws Exception
    {
        SMAlarmObjectRequest alarms = new SMAlarmObjectRequest(request, null);
        try
        {
            return (SMAlarmObjectData)alarms.getAlarms("0", null, null, null, null, null, null, null, id).getData()
                .elementAt(0);
        }
        finally
        {
            alarms.closeSyncConnection();
        }
    }

    @Test
    public void getAlarmsListsTheOpenAlarmsOfAHost() throws Exception
    {
        String out = run("getAlarms a=127.0.0.1:20167 state=O");
        assertEquals(out, "alpha-1 alpha-2", column(out, "Alarm Id"));
        assertEquals("ERR WRN", column(out, "Severity"));
        assertEquals("kernel-reader kernel-reader", column(out, "Module"));
        assertEquals("load1min swapfree", column(out, "Property"));
        assertEquals("admin", column(out, "Ack Operator"));
    }

    @Test
    public void ackAlarmsAcknowledgesTheSelectedAlarms() throws Exception
    {
        String out = run("ackAlarms a=127.0.0.1:20168 severity=DWN note=looking", "getAlarms a=127.0.0.1:20168 ack=A");
        assertEquals(out, "Succeeded", column(out, "state"));
        assertEquals("beta-1", column(out, "Alarm Id"));
        assertEquals("admin", column(out, "Ack Operator"));

        // nothing selected: no alarm of that severity
        out = run("ackAlarms a=127.0.0.1:20168 severity=OFF");
        assertEquals(out, "Failed", column(out, "state"));
    }

    @Test
    public void delAlarmsDeletesTheSelectedAlarms() throws Exception
    {
        String out = run("delAlarms a=127.0.0.1:20167 state=C", "getAlarms a=127.0.0.1:20167");
        assertEquals(out, "Succeeded", column(out, "state"));
        assertEquals("alpha-1 alpha-2", column(out, "Alarm Id"));
    }

    @Test
    public void setAlarmActionNamesTheAction() throws Exception
    {
        String out = run("setAlarmAction a=127.0.0.1:20168 severity=WRN command=email.sh:ops@localhost:swap");
        assertEquals(out, "beta-2", column(out, "Alarm Id"));
        assertEquals("email.sh:ops@localhost:swap", alarm("beta-2").getActionName());
        assertEquals(1, alarm("beta-2").getActionStatus());
    }

    @Test
    public void runAlarmActionRunsThePendingAction() throws Exception
    {
        String out = run("runAlarmAction a=127.0.0.1:20167 severity=ERR");
        assertEquals(out, "alpha-1", column(out, "Alarm Id"));
        assertEquals(2, alarm("alpha-1").getActionStatus());
    }
}
