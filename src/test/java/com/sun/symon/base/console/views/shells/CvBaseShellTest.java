/*
 * Checks how a CvBaseShell turns navigation events from its presentation view into console
 * parameters and calls on the console, following the service and command pairs declared in
 * imported X data. loadConsole builds a fresh root for each test and activates a Console object
 * that holds a shell named view. It then picks up the console, the shell and the bean the shell
 * created. Each test fires events through View.navigate and compares the strings Console recorded,
 * and the shell's console parameters, against worked values. The last test builds a separate root
 * with WaitingView beans to check on which thread, and whether, the shell's activation runs the
 * bean's init.
 */
package com.sun.symon.base.console.views.shells;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.console.manager.CmTopologyPath;
import com.sun.symon.base.console.views.CvContextPopupListener;
import com.sun.symon.base.console.views.CvNavigationEvent;
import com.sun.symon.base.console.views.CvNavigationListener;
import com.sun.symon.base.console.views.CvPresentationView;
import com.sun.symon.base.xobject.XObjectBase;

import java.awt.EventQueue;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

/** A view inside a console, wrapped by its shell: navigating an object in the view. */
public class CvBaseShellTest {

    /** A presentation view whose navigation the test makes. */
    public static class View extends JPanel implements CvPresentationView {
        /**
         * Holds whatever registered through addCvNavigationListener, in order. It is
         * package-visible because aDestroyedShellNoLongerHearsItsView reads its size directly.
         */
        Vector listeners = new Vector();
        /**
         * These setters, shutdown and the popup-listener pair do nothing, so any call the shell
         * makes to them has no effect on what the tests check.
         */
        public void setDataSource(SMRawDataRequest dataSource) { }
        public void setManagedObjectUrl(String url) { }
        public void setStdRefreshPeriod(String period) { }
        public void shutdown() { }
        public void addCvNavigationListener(CvNavigationListener l) { listeners.addElement(l); }
        public void removeCvNavigationListener(CvNavigationListener l) { listeners.removeElement(l); }
        public void addCvContextPopupListener(CvContextPopupListener l) { }
        public void removeCvContextPopupListener(CvContextPopupListener l) { }
        /**
         * Delivers the event to each listener in registration order on the calling thread.
         * Everything the shell does for the event has therefore finished when this returns, which
         * is why the tests assert right after it without waiting.
         */
        void navigate(CvNavigationEvent e) {
            for (int i = 0; i < listeners.size(); i++)
                ((CvNavigationListener) listeners.elementAt(i)).navigationOccurred(e);
        }
    }

    /** The console around the view, with the methods the X file maps the services to. */
    public static class Console extends XObjectBase {
        /**
         * A public no-argument constructor is what the X import's class declaration instantiates.
         */
        public Console() { super(); }
        /**
         * Records each call as one string in call order, and tests compare the whole list, so an
         * extra, missing or reordered call fails them.
         */
        public Vector calls = new Vector();
        /**
         * Target of the topology command, "navigateToPath false %navigationPath", so select
         * arrives as the literal "false" and path as the expanded parameter.
         */
        public void navigateToPath(String select, String path) { calls.addElement("navigateToPath " + select + " " + path); }
        public void showDetails(String url) { calls.addElement("external " + url); }
        public void showInside(String url) { calls.addElement("internal " + url); }
        /**
         * Arrays.asList renders as "[a, b, ...]", which gives the "launch [...]" strings asserted
         * below.
         */
        public void launchUniqueFrame(String[] args) { calls.addElement("launch " + Arrays.asList(args)); }
    }

    /**
     * Host and port match the consoleParam:agentHost and agentPort that loadConsole gives the
     * console; fragments such as "#3" are appended to form context URLs.
     */
    static final String TOPO = "snmp://topohost:164/mod/topology+view-1";
    /**
     * host1:161 differs from the console's agent, so navigation to this URL counts as leaving it
     * until a test redefines the console's agent to it.
     */
    static final String AGENT = "snmp://host1:161/mod/kernel-reader";

    /**
     * Reassigned before every test by loadConsole, so no state carries over between tests.
     */
    XObjectBase root;
    Console console;
    CvBaseShell shell;
    View view;

    /**
     * The imported text declares a Console named console with agent host and port, and inside it a
     * CvBaseShell named view. The shell's awx:component names View, and three service and command
     * pairs route topology, external and internal navigation. The %name placeholders in the
     * commands are expanded from console parameters when the command runs. The closing "[ activate
     * console ]" activates the tree, so the shell's bean exists before it is located.
     */
    @Before
    public void loadConsole() throws Exception {
        root = XObjectBase.createRoot();
        root.importData(true, "value", ""
            + "[ class " + Console.class.getName() + " ]\n"
            + "console = {\n"
            + "  consoleParam:agentHost = topohost\n"
            + "  consoleParam:agentPort = 164\n"
            + "  [ class " + CvBaseShell.class.getName() + " ]\n"
            + "  view = {\n"
            + "    awx:component = " + View.class.getName() + "\n"
            + "    topologyNavigateService = _superiors\n"
            + "    topologyNavigateCommand = \"navigateToPath false %navigationPath\"\n"
            + "    externalNavigateService = .console\n"
            + "    externalNavigateCommand = \"showDetails %targetUrl\"\n"
            + "    internalNavigateService = .console\n"
            + "    internalNavigateCommand = \"showInside %targetUrl\"\n"
            + "  }\n"
            + "}\n"
            + "[ activate console ]\n");
        console = (Console) root.locate("console", false);
        // Nested objects are located by their dotted path from the root, console then view.
        shell = (CvBaseShell) root.locate("console.view", false);
        // The bean the shell built from awx:component; firing events on it reaches the shell
        // through the listener it registered.
        view = (View) shell.getBean();
    }

