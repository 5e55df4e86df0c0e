/*
 * Sets up SMPvBean and checks its root view, its alarm colouring and its details table.
 * AgentRequest answers the bean's requests from its own fields. Plain values come from a URL
 * table. For xfile URLs it reports whether a file exists under conf or returns the file's bytes.
 * Periodic requests are kept by tag, so a test can call their response objects. Probe cookies
 * point at a one-shot loopback server that writes the tree or schema lines. showPhysicalView fills
 * the value table before it wires both beans to the handle and calls init last, so init finds the
 * module list, the system properties and the board serial already present.
 */
package com.sun.symon.apps.pv.console.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.sun.symon.apps.hardview.console.presentation.SMHvBean;
import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMRawDataResponse;
import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.server.receptors.local.LocalClientLevel1;
import com.sun.symon.base.server.types.StBytes;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.server.types.StString;
import com.sun.symon.base.utility.UcListUtil;

import java.awt.Point;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

/**
 * The physical view of a host whose Config-Reader module describes a system with two
 * boards. The handle answers as the server and the agent do: values by URL, the module's
 * tree and schema through a probe connection on loopback, view images and location files
 * (the ones conf/ ships for sun4u/E4500) as xfile reads.
 */
public class SMPvBeanTest {

    /**
     * The value keys and the alarm URL below all start with this module prefix.
     */
    static final String BASE = "snmp://127.0.0.1:161/mod/Config-Reader4u";

    /**
     * Two lines that the probe server writes unchanged when the target ends in
     * ?runadhoccommand.tree.
     */
    static final String[] TREE = {
        "board:1:\"1\":Board0:null:board:null:2:board:b0:front:null:null:false",
        "board:2:\"2\":Board1:null:null:null:null:board:b1:front:null:null:false"
    };

    /**
     * Lines written for any other probe target.
     */
    static final String[] SCHEMA = {
        "# properties of the components",
        "board:boardEntry.serial"
    };

    /**
     * A request handle built without a local client; the overridden getURLValue variants,
     * removeURLRequest and getProbeCookie answer from the fields below.
     */
    static class AgentRequest extends SMRawDataRequest {
        /**
         * Maps a full URL to its answer; any URL missing from this map makes value() throw
         * SMAPIException.
         */
        Hashtable values = new Hashtable();
        /**
         * Maps a tag to the response object of a periodic request that is still registered.
         */
        Hashtable polls = new Hashtable();
        /**
         * The directory, relative to the working directory, against which xfile names are
         * resolved.
         */
        File images;

        AgentRequest() throws Exception {
            super((LocalClientLevel1) null);
            setGUIMode(true);
            images = new File("conf");
        }

        /**
         * Dispatches on the URL. An xfile exists query answers with the text true or false. Any
         * other xfile URL returns the file's bytes. Every other URL is looked up in values and
         * turned into a string.
         */
        StObject value(String url) throws SMAPIException {
            if (url.startsWith("xfile:/")) {
                String name = url.substring("xfile:/".length());
                // Only the part before '?' names the file, so xfile:/x/y.gif?command=exists checks
                // conf/x/y.gif.
                if (name.endsWith("?command=exists"))
                    return new StString("" + new File(images, name.substring(0, name.indexOf('?'))).exists());
                try {
                    return new StBytes(Files.readAllBytes(new File(images, name).toPath()));
                } catch (Exception e) {
                    throw new SMAPIException("no file " + name);
                }
            }
            if (values.get(url) == null)
                throw new SMAPIException("no value " + url);
            return new StString(values.get(url).toString());
        }

        /**
         * Builds one single-element row per target, in target order; the first target that has no
         * answer aborts the whole call.
         */
        public StObject[][] getURLValue(String[] target) throws SMAPIException {
            StObject[][] answer = new StObject[target.length][];
            for (int i = 0; i < target.length; i++)
                answer[i] = new StObject[] {value(target[i])};
            return answer;
        }

        /**
         * Gives the same answers as the array form, shaped as a Vector of one-element row Vectors;
         * each target element is turned into a URL with toString.
         */
        public Vector getURLValue(Vector target) throws SMAPIException {
            Vector answer = new Vector();
            for (int i = 0; i < target.size(); i++) {
                Vector row = new Vector();
                row.addElement(value(target.elementAt(i).toString()));
                answer.addElement(row);
            }
            return answer;
        }

        /** Periodic requests: kept by tag, so the test delivers their replies. */
        public Object getURLValue(Vector target, String period, SMRawDataResponse r, Object tag) {
            // The tag is returned as the request handle, so removeURLRequest called with that same
            // object drops the entry.
            polls.put(tag, r);
            return tag;
        }

