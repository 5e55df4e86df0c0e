/*
 * Feeds a stored task request log to CgLogParser and checks what it shows. LogServer answers
 * getService with a dynamic proxy of SMRemoteTaskRequestLog that returns the DTD read from the
 * test classpath for getDTD and the stored log data for load. The parser reports through Viewer,
 * whose status component counts down the latch parse waits on, so the test reads the recorded
 * fields once the table has been shown. The table has one row per agent of the group and one
 * column per operation after the agent column.
 */
package com.sun.symon.base.console.grouping.aggregate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.task.SMRemoteTaskRequestLog;
import com.sun.symon.base.client.task.SMTaskRequestLog;
import com.sun.symon.base.client.task.SMTaskRequestLogData;
import com.sun.symon.base.client.task.SMTaskRequestLogManager;
import com.sun.symon.base.server.receptors.local.LocalClientLevel1;

import java.awt.Component;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Scanner;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JTable;

import org.junit.Test;

/**
 * The log viewer's parser: a task request log, as the task request service stores it, is loaded
 * through the Task_TaskRequestLog service, validated against the service's DTD and read into one
 * entry per agent with the task's operations and their results.
 */
public class CgLogParserTest {

    /**
     * A group of two agents, hostA:161 and hostB:1161, a task with operations 0 and 1, and three
     * results: hostA OK on both, hostB a failure with message timeout on operation 1 only.
     */
    static final String LOG =
        "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
        + "<!DOCTYPE taskRequestLog SYSTEM \"file:///opt/services/dtd/core/TaskRequestLog.dtd\">\n"
        + "<taskRequestLog name=\"nightly\" description=\"refresh\" startTime=\"1000\" stopTime=\"4000\""
        + " timeZone=\"GMT\" user=\"admin\" state=\"failure\" file=\"/var/log/taskreq/nightly\">\n"
        + "  <group name=\"web\" domain=\"Default Domain\">\n"
        + "    <agent host=\"hostA\" port=\"161\"/>\n"
        + "    <agent host=\"hostB\" port=\"1161\"/>\n"
        + "  </group>\n"
        + "  <task name=\"interval\" description=\"set the refresh interval\" size=\"2\" typeID=\"9\">\n"
        + "    <operation index=\"0\" command=\"set\" operand=\"/mod/kernel-reader:load/avg_1min?getset#0\""
        + " value=\"{refreshinterval 60}\" valueType=\"StString\" userData=\"\" async=\"false\"/>\n"
        + "    <operation index=\"1\" command=\"set\" operand=\"/mod/kernel-reader:load/avg_5min?getset#0\""
        + " value=\"{refreshinterval 300}\" valueType=\"StString\" userData=\"\" async=\"false\"/>\n"
        + "  </task>\n"
        + "  <results>\n"
        + "    <result host=\"hostA\" port=\"161\" index=\"0\" startTime=\"1000\" stopTime=\"2000\" status=\"OK\"/>\n"
        + "    <result host=\"hostA\" port=\"161\" index=\"1\" startTime=\"2000\" stopTime=\"3000\" status=\"OK\"/>\n"
        + "    <result host=\"hostB\" port=\"1161\" index=\"1\" startTime=\"2000\" stopTime=\"4000\""
        + " status=\"failure\" message=\"timeout\"/>\n"
        + "  </results>\n"
        + "</taskRequestLog>\n";

    /** A console handle whose Task_TaskRequestLog service holds one stored log. */
    static class LogServer extends SMRawDataRequest implements InvocationHandler {
        final String dtd;
        final SMTaskRequestLogData stored;

        LogServer(String dtd, SMTaskRequestLogData stored) {
            super((LocalClientLevel1) null);
            this.dtd = dtd;
            this.stored = stored;
        }

        /**
         * Only the task request log service is expected; any other name fails the test.
         */
        public Object getService(String name, String[] args) {
            assertEquals(SMTaskRequestLog.TASK_REQUEST_LOG_SERVICE, name);
            return Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class[] {SMRemoteTaskRequestLog.class}, this);
        }

