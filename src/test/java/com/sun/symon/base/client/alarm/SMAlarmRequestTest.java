/*
 * In each test, a loopback ServerSocket on a free port and a thread accept one connection and
 * append every line read from it to lines, waking any waiter. When reply is set, the thread writes
 * it back after each line that starts with "rtyp(". ProbeHandle returns a cookie naming that port,
 * so alarm requests built on it connect to this socket, and line(n) blocks until the n-th line
 * arrives or 10 seconds pass. Other tests only build request strings, feed data straight into a
 * connection's response, or override getURLValue, with no socket traffic.
 */
package com.sun.symon.base.client.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.server.receptors.local.LocalClientLevel1;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.server.types.StString;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Alarm requests as the event manager's probe receives them: the probe is a loopback socket whose
 * address the handle's probe cookie names, as the server hands it out.
 */
public class SMAlarmRequestTest {

    /** A local handle whose probe cookie points at the loopback probe. */
    static class ProbeHandle extends SMRawDataRequest {
        /**
         * port is the probe socket's local port, fixed when the handle is built.
         */
        final int port;
        ProbeHandle(int port) {
            super((LocalClientLevel1) null);
            this.port = port;
        }
        /**
         * target and args are ignored: the cookie is always the probe's loopback host and port
         * followed by a fixed password part, which the client sends as its first line.
         */
        public String getProbeCookie(String target, String[] args) {
            return "127.0.0.1:" + port + ":secret";
        }
    }

    ServerSocket probe;
    /**
     * Shared by the probe thread and the test thread: adds and the wait loop in line() synchronize
     * on it, and each add calls notifyAll.
     */
    Vector lines = new Vector();
    /**
     * While reply is null the probe only records lines; a test sets it before its request goes
     * out.
     */
    String reply;

    @Before
    public void startProbe() throws Exception {
        // Port 0 picks a free port; the backlog is 1 and the socket is bound to loopback only.
        probe = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        new Thread() {
            public void run() {
                try {
                    Socket s = probe.accept();
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                    OutputStream out = s.getOutputStream();
                    String line;
                    // The loop ends when the client closes its side. Any exception ends the thread
                    // silently, including the one from closing probe in stopProbe.
                    while ((line = in.readLine()) != null) {
                        synchronized (lines) {
                            lines.addElement(line);
                            lines.notifyAll();
                        }
                        // The first line is the cookie password, which does not start with
                        // "rtyp(", so only request lines get the reply.
                        if (reply != null && line.startsWith("rtyp(")) {
                            out.write(reply.getBytes());
                            out.flush();
                        }
                    }
                } catch (Exception e) {
                }
            }
        }.start();
    }

    @After
    public void stopProbe() throws Exception {
        // Closing the server socket makes a pending accept throw, which the probe thread swallows;
        // a socket it already accepted is not closed here.
        probe.close();
    }

    /** The n-th line the probe received (0 is the cookie password). */
    private String line(int n) throws InterruptedException {
        // Waits in 500 ms slices until at least n+1 lines exist or the 10 second deadline passes;
        // for n = 1 both the cookie line and one request line are needed. On timeout it returns
        // null, so the assertion shows the line never came.
        long end = System.currentTimeMillis() + 10000;
        synchronized (lines) {
            while (lines.size() <= n && System.currentTimeMillis() < end)
                lines.wait(500);
        }
        return lines.size() > n ? (String) lines.elementAt(n) : null;
    }

    @Test(timeout = 30000)
    public void selectOfHostAlarmsGoesToTheProbe() throws Exception {
        SMAlarmObjectRequest request =
            new SMAlarmObjectRequest(new ProbeHandle(probe.getLocalPort()), "127.0.0.1:161");
        // No response object is given, so the test checks only what reaches the probe: the cookie
        // password first, then the select line.
        request.getAlarms("r1", "host1", null, "open", null, null, null, null, (String) null,
                          (SMAlarmObjectResponse) null, null);
        assertEquals("secret", line(0));
        assertEquals("rtyp(S)|rid(r1)|host(host1)|url({*})|als(open)|eom", line(1));
    }

    @Test(timeout = 30000)
    public void pageSelectReturnsTheEventCount() throws Exception {
        // The canned reply carries the request id r2 and ecnt(7), which selectHostAlarms returns
        // as its count; the trailing newline ends the line the client reads.
        reply = "rtyp(S3)|rid(r2)|stat(1)|ecnt(7)|eom\n";
        SMAlarmPageSyncRequest request =
            new SMAlarmPageSyncRequest(new ProbeHandle(probe.getLocalPort()), "127.0.0.1:161");
        assertEquals(7, request.selectHostAlarms("r2", "host1", null, null, null, "N",
                                                 null, null, null, "severity", true));
        // The ascending flag true is sent as sord(1); the sort request built below shows false as
        // sord(0).
        assertEquals("rtyp(S3)|rid(r2)|host(host1)|url({*})|ack(N)|sfld(severity)|sord(1)|eom", line(1));
    }