    /**
     * A topology event: context TOPO#3, target TOPO/lab, and one path element with id 3, name Lab
     * and url TOPO/lab. _superiors resolves here to the console, so the single recorded call is
     * navigateToPath with the encoded CmTopologyPath of that element.
     */
    @Test
    public void navigationInTheTopologySetsParametersAndNavigatesTheConsole() {
        view.navigate(new CvNavigationEvent(view, "Lab", null, TOPO + "#3", TOPO + "/lab", TOPO + "/lab-info",
            new String[] { "3" }, new String[] { "Lab" }, new String[] { TOPO + "/lab" }));

        String path = new CmTopologyPath("3", "Lab", TOPO + "/lab").encode();
        assertEquals(Arrays.asList(new String[] { "navigateToPath false " + path }), console.calls);
        // The same encoded string is both the stored navigationPath and the command's argument,
        // showing %navigationPath is expanded from the parameter the shell just set.
        assertEquals(path, shell.getConsoleParameter("navigationPath"));
        assertEquals("Lab", shell.getConsoleParameter("nodeName"));
        assertEquals("Lab", shell.getConsoleParameter("pathName"));
        assertEquals(TOPO + "/lab", shell.getConsoleParameter("navigationUrl"));
        // contextHost comes from the host part of the TOPO context URL.
        assertEquals("topohost", shell.getConsoleParameter("contextHost"));
        // A null spec leaves navigationSpec empty here, unlike
        // anAgentWithoutSpecGetsTheAgentDetailsWindow, where a default is filled in.
        assertEquals("", shell.getConsoleParameter("navigationSpec"));
    }

    /**
     * Expected calls: first the external command with the event's sixth argument, AGENT/info, as
     * %targetUrl. Then a launch whose arguments are the shell's path .console.view, the spec split
     * on spaces, objectUrl set to that same URL, and last the extra params.
     */
    @Test
    public void navigationToAnotherAgentOpensTheWindowOfItsSpec() {
        CvNavigationEvent e = new CvNavigationEvent(view, "host1", ".templates.consoles.agent-details modName=Kernel",
            TOPO + "#7", AGENT, AGENT + "/info", new String[] { "7" }, new String[] { "host1" }, new String[] { AGENT });
        // Params set on the event come after objectUrl in the launch arguments.
        e.setParams(new String[] { "preferredTab=details-alarm-manager-help" });
        view.navigate(e);

        assertEquals(Arrays.asList(new String[] {
            "external " + AGENT + "/info",
            "launch [.console.view, .templates.consoles.agent-details, modName=Kernel, objectUrl=" + AGENT
                + "/info, preferredTab=details-alarm-manager-help]" }), console.calls);
    }

    /**
     * Without a spec, the shell stores a default agent-details spec with %placeholders. Expanding
     * it for the launch gives !contextUrl=TOPO#7, !agentHost=host1 and !agentPort=161 from the
     * AGENT URL, and !nodeName=host1 from the event name.
     */
    @Test
    public void anAgentWithoutSpecGetsTheAgentDetailsWindow() {
        view.navigate(new CvNavigationEvent(view, "host1", null, TOPO + "#7", AGENT, AGENT,
            new String[] { "7" }, new String[] { "host1" }, new String[] { AGENT }));

        assertEquals(".templates.consoles.agent-details !contextUrl=%contextUrl !agentHost=%targetHost"
            + " !agentPort=%targetPort !nodeName=%nodeName", shell.getConsoleParameter("navigationSpec"));
        assertEquals(Arrays.asList(new String[] { "external " + AGENT,
            "launch [.console.view, .templates.consoles.agent-details, !contextUrl=" + TOPO + "#7, !agentHost=host1,"
                + " !agentPort=161, !nodeName=host1, objectUrl=" + AGENT + "]" }), console.calls);
    }

    @Test
    public void navigationOnTheAgentOfTheViewStaysInside() {
        // Pointing the console's agent at host1:161, the agent of AGENT, makes the event internal:
        // only showInside is called, and there is no launch even though the event has a spec.
        console.define("consoleParam", "agentHost", "host1");
        console.define("consoleParam", "agentPort", "161");
        view.navigate(new CvNavigationEvent(view, "kernel", ".templates.consoles.agent-details", AGENT + "#1",
            AGENT + "/fs", AGENT + "/fs", new String[] { "1" }, new String[] { "kernel" }, new String[] { AGENT + "/fs" }));

        assertEquals(Arrays.asList(new String[] { "internal " + AGENT + "/fs" }), console.calls);
    }

