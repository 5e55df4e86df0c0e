/*
 * Runs the console applications against an agent process started for this class, with a separate
 * fabric-manager Java process whose port reaches the agent as a system property. Some tests call
 * the request API directly (getURLValue, setURLValue, probe connections, table layout requests)
 * and assert on the values that come back. Others hand a driver class and a job name to
 * agents.onDisplay, which runs the job in a display process, and then look for printed markers
 * such as "job done" in its output. The driver main methods open beta's details through
 * SMTestBean, walk the Swing windows with the Driver helpers, print their results and end with
 * System.exit(0). The away helpers use two marker files under target to take the agent or the
 * fabric manager down in the middle of a job and bring it back afterwards.
 */
package com.sun.symon.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.symon.apps.admin.platformAdmin.CaPlatformAdmin;
import com.sun.symon.apps.details.HostdetailsBeanTest.Driver;
import com.sun.symon.apps.details.SMTestBean;
import com.sun.symon.apps.hardview.console.presentation.ListEntry;
import com.sun.symon.apps.hardview.console.presentation.SMHvBean;
import com.sun.symon.apps.process.console.SymonProcessPanel;
import com.sun.symon.apps.wci.fmconf.common.SMFmWciLinkData;
import com.sun.symon.apps.wci.fmconf.console.presentation.SMFmConfBean;
import com.sun.symon.apps.wci.fmconf.console.presentation.SMFmWnodeGraphic;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmConfGlobal;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccess;
import com.sun.symon.base.client.SMManagedEntityRequest;
import com.sun.symon.base.client.SMPropertyData;
import com.sun.symon.base.client.SMResourceAccess;
import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.client.alarm.SMAlarmStatusData;
import com.sun.symon.base.client.console.SMConsoleContextMutator;
import com.sun.symon.base.client.table.SMTableFormat;
import com.sun.symon.base.client.table.SMTableRequest;
import com.sun.symon.base.client.table.SMTableResponse;
import com.sun.symon.base.server.main.AdminSession;
import com.sun.symon.base.server.main.AgentProcess;
import com.sun.symon.base.server.main.ServerProcess;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.console.manager.ConsoleJobsTest;
import com.sun.symon.base.console.views.table.CvTblTable;
import com.sun.symon.base.server.types.StString;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The console applications' jobs on the host agent beta of the agent stand-in, through the
 * applications' own request classes: the fabric-manager console (fmsio probes running FMDaq against
 * the fabric-manager stand-in, its link alarms from the event manager; its partition and node
 * dialogs as its window opens them from beta's details, on an X display), processes with pmap, the
 * DR table, the hardware summary and tree, the platform-admin table menu and commands.
 */
public class AppsJobsTest extends AdminSession
{
    private static final String BETA = "snmp://127.0.0.1:20168/";

    /** the fabric-manager stand-in of beta's agent, on a port of its own (-Dfabric.manager.port) */
    private static int fmPort;
    /**
     * Handle of the running fabric-manager process. fabricManager(true) replaces it on every
     * start, and fabricManager(false) destroys whichever one is current, including restarts made
     * by away().
     */
    private static Process fm;

    /** in place of AdminSession's: the agent stand-in against the fabric-manager stand-in started here */
    @BeforeClass
    public static void start() throws Exception
    {
        // The port is picked once, before anything starts, so the same number can go on the fabric
        // manager's command line and into the agent's -D option. It stays fixed for restarts.
        fmPort = ServerProcess.freeTcpPort();
        // The fabric manager is started and awaited first, so it is already bound when the agent
        // process is launched with its port.
        fabricManager(true);
        // agents and request are AdminSession's fields, set here in place of its own setup. Every
        // test and the away helpers use them.
        agents = new AgentProcess("-Dfabric.manager.port=" + fmPort);
        request = agents.login("admin", "admin");
    }

    /**
     * Stops only the fabric-manager process started by start(); the agent process is not touched
     * here.
     */
    @AfterClass
    public static void stopFabricManager() throws Exception
    {
        fabricManager(false);
    }

    /** starts the fabric-manager stand-in as the README does, or stops it */
    private static void fabricManager(boolean up) throws Exception
    {
        if (up)
        {
            // The server's output goes to this log file, and waitForOutput scans that same file.
            File out = new File("target/fabric-manager.log");
            // The server class takes the port as its only argument; "" + fmPort turns the int into
            // the String the call needs.
            fm = ServerProcess.java(out, "com.sun.wildcat.fabric_management.wcfm.FabricManagerServer", "" + fmPort);
            // Blocks until the log shows "bound at", so callers only go on once the server has
            // bound its port.
            ServerProcess.waitForOutput(fm, out, "bound at");
        }
        else
        {
            // destroy() is followed by waitFor(), so a later fabricManager(true) does not start
            // while the old process still runs.
            fm.destroy();
            fm.waitFor();
        }
    }

    /**
     * The job on the display; once its window has read the fabric (target/fabric-read) beta's agent
     * (agent) or its fabric manager is away until the job ended (target/fabric-away tells the job).
     * Its output.
     */
    private static String away(final String job, boolean agent) throws Exception
    {
        // The job creates target/fabric-read in read(); this method creates target/fabric-away
        // after taking the service down.
        File read = new File("target/fabric-read");
        File gone = new File("target/fabric-away");
        // Both markers are deleted first so that files left by an earlier job cannot release this
        // one early.
        read.delete();
        gone.delete();
        // onDisplay runs on its own thread so this thread can take a service away while the job is
        // still running.
        FutureTask<String> display = new FutureTask<String>(new Callable<String>()
        {
            public String call() throws Exception { return agents.onDisplay(FabricDriver.class, job); }
        });
        new Thread(display).start();
        try
        {
            // Polls every 100 ms, up to 1200 times (about two minutes). It stops early once the
            // job has read the fabric, or once the display task has already finished, for example
            // after a failure.
            for (int i = 0; i < 1200 && !read.exists() && !display.isDone(); i++)
            {
                Thread.sleep(100);
            }
            // The service goes away before the marker is written, so the job's read() only goes on
            // once the agent is suspended or the fabric manager has stopped.
            away(agent, true);
            gone.createNewFile();
            // get() waits for the display thread and returns the job's printed output. An
            // exception in onDisplay comes out here as an ExecutionException.
            return display.get();
        }
        finally
        {
            // Runs even when waiting or get() throws, so the agent is resumed or the fabric
            // manager restarted on the same fmPort for the tests that follow.
            away(agent, false);
        }
    }

