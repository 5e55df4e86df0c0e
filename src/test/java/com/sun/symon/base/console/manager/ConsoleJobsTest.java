/*
 * Runs the console end to end, one job per test in a JVM of its own, and checks the lines that job
 * prints. run(job) has the inherited agents start Driver, which reads the server port, a key and
 * the job name from its three arguments, and then requires "job done" in the returned output.
 * Driver writes a login config, starts ConsoleMain and waits for the main window console-1 and its
 * objectUrl. It then calls the static method jobX by reflection and exits. The jobs share Driver's
 * static session and console, and their helpers poll in 100 ms steps until the console catches up.
 */
package com.sun.symon.base.console.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.symon.base.beans.BcPod;
import com.sun.symon.base.console.awx.AwxObject;
import com.sun.symon.base.console.main.ConsoleMain;
import com.sun.symon.base.server.main.AdminSession;
import com.sun.symon.base.xobject.XObjectBase;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Test;

/**
 * The console as the README starts it (ConsoleMain -n), on the start file of conf/, against the
 * server and the agent stand-in: each job is driven through the menu items and buttons the X
 * files define, in a console JVM of its own on an X display (xvfb-run).
 */
public class ConsoleJobsTest extends AdminSession {

    /** the driver's output for the job; fails if it did not end well */
    static String run(String job) throws Exception {
        // The output of the driver JVM comes back as one string; it is also the assertion message,
        // so a failing check prints everything the job wrote.
        String text = agents.onDisplay(Driver.class, job);
        // Only Driver.run after a job returns, and jobExit before it clicks Exit, print "job
        // done"; fail exits with status 1 without it.
        assertTrue(text, text.indexOf("job done") != -1);
        return text;
    }

    @Test
    public void navigationMovesThroughViewsHistoryLayoutsAndPopup() throws Exception {
        String out = run("navigate");
        // Each check looks for a line jobNavigate printed, such as lab=true once double-clicking
        // Lab in the tree shows the view-2 URL.
        assertTrue(out, out.contains("lab=true"));
        assertTrue(out, out.contains("up=true"));
        assertTrue(out, out.contains("back=true"));
        assertTrue(out, out.contains("forward=true"));
        assertTrue(out, out.contains("view lab=true"));
        assertTrue(out, out.contains("selected=3"));
        assertTrue(out, out.contains("deselected=0"));
        // popup=true is followed by the text of each button item of the tree's popup, each ended
        // by a semicolon, so Details... must be the first button item.
        assertTrue(out, out.contains("popup=true Details...;"));
        assertTrue(out, out.contains("details busy=true ended=true"));
        assertTrue(out, out.contains("beta=true"));
        // Fails if "service undefined" appears anywhere in the driver's output.
        assertFalse(out, out.contains("service undefined"));
    }

    @Test
    public void theViewShownChosenAgainIsNotAddedToTheHistory() throws Exception {
        String out = run("renavigate");
        // jobRenavigate double-clicks Lab while Lab is already shown; back=true means one Back
        // returned to the home view, so the repeat was not kept as a history step.
        assertTrue(out, out.contains("back=true"));
    }

    @Test
    public void domainsAreCreatedVisitedSetHomeAndDeleted() throws Exception {
        String out = run("domains");
        assertTrue(out, out.contains("empty name=Enter a domain name."));
        assertTrue(out, out.contains("switched=true"));
        assertTrue(out, out.contains("created=true"));
        assertTrue(out, out.contains("goto=true"));
        assertTrue(out, out.contains("home=The home domain was set."));
        assertTrue(out, out.contains("deleted=true"));
        assertTrue(out, out.contains("busy after delete=false"));
        assertTrue(out, out.contains("busy after home with no row=false"));
        // true 0: the server held requests under the Test domain's URL before the delete, and none
        // once the wait in jobDomains ended.
        assertTrue(out, out.contains("deleted domain's requests=true 0"));
        assertTrue(out, out.contains("remote rows=1"));
        assertTrue(out, out.contains("create shown=Enter a domain name. OK Cancel"));
        assertTrue(out, out.contains("manager shown=The home domain was set. Go To Set as Home Modify... Create... Delete... Close"));
        // After ten domains were created, visited and deleted, Edit Object on alpha must still
        // open its editor showing host alpha.
        assertTrue(out, out.contains("edit after deletes=alpha"));
    }

    @Test
    public void topologyObjectsAreCreatedEditedRenamedLinkedAndDeleted() throws Exception {
        String out = run("objects");
        assertTrue(out, out.contains("no host=Enter the host name or IP address."));
        assertTrue(out, out.contains("no agent=The agent on the host did not answer in time."));
        assertTrue(out, out.contains("edit host=alpha port=20167"));
        assertTrue(out, out.contains("node edited=true"));
        assertTrue(out, out.contains("segment=true"));
        assertTrue(out, out.contains("segment netmask=255.0.0.0"));
        assertTrue(out, out.contains("segment edited=true"));
        assertTrue(out, out.contains("rename from=lan"));
        assertTrue(out, out.contains("renamed=true"));
        assertTrue(out, out.contains("link enabled=true"));
        assertTrue(out, out.contains("link=true"));
        // Only the prefix is checked, so any path and status text pass.
        assertTrue(out, out.contains("background path="));
        assertTrue(out, out.contains("deleted=true"));
        assertTrue(out, out.contains("in lab=true"));
        assertTrue(out, out.contains("paste enabled=true"));
        assertTrue(out, out.contains("up drawn=true"));
        assertTrue(out, out.contains("composite no label=Enter a name for the group."));
    }

    @Test
    public void findAlarmSearchDiscoveryImportExportAndConsoleMessagesOpen() throws Exception {
        String out = run("tools");
        assertTrue(out, out.contains("find domain=Domain: Default Domain"));
        assertTrue(out, out.contains("found=1 beta"));
        // One row in the critical alarm search; the trailing space separates the count from the
        // first cell's text.
        assertTrue(out, out.contains("critical=1 "));
        assertTrue(out, out.contains("[Objects with status Critical]"));
        assertTrue(out, out.contains("discovery=true"));
        assertTrue(out, out.contains("discovery request=Unnamed"));
        // 2 0: the discovery window added two requests under the request table while it was open,
        // and none remained after it closed.
        assertTrue(out, out.contains("discovery requests=2 0"));
        assertTrue(out, out.contains("import=true"));
        assertTrue(out, out.contains("export=true"));
        assertTrue(out, out.contains("log lines=true"));
        assertTrue(out, out.contains("alarm shown=The search is complete. Details... Refresh Sort... Stop Close"));
        assertTrue(out, out.contains("alarm closed=true"));
        assertTrue(out, out.contains("find shown=Go To Close"));
        assertFalse(out, out.contains("service undefined"));
    }

    @Test
    public void discoveryRunsOverItsRangeAddsTheHostsFoundAndLogs() throws Exception {
        String out = run("discovery");
        // found= lists the "id desc" entries of the Discovered domain's view after the discovery
        // run.
        assertTrue(out, out.contains("found=[1 alpha, 2 beta]"));
        assertTrue(out, out.contains("|127.0.0.1:20167 alpha (1.3.6.1.4.1.42.2.1.1): added to the domain|"));
        assertTrue(out, out.contains("|127.0.0.1:20168 beta (1.3.6.1.4.1.42.2.1.1): added to the domain|"));
        assertTrue(out, out.contains(" done, 2 hosts found, 2 added to the domain"));
        assertTrue(out, out.contains("status=OK"));
        // The unstarted request's log says none is available, and it begins with the same first
        // line as the deleted request's log, which jobDiscovery prints as same id=true.
        assertTrue(out, out.contains("|The log file of the request is not available. same id=true"));
    }

    @Test
    public void domainAlarmCountsOpenTheDomainsAlarmsToAcknowledgeAndDelete() throws Exception {
        String out = run("alarms");
        // The texts of the toolbar's count buttons, in their order.
        assertTrue(out, out.contains("counts=1 1 2 0 0"));
        assertTrue(out, out.contains("counts preferred=true view wide=true"));
        assertTrue(out, out.contains("alpha=true beta=true"));
        assertTrue(out, out.contains("acknowledged=Alert (acknowledged)"));
        assertTrue(out, out.contains("deleted=true"));
    }

    @Test
    public void alarmViewCancelPutsTheCheckboxesBackAfterAnEarlierApply() throws Exception {
        String out = run("alarmView");
        // jobAlarmView ticks Closed and then cancels; the checkbox must read unticked afterwards.
        assertTrue(out, out.contains("closed after cancel=false"));
    }

    @Test
    public void editPasteWithAGroupSelectedPastesIntoTheGroup() throws Exception {
        String out = run("paste");
        assertTrue(out, out.contains("host selected paste=false"));
        assertTrue(out, out.contains("in lab=true"));
    }

    @Test
    public void compositeViewOfThePlatformHostIsCreatedWithItsMembersAndItsPlatformOpensItsDetails() throws Exception {
        String out = run("composite");
        // Creating a group on alpha at port 20167 ends with this status while the window stays
        // open.
        assertTrue(out, out.contains("alpha=The group could not be created."));
        assertTrue(out, out.contains("beta members=[1 beta, 2 Platform]"));
        // alerts= followed directly by the line's end means no option pane was showing when the
        // details window came up.
        assertTrue(out, out.contains("platform details=Platform Details at 127.0.0.1:20168 alerts=\n"));
    }

    @Test
    public void groupingToolsOpenFromTheToolsMenu() throws Exception {
        // grouping and filterOk need the server's services process; the finally destroys it and
        // waits for it even when an assertion fails.
        Process services = agents.server.services();
        try {
            String out = run("grouping");
            assertTrue(out, out.contains("Filter Manager=true"));
        } finally {
            services.destroy();
            services.waitFor();
        }
    }