        public void removeURLRequest(Object r) {
            polls.remove(r);
        }

        /** The agent's probe: after the password, the lines of the tree or schema command. */
        public String getProbeCookie(String target, String[] args) throws SMAPIException {
            final String[] lines = target.endsWith("?runadhoccommand.tree") ? TREE : SCHEMA;
            try {
                // Port 0 picks a free port, and the socket is bound to loopback with a backlog of
                // 1 for the single connection it serves.
                final ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
                new Thread() {
                    public void run() {
                        // Try-with-resources closes both the client and the listening socket after
                        // one accept, so each cookie serves exactly one connection.
                        try (ServerSocket s = server; Socket c = s.accept()) {
                            // Reads and discards the client's first line before writing the
                            // answer.
                            new BufferedReader(new InputStreamReader(c.getInputStream())).readLine();
                            PrintWriter out = new PrintWriter(c.getOutputStream());
                            for (int i = 0; i < lines.length; i++)
                                out.print(lines[i] + "\n");
                            out.flush();
                            // Shutting down output ends the stream, so the reader sees the last
                            // line and then end of input.
                            c.shutdownOutput();
                        } catch (Exception e) {
                        }
                    }
                }.start();
                // The cookie takes the form host:port:password, with the port just bound.
                return "127.0.0.1:" + server.getLocalPort() + ":probe-password";
            } catch (Exception e) {
                throw new SMAPIException(e.getMessage());
            }
        }
    }

    AgentRequest req;
    SMPvBean bean;

    @Before
    public void showPhysicalView() throws Exception {
        req = new AgentRequest();
        // Only the hardware branch names the module; the four other branches answer with empty
        // strings.
        String mods = "snmp://127.0.0.1:161/sym/base.mibman.modules.";
        String[] branches = {"hardware", "operatingSystem", "localApplication", "remoteSystem", "serverSupport"};
        for (int i = 0; i < branches.length; i++)
            req.values.put(mods + branches[i] + ".moduleTable.moduleEntry.modspec", i == 0 ? "Config-Reader4u" : "");
        req.values.put(BASE + "/system?visiblepropertytree", UcListUtil.composeList(new String[] {
            "sunSmNodeName", "sunSmTreeProp", "machine", "platform", "total_config_changes"}));
        // The system element has no managed tables.
        req.values.put(BASE + "/system?managedtabletree", "");
        req.values.put(BASE + "/system/sunSmTreeProp#0", "System:board:null:1:null:system:null:front rear:null:null:false");
        req.values.put(BASE + "/system/machine#0", "sun4u");
        req.values.put(BASE + "/system/platform#0", "E4500");
        req.values.put(BASE + "/system/total_config_changes#0", "3");
        req.values.put(BASE + "/board/boardEntry.serial#2", "SN-0002");

        // The hardware-view bean shares the same request handle and agent address and is handed to
        // the physical-view bean before init.
        SMHvBean hv = new SMHvBean();
        hv.setRawDataRequestHandle(req);
        hv.setAgentHost("127.0.0.1");
        hv.setAgentPort(161);

        bean = new SMPvBean();
        new JPanel().add(bean);
        bean.setHvBean(hv);
        // Five fresh, empty caches, so no earlier test's data carries over.
        bean.setCaches(new Hashtable(), new Hashtable(), new Hashtable(), new Hashtable(), new Hashtable());
        bean.setRawDataRequestHandle(req);
        bean.setAgentHost("127.0.0.1");
        bean.setAgentPort(161);
        bean.setModuleName("Config-Reader4u");
        bean.setElementName("system");
        bean.setElementInstance(1);
        // Called after every setter, because it issues the requests answered from the table above.
        bean.init();
    }