    /**
     * With agent true this suspends (away) or resumes the agent process. Otherwise it stops the
     * fabric manager when away is true and starts it again when away is false, hence the negation.
     */
    private static void away(boolean agent, boolean away) throws Exception
    {
        if (agent)
        {
            agents.suspend(away);
        }
        else
        {
            fabricManager(!away);
        }
    }

    /**
     * Reads the socket to end of stream, joins its lines with '\n' (each line, the last included,
     * ends with one) and closes the socket. An empty stream gives "", which the pstack test relies
     * on.
     */
    private static String text(Socket s) throws Exception
    {
        StringBuffer b = new StringBuffer();
        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
        for (String line; (line = in.readLine()) != null; )
        {
            b.append(line).append('\n');
        }
        s.close();
        return b.toString();
    }

    @Test
    public void fabricConsoleReadsTheFabricAndRegistersANode() throws Exception
    {
        // the console's bean hands its request to the fabric alarm handler
        new SMFmConfBean().setRawDataRequestHandle(request);
        // Resource access for beta's host and port under the module name wci-fmconf; the fabric
        // data and the error message are read back from this object.
        SMFmResourceAccess resAcc = new SMFmResourceAccess(request, "127.0.0.1", 20168, "wci-fmconf");
        // After the read, a null error message means the fabric was read; the fabric manager
        // reports four members.
        resAcc.updateFabricData(false);
        assertNull(resAcc.getErrorMessage());
        assertEquals(4, resAcc.getFabricData().getMembers().size());
        // fabric alarms: the event manager's wci-wrsm alarm of member wcnode1 marks its link sc1:A 0.0.0
        SMFmWciLinkData link = resAcc.getFabricData().getPartitionByName("part1").getLinkByName("sc1", "A", 0, 0, 0);
        // The link alarm arrives on its own, so this polls every 100 ms up to 100 times (about ten
        // seconds) for status 7, the status whose text the next assertion checks.
        for (int i = 0; i < 100 && link.getStatus() != 7; i++)
        {
            Thread.sleep(100);
        }
        assertEquals("Link Error Takedowns above Threshold", SMFmConfGlobal.getLinkStatusString(link.getStatus()));
        // the register dialog refuses an agent port that is not a number before it calls the agent
        assertFalse(SMFmConfGlobal.isInteger("abc"));
        // Registers sc5:C with chassis string 4, agent port "161" and host wcnode5. The check
        // after it reads the member back by (sc5, C) from the fabric data this object holds.
        assertNotNull(resAcc.addNodeToFabric("sc5", "C", "root", "secret", SMFmConfGlobal.getChassisString(4),
            "161", "wcnode5", "rack3", SMFmConfGlobal.NODE_TYPE_UNKNOWN_STRING, "wcnode5", "fmproxy", "pw"));
        assertNull(resAcc.getErrorMessage());
        assertEquals("wcnode5", resAcc.getFabricData().getMemberByName("sc5", "C").getHostName());
        // A partition that does not exist must leave an error message; this follows a successful
        // call whose message was null, so the message must come from the delete.
        resAcc.deletePartition("nosuch");
        assertNotNull(resAcc.getErrorMessage());
    }

    @Test
    public void statusIsPostedWhileAReaderWaitsForTheErrorMessage() throws Exception
    {
        new SMFmConfBean().setRawDataRequestHandle(request);
        final SMFmResourceAccess resAcc = new SMFmResourceAccess(request, "127.0.0.1", 20168, "wci-fmconf");
        // one thread holds the error message while another asks for it
        resAcc.errorMsgLocked = true;
        new Thread(new Runnable()
        {
            public void run()
            {
                // This reader asks for the message while it is locked and is left on its own
                // thread so that it can wait there.
                resAcc.getErrorMessage();
            }
        }).start();
        // The half-second pause gives the reader time to start waiting before postStatus is
        // called.
        Thread.sleep(500);
        FutureTask<Boolean> status = new FutureTask<Boolean>(new Callable<Boolean>()
        {
            public Boolean call()
            {
                resAcc.postStatus("Ready");
                return Boolean.TRUE;
            }
        });
        new Thread(status).start();
        try
        {
            // postStatus must return within two seconds although a reader waits on the locked
            // message; otherwise get() throws a TimeoutException and the test fails.
            assertTrue(status.get(2, TimeUnit.SECONDS));
        }
        finally
        {
            // Unlocking in finally lets the waiting reader go whatever the outcome, so the thread
            // does not stay blocked.
            resAcc.errorMsgLocked = false;
        }
    }

    @Test
    public void partitionManagerPaintsMakesAndDeletesPartitionsAndChangesTheStripeLevel() throws Exception
    {
        // "stripe" names the FabricDriver method that main invokes by reflection in the display
        // process; the output holds everything the job printed.
        String out = agents.onDisplay(FabricDriver.class, "stripe");
        // main prints "job done" only after the job method returned, so a thrown failure leaves
        // the marker out. Every display test checks it first.
        assertTrue(out, out.contains("job done"));
        // the dialog is packed around its fields; only the stripe level can be changed
        assertTrue(out, out.contains("packed=true"));
        assertTrue(out, out.contains("enabled=false true"));
        // the confirmed level is the partition's at the fabric manager, in the table and the dialog
        assertTrue(out, out.contains("table=1"));
        assertTrue(out, out.contains("selected=1"));
    }

    @Test
    public void refreshWithTheAgentUnreachableLeavesTheWindowUsable() throws Exception
    {
        // the window has read the fabric, then beta's agent stops answering
        String out = away("unreachable", true);
        // Only the marker is checked: the job itself waits until the error was dismissed and the
        // window is no longer busy.
        assertTrue(out, out.contains("job done"));
    }

    @Test
    public void refreshWithTheFabricManagerDownTellsTheError() throws Exception
    {
        // the window has read the fabric, then the fabric manager stops; Refresh tells why it failed
        String out = away("fabricManagerDown", false);
        assertTrue(out, out.contains("job done"));
        // The job prints the first text of the error window; only this prefix is fixed, and the
        // rest depends on how the request failed.
        assertTrue(out, out.contains("error=Error in command Get Fabric Data: "));
    }

