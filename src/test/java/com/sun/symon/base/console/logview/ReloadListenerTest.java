/*
 * Tests ReloadListener and Filter against a fake log scan probe. Before each test, a loopback
 * ServerSocket starts; it reads each request, stores it in requests, and answers with one canned
 * record. It is closed after each test. ProbeHandle points the SMLogViewerRequest at the probe and
 * reports the agent as new enough. A LogPanel subclass returns that request and captures the
 * filter area text instead of showing it. The second test swaps the static Filter.year list and
 * restores it in finally, because that list is shared.
 */
package com.sun.symon.base.console.logview;

import static org.junit.Assert.assertEquals;

import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.log.SMLogViewerRequest;
import com.sun.symon.base.server.receptors.local.LocalClientLevel1;

import java.awt.event.ActionEvent;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The log panel's reload: the filter's fields and the chosen file become the log search request
 * sent to the agent's log scan probe (a loopback socket here), and the matches fill the panel.
 */
public class ReloadListenerTest {

    /** A local handle whose probe cookie points at the loopback probe of a 3.0 agent. */
    static class ProbeHandle extends SMRawDataRequest {
        final int port;
        ProbeHandle(int port) {
            super((LocalClientLevel1) null);
            this.port = port;
        }
        /**
         * Every probe cookie names this test's loopback port, whatever target is asked for, so the
         * log request connects to the fake probe.
         */
        public String getProbeCookie(String target, String[] args) {
            return "127.0.0.1:" + port + ":secret";
        }
        /**
         * Always reports the agent as new enough, so the version-dependent path is taken.
         */
        public boolean isAgentVersionNotLower(String host, int port, String version) {
            return true;
        }
    }

    ServerSocket probe;
    /**
     * Raw request strings in arrival order; the probe thread writes them and the test reads them
     * after the reload returns.
     */
    Vector requests = new Vector();

    @Before
    public void startProbe() throws Exception {
        // Port 0 takes any free port, with a backlog of 5, bound only to loopback; getLocalPort
        // later tells the test which port was taken.
        probe = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        // The accept loop ends when stopProbe closes the socket: accept then throws, and the empty
        // catch lets the thread finish quietly.
        new Thread() {
            public void run() {
                try {
                    while (true) {
                        Socket s = probe.accept();
                        InputStream in = s.getInputStream();
                        OutputStream out = s.getOutputStream();
                        // the cookie password line, then a request without a line end: it is
                        // complete with its third brace group (pattern, type, file name)
                        StringBuffer text = new StringBuffer();
                        int c;
                        while ((c = in.read()) != -1) {
                            text.append((char) c);
                            String t = text.toString();
                            int request = t.indexOf("LS_SEARCH");
                            // The request is complete once the text from LS_SEARCH on ends with a
                            // brace and splits into four pieces on closing braces. For example,
                            // {a} {b} {c} splits into three pieces plus a trailing empty one, kept
                            // by the -1 limit. The buffer is then reset for the next request on
                            // the same connection.
                            if (request >= 0 && t.endsWith("}")
                                && t.substring(request).split("\\}", -1).length == 4) {
                                // Only the part from LS_SEARCH on is kept, which drops the
                                // password line before it.
                                requests.addElement(t.substring(request));
                                text.setLength(0);
                                // one record: an 8-digit hex count, then each line behind its hex length
                                out.write("0000000100000009disk fullLGSCNEOM".getBytes());
                                out.flush();
                            }
                        }
                        s.close();
                    }
                } catch (Exception e) {
                }
            }
        }.start();
    }

    @After
    public void stopProbe() throws Exception {
        probe.close();
    }

    /**
     * The timeout ends a reload that waits forever on the probe.
     */
    @Test(timeout = 30000)
    public void filterFieldsBecomeTheLogSearchRequest() throws Exception {
        final SMLogViewerRequest logReq =
            new SMLogViewerRequest(new ProbeHandle(probe.getLocalPort()), "127.0.0.1", 161);
        final String[] shown = new String[1];
        // The subclass overrides getLogReq and setFilterArea to inject the probe request and
        // capture the text the panel would show.
        LogPanel panel = new LogPanel() {
            SMLogViewerRequest getLogReq() { return logReq; }
            void setFilterArea(String text) { shown[0] = text; }
        };
        JLabel status = new JLabel();
        panel.setWindowStatusField(status);
        panel.setCurrentType("otherfile");
        panel.setCurrentPath("/var/adm/agent.log");
        Filter filter = panel.getFilter();
        filter.setPattern("disk");
        filter.setMaxMatches(20);
        filter.setFromLatest(false);
        filter.setStartTimeStamp(1000000000L);
        filter.setEndTimeStamp(1100000000L);
        // Start point 42 is set so the test can see the reload reset it to 0.
        panel.getSearch().setStartPoint(42);

        ReloadListener reload = new ReloadListener();
        reload.setLogPanel(panel);
        reload.actionPerformed(new ActionEvent(new JButton(), ActionEvent.ACTION_PERFORMED, "reload"));

        // Max matches 20, the two time stamps, and the braced pattern, type and path appear in the
        // request in this order.
        assertEquals("[LS_SEARCH 20 0 1000000000 1100000000 0 0 {disk} {otherfile} {/var/adm/agent.log}]",
                     requests.toString());
        // The single probe record comes back as one line ending in a newline, and the status field
        // stays empty.
        assertEquals("disk full\n", shown[0]);
        assertEquals("", status.getText());
        assertEquals(0, panel.getSearch().getStartPoint());
    }

    @Test
    public void endTimeIsNowAndANewYearJoinsTheYearLists() {
        // Filter.year is static, so it is saved here and restored in finally for other tests.
        String[] years = Filter.year;
        try {
            Filter.year = new String[] { "1999", "2000" };
            Filter filter = new Filter();
            JComboBox start = new JComboBox(Filter.year);
            JComboBox end = new JComboBox(Filter.year);
            // The current year is missing from the two-entry list, so it is expected as entry 2 of
            // Filter.year and of both combos. The end selection is expected to be now's year
            // index, month and day, with the month zero-based like Calendar's.
            filter.setCurrentEndTime(start, end);

            Calendar now = new GregorianCalendar();
            String thisYear = String.valueOf(now.get(Calendar.YEAR));
            assertEquals(3, Filter.year.length);
            assertEquals(thisYear, Filter.year[2]);
            assertEquals(thisYear, start.getItemAt(2));
            assertEquals(thisYear, end.getItemAt(2));
            assertEquals(2, filter.getEndYear());
            assertEquals(now.get(Calendar.MONTH), filter.getEndMonth());
            // The day list holds strings, so the entry is parsed before the compare, which drops
            // any leading zero.
            assertEquals(String.valueOf(now.get(Calendar.DAY_OF_MONTH)),
                         String.valueOf(Integer.parseInt(Filter.day[filter.getEndDay()])));
        } finally {
            Filter.year = years;
        }
    }
}
