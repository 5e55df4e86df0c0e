/*
 * Exercises SMGraphRequest against the live session inherited from AdminSession. The tests create
 * and list graphs, delete one and confirm at the raw URL level that its row is gone, and fetch one
 * live value through an asynchronous callback. The graphs helper filters by name prefix, so each
 * test sees only the graphs it made even though all of them are stored under the admin user.
 */
package com.sun.symon.base.client.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.server.main.AdminSession;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The users' graphs in the configuration agent (the agent stand-in), through the server: rows made
 * by rowstatus 4, read as column lists, removed by rowstatus 6.
 */
public class SMGraphRequestTest extends AdminSession
{
    /**
     * Formats each matching graph as name=info so that a whole list compares as one string. The
     * order is whatever getUserGraphInfo returns.
     */
    private static List<String> graphs(SMGraphRequest graphs, String prefix) throws Exception
    {
        List<String> names = new ArrayList<String>();
        for (SMGraphInfo g : graphs.getUserGraphInfo("admin"))
        {
            if (g.getGraphName().startsWith(prefix))
            {
                names.add(g.getGraphName() + "=" + g.getGraphInfo());
            }
        }
        return names;
    }

    @Test
    public void twoGraphsComeBackAsTwoRowsOfTheColumns() throws Exception
    {
        SMGraphRequest graphs = new SMGraphRequest(request);
        assertTrue(graphs.createGraph("list cpu", "{cpu 1}"));
        assertTrue(graphs.createGraph("list disk", "{disk 2}"));
        assertEquals("[list cpu={cpu 1}, list disk={disk 2}]", graphs(graphs, "list ").toString());
    }

    @Test
    public void rowStatusSixRemovesTheRowThatFourMade() throws Exception
    {
        SMGraphRequest graphs = new SMGraphRequest(request);
        // A raw column URL is this entry prefix plus the column name plus #user,graph name as the
        // row index. The row can therefore be read without the graph API.
        String row = agents.url("Configuration", "mod/cfgserver/userGraphs/userGraphTable/userGraphEntry/");
        assertTrue(graphs.createGraph("row load", "{load}"));
        // After creation the rowstatus cell reads "1", not the 4 that was written to make the row.
        assertEquals("1", request.getURLValue(new String[] { row + "rowstatus#admin,row load" })[0][0].toString());
        // made once only
        assertEquals(false, graphs.createGraph("row load", "{load}"));

        graphs.deleteGraph("admin", "row load");
        assertEquals("[]", graphs(graphs, "row ").toString());
        // A deleted row answers with a no-such-instance value rather than with an empty string.
        assertEquals("StSnmpNoSuchInstance",
            request.getURLValue(new String[] { row + "username#admin,row load" })[0][0].getTypeName());
    }

    @Test
    public void livePointOfAPropertyIsItsValueAndNextReading() throws Exception
    {
        String url = "snmp://127.0.0.1:20167/mod/kernel-reader/loadstats/load1min#0";
        final SMGraphData[][] points = new SMGraphData[1][];
        final SMRequestStatus[] answer = new SMRequestStatus[1];
        Object handle = new SMGraphRequest(request).getGraphCurrentValue(url, new SMGraphResponse() {
            public void receiveGraphData(SMRequestStatus status, SMGraphData[] data, Object user)
            {
                answer[0] = status;
                points[0] = data;
            }
        }, null);
        // The answer arrives on another thread, so this polls up to 100 times at 100 ms, about ten
        // seconds in all. The one-element arrays carry the result out of the anonymous class.
        for (int i = 0; i < 100 && answer[0] == null; i++)
        {
            Thread.sleep(100);
        }
        // Cancels the live request so that it stops answering after the test.
        request.removeURLRequest(handle);
        assertEquals(answer[0].getMessageText(), 0, answer[0].getReturnCode());
        // The point must equal a direct raw read of the same URL, and the next reading is expected
        // 60 seconds later.
        assertEquals(Double.parseDouble(request.getURLValue(new String[] { url })[0][0].toString()),
            points[0][0].getPointValue(), 0);
        assertEquals(60, points[0][0].getSecondsToNextUpdate());
    }
}