    @Test
    public void stripeChangeFailingWithTheFabricManagerDownKeepsTheLevel() throws Exception
    {
        // the window has read the fabric, then the fabric manager stops; the new level is refused
        String out = away("stripeRefused", false);
        // The job passes only once the dialog's "4" button is no longer selected after the
        // refusal.
        assertTrue(out, out.contains("job done"));
    }

    @Test
    public void nodeDetailsChangeTheNCSlices() throws Exception
    {
        String out = agents.onDisplay(FabricDriver.class, "slices");
        assertTrue(out, out.contains("job done"));
        // the "Memory:" field: part1's 4 NC slices of sc1:A
        assertTrue(out, out.contains("editable=true 4"));
        assertTrue(out, out.contains("refused=The number of NC slices must be an integer."));
        // after Apply the field shows what the fabric manager holds
        assertTrue(out, out.contains("slices=8"));
        // a second Apply, of Memory and the proxy host together, sends both
        assertTrue(out, out.contains("both=6 fmproxy2"));
    }

    @Test
    public void passwordManagerOpensAgainAfterAFailedListingAndCloses() throws Exception
    {
        String out = agents.onDisplay(FabricDriver.class, "passwords");
        assertTrue(out, out.contains("job done"));
    }

    @Test
    public void configurationEditedAfterAnImportAsksToSaveOnClose() throws Exception
    {
        String out = agents.onDisplay(FabricDriver.class, "importEdit");
        assertTrue(out, out.contains("job done"));
    }

    @Test
    public void configurationEditedAfterOpeningAsksToSaveOnClose() throws Exception
    {
        String out = agents.onDisplay(FabricDriver.class, "openEdit");
        assertTrue(out, out.contains("job done"));
    }

    @Test
    public void configurationEditedAfterAnExportAsksToSaveOnClose() throws Exception
    {
        String out = agents.onDisplay(FabricDriver.class, "exportEdit");
        assertTrue(out, out.contains("job done"));
    }

    @Test
    public void saveAndCloseWithTheExportCancelledKeepsTheConfigurationOpen() throws Exception
    {
        String out = agents.onDisplay(FabricDriver.class, "saveAndCloseCancelled");
        assertTrue(out, out.contains("job done"));
        // The job prints the configuration window's visibility and whether its Close button is
        // enabled after the export was cancelled.
        assertTrue(out, out.contains("open=true close=true"));
    }

    @Test
    public void nodePopupShownWhereTheRightButtonsReleaseIsTheTrigger() throws Exception
    {
        String out = agents.onDisplay(FabricDriver.class, "popupOnRelease");
        assertTrue(out, out.contains("job done"));
        // The job prints whether Swing's menu selection holds a path after a press that is not a
        // trigger and a release that is.
        assertTrue(out, out.contains("popup=true"));
    }

    @Test
    public void processTableAndPmapOfAProcess() throws Exception
    {
        SymonProcessPanel panel = new SymonProcessPanel();
        panel.setRawDataRequestHandle(request);
        panel.setAgentHost("127.0.0.1");
        panel.setAgentPort(20168);
        // isModuleLoaded is only asked after the request handle, host and port are set, since it
        // has no other way to reach beta.
        assertTrue(panel.isModuleLoaded());
        // The process ID column of the process table; its cell shows both process IDs, 1 and 412,
        // joined by a space.
        StObject[][] pids = request.getURLValue(new String[] {
            BETA + "mod/process-details/processTable/processTableEntry.psProcessID" });
        assertEquals("1 412", pids[0][0].toString());
        // Runs pmap -x 412 as an ad hoc command; the returned sockets are read as standard output
        // ([0]) and standard error ([1]).
        Socket[] pmap = request.probeConnectWithStderr(BETA + "mod/tools-adhocs/users?runadhoccommand.pmap",
                                                       new String[] { "-x", "412" });
        // The pmap output starts with the process ID, a tab and the process name.
        assertTrue(text(pmap[0]).startsWith("412:\tesd"));
        // pstack of process 999, which the agent does not have: standard output is empty and the
        // error goes to standard error.
        Socket[] none = request.probeConnectWithStderr(BETA + "mod/tools-adhocs/users?runadhoccommand.pstack",
                                                       new String[] { "999" });
        assertEquals("", text(none[0]));
        assertTrue(text(none[1]).contains("no such process"));
    }

    @Test
    public void drTableListsBoardsAndTakesABoardOperation() throws Exception
    {
        // Three URLs in one request; each result row comes back in the order of the URLs.
        StObject[][] v = request.getURLValue(new String[] { BETA + "mod/dr/?availstatus",
            BETA + "mod/dr/dr-table.entry.Ap_Id", BETA + "mod/dr/dr-table.entry.Occupant" });
        assertEquals("AVAILABLE", v[0][0].toString());
        assertEquals("IO1 SB0", v[1][0].toString());
        // Writing "unconfigure" to the Occupant cell of row SB0 (#SB0 picks the row) runs the
        // board operation, and the two reads after it check the occupant and the command status.
        request.setURLValue(new String[] { BETA + "mod/dr/dr-table.entry.Occupant#SB0" },
                            new StObject[][] { { new StString("unconfigure") } });
        v = request.getURLValue(new String[] { BETA + "mod/dr/dr-table.entry.Occupant#SB0",
            BETA + "mod/dr/dr-table.entry.cmdStatusNode#SB0" });
        assertEquals("unconfigured", v[0][0].toString());
        assertEquals("unconfigure done", v[1][0].toString());
        // the dialog of beta's details (Hardware, Logical View, DR) ends its refresh request at its Close
        String out = agents.onDisplay(DrDriver.class, "dr");
        // The job prints the counter's extra requests while the dialog was open and after Close;
        // "1 0" means one while open and none left afterwards.
        assertTrue(out, out.contains("dr requests=1 0"));
    }

    @Test
    public void logicalViewFindOpensAgainAfterItsWindowIsClosed() throws Exception
    {
        String out = agents.onDisplay(FindDriver.class, "find");
        assertTrue(out, out.contains("find again=true"));
    }

    @Test
    public void logicalViewShownAgainAfterThePhysicalViewKeepsItsComponentBar() throws Exception
    {
        String out = agents.onDisplay(ReopenDriver.class, "reopen");
        assertTrue(out, out.contains("component bar=true"));
    }