    @Test
    public void showsTheRootViewWithTheBoardsWhereTheLocationFilePutsThemAndDrillsDown() throws Exception {
        SMPvData root = bean.getDataTreeRef().getRoot();
        SMPvViewPnt vp = bean.getCurrentViewPnt();
        assertEquals("System", root.getNodeName());
        // The current view point is the root's first one.
        assertSame(root.getPvViewPnt(0), vp);
        assertEquals("front", bean.viewPoints.getSelectedItem());
        assertEquals("rear", bean.viewPoints.getItemAt(1));
        assertEquals(1, bean.history.getItemCount());

        SMPvNode top = vp.getPvNodeTree();
        // The root node's image panel is the first component of the view panel and holds one child
        // panel per board.
        assertSame(top.getImagePanel(), bean.viewPanel.getComponent(0));
        assertEquals(2, top.getImagePanel().getComponentCount());
        SMPvNode board0 = top.getFirstChild();
        // Sibling nodes are linked through brother, so this is the second child.
        SMPvNode board1 = board0.brother;
        assertEquals("Board0", board0.getPvDataRef().getNodeName());
        assertEquals("Board1", board1.getPvDataRef().getNodeName());
        assertEquals(new Point(20, 40), board0.getImagePanel().getLocation());
        assertEquals(new Point(140, 40), board1.getImagePanel().getLocation());
        // boards have views of their own: a click drills down
        assertEquals(SMPvImagePanel.DEPTH_DRILL_DOWN, board1.getImagePanel().getDepth());
        board1.getImagePanel().drillDown();
        // drillDown completes on another thread, so the test polls up to 100 times at 50 ms each,
        // about five seconds, until the current view point changes.
        for (int i = 0; i < 100 && bean.getCurrentViewPnt() == vp; i++)
            Thread.sleep(50);
        // Paths join the node names with dots.
        assertEquals("System.Board1", bean.getCurrentViewPnt().getPvData().getPath());
        assertSame(bean.getCurrentViewPnt().getPvNodeTree().getImagePanel(), bean.viewPanel.getComponent(0));
    }

    @Test
    public void anAlarmOfAComponentColoursItsImageUntilItCloses() {
        // init registered a periodic request tagged alarmUpdate; its response object is used to
        // push alarm lists by hand.
        SMRawDataResponse alarms = (SMRawDataResponse) req.polls.get("alarmUpdate");
        SMPvNode board0 = bean.getCurrentViewPnt().getPvNodeTree().getFirstChild();
        SMPvNode board1 = board0.brother;

        // A tab-separated alarm entry whose URL ends at instance #2 of the board table, the same
        // instance whose serial the setup stores; only Board1 turns red.
        String alarm = " ERR-1\tx\tx\tx\tx\ttemperature\ttoo high\tBoard1\t"
            + BASE + "/board/boardEntry.temp#2\t1.0\t1000";
        alarms.getURLResponse(new SMRequestStatus(0, ""), statusList(new String[] {alarm}), "alarmUpdate");
        assertEquals(SMPvImagePanel.CONDITION_RED, board1.getImagePanel().getCondition());
        assertEquals(SMPvImagePanel.CONDITION_NORMAL, board0.getImagePanel().getCondition());

        // An empty list returns Board1 to normal, so each delivered list sets the conditions
        // afresh.
        alarms.getURLResponse(new SMRequestStatus(0, ""), statusList(new String[0]), "alarmUpdate");
        assertEquals(SMPvImagePanel.CONDITION_NORMAL, board1.getImagePanel().getCondition());
    }

    @Test
    public void detailsOfAComponentAreItsInstanceOfTheSchemaProperties() throws Exception {
        SMPvNode board1 = bean.getCurrentViewPnt().getPvNodeTree().getFirstChild().brother;
        // the window's status line: it records whether each of its validations runs on the event
        // thread or off it (the hover's thread)
        final Vector validated = new Vector();
        bean.setWindowStatusField(new JLabel() {
            public void validate() {
                validated.addElement(SwingUtilities.isEventDispatchThread() ? "event thread" : "hover");
                super.validate();
            }
        });
        // Clicking the button opens the details area and relabels it.
        bean.getMoreButtonRef().doClick();
        assertEquals("Hide Details", bean.getMoreButtonRef().getText());

        // from the hover's thread, as the panel posts them
        board1.getImagePanel().postDetails(board1.getPvDataRef());
        JTable table = (JTable) ((JScrollPane) bean.pvDetails.getComponent(0)).getViewport().getView();
        assertEquals(1, table.getRowCount());
        assertEquals("SN-0002", table.getValueAt(0, 1).toString().trim());
        // Waits for an empty task on the event thread, so any work that the details queued there
        // has run before the check.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        // Exactly three validations, all on the event thread; none ran on the calling thread.
        assertEquals("[event thread, event thread, event thread]", validated.toString());
    }

    /**
     * Wraps the composed list in a one-row, one-column Vector, the same shape that the Vector form
     * of getURLValue returns.
     */
    static Vector statusList(String[] entries) {
        Vector row = new Vector();
        row.addElement(new StString(UcListUtil.composeList(entries)));
        Vector value = new Vector();
        value.addElement(row);
        return value;
    }
}