    /**
     * After the topology event, topologyDescUrl is TOPO plus
     * /entityInfoTable/entityInfoEntry/entity and the context fragment #3. The agent event that
     * follows replaces contextUrl and clears topologyDescUrl to "".
     */
    @Test
    public void navigationOutsideTheTopologyDropsTheEntityOfTheTopologyBefore() {
        view.navigate(new CvNavigationEvent(view, "Lab", null, TOPO + "#3", TOPO + "/lab", TOPO + "/lab-info",
            new String[] { "3" }, new String[] { "Lab" }, new String[] { TOPO + "/lab" }));
        assertEquals("snmp://topohost:164/mod/topology+view-1/entityInfoTable/entityInfoEntry/entity#3",
            shell.getConsoleParameter("topologyDescUrl"));

        view.navigate(new CvNavigationEvent(view, "kernel", ".templates.consoles.agent-details", AGENT + "#1",
            AGENT + "/fs", AGENT + "/fs", new String[] { "1" }, new String[] { "kernel" }, new String[] { AGENT + "/fs" }));
        assertEquals(AGENT + "#1", shell.getConsoleParameter("contextUrl"));
        assertEquals("", shell.getConsoleParameter("topologyDescUrl"));
    }

    @Test
    public void aDestroyedShellNoLongerHearsItsView() {
        // Destruction must unregister the shell from its view; otherwise a later navigate would
        // still reach a destroyed shell.
        shell.recursiveDestruct();
        assertEquals(0, view.listeners.size());
    }

    /** A view bean whose init waits for the event thread, as a view asking the server does. */
    public static class WaitingView extends JPanel {
        /**
         * Written by the init thread and read by the test thread, hence volatile. It is static
         * because the shell, not the test, creates the bean, and both shells' beans share it, so
         * it stays null unless some init ran.
         */
        static volatile Thread initThread;
        /**
         * Counted down only after init's invokeAndWait has returned, which requires init to run on
         * a thread other than the event thread.
         */
        static CountDownLatch started = new CountDownLatch(1);
        /**
         * A data source setter taking a String; it ignores its argument.
         */
        public void setDataSource(String source) { }
        public void init() throws Exception {
            initThread = Thread.currentThread();
            // Blocks until the event thread runs an empty task. Called on the event thread,
            // EventQueue.invokeAndWait throws an Error, so a shell starting its view there never
            // reaches countDown.
            SwingUtilities.invokeAndWait(new Runnable() { public void run() { } });
            started.countDown();
        }
    }

    /**
     * Builds the X text of a shell named name under .panel. Its activate service calls init on the
     * shell's own bean through _self, and the dataSource lines are inserted as given.
     */
    static String waitingShell(String name, String dataSource) {
        return "[ class " + CvBaseShell.class.getName() + " ]\n"
            + name + " = {\n"
            + "    awx:component = " + WaitingView.class.getName() + "\n"
            + "    awx:services = activate\n"
            + "    awx:parent = .panel\n"
            + dataSource
            + "    activateService = _self\n"
            + "    activateCommand = init\n"
            + "}\n";
    }

    /**
     * A shell activated on the event thread, as the console switches to a new panel there, starts
     * its view on a thread of its own, and not at all while it has no data source (the console's
     * placeholder panel).
     */
    @Test
    public void viewStartsOffTheEventThreadOnlyWithADataSource() throws Exception {
        // A separate root: an activated AwxContainer panel, a placeholder shell whose data source
        // is .services.client with resType ignore, and a view shell whose data source is source.
        final XObjectBase top = XObjectBase.createRoot();
        top.importData(true, "value", ""
            + "[ class com.sun.symon.base.console.awx.AwxContainer ]\n"
            + "panel = {\n"
            + "    awx:component = javax.swing.JPanel\n"
            + "}\n"
            + "[ activate panel ]\n"
            + waitingShell("placeholder", "    res:dataSource = .services.client\n    resType:dataSource = ignore\n")
            + waitingShell("view", "    res:dataSource = source\n"));

        // Activation runs inside EventQueue.invokeAndWait so that it happens on the event thread,
        // as when the console switches panels.
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                top.locate("placeholder", false).recursiveActivate();
            }
        });
        // Gives a start on another thread time to happen; initThread still being null then shows
        // the placeholder never ran init.
        Thread.sleep(200);
        assertEquals(null, WaitingView.initThread);

        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                top.locate("view", false).recursiveActivate();
            }
        });
        // Waits up to ten seconds for the view's init; await returns false on timeout, failing the
        // test.
        assertTrue(WaitingView.started.await(10, TimeUnit.SECONDS));
        // AWT names its event dispatch threads "AWT-EventQueue-" followed by a number, so this
        // checks init ran elsewhere.
        assertFalse(WaitingView.initThread.getName().startsWith("AWT-EventQueue"));
    }
}