    @Test
    public void hardwareSummaryAndTree() throws Exception
    {
        // The first row of the registry table is the Config-Reader4u module, and its system object
        // reports two processors.
        StObject[][] v = request.getURLValue(new String[] { BETA + "mod/hdreg/hdreg-table/hdreg-entry/modname",
            BETA + "mod/Config-Reader4u/system/total_processors#0" });
        assertEquals("Config-Reader4u", v[0][0].toString());
        assertEquals("2", v[1][0].toString());
        // the views' root: the tree property of the system object, as SMHvBean finds it
        Vector props = new SMManagedEntityRequest(request).getPropertyDataList(BETA + "mod/Config-Reader4u", "system");
        assertEquals("sunSmTreeProp", ((SMPropertyData)props.get(1)).getPropertyName());
        v = request.getURLValue(new String[] { BETA + "mod/Config-Reader4u/system/sunSmTreeProp#0" });
        // The tree property's value has 11 colon-separated fields.
        assertEquals(11, v[0][0].toString().split(":").length);
        // The tree ad hoc command's output, read to end of stream, starts with the system node.
        assertTrue(text(request.probeConnect(BETA + "mod/Config-Reader4u?runadhoccommand.tree", null))
                   .startsWith("system:1:"));
        // the physical view's image of the system, under the machine and platform it names, as the server serves it
        v = request.getURLValue(new String[] { BETA + "mod/Config-Reader4u/system/machine#0",
            BETA + "mod/Config-Reader4u/system/platform#0" });
        // The path is built as xfile:/<machine>/<platform>/system.front from the two values just
        // read; the server must have that file.
        assertTrue(new SMResourceAccess(request).fileExists("xfile:/" + v[0][0] + "/" + v[1][0] + "/system.front"));
    }

    @Test
    public void platformTableNamesItsRowMenuTakesCommandsAndShowsFrus() throws Exception
    {
        // The layout comes back through a callback, so a queue hands it to the test thread. A null
        // layout becomes an empty array, so the length check fails instead of the poll waiting on.
        final BlockingQueue<SMTableFormat[]> layouts = new LinkedBlockingQueue<SMTableFormat[]>();
        new SMTableRequest(request).getTableLayoutRequest(BETA + "mod/platform/boards", new SMTableResponse()
        {
            public void getTableAlarmStatusResponse(SMRequestStatus s, SMAlarmStatusData[][] d, Object u) {}
            public void getTableFieldResponse(SMRequestStatus s, String[][] d, Object u) {}
            public void getTableLayoutResponse(SMRequestStatus s, SMTableFormat[] f, Object u)
            {
                layouts.add(f == null ? new SMTableFormat[0] : f);
            }
        }, null);
        // Waits up to 20 seconds; a timeout yields null, and layout.length then throws and fails
        // the test.
        SMTableFormat[] layout = layouts.poll(20, TimeUnit.SECONDS);
        assertEquals(1, layout.length);
        // The layout names the menu generator as a class name followed by its argument "boards".
        assertEquals("com.sun.symon.apps.admin.platformAdmin.CaPlatformAdmin boards", layout[0].getTableMenuGenerator());
        // the console's login gives the table its class loader
        SMConsoleContextMutator.getInstance().setAPIHandle(request);
        CvTblTable table = new CvTblTable();
        // The table builds its generator from that string; the instanceof check shows the class
        // named there was loaded and created.
        table.setTableMenuGenerator(layout[0].getTableMenuGenerator());
        assertTrue(table.getMenuGenerator() instanceof CaPlatformAdmin);
        // the assign and keyswitch dialogs' commands on their rows' command cells
        request.setURLValue(new String[] { BETA + "mod/platform/boards/command#SB0",
            BETA + "mod/platform/domains/command#A" },
            new StObject[][] { { new StString("addBoard,B") }, { new StString("setDomainKeySwitch,off") } });
        // Reads back the board's state and domain and the domain's key switch that the two
        // commands set.
        StObject[][] v = request.getURLValue(new String[] { BETA + "mod/platform/boards/state#SB0",
            BETA + "mod/platform/boards/domainId#SB0", BETA + "mod/platform/domains/keyswitch#A" });
        assertEquals("assigned", v[0][0].toString());
        assertEquals("B", v[1][0].toString());
        assertEquals("off", v[2][0].toString());
        // the FRU dialog: the fru node's visible properties, their hints and the board's values
        Vector fru = new SMManagedEntityRequest(request).getVisiblePropertyDataList(BETA + "mod/platform", "fru");
        // The second visible property of the fru node is the serial number.
        assertEquals("serialNumber", ((SMPropertyData)fru.get(1)).getPropertyName());
        // A set on the ?consoleHintKey URL with "mediumDesc" returns the hint's text in its
        // result, here "Serial Number".
        v = request.setURLValue(new String[] { BETA + "mod/platform/fru/serialNumber?consoleHintKey" },
                                new StObject[][] { { new StString("mediumDesc") } });
        assertEquals("Serial Number", v[0][0].toString());
        // Row SB2 of the fru node holds the board's serial number.
        v = request.getURLValue(new String[] { BETA + "mod/platform/fru/serialNumber#SB2" });
        assertEquals("A0000456", v[0][0].toString());
    }

    /**
     * The details window of beta as SMTestBean opens it; its "Fabric Manager..." button opens the
     * fabric-manager console, whose Fabric menu starts the job.
     */
    public static class FabricDriver
    {
        /**
         * args[0] is the port SMTestBean connects to and args[2] names the job method; args[1] is
         * not read here.
         */
        public static void main(String[] args) throws Exception
        {
            SMTestBean.main(new String[] { "127.0.0.1", args[0], "beta", "admin", "admin" });
            try
            {
                Driver.later(Driver.button(Driver.window("beta Details"), "Fabric Manager..."));
                final Window fabric = Driver.window("Sun Fire Link Fabric Manager");
                // its user waits for the fabric, as the status line tells once it is loaded
                Driver.waitFor(new Callable<Boolean>()
                {
                    public Boolean call() { return Driver.texts(fabric).contains("Update complete"); }
                });
                // The job name must match a public static method taking a Window. A failure comes
                // out wrapped by invoke and is printed below without "job done".
                FabricDriver.class.getMethod(args[2], Window.class).invoke(null, fabric);
                System.out.println("job done");
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }
            // Ends the display process, including the Swing threads that would otherwise keep it
            // running, whether or not the job passed.
            System.exit(0);
        }

