package com.sun.symon.base.client.alarm;

import static org.junit.Assert.assertEquals;

import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.server.main.AdminSession;

import java.util.Vector;

import org.junit.Test;

/**
 * The console alarm panel's requests (SMAlarmPageAsyncRequest, as AlarmTable makes them) to the
 * agent stand-in's event manager: the select's count, a page, and the count the event manager
 * pushes when the alarms change.
 */
public class SMAlarmPageAsyncRequestTest extends AdminSession
{
    @Test
    public void pushedCountFollowsADelete() throws Exception
    {
        final Vector<String> answers = new Vector<String>();
        SMAlarmPageResponse response = new SMAlarmPageResponseAdapter()
        {
            public void selectHostAlarmResponse(SMRequestStatus status, int count, Object id)
            {
                answers.add("select " + count);
            }

            public void pageHostAlarmResponse(SMRequestStatus status, Vector alarms, Object id)
            {
                StringBuffer sb = new StringBuffer("page");
                for (Object a : alarms)
                {
                    sb.append(' ').append(((SMAlarmObjectData)a).getAlarmId());
                }
                answers.add(sb.toString());
            }

            public void updateHostAlarmResponse(SMRequestStatus status, int count, Object id)
            {
                answers.add("update " + count);
            }
        };
        SMAlarmPageAsyncRequest page = new SMAlarmPageAsyncRequest(request, "127.0.0.1:20163");
        try
        {
            // open alarms of both hosts, newest first
            page.selectHostAlarms("panel", null, "{snmp://127.0.0.1:20167/} {snmp://127.0.0.1:20168/}", null, "{O}", null,
                                  null, null, null, "otim", true, response, null);
            // a page is asked once the select has answered, as AlarmTable does
            for (int i = 0; i < 100 && answers.size() < 1; i++)
            {
                Thread.sleep(100);
            }
            page.pageHostAlarms("panel", 1, response, null);
            for (int i = 0; i < 100 && answers.size() < 2; i++)
            {
                Thread.sleep(100);
            }
            new SMAlarmObjectRequest(request, null).deleteAlarms(new String[] { "beta-2" }, null);
            for (int i = 0; i < 100 && answers.size() < 3; i++)
            {
                Thread.sleep(100);
            }
            assertEquals("[select 4, page beta-2 beta-1 alpha-2 alpha-1, update 3]", answers.toString());
        }
        finally
        {
            page.closeConnection();
        }
    }
}