    @Test
    public void filterManagerStaysOpenWhenOkFindsTheIpRangeWrong() throws Exception {
        Process services = agents.server.services();
        try {
            String out = run("filterOk");
            assertTrue(out, out.contains("error=Alert"));
            assertTrue(out, out.contains("kept open=true"));
        } finally {
            services.destroy();
            services.waitFor();
        }
    }

    @Test
    public void consoleMessagesAreSavedToTheChosenFile() throws Exception {
        String out = run("saveLog");
        assertTrue(out, out.contains("saved=true"));
    }

    @Test
    public void consoleMessagesSaveCancelledOnAChosenFileAsksNothing() throws Exception {
        String out = run("saveLogCancelled");
        assertTrue(out, out.contains("asked=false untouched=true"));
    }

    @Test
    public void exitIsAskedCancelledThenDone() throws Exception {
        String out = run("exit");
        assertTrue(out, out.contains("cancelled=true main=true"));
        // still running is printed only if the JVM is alive 10 s after Exit was clicked.
        assertTrue(out, !out.contains("still running"));
    }

    @Test
    public void interactiveLoginOpensTheMainWindow() throws Exception {
        String out = run("interactive");
        assertTrue(out, out.contains("connecting shown=true"));
        assertTrue(out, out.contains("tree root=Default Domain"));
        assertTrue(out, out.contains("panel=CvTopologyView"));
    }

    @Test
    public void loginOpensTheMainWindow() throws Exception {
        String out = run("main");
        assertTrue(out, out.contains("tree root=Default Domain"));
        assertTrue(out, out.contains("panel=CvTopologyView"));
        assertTrue(out, out.contains("domain=Default Domain (home)"));
        assertTrue(out, out.contains("status=true"));
        assertTrue(out, out.contains("banner shown=true now=false"));
    }

    @Test
    public void helpKeyOpensItsPageAddressInTheBrowser() throws Exception {
        // the browser the help manager starts: it keeps the address it is given
        File bin = java.nio.file.Files.createTempDirectory("browser").toFile();
        // A script named netscape that writes the arguments it is started with to the file asked
        // beside it.
        File browser = new File(bin, "netscape");
        java.nio.file.Files.write(browser.toPath(), ("#!/bin/sh\necho \"$@\" > " + new File(bin, "asked") + "\n").getBytes());
        browser.setExecutable(true);
        // The directory goes as a further argument to onDisplay; jobHelp looks for asked in the
        // first PATH entry, so the driver's PATH is expected to begin with it.
        String out = agents.onDisplay(Driver.class, "help", bin);
        assertTrue(out, out.contains("job done"));
        // The page address the console handed to the browser.
        assertTrue(out, out.contains("browser=http://127.0.0.1:8080/help/locale/C/help/console-help.html"));
    }

    /** Logs in as ConsoleMain -n does, waits for the main window and runs one job in it. */
    public static class Driver {
        /** the output of the driver: the console's logger takes System.out and System.err */
        static final java.io.PrintStream OUT = System.out;
        /**
         * Both are set by mainWindow and read by every helper; they stay null until the session
         * and its main window exist.
         */
        static CmConsoleSession session;
        static XObjectBase console;

        public static void main(String[] args) throws Exception {
            run(Driver.class, args);
        }

        /** logs in, then runs the public static method "job" + args[2] (capitalized) of jobs */
        public static void run(Class<?> jobs, String[] args) throws Exception {
            File cfg = File.createTempFile("console", ".cfg");
            cfg.deleteOnExit();
            FileWriter w = new FileWriter(cfg);
            w.write("username: admin\npassword: admin\nserverhost: 127.0.0.1\nserverport: " + args[0] + "\n");
            w.close();
            // The interactive job starts with -h and -p and without -n, so the console shows its
            // login window and logIn fills it; the file above then goes unused.
            if (args[2].equals("interactive")) {
                ConsoleMain.main(new String[] { "-h", "127.0.0.1", "-p", args[0], "-k", args[1], "base-console_3_0_00_00.x" });
                logIn();
            } else
                ConsoleMain.main(new String[] { "-k", args[1], "base-console_3_0_00_00.x", "-n", cfg.getPath() });
            // Polls up to 600 × 100 ms, one minute, for the main window console-1.
            for (int i = 0; i < 600 && (console = mainWindow()) == null; i++)
                Thread.sleep(100);
            if (console == null)
                fail("no main window");
            String objectUrl = null;
            // Another minute for the objectUrl parameter, which the jobs read as the URL of the
            // home view.
            for (int i = 0; i < 600 && (objectUrl = param("objectUrl")) == null; i++)
                Thread.sleep(100);
            OUT.println("objectUrl=" + objectUrl);
            try {
                // For args[2] = renavigate the method called is jobRenavigate; it must be public
                // and static and take no arguments, since getMethod is given no parameter types
                // and invoke gets a null target.
                jobs.getMethod("job" + args[2].substring(0, 1).toUpperCase() + args[2].substring(1)).invoke(null);
            } catch (java.lang.reflect.InvocationTargetException e) {
                java.io.StringWriter trace = new java.io.StringWriter();
                e.getTargetException().printStackTrace(new java.io.PrintWriter(trace));
                fail(trace.toString());
            }
            OUT.println("job done");
            // The hold system property keeps the console up that many seconds after the job; when
            // it is unset the wait is 0.
            Thread.sleep(Long.getLong("hold", 0).longValue() * 1000);
            // Exits explicitly, because the console's open windows would otherwise keep the JVM
            // alive.
            System.exit(0);
        }

        static XObjectBase mainWindow() {
            // getInstance returns null until the session exists; console-1 is then looked up under
            // it.
            session = CmConsoleSession.getInstance();
            return (session == null) ? null : session.locate("console-1", false);
        }

        static String param(String name) {
            return ((AwxObject) console).getConsoleParameter(name);
        }

        /**
         * Prints the reason, then the first LogInfoLength lines of the logger's LogInfo when the
         * logger is a CsDDLBuffer, and exits with status 1, so it does not return to its caller.
         */
        public static void fail(String why) {
            OUT.println("job failed: " + why);
            // Before login there is no session, so no log lines are printed.
            Object log = (session == null) ? null : ((BcPod) session.locate(".services.logger", false)).getBean();
            if (log instanceof com.sun.symon.base.console.services.logger.CsDDLBuffer)
                for (int i = 0; i < ((com.sun.symon.base.console.services.logger.CsDDLBuffer) log).LogInfoLength; i++)
                    OUT.println("log: " + ((com.sun.symon.base.console.services.logger.CsDDLBuffer) log).LogInfo[i]);
            System.exit(1);
        }

        public static Object bean(String path) {
            // Paths are relative to the main window, such as menubar.help.console; the result is
            // null when no object is found there.
            XObjectBase obj = console.locate(path, true);
            return (obj == null) ? null : ((BcPod) obj).getBean();
        }