        /** clicks the item of the window's menus */
        static void menu(Window w, String text) throws Exception
        {
            // Every JMenu found under the window is searched, so an item with the same text in two
            // menus is clicked twice. When no item matches nothing happens, and the next window
            // lookup fails instead.
            List<JMenu> menus = new ArrayList<JMenu>();
            Driver.collect(w, JMenu.class, menus);
            for (JMenu m : menus)
            {
                for (Component item : m.getMenuComponents())
                {
                    if (item instanceof JMenuItem && text.equals(((JMenuItem) item).getText()))
                    {
                        Driver.later((JMenuItem) item);
                    }
                }
            }
        }

        static void type(final JTextField field, final String text) throws Exception
        {
            // invokeAndWait sets the text on the event thread and returns only once it is set, so
            // a following click sees the new text.
            SwingUtilities.invokeAndWait(new Runnable()
            {
                public void run() { field.setText(text); }
            });
        }

        /** selects the row of the window's table that holds text */
        static JTable select(Window w, final String text) throws Exception
        {
            final JTable table = Driver.find(w, JTable.class);
            // Tables fill after their window opens, so this waits until a row with the text
            // exists.
            Driver.waitFor(new Callable<Boolean>()
            {
                public Boolean call() { return Driver.row(table, text) >= 0; }
            });
            SwingUtilities.invokeAndWait(new Runnable()
            {
                // Selects that single row; Driver.row is asked twice on the event thread, where
                // the table cannot change between the calls.
                public void run() { table.setRowSelectionInterval(Driver.row(table, text), Driver.row(table, text)); }
            });
            return table;
        }

        public static void stripe(Window fabric) throws Exception
        {
            menu(fabric, "Partition Manager...");
            final Window manager = Driver.window("Partition Manager");
            final JTable table = select(manager, "part1");
            // it paints its rows: part1, whose route is degraded, with no icon for its severity
            SwingUtilities.invokeAndWait(new Runnable()
            {
                // Paints the whole window into an 800x600 off-screen image to run its renderers.
                // An exception while painting comes back through invokeAndWait and fails the job.
                public void run() { manager.paintAll(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB).getGraphics()); }
            });
            // New makes part2, Delete takes it away again
            Driver.later(Driver.button(manager, "New"));
            Window create = Driver.window("New Partition");
            // The dialog's first text field takes the new partition's name.
            type(Driver.find(create, JTextField.class), "part2");
            Driver.later(Driver.button(create, "OK"));
            select(manager, "part2");
            Driver.later(Driver.button(manager, "Delete"));
            // Delete asks for confirmation in a Warning dialog before part2 goes away.
            Driver.later(Driver.button(Driver.window("Warning"), "OK"));
            // Waits until the part2 row has left the table, then selects part1 for its properties.
            Driver.waitFor(new Callable<Boolean>()
            {
                public Boolean call() { return Driver.row(table, "part2") < 0; }
            });
            select(manager, "part1");
            Driver.later(Driver.button(manager, "Properties..."));
            Window properties = Driver.window("Partition Properties: part1");
            final AbstractButton one = Driver.button(properties, "1");
            // Prints true when the dialog's size equals its preferred size, as packing makes it.
            System.out.println("packed=" + properties.getSize().equals(properties.getPreferredSize()));
            // Prints the first text field's editability and whether the "1" stripe button is
            // enabled.
            System.out.println("enabled=" + Driver.find(properties, JTextField.class).isEditable() + " " + one.isEnabled());
            Driver.later(one);
            // Choosing a new level asks for confirmation; Yes sends it to the fabric manager.
            Driver.later(Driver.button(Driver.window("Warning"), "Yes"));
            Driver.waitFor(new Callable<Boolean>()
            {
                // Column 2 of part1's row must read "1" and the button must be selected before the
                // values are printed.
                public Boolean call() { return "1".equals(table.getValueAt(Driver.row(table, "part1"), 2)) && one.isSelected(); }
            });
            System.out.println("table=" + table.getValueAt(Driver.row(table, "part1"), 2));
            System.out.println("selected=" + one.getText());
        }

        /** tells the test the window has read the fabric, then waits until it took away what Refresh needs */
        static void read() throws Exception
        {
            // Tells away() that the fabric has been read, so it may take the service away now.
            new File("target/fabric-read").createNewFile();
            // Waits until away() has created the second marker, which happens only after the agent
            // is suspended or the fabric manager has stopped.
            Driver.waitFor(new Callable<Boolean>()
            {
                public Boolean call() { return new File("target/fabric-away").exists(); }
            });
        }

        public static void unreachable(final Window fabric) throws Exception
        {
            read();
            menu(fabric, "Refresh");
            // the error shows once the server gave up on the agent (the fabric's and the alarms' requests)
            Window error = null;
            // Each failed lookup throws an AssertionError; the loop tries again and rethrows the
            // fourth failure (i == 3), so it waits through at most four lookups.
            for (int i = 0; error == null; i++)
            {
                try
                {
                    error = Driver.window(SMFmConfGlobal.ERROR_FLAG_PRFX);
                }
                catch (AssertionError e)
                {
                    if (i == 3)
                    {
                        throw e;
                    }
                }
            }
            Driver.later(Driver.button(error, "OK"));
            // no longer busy: the Fabric and Edit menus enabled, no wait cursor
            final List<Component> all = new ArrayList<Component>();
            // The component list is collected once, so components added to the window later are
            // not checked.
            Driver.collect(fabric, Component.class, all);
            Driver.waitFor(new Callable<Boolean>()
            {
                public Boolean call()
                {
                    for (Component c : all)
                    {
                        // Any disabled JMenu or any component with a wait cursor means the window
                        // is still busy; only when none is left does the wait end.
                        if ((c instanceof JMenu && !c.isEnabled()) || c.getCursor().getType() == Cursor.WAIT_CURSOR)
                        {
                            return false;
                        }
                    }
                    return true;
                }
            });
        }

        public static void fabricManagerDown(final Window fabric) throws Exception
        {
            read();
            menu(fabric, "Refresh");
            // the fabric's request failed: its error shows (the panels rebuilt meanwhile), then the status tells it
            Window error = Driver.window(SMFmConfGlobal.ERROR_FLAG_PRFX);
            // Prints the error window's first text, whose prefix the test checks.
            System.out.println("error=" + Driver.texts(error).get(0));
            Driver.later(Driver.button(error, "OK"));
            // After the error is dismissed the status line must say the refresh failed.
            Driver.waitFor(new Callable<Boolean>()
            {
                public Boolean call() { return Driver.texts(fabric).contains("Error refreshing the fabric"); }
            });
        }