    @Test
    public void pageRequestsAreBuilt() throws Exception {
        SMAlarmPageSyncRequest request =
            new SMAlarmPageSyncRequest(new ProbeHandle(probe.getLocalPort()), "127.0.0.1:161");
        // These calls only build request strings and open no connection; an empty request id makes
        // the builder throw SMAPIException with the message checked below.
        assertEquals("rtyp(PN)|rid(r3)|pgno(2)|eom\n", request.createPageRequest("r3", 2).toString());
        assertEquals("rtyp(SF)|rid(r3)|sfld(time)|sord(0)|eom\n",
                     request.createSortRequest("r3", "time", false).toString());
        assertEquals("rtyp(PS)|rid(r3)|pgsz(25)|eom\n", request.createPageSizeRequest("r3", 25).toString());
        try {
            request.createPageRequest("", 1);
            fail("empty request id accepted");
        } catch (SMAPIException e) {
            assertEquals("An invalid request id was passed.", e.getMessage());
        }
    }

    @Test
    public void connectionMadeAsyncIsAsync() throws Exception {
        SMAlarmPageSyncRequest request =
            new SMAlarmPageSyncRequest(new ProbeHandle(probe.getLocalPort()), "127.0.0.1:161");
        // The last constructor argument, true, marks the connection asynchronous, which isAsyncReq
        // reports back.
        assertTrue(new SMRequestConnection("r4", request, "id", null, true).isAsyncReq());
    }

    @Test
    public void pageUpdateAfterTheReplyIsNotReadAsTheReply() throws Exception {
        SMRequestConnection connection = new SMRequestConnection("r5",
            new SMAlarmPageSyncRequest(new ProbeHandle(probe.getLocalPort()), "127.0.0.1:161"));
        // Two messages are queued on the response directly, with no socket: first the SF reply for
        // r5, then a P update carrying ecnt(3). readInResponse must return the reply, not the
        // update that arrived after it.
        connection.resp.receiveData("rtyp(SF)|rid(r5)|stat(0)|eom\n");
        connection.resp.receiveData("rtyp(P)|rid(r5)|stat(1)|ecnt(3)|eom\n");
        assertEquals("rtyp(SF)|rid(r5)|stat(0)|eom\n", connection.readInResponse().toString());
    }

    @Test(timeout = 30000)
    public void probeFailureEndsTheWaitForAReply() throws Exception {
        SMAlarmPageSyncRequest request =
            new SMAlarmPageSyncRequest(new ProbeHandle(probe.getLocalPort()), "127.0.0.1:161");
        final SMRequestConnection connection = new SMRequestConnection("r6", request);
        // connect reaches the probe socket through the handle's probeURL. The helper thread waits
        // until the probe has the request line at index 1, or 10 seconds have passed, then pushes
        // a failure into the response. write, which waits for a reply, must then end with that
        // failure's message; the 30 second timeout bounds a hang.
        connection.connect(request.probeURL);
        new Thread() {
            public void run() {
                try {
                    line(1);
                } catch (InterruptedException e) {
                }
                connection.resp.receiveException(new SMAPIException("lost"));
            }
        }.start();
        try {
            connection.write("rtyp(PN)|rid(r6)|pgno(1)|eom\n");
            fail("write returned without a reply");
        } catch (SMAPIException e) {
            assertEquals("lost", e.getMessage());
        }
    }

    @Test
    public void noteWithoutIdDoesNotTakeThePreviousId() throws Exception {
        SMAlarmObjectRequest request =
            new SMAlarmObjectRequest(new ProbeHandle(probe.getLocalPort()), "127.0.0.1:161");
        // The second NOTE has no MSG_ID, so its message id must stay null rather than carry over
        // "7" from the first NOTE.
        SMAlarmMessage[] m = request.getAlarmMessageByDoc(
            "<MSGS><NOTE><MSG_ID>7</MSG_ID><TEXT>{a}</TEXT></NOTE><NOTE><TEXT>{b}</TEXT></NOTE></MSGS>");
        assertEquals(2, m.length);
        assertEquals("7", m[0].getMessageId());
        assertNull(m[1].getMessageId());
    }

    @Test
    public void walkTopologyFollowsEveryExpandedView() throws Exception {
        // The override answers each URL by its prefix: view-1 expands to view-2 and view-3, each
        // marked 1, and those two resolve to hosts alpha and beta, each marked 0. The expected
        // string holds both hosts in braces, each followed by a space, so both views were walked.
        SMRawDataRequest handle = new SMRawDataRequest((LocalClientLevel1) null) {
            public StObject[][] getURLValue(String[] urls) {
                StObject[][] r = new StObject[urls.length][1];
                for (int i = 0; i < urls.length; i++) {
                    r[i][0] = new StString(urls[i].startsWith("snmp://h:161/view-1")
                        ? "snmp://h:161/view-2 1 snmp://h:161/view-3 1"
                        : urls[i].startsWith("snmp://h:161/view-2") ? "snmp://alpha:161 0" : "snmp://beta:161 0");
                }
                return r;
            }
        };
        assertEquals("{snmp://alpha:161} {snmp://beta:161} ",
            new SMAlarmObjectRequest(handle, "127.0.0.1:161").walkTopology("snmp://h:161/view-1"));
    }
}