        /** clicks the button or menu item of the object at path */
        static void click(final Object item) throws Exception {
            // Runs doClick on the event thread and blocks until its listeners return, so a click
            // that opens a modal dialog would block here; later is used for those.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    ((AbstractButton) item).doClick();
                }
            });
        }

        public static void jobHelp() throws Exception {
            click(bean("menubar.help.console"));
            // The browser script writes asked in its own directory, taken here as the first PATH
            // entry; the loop waits up to 10 s for the file to be non-empty.
            File asked = new File(System.getenv("PATH").split(File.pathSeparator)[0], "asked");
            for (int i = 0; i < 100 && asked.length() == 0; i++)
                Thread.sleep(100);
            if (asked.length() == 0)
                fail("no browser started");
            OUT.println("browser=" + new String(java.nio.file.Files.readAllBytes(asked.toPath())).trim());
        }

        public static void jobMain() throws Exception {
            JTree tree = null;
            // Waits up to 10 s for a JTree to the left of the view pane, then up to 10 s for its
            // rows.
            for (int i = 0; i < 100 && (tree = (JTree) find(leftOfViewPane(), JTree.class)) == null; i++)
                Thread.sleep(100);
            for (int i = 0; i < 100 && tree.getRowCount() == 0; i++)
                Thread.sleep(100);
            // Row 0 is the tree's root; its last path component prints as the domain name.
            OUT.println("tree root=" + tree.getPathForRow(0).getLastPathComponent());
            Object panel = ((BcPod) console.locate("body.viewPane", false)).getBean();
            // The right side of the body.viewPane split pane holds the topology view.
            Component right = ((javax.swing.JSplitPane) panel).getRightComponent();
            OUT.println("panel=" + find(right, com.sun.symon.base.console.views.topology.CvTopologyView.class).getClass().getSimpleName());
            javax.swing.JComboBox domains = (javax.swing.JComboBox) bean("toolbar.domains");
            // Waits up to 10 s until the domain combo box shows a non-blank selection.
            for (int i = 0; i < 100 && String.valueOf(domains.getSelectedItem()).trim().length() == 0; i++)
                Thread.sleep(100);
            OUT.println("domain=" + domains.getSelectedItem());
            OUT.println("status=" + (bean("body.status") instanceof JLabel));
            // The banner is a Frame that is not a JFrame and is titled Console; the job prints
            // whether it is displayable and whether it is visible.
            java.awt.Frame[] frames = java.awt.Frame.getFrames();
            for (int i = 0; i < frames.length; i++)
                if (!(frames[i] instanceof javax.swing.JFrame) && "Console".equals(frames[i].getTitle()))
                    OUT.println("banner shown=" + frames[i].isDisplayable() + " now=" + frames[i].isVisible());
        }

        /** the hierarchy tree of the main window, once it shows its rows */
        static JTree tree() throws Exception {
            JTree tree = null;
            // Finds the tree again on each try, up to 10 s, until it shows at least two rows;
            // after that it returns whatever it has, possibly null.
            for (int i = 0; i < 100 && (tree == null || tree.getRowCount() < 2); i++) {
                tree = (JTree) find(leftOfViewPane(), JTree.class);
                Thread.sleep(100);
            }
            return tree;
        }

        /** presses the mouse on the row of the tree named name: clicks times, or the popup trigger */
        static void press(final JTree tree, String name, final int clicks, final boolean popup) throws Exception {
            int row = -1;
            // When several rows show that name, the last one is pressed.
            for (int i = 0; i < tree.getRowCount(); i++)
                if (tree.getPathForRow(i).getLastPathComponent().toString().equals(name))
                    row = i;
            final java.awt.Rectangle r = tree.getRowBounds(row);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    // Sends one MOUSE_PRESSED per click, with click counts 1 up to clicks, at the
                    // row's centre. The events go straight to the tree's mouse listeners rather
                    // than through the event queue, and popup sets button 3 and the popup-trigger
                    // flag.
                    for (int c = 1; c <= clicks; c++) {
                        java.awt.event.MouseEvent e = new java.awt.event.MouseEvent(tree,
                            java.awt.event.MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                            popup ? java.awt.event.InputEvent.BUTTON3_DOWN_MASK : java.awt.event.InputEvent.BUTTON1_DOWN_MASK,
                            r.x + r.width / 2, r.y + r.height / 2, c, popup);
                        java.awt.event.MouseListener[] ls = tree.getMouseListeners();
                        for (int l = 0; l < ls.length; l++)
                            ls[l].mousePressed(e);
                    }
                }
            });
        }

        /** waits until the main window shows the object url u */
        static boolean shows(String u) throws Exception {
            // Waits up to 10 s and returns whether the objectUrl parameter equals u; callers
            // either print the result or use the call only to wait.
            for (int i = 0; i < 100 && !u.equals(param("objectUrl")); i++)
                Thread.sleep(100);
            return u.equals(param("objectUrl"));
        }

        public static void print(String s) {
            OUT.println(s);
        }

        public static void jobRenavigate() throws Exception {
            String home = param("objectUrl");
            // The Lab view's URL is the home URL with view-1 replaced by view-2.
            String lab = home.replace("view-1", "view-2");
            JTree tree = tree();
            // Waits up to 10 s until the tree has a row, searching from row 0, whose text starts
            // with Lab.
            for (int t = 0; t < 100 && tree.getNextMatch("Lab", 0, javax.swing.text.Position.Bias.Forward) == null; t++)
                Thread.sleep(100);
            // One press with click count 1, then presses with counts 1 and 2, open the Lab view as
            // a double click does.
            press(tree, "Lab", 1, false);
            press(tree, "Lab", 2, false);
            shows(lab);
            // the view shown, chosen again: Back then leaves it
            press(tree(), "Lab", 2, false);
            // Gives the console half a second to handle the repeated choice before Back.
            Thread.sleep(500);
            click(bean("toolbar.back"));
            print("back=" + shows(home));
        }

        public static void jobNavigate() throws Exception {
            String home = param("objectUrl");
            JTree tree = tree();
            press(tree, "Lab", 1, false);
            press(tree, "Lab", 2, false);
            String lab = home.replace("view-1", "view-2");
            print("lab=" + shows(lab));
            // Up goes from Lab to the home view; Back and Forward then step through the history
            // recorded so far.
            click(bean("toolbar.up"));
            print("up=" + shows(home));
            click(bean("toolbar.back"));
            print("back=" + shows(lab));
            click(bean("toolbar.forward"));
            print("forward=" + shows(home));
            doubleClick("Lab");
            print("view lab=" + shows(lab));
            click(bean("toolbar.up"));
            shows(home);
            // Printed for the output only; the test checks no history count.
            print("history=" + ((javax.swing.JMenu) bean("menubar.go.history")).getItemCount());
            click(bean("menubar.view.layout.grid"));
            // Select All again while the view is still taking its objects after the layout change
            int selected = 0;
            // Select All is repeated, up to 50 × 100 ms, until three entities are selected, since
            // the grid layout may still be loading the view.
            for (int i = 0; i < 50 && selected < 3; i++) {
                click(bean("menubar.edit.selectAll"));
                Thread.sleep(100);
                selected = topology().getSelectedEntityIds().length;
            }
            print("selected=" + selected);
            click(bean("menubar.edit.deselectAll"));
            Thread.sleep(500);
            print("deselected=" + topology().getSelectedEntityIds().length);
            press(tree(), "alpha", 1, true);
            Thread.sleep(500);
            // Collects the popup's button items, each text followed by a semicolon.
            javax.swing.JPopupMenu popup = (javax.swing.JPopupMenu) bean("popup");
            StringBuffer items = new StringBuffer();
            for (int i = 0; i < popup.getComponentCount(); i++)
                if (popup.getComponent(i) instanceof AbstractButton)
                    items.append(((AbstractButton) popup.getComponent(i)).getText()).append(";");
            print("popup=" + popup.isVisible() + " " + items);
            // alpha's details from the popup (the main window busy meanwhile), again from the tree
            // (shown again), and beta's from the view
            final Component glass = ((javax.swing.JFrame) ((BcPod) console).getBean()).getGlassPane();
            final boolean[] busy = { false };
            glass.addComponentListener(new java.awt.event.ComponentAdapter() {
                public void componentShown(java.awt.event.ComponentEvent e) {
                    busy[0] = true;
                }
            });
            // Details... from the popup opens the host details window; the loop then waits up to
            // 10 s for the glass pane to hide again.
            click(button(popup, "Details..."));
            window(".templates.consoles.host-details");
            for (int i = 0; i < 100 && glass.isVisible(); i++)
                Thread.sleep(100);
            print("details busy=" + busy[0] + " ended=" + !glass.isVisible());
            // Opens alpha's details again by double-clicking its tree row, then beta's by
            // double-clicking beta in the view; titled fails the job if no beta Details window
            // shows.
            press(tree(), "alpha", 2, false);
            doubleClick("beta");
            print("beta=" + titled("beta Details").isShowing());
            for (int i = 0; i < 100 && glass.isVisible(); i++)
                Thread.sleep(100);
            // Lines of the console log that mention Service request failed are printed so the
            // output shows them.
            click(bean("menubar.view.consoleLog"));
            XObjectBase log = window(".templates.tools.consoleLog");
            String[] lines = ((JTextComponent) find((Component) in(log, "log"), JTextComponent.class)).getText().split("\n");
            for (int i = 0; i < lines.length; i++)
                if (lines[i].indexOf("Service request failed") != -1)
                    print("message: " + lines[i]);
        }

        /** double-clicks the object named at its origin in the topology panel (which shows the
         *  topology from its units' top left corner less its margin) */
        static void doubleClick(String name) throws Exception {
            final com.sun.symon.base.console.views.topology.CvTopologyViewPanel view = topology();
            com.sun.symon.base.console.views.topology.CvTopologyDisplayUnit unit = null;
            // Tracks the smallest left and top edges over all units, each edge being an origin
            // less half the unit's size.
            int left = Integer.MAX_VALUE;
            int top = Integer.MAX_VALUE;
            // Each try selects everything to read the units, then clears the selection again;
            // there are up to 100 tries, until a unit named name is among them.
            for (int t = 0; t < 100 && unit == null; t++) {
                SwingUtilities.invokeAndWait(view::selectAll);
                com.sun.symon.base.console.views.topology.CvTopologyDisplayEntity[] all = view.getSelectedEntities();
                for (int i = 0; i < all.length; i++) {
                    com.sun.symon.base.console.views.topology.CvTopologyDisplayUnit u =
                        (com.sun.symon.base.console.views.topology.CvTopologyDisplayUnit) all[i];
                    left = Math.min(left, u.getXOrigin() - u.getBounds().width / 2);
                    top = Math.min(top, u.getYOrigin() - u.getBounds().height / 2);
                    unit = name.equals(all[i].getName()) ? u : unit;
                }
                SwingUtilities.invokeAndWait(view::clearSelection);
                Thread.sleep(100);
            }
            if (unit == null)
                fail("no " + name + " in the view");
            // Panel coordinates of the unit's origin. For units at x origins 100 (width 40) and
            // 300 (width 60), left is min(80, 270) = 80, so the unit at 300 is clicked at x = 220
            // plus the margin.
            final int x = unit.getXOrigin() - left + view.getMargin();
            final int y = unit.getYOrigin() - top + view.getMargin();
            // Two press and release pairs, with click counts 1 and then 2, are dispatched through
            // the view's own event handling on the event thread.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    for (int c = 1; c <= 2; c++)
                        for (int id : new int[] { java.awt.event.MouseEvent.MOUSE_PRESSED, java.awt.event.MouseEvent.MOUSE_RELEASED })
                            view.dispatchEvent(new java.awt.event.MouseEvent(view, id, System.currentTimeMillis(),
                                java.awt.event.InputEvent.BUTTON1_DOWN_MASK, x, y, c, false, java.awt.event.MouseEvent.BUTTON1));
                }
            });
        }

        /** the window launched from the template named, once it is up */
        static XObjectBase window(String template) throws Exception {
            // Polls the session's windows for up to 200 × 100 ms, 20 s.
            for (int t = 0; t < 200; t++) {
                XObjectBase w = window(session, template);
                if (w != null)
                    return w;
                Thread.sleep(100);
            }
            // fail exits the JVM, so the return after it is never reached.
            fail("no window " + template);
            return null;
        }

        /** selects the objects and clicks the item until the window of the template is up (the selection
         *  it acts on may lag, and the tree's own selection, synced to the view, may take it over) */
        static XObjectBase open(String ids, Object item, String template) throws Exception {
            // Up to three rounds of select and click, each waiting 5 s for the window; then
            // window(template) waits a last 20 s or fails.
            for (int t = 0; t < 3; t++) {
                selectIds(ids);
                click(item);
                for (int i = 0; i < 50; i++) {
                    XObjectBase w = window(session, template);
                    if (w != null)
                        return w;
                    Thread.sleep(100);
                }
            }
            return window(template);
        }

        static XObjectBase window(XObjectBase top, String template) {
            // Searches depth first over the object's inferiors. A match is an object whose
            // internal uniqueWindowKey contains the template and whose bean is a showing
            // component; the search goes below only objects named dialog-, console- or frame-.
            java.util.Vector all = top.inferiors();
            for (int i = 0; i < all.size(); i++) {
                XObjectBase w = (XObjectBase) all.elementAt(i);
                if (w.ilookup("internal", "uniqueWindowKey", "").indexOf(template) != -1
                    && ((BcPod) w).getBean() != null && ((Component) ((BcPod) w).getBean()).isShowing())
                    return w;
                if (w.name().startsWith("dialog-") || w.name().startsWith("console-") || w.name().startsWith("frame-")) {
                    XObjectBase inner = window(w, template);
                    if (inner != null)
                        return inner;
                }
            }
            return null;
        }

        static Object in(XObjectBase w, String path) {
            return ((BcPod) w.locate(path, false)).getBean();
        }

        static String status(XObjectBase w) throws Exception {
            // Gives the window 300 ms to update its status line before reading it.
            Thread.sleep(300);
            return ((JLabel) in(w, "statusLine.status")).getText();
        }

        /** the texts of the window's status line and buttons, once all show whole in it */
        static String whole(XObjectBase w) throws Exception {
            // Takes the children of the buttons container and puts the status label first.
            List<Component> all = new ArrayList<Component>(java.util.Arrays.asList(((Container) in(w, "buttons")).getComponents()));
            all.add(0, (Component) in(w, "statusLine.status"));
            return com.sun.symon.apps.details.HostdetailsBeanTest.Driver.whole((Window) ((BcPod) w).getBean(), all);
        }

        static JTable table(Object domainTable) {
            return (JTable) find((Component) domainTable, JTable.class);
        }

        /** selects the row of the table whose first cell is text */
        static void select(final JTable t, String text) throws Exception {
            // Waits up to 5 s for a row whose first cell reads text; if there is none, it prints
            // every row's first cell and fails.
            for (int i = 0; i < 50 && row(t, text) < 0; i++)
                Thread.sleep(100);
            final int r = row(t, text);
            if (r < 0) {
                for (int i = 0; i < t.getRowCount(); i++)
                    print("row " + i + "=" + t.getValueAt(i, 0));
                fail("no row " + text);
            }
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    // The selection is set on the event thread and waited for.
                    t.setRowSelectionInterval(r, r);
                }
            });
        }

        static int row(JTable t, String text) {
            // Cells compare through String.valueOf, so a null cell reads as the text null.
            for (int i = 0; i < t.getRowCount(); i++)
                if (text.equals(String.valueOf(t.getValueAt(i, 0))))
                    return i;
            return -1;
        }

        static void type(final Object field, final String text) throws Exception {
            // Sets the text on the event thread and waits until that is done.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    ((JTextComponent) field).setText(text);
                }
            });
        }

        /** whether the domain is configured, as the console's client API reads it */
        static boolean configured(String name) throws Exception {
            // Asks the server through the console's own client API, so the answer does not depend
            // on what any window shows.
            com.sun.symon.base.client.topology.SMUserDomainData[] d = new com.sun.symon.base.client.topology.SMUserDomainRequest(
                ((com.sun.symon.base.console.services.client.CsClientAPIStub) session.locate(".services.client", false))
                .getClientAPIInstance()).getAllConfiguredDomains();
            for (int i = 0; i < d.length; i++)
                if (d[i].getDomainName().equals(name))
                    return true;
            return false;
        }

        /** whether the window shows its busy glass pane (wait cursor, clicks taken) once its worker
         *  thread of that name has ended */
        static boolean busy(XObjectBase w, String worker) throws Exception {
            // Joins each live thread of that name for up to 10 s; when none is running, the glass
            // pane is read at once.
            for (Thread t : Thread.getAllStackTraces().keySet())
                if (t.getName().equals(worker))
                    t.join(10000);
            return ((javax.swing.RootPaneContainer) ((BcPod) w).getBean()).getGlassPane().isVisible();
        }

        /** the server's requests (debug shell, dumpSessions) whose first URL starts with url */
        public static int requests(String url) throws Exception {
            // The server's debug shell listens on the port given by the shell.port system
            // property; the commands sent are cd receptor, dumpSessions and ls.
            java.net.Socket s = new java.net.Socket("127.0.0.1", Integer.getInteger("shell.port"));
            s.getOutputStream().write("cd receptor\ndumpSessions\nls\n".getBytes());
            java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(s.getInputStream()));
            int n = 0;
            // Counts lines that contain url[0]=' followed by url, up to the first line that starts
            // with the receptor> prompt.
            for (String line = in.readLine(); !line.startsWith("receptor> "); line = in.readLine())
                if (line.contains("url[0]='" + url))
                    n++;
            s.close();
            return n;
        }

        static int domains() {
            return ((javax.swing.JComboBox) bean("toolbar.domains")).getItemCount();
        }

        static boolean waitDomains(int n) throws Exception {
            for (int i = 0; i < 100 && domains() != n; i++)
                Thread.sleep(100);
            return domains() == n;
        }

        public static void jobDomains() throws Exception {
            String home = param("objectUrl");
            click(bean("menubar.file.domainManager"));
            XObjectBase manager = window(".templates.tools.domainManager");
            JTable domains = table(in(manager, "table"));
            select(domains, "Default Domain");
            click(in(manager, "buttons.create"));
            XObjectBase create = window(".templates.tools.domainCreate");
            // OK with the name still empty leaves the dialog open with a status message, and the
            // same dialog then takes the name Test.
            click(in(create, "buttons.ok"));
            print("empty name=" + status(create));
            print("create shown=" + whole(create));
            type(in(create, "form.name"), "Test");
            click(in(create, "buttons.ok"));
            // Creating the domain switches the main window to it; the loop waits up to 10 s for
            // objectUrl to change.
            for (int i = 0; i < 100 && home.equals(param("objectUrl")); i++)
                Thread.sleep(100);
            print("switched=" + !home.equals(param("objectUrl")));
            print("created=" + configured("Test"));
            // The new domain's URL with ? appended, used as the prefix requests() counts for it.
            String test = param("objectUrl") + "?";
            select(domains, "Default Domain");
            click(in(manager, "buttons.goto"));
            print("goto=" + shows(home));
            click(in(manager, "buttons.home"));
            print("home=" + status(manager));
            print("manager shown=" + whole(manager));
            select(domains, "Test");
            // Counted while Test still exists, to show that the server had requests for it.
            int before = requests(test);
            click(in(manager, "buttons.delete"));
            XObjectBase delete = window(".templates.tools.domainDelete");
            print("delete text=" + ((JLabel) in(delete, "text")).getText());
            // Delete in the confirmation window; the loop then waits up to 10 s for the server to
            // drop the domain.
            click(in(delete, "buttons.delete"));
            for (int i = 0; i < 100 && configured("Test"); i++)
                Thread.sleep(100);
            print("deleted=" + !configured("Test"));
            // The delete runs on a thread named delete-domain; busy waits for that thread to end
            // and then reads the glass pane.
            print("busy after delete=" + busy(manager, "delete-domain"));
            // Waits up to 10 s, 50 × 200 ms, for the server's requests under the deleted domain to
            // go.
            for (int i = 0; i < 50 && requests(test) > 0; i++)
                Thread.sleep(200);
            print("deleted domain's requests=" + (before > 0) + " " + requests(test));
            // Set as Home with no row selected, since the selected domain is gone; the
            // default-domain thread must also leave the window free.
            click(in(manager, "buttons.home"));
            print("busy after home with no row=" + busy(manager, "default-domain"));
            click(bean("menubar.file.remoteDomains"));
            XObjectBase remote = window(".templates.tools.remoteDomainManager");
            type(in(remote, "form.host"), "127.0.0.1");
            type(in(remote, "form.port"), "20162");
            click(in(remote, "form.load"));
            JTable remotes = table(in(remote, "table"));
            for (int i = 0; i < 100 && remotes.getRowCount() == 0; i++)
                Thread.sleep(100);
            print("remote rows=" + remotes.getRowCount());
            // deletes of visited domains, with a selection in the tree, leave the main window taking selections
            for (int k = 0; k < 10; k++) {
                click(in(manager, "buttons.create"));
                type(in(window(".templates.tools.domainCreate"), "form.name"), "Visited" + k);
                click(in(window(".templates.tools.domainCreate"), "buttons.ok"));
                for (int i = 0; i < 100 && home.equals(param("objectUrl")); i++)
                    Thread.sleep(100);
                select(domains, "Default Domain");
                click(in(manager, "buttons.goto"));
                shows(home);
                press(tree(), "alpha", 1, false);
                select(domains, "Visited" + k);
                click(in(manager, "buttons.delete"));
                click(in(window(".templates.tools.domainDelete"), "buttons.delete"));
                for (int i = 0; i < 100 && configured("Visited" + k); i++)
                    Thread.sleep(100);
            }
            XObjectBase edit = open(id(home, "alpha"), bean("menubar.edit.object"), ".templates.tools.nodeEdit");
            print("edit after deletes=" + ((JTextComponent) in(edit, "form.host")).getText());
        }

        /** the objects of the view, as the console's client API reads them: "id desc" */
        static List<String> objects(String view) throws Exception {
            // Makes two calls: the view's entities give their ids, then those ids give the data
            // whose id and description are listed; a null answer leaves the list empty.
            com.sun.symon.base.client.topology.SMTopologyRequest r = new com.sun.symon.base.client.topology.SMTopologyRequest(
                ((com.sun.symon.base.console.services.client.CsClientAPIStub) session.locate(".services.client", false))
                .getClientAPIInstance());
            com.sun.symon.base.client.topology.SMTopologyEntityInfo[] e = r.getTopologyEntitiesInfo(view);
            String[] ids = new String[e.length];
            for (int i = 0; i < e.length; i++)
                ids[i] = e[i].getEntity();
            com.sun.symon.base.client.topology.SMTopologyEntityData[] d = r.getTopologyInfo(view, ids);
            List<String> l = new ArrayList<String>();
            for (int i = 0; d != null && i < d.length; i++)
                l.add(d[i].getEntityId() + " " + d[i].getDesc());
            return l;
        }

        /** the id of the object of the view described desc, once it is there */
        static String id(String view, String desc) throws Exception {
            // Polls up to 10 s. The first entry ending in a space plus desc wins, so desc group
            // would also match beta group, and the text before the first space is returned: "12
            // beta group" gives "12".
            for (int t = 0; t < 100; t++) {
                List<String> l = objects(view);
                for (int i = 0; i < l.size(); i++)
                    if (l.get(i).endsWith(" " + desc))
                        return l.get(i).substring(0, l.get(i).indexOf(' '));
                Thread.sleep(100);
            }
            return null;
        }

        static boolean gone(String view, String desc) throws Exception {
            // Each id call that finds nothing spends its full 10 s, so confirming that an object
            // is gone takes about 20 s.
            for (int t = 0; t < 100 && id(view, desc) != null; t++)
                Thread.sleep(100);
            return id(view, desc) == null;
        }

        /** selects the objects in the topology panel, once the panel shows them */
        static void selectIds(final String ids) throws Exception {
            // id returns null when nothing matches, and concatenating a null gives text containing
            // null, so such ids end the job at once.
            if (ids == null || ids.indexOf("null") != -1)
                fail("nothing to select: " + ids);
            // Selects by the space-separated ids until as many entities are selected as ids were
            // given, up to 100 × 200 ms, then lets the console settle for 300 ms.
            for (int t = 0; t < 100; t++) {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        topology().selectNodesById(ids);
                    }
                });
                if (topology().getSelectedEntityIds().length == ids.split(" ").length)
                    break;
                Thread.sleep(200);
            }
            Thread.sleep(300);
        }

        public static void jobObjects() throws Exception {
            String view = param("objectUrl");
            click(bean("menubar.edit.create.node"));
            XObjectBase node = window(".templates.tools.nodeCreate");
            // A description without a host: OK must stop with a status message.
            type(in(node, "form.desc"), "gamma");
            click(in(node, "buttons.ok"));
            print("no host=" + status(node));
            type(in(node, "form.host"), "alpha");
            click(in(node, "buttons.ok"));
            // With host alpha and no port given, waits up to 30 s while the status reads Creating
            // the node..., then prints the final status.
            for (int t = 0; t < 300 && ((JLabel) in(node, "statusLine.status")).getText().equals("Creating the node..."); t++)
                Thread.sleep(100);
            print("no agent=" + status(node));
            click(in(node, "buttons.cancel"));

            // Edit Object on the existing alpha must show its host and port; the full description
            // is then changed and OK clicked.
            XObjectBase edit = open(id(view, "alpha"), bean("menubar.edit.object"), ".templates.tools.nodeEdit");
            print("edit host=" + ((JTextComponent) in(edit, "form.host")).getText()
                + " port=" + ((JTextComponent) in(edit, "form.port")).getText());
            type(in(edit, "form.fulldesc"), "Host alpha, edited");
            click(in(edit, "buttons.ok"));
            // The alpha entry, both id and description, must still be listed after the edit.
            print("node edited=" + objects(view).contains(id(view, "alpha") + " alpha"));

            click(bean("menubar.edit.create.segment"));
            XObjectBase segment = window(".templates.tools.segmentCreate");
            type(in(segment, "form.desc"), "net");
            type(in(segment, "form.ip"), "127.0.0.0");
            type(in(segment, "form.netmask"), "255.0.0.0");
            click(in(segment, "buttons.ok"));
            String net = id(view, "net");
            print("segment=" + (net != null));
            // The segment keeps its id through the edit to lan and the rename to wan, so net
            // serves for each later step, the delete included.
            XObjectBase segEdit = open(net, bean("menubar.edit.object"), ".templates.tools.segmentEdit");
            print("segment netmask=" + ((JTextComponent) in(segEdit, "form.netmask")).getText());
            type(in(segEdit, "form.desc"), "lan");
            click(in(segEdit, "buttons.ok"));
            print("segment edited=" + (id(view, "lan") != null));
            XObjectBase rename = open(net, bean("menubar.edit.rename"), ".templates.tools.rename");
            print("rename from=" + ((JTextComponent) in(rename, "form.desc")).getText());
            type(in(rename, "form.desc"), "wan");
            click(in(rename, "buttons.ok"));
            print("renamed=" + (id(view, "wan") != null));

            // The group dialog with nothing filled in must refuse OK with a status message.
            click(bean("menubar.edit.create.composite"));
            XObjectBase composite = window(".templates.tools.compositeCreate");
            click(in(composite, "buttons.ok"));
            print("composite no label=" + status(composite));
            click(in(composite, "buttons.cancel"));

            // Two hosts are selected, and the job prints whether Link is then enabled.
            selectIds(id(view, "alpha") + " " + id(view, "beta"));
            print("link enabled=" + ((AbstractButton) bean("menubar.edit.create.link")).isEnabled());
            click(bean("menubar.edit.create.link"));
            XObjectBase link = window(".templates.tools.linkCreate");
            type(in(link, "form.desc"), "wire");
            click(in(link, "buttons.ok"));
            print("link=" + (id(view, "wire") != null));

            click(bean("menubar.edit.create.background"));
            // The background dialog's path label and status line are printed together.
            XObjectBase background = window(".templates.tools.adornment");
            print("background path=" + ((JLabel) in(background, "path")).getText() + " " + status(background));

            // Delete on the segment opens the object delete window; its OK may start disabled, so
            // the loop waits up to 10 s.
            XObjectBase delete = open(net, bean("menubar.edit.delete"), ".templates.tools.objectDelete");
            for (int t = 0; t < 100 && !((AbstractButton) in(delete, "buttons.ok")).isEnabled(); t++)
                Thread.sleep(100);
            click(in(delete, "buttons.ok"));
            print("deleted=" + gone(view, "wan"));

            // Copies alpha, goes to Lab and waits up to 5 s for Paste to be enabled there; the
            // paste itself is not clicked.
            selectIds(id(view, "alpha"));
            click(bean("menubar.edit.copy"));
            Thread.sleep(500);
            JTree tree = tree();
            press(tree, "Lab", 1, false);
            press(tree, "Lab", 2, false);
            String lab = view.replace("view-1", "view-2");
            print("in lab=" + shows(lab));
            for (int t = 0; t < 50 && !((AbstractButton) bean("menubar.edit.paste")).isEnabled(); t++)
                Thread.sleep(100);
            print("paste enabled=" + ((AbstractButton) bean("menubar.edit.paste")).isEnabled());
            // A node gamma on alpha, port 20167, is made inside Lab, and id waits up to 10 s for
            // it to appear.
            click(bean("menubar.edit.create.node"));
            XObjectBase gamma = window(".templates.tools.nodeCreate");
            type(in(gamma, "form.desc"), "gamma");
            type(in(gamma, "form.host"), "alpha");
            type(in(gamma, "form.port"), "20167");
            click(in(gamma, "buttons.ok"));
            id(lab, "gamma");
            click(bean("toolbar.up"));
            shows(view);
            // After Up, the home view must paint something other than its background within 10 s.
            boolean drawn = false;
            for (int t = 0; t < 100 && !(drawn = drawn(topology())); t++)
                Thread.sleep(100);
            print("up drawn=" + drawn);
        }

        /** whether the panel, painted as on the screen, shows anything on its background */
        static boolean drawn(final Component panel) throws Exception {
            // The image is at least 1 × 1, so a panel that is not yet laid out still yields an
            // image.
            final java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(
                Math.max(panel.getWidth(), 1), Math.max(panel.getHeight(), 1), java.awt.image.BufferedImage.TYPE_INT_RGB);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    java.awt.Graphics g = image.getGraphics();
                    g.setColor(panel.getBackground());
                    g.fillRect(0, 0, image.getWidth(), image.getHeight());
                    // The panel is painted on the event thread onto the image after the image is
                    // filled with its background.
                    panel.paint(g);
                }
            });
            // Any pixel of another colour counts as drawn; a panel that paints nothing gives
            // false.
            for (int x = 0; x < image.getWidth(); x++)
                for (int y = 0; y < image.getHeight(); y++)
                    if (image.getRGB(x, y) != panel.getBackground().getRGB())
                        return true;
            return false;
        }

        public static void jobTools() throws Exception {
            String home = param("objectUrl");
            // Find opens on the current domain; searching for beta must list one object.
            click(bean("menubar.tools.find"));
            XObjectBase find = window(".templates.tools.topologySearch");
            print("find domain=" + ((JLabel) in(find, "domain")).getText());
            type(in(find, "form.pattern"), "beta");
            click(in(find, "form.start"));
            JList list = (JList) in(find, "scroll.list");
            for (int t = 0; t < 100 && list.getModel().getSize() == 0; t++)
                Thread.sleep(100);
            print("found=" + list.getModel().getSize() + " " + list.getModel().getElementAt(0));
            print("find shown=" + com.sun.symon.apps.details.HostdetailsBeanTest.Driver.whole((Window) ((BcPod) find).getBean(),
                java.util.Arrays.asList((Component) in(find, "buttons.goto"), (Component) in(find, "buttons.close"))));
            // Go To on the first found object, with a second allowed for the view to change.
            list.setSelectedIndex(0);
            click(in(find, "buttons.goto"));
            Thread.sleep(1000);

            // Critical alarm search: prints the row count, the first cell, the count label, the
            // status line and the type label.
            click(bean("menubar.tools.alarmSearch.criticals"));
            XObjectBase alarms = window(".templates.tools.alarmSearch");
            JTable table = (JTable) in(alarms, "scroll.table");
            for (int t = 0; t < 100 && table.getRowCount() == 0; t++)
                Thread.sleep(100);
            print("critical=" + table.getRowCount() + " " + (table.getRowCount() > 0 ? table.getValueAt(0, 0) : "")
                + " [" + ((JLabel) in(alarms, "count")).getText() + "] [" + status(alarms) + "] [" + ((JLabel) in(alarms, "type")).getText() + "]");
            print("alarm shown=" + whole(alarms));
            select(table, "alpha");
            click(in(alarms, "buttons.details"));
            XObjectBase details = window(".templates.consoles.host-details");
            Thread.sleep(1000);
            Component detailsBean = (Component) ((BcPod) details).getBean();
            // The details window opened from the alarm row is closed through its own Close button.
            click(button(detailsBean, "Close"));
            // Close clicked where the screen shows it, once the details window no longer lies over it
            for (int t = 0; t < 50 && detailsBean.isShowing(); t++)
                Thread.sleep(100);
            Component close = (Component) in(alarms, "buttons.close");
            // The Robot presses and releases at the button's centre on the screen, so the click
            // goes through the display.
            java.awt.Robot robot = new java.awt.Robot();
            java.awt.Point at = close.getLocationOnScreen();
            robot.mouseMove(at.x + close.getWidth() / 2, at.y + close.getHeight() / 2);
            robot.mousePress(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
            robot.mouseRelease(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
            for (int t = 0; t < 50 && close.isShowing(); t++)
                Thread.sleep(100);
            print("alarm closed=" + !close.isShowing());

            // the requests of the discovery request table that consoles of earlier jobs left
            String requestTable = home.substring(0, home.indexOf("mod/")) + "mod/discovery/requestTable/";
            int before = requests(requestTable);
            click(bean("menubar.tools.discovery"));
            XObjectBase discovery = window(".templates.tools.discovery");
            print("discovery=" + ((Component) in(discovery, "panel")).isShowing());
            // New... opens a modal dialog, so it and the OK and No that follow are clicked with
            // later, and titled waits for each window; No leaves the request unstarted.
            later(button((Component) in(discovery, "panel"), "New..."));
            later(button(titled("New Discovery Request"), "OK"));
            later(button(titled("Confirm"), "No"));
            JTable requests = (JTable) find((Component) in(discovery, "panel"), JTable.class);
            // Waits up to 5 s for the first row to read Unnamed.
            for (int t = 0; t < 50 && !"Unnamed".equals(requests.getValueAt(0, 0)); t++)
                Thread.sleep(100);
            print("discovery request=" + requests.getValueAt(0, 0));
            // The requests the open window added on the server; after Close the loop waits up to 5
            // s for the count to fall back.
            int open = requests(requestTable) - before;
            click(in(discovery, "close"));
            for (int t = 0; t < 50 && requests(requestTable) > before; t++)
                Thread.sleep(100);
            print("discovery requests=" + open + " " + (requests(requestTable) - before));

            click(bean("menubar.file.import"));
            // Import and Export each open a window whose file chooser must be showing.
            print("import=" + ((Component) in(window(".templates.tools.topologyImport"), "chooser")).isShowing());
            click(bean("menubar.file.export"));
            print("export=" + ((Component) in(window(".templates.tools.topologyExport"), "chooser")).isShowing());

            click(bean("menubar.view.consoleLog"));
            XObjectBase log = window(".templates.tools.consoleLog");
            JTextComponent text = (JTextComponent) find((Component) in(log, "log"), JTextComponent.class);
            // The console log must hold more than one line.
            print("log lines=" + (text.getText().split("\n").length > 1));
            String[] lines = text.getText().split("\n");
            for (int i = 0; i < lines.length; i++)
                if (lines[i].indexOf("Service request failed") != -1)
                    print("message: " + lines[i]);
        }

        public static void jobDiscovery() throws Exception {
            String home = param("objectUrl");
            click(bean("menubar.file.domainManager"));
            XObjectBase manager = window(".templates.tools.domainManager");
            click(in(manager, "buttons.create"));
            XObjectBase create = window(".templates.tools.domainCreate");
            // Creates a new domain, Discovered, which the main window switches to; the discovery
            // adds its hosts there.
            type(in(create, "form.name"), "Discovered");
            click(in(create, "buttons.ok"));
            for (int i = 0; i < 100 && home.equals(param("objectUrl")); i++)
                Thread.sleep(100);
            String view = param("objectUrl");
            click(bean("menubar.tools.discovery"));
            Component panel = (Component) in(window(".templates.tools.discovery"), "panel");
            JTable requests = (JTable) find(panel, JTable.class);
            discover(panel, "lab hosts", "127.0.0.1", "Yes");
            // selectIds fails unless both discovered hosts appear in the view.
            selectIds(id(view, "alpha") + " " + id(view, "beta"));
            print("found=" + objects(view));
            // Refreshes the request's log until it shows the done line.
            String log = log(panel, requests, "lab hosts", " done, ");
            print("log=" + log);
            // Waits up to 10 s for the third column of the request's row to read OK.
            for (int t = 0; t < 100 && !"OK".equals(requests.getValueAt(row(requests, "lab hosts"), 2)); t++)
                Thread.sleep(100);
            print("status=" + requests.getValueAt(row(requests, "lab hosts"), 2));
            // the next request takes the deleted one's id
            select(requests, "lab hosts");
            // Delete opens a Warning dialog whose OK confirms it.
            later(button(panel, "Delete"));
            later(button(titled("Warning"), "OK"));
            for (int t = 0; t < 100 && row(requests, "lab hosts") >= 0; t++)
                Thread.sleep(100);
            // The second request is made but not started.
            discover(panel, "not run", "127.0.0.1", "No");
            String none = log(panel, requests, "not run", "");
            // same id is whether the new log starts with the first line of the deleted request's
            // log.
            print("not run log=" + none + " same id=" + none.startsWith(log.substring(0, log.indexOf('|'))));
            // Deleting Discovered leaves the server's domains as the job found them.
            select(table(in(manager, "table")), "Discovered");
            click(in(manager, "buttons.delete"));
            click(in(window(".templates.tools.domainDelete"), "buttons.delete"));
            for (int i = 0; i < 100 && configured("Discovered"); i++)
                Thread.sleep(100);
        }

        /** a new request named name over the range ip..ip of the panel's domain, started as it is made
         *  when start is Yes */
        static void discover(Component panel, String name, String ip, String start) throws Exception {
            later(button(panel, "New..."));
            Window dialog = titled("New Discovery Request");
            type(label(dialog, "Request name:").getLabelFor(), name);
            type(label(dialog, "Start IP address:").getLabelFor(), ip);
            type(label(dialog, "End IP address:").getLabelFor(), ip);
            later(button(dialog, "OK"));
            later(button(titled("Confirm"), start));
        }

        /** the Request Log (lines joined by '|') that Log... shows for the request, refreshed until it
         *  shows the text until */
        static String log(Component panel, JTable requests, String name, String until) throws Exception {
            // the table's update thread may take the selection, and with it Log..., away again
            Window log = null;
            // Up to three tries of select and Log..., each waiting 3 s for the Request Log; then
            // titled waits 10 s more or fails.
            for (int t = 0; t < 3 && log == null; t++) {
                select(requests, name);
                later(button(panel, "Log..."));
                log = showing("Request Log", 30);
            }
            if (log == null)
                log = titled("Request Log");
            JTextComponent text = (JTextComponent) find(log, javax.swing.JTextArea.class);
            // Refreshes up to 100 times until the text until appears; an empty until is found at
            // once, so the first text shown is taken.
            for (int t = 0; t < 100 && text.getText().indexOf(until) == -1; t++) {
                Thread.sleep(100);
                click(button(log, "Refresh"));
            }
            // Joins the lines with | and closes the window before returning.
            String lines = text.getText().replace('\n', '|');
            click(button(log, "Close"));
            return lines;
        }

        /**
         * Builds a new request over the console's client API on each call.
         */
        static com.sun.symon.base.client.topology.SMTopologyRequest topologyRequest() {
            return new com.sun.symon.base.client.topology.SMTopologyRequest(((com.sun.symon.base.console.services.client
                .CsClientAPIStub) session.locate(".services.client", false)).getClientAPIInstance());
        }

        public static void jobPaste() throws Exception {
            String view = param("objectUrl");
            String lab = view.replace("view-1", "view-2");
            selectIds(id(view, "alpha"));
            click(bean("menubar.edit.copy"));
            // Lab, a group object in the home view, is selected as the paste target.
            selectIds(id(view, "Lab"));
            for (int t = 0; t < 50 && !((AbstractButton) bean("menubar.edit.paste")).isEnabled(); t++)
                Thread.sleep(100);
            click(bean("menubar.edit.paste"));
            // The pasted copy must show up in Lab's view, view-2.
            String pasted = id(lab, "alpha");
            print("in lab=" + (pasted != null));
            // The copy is removed through the API, so Lab keeps what it held before.
            if (pasted != null)
                topologyRequest().deleteEntities(lab, new String[] { pasted });
            selectIds(id(view, "alpha"));
            // With a host selected instead of a group, Paste must be disabled.
            print("host selected paste=" + ((AbstractButton) bean("menubar.edit.paste")).isEnabled());
        }

        public static void jobComposite() throws Exception {
            String view = param("objectUrl");
            String[] hosts = { "alpha", "beta" };
            for (int i = 0; i < hosts.length; i++) {
                click(bean("menubar.edit.create.composite"));
                XObjectBase composite = window(".templates.tools.compositeCreate");
                type(in(composite, "form.desc"), hosts[i] + " group");
                type(in(composite, "form.host"), hosts[i]);
                // alpha is given port 20167 and beta port 20168.
                type(in(composite, "form.port"), String.valueOf(20167 + i));
                click(in(composite, "buttons.ok"));
                // Waits up to 10 s while the window is up and still reads Creating the group...; a
                // window that is gone means the group was made.
                for (int t = 0; t < 100 && ((BcPod) composite).getBean() != null
                         && ((JLabel) in(composite, "statusLine.status")).getText().equals("Creating the group..."); t++)
                    Thread.sleep(100);
                // A window still open means the creation failed, so its status is printed and it
                // is cancelled.
                if (((BcPod) composite).getBean() != null) {
                    print(hosts[i] + "=" + status(composite));
                    click(in(composite, "buttons.cancel"));
                }
            }
            String group = id(view, "beta group");
            if (group == null)
                fail("no group in " + objects(view));
            // The group's target URL is the view of its members.
            String members = topologyRequest().getTopologyInfo(view, new String[] { group })[0].getTargetUrl();
            print("beta members=" + objects(members));
            doubleClick("beta group");
            shows(members);
            // Platform inside the group's view opens an agent details window, whose title, agent
            // host and port, and any alerts showing are printed.
            doubleClick("Platform");
            AwxObject details = (AwxObject) window(".templates.consoles.agent-details");
            print("platform details=" + ((java.awt.Frame) details.getBean()).getTitle() + " at "
                + details.getConsoleParameter("agentHost") + ":" + details.getConsoleParameter("agentPort") + " alerts=" + alerts());
            // The group is deleted afterwards through the API.
            topologyRequest().deleteEntities(view, new String[] { group });
        }

        /** the messages of the alerts showing */
        static String alerts() {
            String shown = "";
            Window[] all = Window.getWindows();
            // Each showing window with a JOptionPane below it adds that pane's message and a
            // semicolon.
            for (int i = 0; i < all.length; i++)
                if (all[i].isShowing() && find(all[i], javax.swing.JOptionPane.class) != null)
                    shown += ((javax.swing.JOptionPane) find(all[i], javax.swing.JOptionPane.class)).getMessage() + ";";
            return shown;
        }

        public static void jobAlarms() throws Exception {
            Container counts = (Container) bean("toolbar.counts");
            String shown = "-";
            // Polls up to 10 s until no count button's text contains a dash, then joins the texts
            // with spaces.
            for (int t = 0; t < 100 && shown.indexOf('-') != -1; t++) {
                Thread.sleep(100);
                shown = "";
                for (int i = 0; i < counts.getComponentCount(); i++)
                    shown += (i == 0 ? "" : " ") + ((AbstractButton) counts.getComponent(i)).getText();
            }
            print("counts=" + shown);
            // Reports whether the counts bar has its preferred size and whether the view pane has
            // the body's full width.
            print("counts preferred=" + counts.getSize().equals(counts.getPreferredSize()) + " view wide="
                + (((Component) bean("body.viewPane")).getWidth() == ((Component) bean("body")).getWidth()));
            // The second count button opens the domain alarms window.
            click(counts.getComponent(1));
            Container alarms = (Container) in(window(".templates.tools.domainAlarms"), "alarms");
            JTable table = (JTable) find(alarms, JTable.class);
            // Waits up to 10 s for both load average alarms.
            for (int t = 0; t < 100 && (at(table, "Load average 5.20 exceeds 4.00") < 0 || at(table, "Load average 9.75 exceeds 8.00") < 0); t++)
                Thread.sleep(100);
            print("alpha=" + (at(table, "Load average 5.20 exceeds 4.00") >= 0) + " beta=" + (at(table, "Load average 9.75 exceeds 8.00") >= 0));
            String acked = "Free swap 150 MB below 200 MB";
            choose(table, acked);
            click(button(alarms, "Acknowledge the selected alarms"));
            // Waits up to 10 s until the first cell of the alarm's row ends with (acknowledged).
            for (int t = 0; t < 100 && !String.valueOf(table.getValueAt(at(table, acked), 0)).endsWith("(acknowledged)"); t++)
                Thread.sleep(100);
            print("acknowledged=" + table.getValueAt(at(table, acked), 0));
            String deleted = "Free swap 120 MB below 200 MB";
            choose(table, deleted);
            click(button(alarms, "Options"));
            // The first element of the current menu selection is the menu that Options opened. Its
            // Delete and the Alert's OK are clicked with later, since each may open a modal
            // dialog.
            later(button(javax.swing.MenuSelectionManager.defaultManager().getSelectedPath()[0].getComponent(), "Delete"));
            later(button(titled("Alert"), "OK"));
            for (int t = 0; t < 100 && at(table, deleted) >= 0; t++)
                Thread.sleep(100);
            print("deleted=" + (at(table, deleted) < 0));
        }

        /** View... applied and closed with OK, then opened again, Closed ticked and Cancel */
        public static void jobAlarmView() throws Exception {
            Container counts = (Container) bean("toolbar.counts");
            // Waits for the second count button's text to lose its dash before opening the alarms.
            for (int t = 0; t < 100 && ((AbstractButton) counts.getComponent(1)).getText().indexOf('-') != -1; t++)
                Thread.sleep(100);
            click(counts.getComponent(1));
            Container alarms = (Container) in(window(".templates.tools.domainAlarms"), "alarms");
            Window view = null;
            // The View... dialog opens twice: the first time Apply and then OK are clicked, the
            // second time Closed is ticked and Cancel pressed.
            for (int i = 0; i < 2; i++) {
                click(button(alarms, "Options"));
                click(button(javax.swing.MenuSelectionManager.defaultManager().getSelectedPath()[0].getComponent(), "View..."));
                view = titled("View Specific Alarms");
                if (i == 0) {
                    click(button(view, "Apply"));
                    click(button(view, "OK"));
                }
            }
            click(button(view, "Closed"));
            click(button(view, "Cancel"));
            // Read after Cancel from the same dialog, whose checkbox must be back to unticked.
            print("closed after cancel=" + button(view, "Closed").isSelected());
        }

        /** the row of the table with a cell of that text, or -1 */
        static int at(JTable table, String text) {
            // Searches row by row, every column of a row before the next, and returns the first
            // row with an exact match.
            for (int r = 0; r < table.getRowCount(); r++)
                for (int k = 0; k < table.getColumnCount(); k++)
                    if (text.equals(String.valueOf(table.getValueAt(r, k))))
                        return r;
            return -1;
        }

        static void choose(final JTable table, final String text) throws Exception {
            // Selects that single row on the event thread.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    table.setRowSelectionInterval(at(table, text), at(table, text));
                }
            });
        }

        public static void jobGrouping() throws Exception {
            String[] items = { "filterManager" };
            String[] titles = { "Filter Manager" };
            for (int i = 0; i < items.length; i++) {
                // Clicked with later, since the menu item may open a modal window.
                later((AbstractButton) bean("menubar.tools." + items[i]));
                Window w = null;
                // Polls up to 30 s for a showing Frame or Dialog with that title.
                for (int t = 0; t < 300 && w == null; t++) {
                    Thread.sleep(100);
                    Window[] all = Window.getWindows();
                    for (int k = 0; k < all.length; k++)
                        if (all[k].isShowing() && titles[i].equals(all[k] instanceof java.awt.Frame
                            ? ((java.awt.Frame) all[k]).getTitle()
                            : all[k] instanceof java.awt.Dialog ? ((java.awt.Dialog) all[k]).getTitle() : null))
                            w = all[k];
                }
                print(titles[i] + "=" + (w != null));
            }
        }

        /** a stored filter given a From address above its To address, then OK */
        public static void jobFilterOk() throws Exception {
            // A filter named ip range with no criteria is saved through the API and deleted by its
            // returned id at the end.
            com.sun.symon.base.client.group.SMFilter filters = new com.sun.symon.base.client.group.SMFilter(
                com.sun.symon.base.client.console.SMConsoleContext.getInstance().getAPIHandle());
            com.sun.symon.base.client.group.SMFilterData data = new com.sun.symon.base.client.group.SMFilterData();
            data.setName("ip range");
            data.setDescription("");
            data.setFilterCriteria(new com.sun.symon.base.client.group.SMFilterCriteria[0]);
            com.sun.symon.base.client.service.SMDBObjectID id = filters.save(data);
            later((AbstractButton) bean("menubar.tools.filterManager"));
            Window w = titled("Filter Manager");
            JTable table = (JTable) find(w, JTable.class);
            for (int t = 0; t < 100 && at(table, "ip range") < 0; t++)
                Thread.sleep(100);
            choose(table, "ip range");
            Thread.sleep(1000);
            click(button(w, "IP addresses:"));
            List<JTextComponent> ip = new ArrayList<JTextComponent>();
            fields(w, ip);
            type(ip.get(0), "10.0.0.9");
            type(ip.get(1), "10.0.0.1");
            // OK may open a modal Alert, so it is clicked with later.
            later(button(w, "OK"));
            Window error = titled("Alert");
            print("error=" + ((java.awt.Dialog) error).getTitle());
            later(button(error, "Close"));
            Thread.sleep(1000);
            print("kept open=" + w.isShowing());
            // Cancel closes the manager when it stayed open.
            if (w.isShowing())
                later(button(w, "Cancel"));
            filters.delete(id);
        }

        /** the enabled text fields at or below c */
        static void fields(Component c, List<JTextComponent> found) {
            // Searches depth first in child order, so fields come in the order they are nested.
            if (c instanceof javax.swing.JTextField && c.isEnabled())
                found.add((JTextComponent) c);
            if (c instanceof Container)
                for (int i = 0; i < ((Container) c).getComponentCount(); i++)
                    fields(((Container) c).getComponent(i), found);
        }

        public static void jobSaveLog() throws Exception {
            click(bean("menubar.view.consoleLog"));
            XObjectBase log = window(".templates.tools.consoleLog");
            final JTextComponent text = (JTextComponent) find((Component) in(log, "log"), JTextComponent.class);
            later((AbstractButton) in(log, "buttons.save"));
            Window save = titled("Save Diagnostics");
            // The save file's name holds the process id, in /tmp.
            final File file = new File("/tmp", "console-" + ProcessHandle.current().pid() + ".log");
            file.deleteOnExit();
            // The chooser's first text field takes the file name.
            final JTextComponent name = (JTextComponent) find(save, javax.swing.JTextField.class);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    name.setText(file.getName());
                }
            });
            later(button(save, "Save"));
            // Waits up to 5 s for the file to fill, then checks that its text is a prefix of the
            // log window's text.
            for (int t = 0; t < 50 && file.length() == 0; t++)
                Thread.sleep(100);
            String saved = new String(java.nio.file.Files.readAllBytes(file.toPath()));
            print("saved=" + (saved.length() > 0 && text.getText().startsWith(saved)));
        }

        public static void jobSaveLogCancelled() throws Exception {
            click(bean("menubar.view.consoleLog"));
            XObjectBase log = window(".templates.tools.consoleLog");
            // An existing empty file, selected in the chooser before Cancel.
            final File file = File.createTempFile("console", ".log", new File("/tmp"));
            file.deleteOnExit();
            later((AbstractButton) in(log, "buttons.save"));
            Window save = titled("Save Diagnostics");
            final javax.swing.JFileChooser chooser = (javax.swing.JFileChooser) find(save, javax.swing.JFileChooser.class);
            // the file is highlighted in the chooser's list, then the user cancels
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    chooser.rescanCurrentDirectory();
                    chooser.setSelectedFile(file);
                }
            });
            later(button(save, "Cancel"));
            for (int t = 0; t < 50 && save.isShowing(); t++)
                Thread.sleep(100);
            // For 2 s after the chooser closes, any showing dialog counts as a question; the file
            // must stay empty.
            boolean asked = false;
            for (int t = 0; t < 20 && !asked; t++) {
                Thread.sleep(100);
                Window[] w = Window.getWindows();
                for (int i = 0; i < w.length; i++)
                    asked |= w[i].isShowing() && w[i] instanceof java.awt.Dialog;
            }
            print("asked=" + asked + " untouched=" + (file.length() == 0));
        }

        public static void jobExit() throws Exception {
            final Window main = (Window) ((BcPod) console).getBean();
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    // A window-closing event on the main window opens the exit window.
                    main.dispatchEvent(new java.awt.event.WindowEvent(main, java.awt.event.WindowEvent.WINDOW_CLOSING));
                }
            });
            XObjectBase exit = window(".templates.tools.exitsession");
            click(in(exit, "buttons.cancel"));
            // Waits up to 5 s for the exit window's bean to be released after Cancel; the main
            // window must still be showing.
            for (int t = 0; t < 50 && ((BcPod) exit).getBean() != null; t++)
                Thread.sleep(100);
            print("cancelled=" + (((BcPod) exit).getBean() == null) + " main=" + main.isShowing());
            click(bean("menubar.file.exit"));
            exit = window(".templates.tools.exitsession");
            // job done goes out before Exit, since the Exit click is expected to end the JVM
            // before control returns to Driver.run.
            print("job done");
            click(in(exit, "buttons.exit"));
            // still running is printed only if the console is still alive after 10 s.
            Thread.sleep(10000);
            print("still running");
        }

        /** fills in the login window as a user does and presses Log In */
        static void logIn() throws Exception {
            // Polls up to 20 s for a showing window that holds the User Name: and Password: labels
            // and a Log In button.
            for (int t = 0; t < 200; t++) {
                Window[] w = Window.getWindows();
                for (int i = 0; i < w.length; i++) {
                    final JLabel user = label(w[i], "User Name:");
                    final JLabel password = label(w[i], "Password:");
                    final AbstractButton login = button(w[i], "Log In");
                    if (w[i].isShowing() && user != null && password != null && login != null) {
                        final Window window = w[i];
                        // Each label's labelFor is the text field it names, and both fields are
                        // filled on the event thread before Log In is clicked.
                        SwingUtilities.invokeAndWait(new Runnable() {
                            public void run() {
                                ((JTextComponent) user.getLabelFor()).setText("admin");
                                ((JTextComponent) password.getLabelFor()).setText("admin");
                                login.doClick();
                                // the window is free again while the login connects
                                OUT.println("connecting shown=" + (label(window, "Connecting to the server...") != null));
                            }
                        });
                        return;
                    }
                }
                Thread.sleep(100);
            }
            fail("no login window");
        }

        /** clicks the button on the event thread without waiting (it opens a modal dialog) */
        public static void later(final AbstractButton b) {
            // Queues doClick on the event thread and returns at once, so the caller can go on to
            // find and answer the dialog.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    b.doClick();
                }
            });
        }

        /** the showing window of that title, once it is up */
        static Window titled(String title) throws Exception {
            Window w = showing(title, 100);
            if (w == null)
                fail("no window " + title);
            return w;
        }

        /** the showing window of that title, if it is up within tries tenths of a second */
        static Window showing(String title, int tries) throws Exception {
            // Compares only Dialog and Frame titles, each try looking at every window.
            for (int t = 0; t < tries; t++) {
                Window[] w = Window.getWindows();
                for (int i = 0; i < w.length; i++)
                    if (w[i].isShowing() && (w[i] instanceof java.awt.Dialog && title.equals(((java.awt.Dialog) w[i]).getTitle())
                                             || w[i] instanceof java.awt.Frame && title.equals(((java.awt.Frame) w[i]).getTitle())))
                        return w[i];
                Thread.sleep(100);
            }
            return null;
        }

        static JLabel label(Component c, String text) {
            // Searches depth first and returns the first label with exactly that text.
            if (c instanceof JLabel && text.equals(((JLabel) c).getText()))
                return (JLabel) c;
            if (c instanceof Container)
                for (int i = 0; i < ((Container) c).getComponentCount(); i++) {
                    JLabel l = label(((Container) c).getComponent(i), text);
                    if (l != null)
                        return l;
                }
            return null;
        }

        /** the button of that text or tool tip at or below c, a menu's items included */
        public static AbstractButton button(Component c, String text) {
            if (c instanceof AbstractButton && (text.equals(((AbstractButton) c).getText())
                                                || text.equals(((AbstractButton) c).getToolTipText())))
                return (AbstractButton) c;
            // A JMenu's items live in its popup menu rather than among its children, so the search
            // continues there.
            if (c instanceof javax.swing.JMenu)
                c = ((javax.swing.JMenu) c).getPopupMenu();
            if (c instanceof Container)
                for (int i = 0; i < ((Container) c).getComponentCount(); i++) {
                    AbstractButton b = button(((Container) c).getComponent(i), text);
                    if (b != null)
                        return b;
                }
            return null;
        }

        public static void jobInteractive() throws Exception {
            // After the interactive login the same checks as jobMain apply.
            jobMain();
        }

        static com.sun.symon.base.console.views.topology.CvTopologyViewPanel topology() {
            // The first CvTopologyViewPanel on the right of the body's split pane.
            Component right = ((javax.swing.JSplitPane) bean("body.viewPane")).getRightComponent();
            return (com.sun.symon.base.console.views.topology.CvTopologyViewPanel)
                find(right, com.sun.symon.base.console.views.topology.CvTopologyViewPanel.class);
        }

        static Component leftOfViewPane() {
            return ((javax.swing.JSplitPane) bean("body.viewPane")).getLeftComponent();
        }

        /** the first component of the class at or below c */
        public static Component find(Component c, Class cls) {
            // A null c gives null; c itself is returned when it is of the class.
            if (c == null || cls.isInstance(c))
                return c;
            if (c instanceof Container) {
                Component[] kids = ((Container) c).getComponents();
                for (int i = 0; i < kids.length; i++) {
                    Component f = find(kids[i], cls);
                    if (f != null)
                        return f;
                }
            }
            return null;
        }
    }
}