        public static void stripeRefused(Window fabric) throws Exception
        {
            read();
            menu(fabric, "Partition Manager...");
            Window manager = Driver.window("Partition Manager");
            select(manager, "part1");
            Driver.later(Driver.button(manager, "Properties..."));
            // Asks for stripe level 4 on part1, which the stopped fabric manager cannot confirm.
            final AbstractButton four = Driver.button(Driver.window("Partition Properties: part1"), "4");
            Driver.later(four);
            Driver.later(Driver.button(Driver.window("Warning"), "Yes"));
            // The error window of the failed change must appear and is dismissed before the level
            // is checked.
            Driver.later(Driver.button(Driver.window(SMFmConfGlobal.ERROR_FLAG_PRFX), "OK"));
            // the dialog shows part1's level again
            Driver.waitFor(new Callable<Boolean>()
            {
                public Boolean call() { return !four.isSelected(); }
            });
        }

        public static void slices(Window fabric) throws Exception
        {
            menu(fabric, "Manage Registered Nodes...");
            Window registry = Driver.window("Registered Nodes");
            select(registry, "wcnode1");
            Driver.later(Driver.button(registry, "Properties..."));
            Window details = Driver.window("Node Details sc1:A");
            // its first field, "Memory:"
            final JTextField slices = Driver.find(details, JTextField.class);
            // The first field of the node's details is its NC slices; prints whether it is
            // editable and its current text.
            System.out.println("editable=" + slices.isEditable() + " " + slices.getText());
            final AbstractButton apply = Driver.button(details, "Apply");
            // "x8" is not an integer, so Apply must be refused with an error window whose first
            // text is printed.
            type(slices, "x8");
            Driver.later(apply);
            Window refusal = Driver.window(SMFmConfGlobal.ERROR_FLAG_PRFX);
            System.out.println("refused=" + Driver.texts(refusal).get(0));
            Driver.later(Driver.button(refusal, "OK"));
            type(slices, "8");
            Driver.later(apply);
            // Apply disabled while the field is enabled again marks the finished Apply; the field
            // then shows the value read back.
            Driver.waitFor(new Callable<Boolean>()
            {
                public Boolean call() { return !apply.isEnabled() && slices.isEnabled(); }
            });
            System.out.println("slices=" + slices.getText());
            // the third field, the agent's proxy host
            List<JTextField> fields = new ArrayList<JTextField>();
            Driver.collect(details, JTextField.class, fields);
            // The third text field of the details window is the agent's proxy host.
            final JTextField proxy = fields.get(2);
            type(slices, "6");
            type(proxy, "fmproxy2");
            // One Apply with both fields changed; the wait below requires both new values together
            // with the finished state.
            Driver.later(apply);
            Driver.waitFor(new Callable<Boolean>()
            {
                public Boolean call()
                {
                    return "6".equals(slices.getText()) && "fmproxy2".equals(proxy.getText())
                        && !apply.isEnabled() && slices.isEnabled();
                }
            });
            System.out.println("both=" + slices.getText() + " " + proxy.getText());
        }