        /**
         * Dispatches on the method name alone: getDTD gives the DTD text, load the stored log, and
         * any other method null.
         */
        public Object invoke(Object proxy, Method m, Object[] args) {
            if (m.getName().equals("getDTD")) {
                return dtd;
            }
            if (m.getName().equals("load")) {
                return stored;
            }
            return null;
        }
    }

    /** Records what the parser shows in the log viewer. */
    static class Viewer implements SMTaskRequestLogManager {
        /**
         * Counted down once, when the status table is shown.
         */
        final CountDownLatch shown = new CountDownLatch(1);
        String duration, user, file, taskDescription;
        Component status;

        public void showSummary(String duration, String user, String file) {
            this.duration = duration;
            this.user = user;
            this.file = file;
        }

        public void showStatusComponent(Component c) {
            status = c;
            shown.countDown();
        }

        /**
         * The status detail text is not checked.
         */
        public void showStatusDetail(String status) {
        }

        public void showTaskInfo(String taskType, String description) {
            taskDescription = description;
        }
    }

    static String serviceDTD() {
        // Read from the test classpath; a missing resource fails here rather than inside the
        // parser.
        InputStream in = CgLogParserTest.class.getResourceAsStream("/dtd/core/TaskRequestLog.dtd");
        assertNotNull("the task request service's DTD", in);
        // The \A delimiter makes next return the whole stream as one string.
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }

    static void parse(String xml, Viewer viewer) throws Exception {
        SMTaskRequestLogData stored = new SMTaskRequestLogData(null, "nightly", "web", "Default Domain",
                "interval", 1000L, TimeZone.getTimeZone("GMT"), 2);
        // The XML set here is what the load call hands to the parser.
        stored.setXML(xml);
        SMTaskRequestLog handle = new SMTaskRequestLog(new LogServer(serviceDTD(), stored));
        // The constructor starts the parse and reports only through the viewer, so the test waits
        // up to 20 seconds for the table.
        new CgLogParser(handle, stored, viewer);
        assertTrue("the log is shown", viewer.shown.await(20, TimeUnit.SECONDS));
    }

    @Test
    public void readsEachAgentWithItsOperationsAndResults() throws Exception {
        Viewer viewer = new Viewer();
        parse(LOG, viewer);

        // one row per agent: the agent, then the status of each operation on it
        JTable table = (JTable)viewer.status;
        // Two agents give two rows; the agent column plus operations 0 and 1 give three columns.
        assertEquals(2, table.getRowCount());
        assertEquals(3, table.getColumnCount());
        // Only the ending :hostA:161 of the agent cell is checked.
        assertTrue((String)table.getValueAt(0, 0), ((String)table.getValueAt(0, 0)).endsWith(":hostA:161"));
        assertEquals("OK", table.getValueAt(0, 1));
        assertEquals("OK", table.getValueAt(0, 2));
        assertTrue((String)table.getValueAt(1, 0), ((String)table.getValueAt(1, 0)).endsWith(":hostB:1161"));
        // hostB has a result for its second operation only
        assertEquals("", table.getValueAt(1, 1));
        assertEquals("failure", table.getValueAt(1, 2));

        // User and file come from the log's top-level attributes.
        assertEquals("admin", viewer.user);
        assertEquals("/var/log/taskreq/nightly", viewer.file);
        assertEquals("set the refresh interval", viewer.taskDescription);
        // Only the presence of a duration is checked; the log runs from 1000 to 4000.
        assertNotNull(viewer.duration);
    }

    @Test
    public void aResultOfAnUnlistedAgentOrOperationIsLeftOut() throws Exception {
        // hostC is not in the group, and hostA has no operation 5
        String xml = LOG.replace("  </results>\n",
            "    <result host=\"hostC\" port=\"161\" index=\"1\" startTime=\"2000\" stopTime=\"3000\" status=\"OK\"/>\n"
            + "    <result host=\"hostA\" port=\"161\" index=\"5\" startTime=\"2000\" stopTime=\"3000\""
            + " status=\"failure\" message=\"timeout\"/>\n"
            + "  </results>\n");
        Viewer viewer = new Viewer();
        parse(xml, viewer);

        JTable table = (JTable)viewer.status;
        // The two extra results change no cell: hostA still reads OK, OK and hostB empty, then
        // failure.
        assertEquals("OK", table.getValueAt(0, 1));
        assertEquals("OK", table.getValueAt(0, 2));
        assertEquals("", table.getValueAt(1, 1));
        assertEquals("failure", table.getValueAt(1, 2));
    }
}
