/*
 * Walks a host agent's browser tree level by level and reads one property's history, using the
 * live session from AdminSession. Answers arrive through callbacks, so each request puts its
 * result into a one-slot blocking queue and the test waits up to 20 seconds for it. An error is
 * queued as its message text so that a failed assertion shows it. Each child is flattened to one
 * string so that a whole level compares in a single assertion.
 */
package com.sun.symon.base.client.topology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.client.graph.SMGraphData;
import com.sun.symon.base.client.graph.SMGraphRequest;
import com.sun.symon.base.server.main.AdminSession;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The details window's browser tree of a host agent (alpha) of the agent stand-in and the graph
 * of one of its properties, through the client API and the server.
 */
public class SMHostBrowserTest extends AdminSession
{
    private static final String ALPHA = "snmp://127.0.0.1:20167/";

    /** the names of a node's children, as the browser asks them with their status */
    private static List<String> children(SMTopologyRequest topology, String url) throws Exception
    {
        // Capacity is one because each request expects exactly one answer. A second answer would
        // make add throw.
        BlockingQueue<Object> answers = new ArrayBlockingQueue<Object>(1);
        topology.getHierarchyChildRequest(url, "30", true, new SMHierarchyResponse()
        {
            public void getHierarchyRootResponse(SMRequestStatus status, SMHierarchyViewData root, Object context)
            {
            }

            public void getHierarchyChildResponse(SMRequestStatus status, SMHierarchyViewData[] children, Object context)
            {
                answers.add(children == null ? (Object)status.getMessageText() : children);
            }
        }, null);
        Object answer = answers.poll(20, TimeUnit.SECONDS);
        // The answer is placed in the message, so a failure shows the error text instead of just
        // false.
        assertTrue("" + answer, answer instanceof SMHierarchyViewData[]);
        List<String> names = new ArrayList<String>();
        for (SMHierarchyViewData child : (SMHierarchyViewData[])answer)
        {
            // For example, a branch loadstats in state ERR becomes "loadstats/ ERR". A leaf
            // fsTable that is OK and not acknowledged becomes "fsTable OK " with a trailing space.
            names.add(child.getName() + (child.getIsBranch() ? "/" : "") + " " + child.getAlarmStatusInfo().getState()
                      + (child.getAlarmStatusInfo().isAcknowledged() ? " acknowledged" : ""));
        }
        return names;
    }

    @Test
    public void browsesTheHostsModulesObjectsAndProperties() throws Exception
    {
        SMTopologyRequest topology = new SMTopologyRequest(request);
        BlockingQueue<Object> answers = new ArrayBlockingQueue<Object>(1);
        String root = ALPHA + "mod/";
        topology.getHierarchyRootRequest(root, "30", false, new SMHierarchyResponse()
        {
            public void getHierarchyRootResponse(SMRequestStatus status, SMHierarchyViewData data, Object context)
            {
                answers.add(data == null ? (Object)status.getMessageText() : data);
            }

            public void getHierarchyChildResponse(SMRequestStatus status, SMHierarchyViewData[] children, Object context)
            {
            }
        }, null);
        Object answer = answers.poll(20, TimeUnit.SECONDS);
        assertTrue("" + answer, answer instanceof SMHierarchyViewData);
        // The root's name is the agent's host name, and its navigation URL is the mod/ URL it was
        // requested with.
        assertEquals("alpha " + root, ((SMHierarchyViewData)answer).getName() + " " + ((SMHierarchyViewData)answer).getNavigationUrl());

        // statuses from the event manager's open alarms on alpha (load1min error, swapfree warning acknowledged)
        assertEquals("[kernel-reader/ ERR, file-monitor/ OK ]", children(topology, root).toString());
        // Within kernel-reader, loadstats shows ERR and swapstats shows ACK with the acknowledged
        // mark. The module itself showed ERR one level up.
        assertEquals("[loadstats/ ERR, swapstats/ ACK acknowledged, fsTable OK ]", children(topology, ALPHA + "mod/kernel-reader").toString());
        assertEquals("[load1min ERR, load5min OK ]",
                     children(topology, ALPHA + "mod/kernel-reader/loadstats").toString());
    }

    @Test
    public void graphsAPropertysHistoryInItsUnits() throws Exception
    {
        SMGraphRequest graphs = new SMGraphRequest(request);
        String swap = ALPHA + "mod/kernel-reader/swapstats/swapfree#0";
        // The history holds ten points, and the last one is 812000.0 in KB, the unit reported for
        // the same URL.
        SMGraphData[] points = graphs.getGraphHistory(swap);
        assertEquals(10, points.length);
        assertEquals(812000.0, points[9].getPointValue(), 0);
        // Points run oldest first, so the first timestamp is earlier than the last.
        assertTrue(points[0].getTimestamp() < points[9].getTimestamp());
        assertEquals("KB", graphs.getUnitForURL(swap));
        assertEquals("swapfree", graphs.getRowName(swap));
    }
}