        /** a right click on a node of the topology whose release, not press, is the popup trigger */
        public static void popupOnRelease(Window fabric) throws Exception
        {
            // a click on the tree's second row, Available Nodes, shows their graphics
            final JTree tree = Driver.find(fabric, JTree.class);
            SwingUtilities.invokeAndWait(new Runnable()
            {
                public void run()
                {
                    // Row 1 of the tree is pressed 5 pixels inside its bounds with the left
                    // button.
                    Rectangle row = tree.getRowBounds(1);
                    tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, row.x + 5, row.y + 5, 1, false, MouseEvent.BUTTON1));
                }
            });
            // The node graphic is looked up only after the press, once the available nodes are
            // shown.
            final SMFmWnodeGraphic node = Driver.find(fabric, SMFmWnodeGraphic.class);
            SwingUtilities.invokeAndWait(new Runnable()
            {
                public void run()
                {
                    long now = System.currentTimeMillis();
                    // The press carries popupTrigger false and the release at the same point
                    // carries true, so only the release can open the node's popup.
                    node.dispatchEvent(new MouseEvent(node, MouseEvent.MOUSE_PRESSED, now, InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON3));
                    node.dispatchEvent(new MouseEvent(node, MouseEvent.MOUSE_RELEASED, now, 0, 5, 5, 1, true, MouseEvent.BUTTON3));
                }
            });
            // A popup on screen leaves a selected path in Swing's menu selection manager, so a
            // non-empty path is printed as true.
            System.out.println("popup=" + (MenuSelectionManager.defaultManager().getSelectedPath().length > 0));
        }

        /** the folder of the configuration files that the jobs import and export */
        static final File CONFIGURATIONS = new File("target/xml-configurations").getAbsoluteFile();

        /** Fabric > XML Configurations...: its dialog, once it has read the fabric's default file */
        static Window configuration(Window fabric) throws Exception
        {
            menu(fabric, "XML Configurations...");
            // The dialog is looked up by its title; a failed lookup fails the job.
            return Driver.window("Configuration");
        }

        /** the file dialog of this title, on CONFIGURATIONS once the default folder's listing failed */
        static Window files(String title) throws Exception
        {
            Window files = Driver.window(title);
            // Opening the file dialog first reports the failed listing of the default folder; that
            // error is dismissed before the folder is typed.
            Driver.later(Driver.button(Driver.window(SMFmConfGlobal.ERROR_FLAG_PRFX), "OK"));
            // The absolute folder path goes into the dialog's first text field.
            type(Driver.find(files, JTextField.class), CONFIGURATIONS.getPath());
            return files;
        }

        /** one change typed into the configuration text */
        static void edit(Window configuration) throws Exception
        {
            final JTextArea text = Driver.find(configuration, JTextArea.class);
            SwingUtilities.invokeAndWait(new Runnable()
            {
                // A newline appended on the event thread is enough to mark the text as changed.
                public void run() { text.append("\n"); }
            });
        }

        /** Close, which must ask whether to save the changed text first */
        static Window closeAsks(Window configuration) throws Exception
        {
            Driver.later(Driver.button(configuration, "Close"));
            // Returns the save confirmation; if Close does not ask, the lookup fails and so does
            // the job.
            return Driver.window("Confirm Save");
        }

        /** waits until the dialog shows this file as its text's */
        static void shows(final Window configuration, final String file) throws Exception
        {
            Driver.waitFor(new Callable<Boolean>()
            {
                // The dialog's label names the file after two spaces once the file is its text's.
                public Boolean call() { return Driver.texts(configuration).contains("Configuration:  " + file); }
            });
        }

        public static void openEdit(Window fabric) throws Exception
        {
            // Opens the dialog on the fabric's default file, changes it and checks that Close asks
            // to save.
            Window configuration = configuration(fabric);
            edit(configuration);
            closeAsks(configuration);
        }

        public static void exportEdit(Window fabric) throws Exception
        {
            // Creates the folder so that saving into it can succeed.
            CONFIGURATIONS.mkdirs();
            Window configuration = configuration(fabric);
            edit(configuration);
            Driver.later(Driver.button(configuration, "Save As..."));
            Window save = files("Export Configuration");
            List<JTextField> fields = new ArrayList<JTextField>();
            Driver.collect(save, JTextField.class, fields);
            // The second text field of the export dialog takes the file name.
            type(fields.get(1), "saved.xml");
            Driver.later(Driver.button(save, "Save"));
            // After the export the dialog names saved.xml; the edit after it must mark the text as
            // changed again so that Close asks.
            shows(configuration, "saved.xml");
            edit(configuration);
            closeAsks(configuration);
        }

        public static void saveAndCloseCancelled(Window fabric) throws Exception
        {
            final Window configuration = configuration(fabric);
            edit(configuration);
            // Save and Close on the confirmation opens the export dialog, which is then cancelled.
            Driver.later(Driver.button(closeAsks(configuration), "Save and Close"));
            final Window save = files("Export Configuration");
            Driver.later(Driver.button(save, "Cancel"));
            Driver.waitFor(new Callable<Boolean>()
            {
                public Boolean call() { return !save.isShowing(); }
            });
            // The empty task returns only after the events queued before it are handled, so the
            // configuration window's response to Cancel is done before it is read.
            SwingUtilities.invokeAndWait(new Runnable()
            {
                public void run() { }
            });
            System.out.println("open=" + configuration.isShowing() + " close=" + Driver.button(configuration, "Close").isEnabled());
        }

        public static void importEdit(Window fabric) throws Exception
        {
            CONFIGURATIONS.mkdirs();
            // Writes a small file for the import dialog to list.
            Files.write(new File(CONFIGURATIONS, "fabric1.xml").toPath(), "<fabric/>\n".getBytes());
            Window configuration = configuration(fabric);
            Driver.later(Driver.button(configuration, "Open..."));
            final Window open = files("Import Configuration");
            final JTextField folder = Driver.find(open, JTextField.class);
            final JList list = Driver.find(open, JList.class);
            SwingUtilities.invokeAndWait(new Runnable()
            {
                // An action event on the folder field makes the dialog list the typed folder.
                public void run() { folder.postActionEvent(); }
            });
            // Waits until the listing has at least one entry before fabric1.xml is selected.
            Driver.waitFor(new Callable<Boolean>()
            {
                public Boolean call() { return list.getModel().getSize() > 0; }
            });
            SwingUtilities.invokeAndWait(new Runnable()
            {
                // Selects the file by value without scrolling the list to it.
                public void run() { list.setSelectedValue("fabric1.xml", false); }
            });
            Driver.later(Driver.button(open, "Open"));
            // The dialog must name fabric1.xml after Open, and an edit after that must still make
            // Close ask.
            shows(configuration, "fabric1.xml");
            edit(configuration);
            closeAsks(configuration);
        }

        /** waits until b can be pressed, once the clicks queued before are handled */
        static void enabled(final AbstractButton b) throws Exception
        {
            // The empty task returns only after the clicks queued before it are handled, so the
            // wait below does not see the button's state from before.
            SwingUtilities.invokeAndWait(new Runnable()
            {
                public void run() { }
            });
            Driver.waitFor(new Callable<Boolean>()
            {
                public Boolean call() { return b.isEnabled(); }
            });
        }

        public static void passwords(Window fabric) throws Exception
        {
            menu(fabric, "Manage Registered Nodes...");
            Driver.later(Driver.button(Driver.window("Registered Nodes"), "Passwords..."));
            final Window manager = Driver.window("Password Manager");
            // File > Open...: the folder of password files is not there, its listing fails
            menu(manager, "Open...");
            Window open = Driver.window("Open Password File");
            // The missing folder's listing error is dismissed before Open is used.
            Driver.later(Driver.button(Driver.window(SMFmConfGlobal.ERROR_FLAG_PRFX), "OK"));
            AbstractButton read = Driver.button(open, "Open");
            enabled(read);
            // Open with no file listed reads nothing and can be pressed again
            Driver.later(read);
            enabled(read);
            Driver.later(Driver.button(open, "Cancel"));
            Driver.later(Driver.button(manager, "Close"));
            // The job ends only once the manager's Close has hidden it.
            Driver.waitFor(new Callable<Boolean>()
            {
                public Boolean call() { return !manager.isShowing(); }
            });
        }
    }

    /** beta's details as SMTestBean opens them, their tabs once the Hardware tab shows its Logical View */
    static JTabbedPane logicalView(String[] args) throws Exception
    {
        // Opens beta's details the same way as FabricDriver, with args[0] as the port.
        SMTestBean.main(new String[] { "127.0.0.1", args[0], "beta", "admin", "admin" });
        final Window details = Driver.window("beta Details");
        final JTabbedPane tabs = Driver.find(details, JTabbedPane.class);
        SwingUtilities.invokeAndWait(new Runnable()
        {
            // Selects the Hardware tab by title on the event thread.
            public void run() { tabs.setSelectedIndex(tabs.indexOfTab("Hardware")); }
        });
        // The combo box of the Hardware tab lists its views as ListEntry items.
        final JComboBox views = Driver.find(tabs.getSelectedComponent(), JComboBox.class);
        // A one-element array lets the Callable store the index of the Logical View entry for use
        // after the wait.
        final int[] logical = new int[1];
        Driver.waitFor(new Callable<Boolean>()
        {
            public Boolean call()
            {
                // Looks for the entry whose object reads "Logical View" and is true only when at
                // least one more entry follows it; otherwise the wait goes on.
                for (logical[0] = 0; logical[0] < views.getItemCount(); logical[0]++)
                    if ("Logical View".equals(((ListEntry) views.getItemAt(logical[0])).object().toString()))
                        return logical[0] + 1 < views.getItemCount();
                return false;
            }
        });
        SwingUtilities.invokeAndWait(new Runnable()
        {
            // Chooses the Logical View; the next wait lasts until its tree is showing.
            public void run() { views.setSelectedIndex(logical[0]); }
        });
        Driver.waitFor(new Callable<Boolean>()
        {
            public Boolean call()
            {
                JTree tree = Driver.find(tabs.getSelectedComponent(), JTree.class);
                return tree != null && tree.isShowing();
            }
        });
        return tabs;
    }

    /** the Logical View's Find dialog closed by its window's close control, then Find again */
    public static class FindDriver
    {
        public static void main(String[] args) throws Exception
        {
            try
            {
                // The Logical View's Find... button; the same button is clicked twice.
                AbstractButton find = Driver.button(logicalView(args).getSelectedComponent(), "Find...");
                Driver.later(find);
                final Window dialog = Driver.window("Find Component");
                // A WINDOW_CLOSING event posted to the dialog stands for its close control.
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run() { dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)); }
                });
                Driver.waitFor(new Callable<Boolean>()
                {
                    public Boolean call() { return !dialog.isShowing(); }
                });
                // Find must open the dialog again. The lookup below fails otherwise, so "find
                // again=true" is printed only after the second dialog was found.
                Driver.later(find);
                Driver.later(Driver.button(Driver.window("Find Component"), "Cancel"));
                System.out.println("find again=true");
                System.out.println("job done");
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }
            System.exit(0);
        }
    }

    /** the Logical View chosen again after the Physical View: its component bar */
    public static class ReopenDriver
    {
        public static void main(String[] args) throws Exception
        {
            try
            {
                final JTabbedPane tabs = logicalView(args);
                final JComboBox views = Driver.find(tabs.getSelectedComponent(), JComboBox.class);
                // The first tree is kept so the waits below can tell a rebuilt tree from it.
                final JTree first = Driver.find(tabs.getSelectedComponent(), JTree.class);
                final int logical = views.getSelectedIndex();
                // The hardware view bean holding the combo box; its cursor shows whether it is
                // still loading.
                final Component hv = SwingUtilities.getAncestorOfClass(SMHvBean.class, views);
                int physical = 0;
                // Finds the Physical View's index; if no entry has that text, getItemAt returns
                // null and the cast's call throws, ending the job without "job done".
                while (!"Physical View".equals(((ListEntry) views.getItemAt(physical)).object().toString()))
                    physical++;
                // Selects the entry after Physical View first, then the Logical View again.
                for (final int index : new int[] { physical + 1, logical })
                {
                    SwingUtilities.invokeAndWait(new Runnable()
                    {
                        public void run() { views.setSelectedIndex(index); }
                    });
                    // the Physical View loaded in its place, then the Logical View's tree built again
                    Driver.waitFor(new Callable<Boolean>()
                    {
                        public Boolean call()
                        {
                            JTree tree = Driver.find(tabs.getSelectedComponent(), JTree.class);
                            // For the first index, waits until the first tree is hidden and the
                            // bean shows no wait cursor. For the Logical View, waits for a tree
                            // other than the first that is showing.
                            return index != logical ? !first.isShowing() && hv.getCursor().getType() != Cursor.WAIT_CURSOR
                                : tree != first && tree.isShowing();
                        }
                    });
                }
                List<JLabel> labels = new ArrayList<JLabel>();
                Driver.collect(tabs.getSelectedComponent(), JLabel.class, labels);
                boolean bar = false;
                // The bar counts as present when any showing label reads "Component:".
                for (JLabel l : labels)
                    bar |= "Component:".equals(l.getText()) && l.isShowing();
                System.out.println("component bar=" + bar);
                System.out.println("job done");
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }
            System.exit(0);
        }
    }

    /**
     * beta's details as SMTestBean opens them: the Hardware tab's Logical View, its DR button, the
     * dialog's Close; the server's requests of the counter the dialog polls before, while and after it shows
     */
    public static class DrDriver
    {
        public static void main(String[] args) throws Exception
        {
            try
            {
                final JTabbedPane tabs = logicalView(args);
                final Window details = Driver.window("beta Details");
                // the view shows its tree and the DR button
                final AbstractButton[] dr = new AbstractButton[1];
                // Waits until a showing button reads "DR" and the view's tree is showing; the last
                // matching button found is kept.
                Driver.waitFor(new Callable<Boolean>()
                {
                    public Boolean call()
                    {
                        List<AbstractButton> all = new ArrayList<AbstractButton>();
                        Driver.collect(details, AbstractButton.class, all);
                        for (AbstractButton b : all)
                            if ("DR".equals(b.getText()) && b.isShowing())
                                dr[0] = b;
                        JTree tree = Driver.find(tabs.getSelectedComponent(), JTree.class);
                        return dr[0] != null && tree != null && tree.isShowing();
                    }
                });
                String url = BETA + "mod/Config-Reader4u/system/total_config_changes#0";
                // The counter's request count before the dialog opens; both later counts are
                // printed as differences from it.
                int before = ConsoleJobsTest.Driver.requests(url);
                Driver.later(dr[0]);
                final Window table = Driver.window("Dynamic Reconfiguration");
                int open = before;
                // Polls every 200 ms, up to 50 times (about ten seconds), until the count differs
                // from the one before.
                for (int i = 0; i < 50 && (open = ConsoleJobsTest.Driver.requests(url)) == before; i++)
                    Thread.sleep(200);
                Driver.later(Driver.button(table, "Close"));
                Driver.waitFor(new Callable<Boolean>()
                {
                    public Boolean call() { return !table.isShowing(); }
                });
                int closed = open;
                // After Close, polls the same way until the count is no longer above the one
                // before.
                for (int i = 0; i < 50 && (closed = ConsoleJobsTest.Driver.requests(url)) > before; i++)
                    Thread.sleep(200);
                // Prints the extra requests while open and after Close, both measured from the
                // count before.
                System.out.println("dr requests=" + (open - before) + " " + (closed - before));
                System.out.println("job done");
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }
            System.exit(0);
        }
    }
}
