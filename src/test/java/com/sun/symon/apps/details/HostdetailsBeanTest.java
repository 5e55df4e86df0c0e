/*
 * JUnit tests that each run one job in a JVM of its own through the inherited agents helper and
 * then search the printed lines for "key=value" results. Driver.main opens HostdetailsBean for the
 * agent the job word names (alpha by default), waits for its window to load, and calls the static
 * method "job" plus the capitalised word by reflection. The jobs drive Swing through helpers that
 * find console beans by path (bean), search component trees (collect, find, button, texts), send
 * synthetic mouse and key events, and poll with waitFor. ConsoleDriver runs its job from the main
 * console window, and TestBeanDriver starts SMTestBean instead.
 */
package com.sun.symon.apps.details;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.symon.base.beans.BcPod;
import com.sun.symon.base.client.console.SMConsoleContext;
import com.sun.symon.base.client.topology.SMHierarchyViewData;
import com.sun.symon.base.console.awx.AwxObject;
import com.sun.symon.base.console.manager.CmConsoleSession;
import com.sun.symon.base.console.manager.ConsoleJobsTest;
import com.sun.symon.base.console.views.CvNavigationEvent;
import com.sun.symon.base.console.views.dataview.CvDataviewEditor;
import com.sun.symon.base.console.views.graph.CvGraph;
import com.sun.symon.base.console.views.shells.CvHierarchyShell;
import com.sun.symon.base.console.views.table.CvTable;
import com.sun.symon.base.server.main.AdminSession;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

/**
 * The details window of host alpha as HostdetailsBean opens it from the X files the server serves
 * (hostdetails-console_3_0_00_00-j.x, tools-hostdetails-j.x and the templates they load), against
 * the server and the agent stand-in: each job runs in a JVM of its own on an X display (xvfb-run).
 */
public class HostdetailsBeanTest extends AdminSession {

    /** the driver's output for the job; fails if it did not end well */
    static String run(String job) throws Exception {
        // The job word reaches the driver as its third argument, which Driver.main splits into
        // agent and job.
        String text = agents.onDisplay(Driver.class, job);
        // Driver prints "job done" only when the job method returns; anything it throws is printed
        // as a stack trace instead, so the whole output becomes the failure message.
        assertTrue(text, text.indexOf("job done") != -1);
        return text;
    }

    @Test
    public void theHostsWindowShowsItsObjectAlarmsAndModules() throws Exception {
        String out = run("details");
        assertTrue(out, out.contains("title=alpha Details"));
        assertTrue(out, out.contains("panel=CvTable"));
        assertTrue(out, out.contains("module=Kernel Reader"));
        assertTrue(out, out.contains("alarm=Load average 5.20 exceeds 4.00"));
    }

    @Test
    public void anObjectChosenInTheTreeShowsItsTable() throws Exception {
        String out = run("browse");
        assertTrue(out, out.contains("rows=root var"));
    }

    @Test
    public void betasPlatformShowsItsBoardsWithTheirAdminMenu() throws Exception {
        // Two words: the details open for beta, and jobPlatform runs there.
        String out = run("beta platform");
        assertTrue(out, out.contains("boards=SB0 SB2"));
        assertTrue(out, out.contains("opened=Assign Board"));
    }

    @Test
    public void betasSCNetworkSetupSendsOnlyAGoodAddress() throws Exception {
        String out = run("beta scNetwork");
        // jobScNetwork prints the alert text, the controller's command status and " open" on one
        // line, and " open" appears only while the setup dialog still shows, so this line means
        // the bad address left the dialog open.
        assertTrue(out, out.contains("warned=The IP address must be four numbers from 0 to 255 separated by dots. commandStatus= open"));
        assertTrue(out, out.contains("sent=setupNetwork done closed"));
    }

    @Test
    public void theModulesTabDisablesTheChosenModule() throws Exception {
        String out = run("disable");
        assertTrue(out, out.contains("status=The module was disabled."));
    }

    @Test
    public void theLogsAndInfoTabsShowTheHostsLogAndTheSession() throws Exception {
        String out = run("logsInfo");
        assertTrue(out, out.contains("log=Dec 17 03:59:59 syslogd: restart"));
        assertTrue(out, out.contains("user=admin"));
    }

    @Test
    public void theLogFilterKeepsTheEndSecondChosenWhenReopened() throws Exception {
        String out = run("logFilterEnd");
        assertTrue(out, out.contains("end second kept=true"));
    }

    @Test
    public void theAttributeEditorSavesAndCloses() throws Exception {
        String out = run("attributes");
        assertTrue(out, out.contains("refreshInterval=30"));
    }

    @Test
    public void theAttributeEditorShowsItsButtonsWithTheAlarmThresholds() throws Exception {
        String out = run("attributeButtons");
        assertTrue(out, out.contains("shown=OK Apply Reset Cancel"));
        // The status label is put in front of the buttons, so the message leads and the four
        // button texts follow only if every component still fits whole.
        assertTrue(out, out.contains("refused=Invalid value: \"alarmlimit:warning-gt\" must be a number. OK Apply Reset Cancel"));
    }

    @Test
    public void theClosedWindowStopsItsBrowserTree() throws Exception {
        String out = run("close");
        // "true 0" means loadstats requests were seen before the close and none remain after it.
        assertTrue(out, out.contains("tree rows=1"));
        assertTrue(out, out.contains("loadstats requests=true 0"));
    }

    @Test
    public void thePopupDisablesATableRow() throws Exception {
        String out = run("rowDisable");
        assertTrue(out, out.contains("status=The row is already disabled."));
    }

    @Test
    public void thePopupGraphsAScalarAndATableCell() throws Exception {
        String out = run("graph");
        // the tree's property, from the toolbar, then from the tree's popup: its instance, plotted with its legend
        assertTrue(out, out.contains("tree graphed=snmp://127.0.0.1:20167/mod/kernel-reader/loadstats/load1min#0 legend=load1min Load average over 1 minute"));
        assertTrue(out, out.contains("toolbar graphed=snmp://127.0.0.1:20167/mod/kernel-reader/loadstats/load1min#0 legend=load1min Load average over 1 minute"));
        // The graph job's output may not hold this text anywhere.
        assertFalse(out, out.contains("bad scalar fragment"));
        assertTrue(out, out.contains("graphed=snmp://127.0.0.1:20167/mod/kernel-reader/loadstats/load1min#0"));
        assertTrue(out, out.contains("graphed=snmp://127.0.0.1:20167/mod/kernel-reader/fsTable/used#root"));
    }

    @Test
    public void theTreesPopupOfAModuleLeavesDetailsOut() throws Exception {
        String out = run("treePopup");
        // Only the start of the printed list is checked, so any items may follow Graph....
        assertTrue(out, out.contains("items=[Attribute Editor..., Graph..."));
        assertFalse(out, out.contains("Details..."));
    }

    @Test
    public void aSavedGraphIsOpenedAgain() throws Exception {
        String out = run("graphSaveOpen");
        assertTrue(out, out.contains("opened=g1"));
    }

    @Test
    public void enterInTheOpenListOpensTheChosenGraph() throws Exception {
        String out = run("graphOpenEnter");
        assertTrue(out, out.contains("opened=g2"));
    }

    @Test
    public void theAlarmsTabAcknowledgesTheChosenAlarm() throws Exception {
        String out = run("acknowledge");
        assertTrue(out, out.contains("severity=Critical (acknowledged)"));
        assertTrue(out, out.contains("action=Action executed"));
        assertTrue(out, out.contains("deleted=Free swap 120 MB below 200 MB"));
        assertTrue(out, out.contains("filtered rows=0"));
    }

    @Test
    public void theAlarmsNoteWindowAddsChangesAndDeletesANote() throws Exception {
        String out = run("alarmNote");
        assertTrue(out, out.contains("added=[Checked the load]"));
        assertTrue(out, out.contains("changed=[Load back to normal]"));
        assertTrue(out, out.contains("deleted=[]"));
    }

    @Test
    public void thePopupDeletesAConfirmedTableRow() throws Exception {
        String out = run("rowDelete");
        assertTrue(out, out.contains("deleted=del1"));
    }

    @Test
    public void theChosenProbeOpensInTheProbeViewer() throws Exception {
        String out = run("probe");
        assertTrue(out, out.contains("probeUrl=snmp://127.0.0.1:20167/mod/kernel-reader?runadhoccommand.processes"));
        assertTrue(out, out.contains("output=PID USER     COMMAND java"));
    }

    @Test
    public void enterOnTheChosenProbeOpensItInTheProbeViewer() throws Exception {
        String out = run("probeEnter");
        assertTrue(out, out.contains("probeUrl=snmp://127.0.0.1:20167/mod/kernel-reader?runadhoccommand.processes"));
    }

    @Test
    public void theRowEditorAddsARow() throws Exception {
        String out = run("rowAdd");
        assertTrue(out, out.contains("row=tmp 12 8192"));
        assertTrue(out, out.contains("buttons=OK Apply Reset Cancel"));
    }

    @Test
    public void theRowEditorChangesTheChosenRow() throws Exception {
        String out = run("rowEdit");
        assertTrue(out, out.contains("form=root"));
        assertTrue(out, out.contains("row=root 30720"));
    }

    @Test
    public void thePopupCopiesTheChosenCellAndRowIntoDataViews() throws Exception {
        // The paste job needs the server's services process, which the finally block destroys and
        // waits for even when an assert fails.
        Process services = agents.server.services();
        try {
            // Runs outside run(), so "job done" is checked here.
            String out = agents.onDisplay(ConsoleDriver.class, "paste");
            assertTrue(out, out.contains("job done"));
            // the host, then the cell's property and value; the host, then the row's columns (its size
            // as the row editor's job may have left it)
            assertTrue(out, out.contains("cell=[Host, Property, Value] [") && out.contains(", kernel-reader:fsTable/used#root, 61]"));
            // Only the host's heading and the row's name and used value are checked; the host's
            // value and the size are left open.
            assertTrue(out, out.contains("row=[Host, Name, Used, Size] [") && out.contains(", root, 61, "));
        } finally {
            services.destroy();
            services.waitFor();
        }
    }

    @Test
    public void aGraphIsNotSavedWithoutAName() throws Exception {
        String out = run("graphSave");
        assertTrue(out, out.contains("status=A graph name may not hold spaces or special characters."));
    }

    @Test
    public void aDragOnTheTablesHeaderPastItsLastColumnSelectsNoColumn() throws Exception {
        String out = run("headerPastColumns");
        assertTrue(out, out.contains("past the columns selected=0"));
    }

    @Test
    public void theAlarmsHeadersSortBothWays() throws Exception {
        String out = run("alarmSort");
        // Each sortBy call waits until the named message comes first: two Severity clicks reverse
        // the order, and the second Start Time click puts load first again.
        assertTrue(out, out.contains("severity up=[Load average 5.20 exceeds 4.00, Free swap 120 MB below 200 MB]"));
        assertTrue(out, out.contains("severity down=[Free swap 120 MB below 200 MB, Load average 5.20 exceeds 4.00]"));
        assertTrue(out, out.contains("start up=[Load average 5.20 exceeds 4.00, Free swap 120 MB below 200 MB]"));
    }

    @Test
    public void theModulesTabShowsALoadedModuleAndDropsItOnUnload() throws Exception {
        String out = run("modulesLoadUnload");
        assertTrue(out, out.contains("loaded=Directory Monitor"));
        assertTrue(out, out.contains("unloaded=Directory Monitor"));
        assertTrue(out, out.contains("status=The module was unloaded."));
        // The module's load and unload must not print this text.
        assertFalse(out, out.contains("service undefined"));
    }

    @Test
    public void theModuleEditorKeepsTheEditedInterval() throws Exception {
        String out = run("moduleInterval");
        assertTrue(out, out.contains("reopened checkInterval=120"));
        assertTrue(out, out.contains("buttons=OK Apply Reset Cancel"));
        assertTrue(out, out.contains("editors=1"));
        assertFalse(out, out.contains("service undefined"));
        // The reopened editor's labels must name checkInterval, with neither _RELOAD nor
        // usedefault among them.
        assertTrue(out, out.contains("checkInterval:") && !out.contains("_RELOAD") && !out.contains("usedefault"));
    }

    @Test
    public void smTestBeanOpensTheHostsWindowForItsConsole() throws Exception {
        // The word is used as the agent: SMTestBean gets it in place of the port's neighbour
        // argument.
        String out = agents.onDisplay(TestBeanDriver.class, "alpha");
        assertTrue(out, out.contains("title=alpha Details"));
        // The window must open without this message appearing in the output.
        assertFalse(out, out.contains("Invalid parent object"));
    }

    /** SMTestBean's main as its user starts it (server port agent user password), the job's word as agent. */
    public static class TestBeanDriver {
        public static void main(String[] args) throws Exception {
            // SMTestBean's arguments are server host, port, agent, user and password; args[0] is
            // the port and args[2] the job word.
            SMTestBean.main(new String[] { "127.0.0.1", args[0], args[2], "admin", "admin" });
            // Driver.bean locates beans through this session, so it must be set before the title
            // is read.
            Driver.session = CmConsoleSession.getInstance();
            System.out.println("title=" + ((JFrame) Driver.bean(".console.frame-1")).getTitle());
            // Ends the JVM at once, since the open Swing window would otherwise keep it running.
            System.exit(0);
        }
    }

    /** Starts the console as ConsoleJobsTest's driver does and runs one job from its main window. */
    public static class ConsoleDriver {
        public static void main(String[] args) throws Exception {
            // The ConsoleJobsTest driver starts the console and runs the job named in args on this
            // class.
            ConsoleJobsTest.Driver.run(ConsoleDriver.class, args);
        }

        /**
         * alpha's Details... from the main window's popup; the popup's Copy Cell, then Copy Row, of a row of
         * its file system table, each pasted into a new data view (Tools > Data Views..., Create..., Edit >
         * Paste from Clipboard): what each view shows
         */
        public static void jobPaste() throws Exception {
            // Driver.shown and Driver.bean locate beans through this session, so it is set in this
            // JVM too.
            Driver.session = CmConsoleSession.getInstance();
            // One-element arrays let the Callable below hand its results out, since it may only
            // read final locals.
            final JTree[] tree = new JTree[1];
            final int[] alpha = { -1 };
            // Polls until the main window's view pane holds a tree with a row labelled alpha; if
            // several match, the last one wins.
            Driver.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    tree[0] = Driver.find((Component) ConsoleJobsTest.Driver.bean("body.viewPane"), JTree.class);
                    for (int r = 0; tree[0] != null && r < tree[0].getRowCount(); r++)
                        if ("alpha".equals(tree[0].getPathForRow(r).getLastPathComponent().toString()))
                            alpha[0] = r;
                    return alpha[0] >= 0;
                }
            });
            final JTree hosts = tree[0];
            final Rectangle at = hosts.getRowBounds(alpha[0]);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    // The left click selects alpha, so the right click opens the popup for it.
                    Driver.click(hosts, at.x + at.width / 2, at.y + at.height / 2, MouseEvent.BUTTON1, 1);
                    Driver.click(hosts, at.x + at.width / 2, at.y + at.height / 2, MouseEvent.BUTTON3, 1);
                }
            });
            // pick waits until Details... shows enabled in the open popup.
            Driver.pick("Details...");
            Driver.shown();
            // Double-clicks kernel-reader in the details window and returns its table once it
            // lists root.
            JTable table = Driver.shown("kernel-reader", "root");
            // Both rounds copy the root row's used cell, first as a cell and then as a row, and
            // each goes into a new data view.
            for (String type : new String[] { "Cell", "Row" }) {
                Driver.choose(table, "root", "used", "Copy " + type);
                // Clicked later, so this thread does not block while the manager's dialog is open.
                ConsoleJobsTest.Driver.later((AbstractButton) ConsoleJobsTest.Driver.bean("menubar.tools.dataViews"));
                // The windows are recorded before Create... so that the new editor is the one not
                // in this list; the editor from the first round is already in it on the second.
                final List<Window> before = Arrays.asList(Window.getWindows());
                Driver.button(Driver.window("Data View Manager"), "Create...").doClick();
                final JFrame[] editor = new JFrame[1];
                Driver.waitFor(new Callable<Boolean>() {
                    public Boolean call() {
                        for (Window w : Window.getWindows())
                            if (w instanceof CvDataviewEditor && w.isShowing() && !before.contains(w))
                                editor[0] = (JFrame) w;
                        return editor[0] != null;
                    }
                });
                // The paste item is the first item of the second menu.
                final javax.swing.JMenuItem paste = editor[0].getJMenuBar().getMenu(1).getItem(0);
                // Pasting waits until the item is enabled, that is, until the editor accepts the
                // clipboard.
                Driver.waitFor(new Callable<Boolean>() {
                    public Boolean call() { return paste.isEnabled(); }
                });
                Driver.later(paste);
                // the headings, then the cells once they show the copied value
                final List<String> headings = new ArrayList<String>();
                final List<String> cells = new ArrayList<String>();
                // Each poll reads the headings and cells again, until one cell shows 61, the used
                // value of root.
                Driver.waitFor(new Callable<Boolean>() {
                    public Boolean call() {
                        JTable view = Driver.find(editor[0].getContentPane(), JTable.class);
                        headings.clear();
                        for (int k = 0; view != null && k < view.getColumnCount(); k++)
                            headings.add(Driver.text(view.getColumnModel().getColumn(k).getHeaderValue()));
                        cells.clear();
                        cells.addAll(Driver.texts(view));
                        return cells.contains("61");
                    }
                });
                // Prints "cell=" or "row=", then the headings list and the cells list.
                ConsoleJobsTest.Driver.print(type.toLowerCase() + "=" + headings + " " + cells);
            }
        }
    }

    /** Opens the details of alpha (or of the agent the job's word names first) through HostdetailsBean and runs one job in it. */
    public static class Driver {
        /**
         * Shared by every helper that locates beans; each main sets it after the console is up.
         */
        static CmConsoleSession session;

        /** HostdetailsBean's exit action (its default ends the JVM) */
        public static class Exit {
            /**
             * Handed to setExitAction by method name, so closing the details window does not end
             * the JVM before the job prints.
             */
            public void exit() { }
        }

        public static void main(String[] args) throws Exception {
            HostdetailsBean bean = new HostdetailsBean();
            // "beta platform" splits into agent beta and job platform; a single word keeps alpha
            // as the agent.
            String[] word = args[2].split(" ");
            // The arguments are server host, port, agent, user, password and the driver's second
            // argument.
            bean.init("127.0.0.1", Integer.parseInt(args[0]), word.length > 1 ? word[0] : "alpha", "admin", "admin", args[1]);
            bean.setExitAction(new Exit(), "exit", null);
            bean.doLaunchHostdetails();
            // The session exists only once the launch has run, so it is read afterwards.
            session = CmConsoleSession.getInstance();
            try {
                // Every job starts from a details window that shows its object's table loaded.
                shown();
                String job = word[word.length - 1];
                // "logFilterEnd" becomes jobLogFilterEnd; the method must be public, static and
                // take no arguments, or getMethod throws.
                Driver.class.getMethod("job" + job.substring(0, 1).toUpperCase() + job.substring(1)).invoke(null);
                System.out.println("job done");
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Exits in every case, because the open Swing windows would keep the JVM alive.
            System.exit(0);
        }

        /** waits, as its user does, until the window shows and has loaded its object's table in the browser tab */
        static void shown() throws Exception {
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    JSplitPane browser = (JSplitPane) bean(".console.frame-1.body.tabs.browser.viewPane");
                    JTable table = find(browser.getRightComponent(), JTable.class);
                    // Ready means the frame shows, the browser's right side holds a table with
                    // rows, and the status line no longer reads "Loading...".
                    return ((JFrame) bean(".console.frame-1")).isShowing() && table != null && table.getRowCount() > 0
                        && !"Loading...".equals(((JLabel) bean(".console.frame-1.body.status")).getText());
                }
            });
        }

        public static void jobDetails() throws Exception {
            final JSplitPane browser = (JSplitPane) bean(".console.frame-1.body.tabs.browser.viewPane");
            // Waits until the browser shows a CvTable, the Modules tab lists Kernel Reader and the
            // Alarms tab lists the load alarm.
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return find(browser.getRightComponent(), CvTable.class) != null
                        && texts(bean(".console.frame-1.body.tabs.modules")).contains("Kernel Reader")
                        && texts(bean(".console.frame-1.body.tabs.alarms")).contains("Load average 5.20 exceeds 4.00");
                }
            });
            // The module and alarm lines are fixed strings, printed only once the wait above has
            // seen both.
            System.out.println("title=" + ((JFrame) bean(".console.frame-1")).getTitle());
            System.out.println("panel=" + find(browser.getRightComponent(), CvTable.class).getClass().getSimpleName());
            System.out.println("module=Kernel Reader");
            System.out.println("alarm=Load average 5.20 exceeds 4.00");
        }

        public static void jobBrowse() throws Exception {
            String url = "snmp://127.0.0.1:20167/mod/kernel-reader/fsTable";
            final JSplitPane browser = (JSplitPane) bean(".console.frame-1.body.tabs.browser.viewPane");
            waitFor(new Callable<Boolean>() {
                public Boolean call() { return find(browser.getRightComponent(), CvTable.class) != null; }
            });
            // Sends the tree shell a navigation event for fsTable directly, without clicking; the
            // arrays give alpha and fsTable their navigation URLs.
            CvHierarchyShell tree = (CvHierarchyShell) session.locate(".console.frame-1.body.tabs.browser.tree", false);
            tree.navigationOccurred(new CvNavigationEvent(tree.getBean(), "fsTable", null,
                "snmp://127.0.0.1:20162/mod/topology+view-1#1", url, url, new String[] { "root", "3" },
                new String[] { "alpha", "fsTable" }, new String[] { "snmp://127.0.0.1:20167/mod/", url }));
            // The table must show both the root and the var rows.
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    List<String> t = texts(browser.getRightComponent());
                    return t.contains("root") && t.contains("var");
                }
            });
            System.out.println("rows=root var");
        }

        /** the items of the popup of the kernel-reader module in the browser tab's tree */
        public static void jobTreePopup() throws Exception {
            // Opening kernel-reader leaves it selected in the tree, and treePopup right-clicks the
            // selection.
            shown("kernel-reader", "load1min");
            treePopup();
            final Container popup = (Container) bean(".console.frame-1.popup");
            waitFor(new Callable<Boolean>() {
                public Boolean call() { return popup.isShowing(); }
            });
            List<String> items = new ArrayList<String>();
            // Takes the visible buttons only, in the popup's component order.
            for (Component c : popup.getComponents())
                if (c.isVisible() && c instanceof AbstractButton)
                    items.add(((AbstractButton) c).getText());
            System.out.println("items=" + items);
        }

        /** double-clicks platform in the browser tab's tree: its boards, and the Assign Board... of a board's popup */
        public static void jobPlatform() throws Exception {
            JTable boards = shown("platform", "SB0");
            // SB2 is printed only if the boards table also lists it.
            if (row(boards, "SB2") >= 0)
                System.out.println("boards=SB0 SB2");
            // The popup of SB0's boardName cell; window then waits for the dialog it opens.
            choose(boards, "SB0", "boardName", "Assign Board...");
            window("Assign Board");
            System.out.println("opened=Assign Board");
        }

        /** sc0's Set Up System Controller Network...: OK with a bad IP address, then with a good one */
        public static void jobScNetwork() throws Exception {
            choose(shown("platform", "sc0"), "sc0", "scName", "Set Up System Controller Network...");
            final Window setup = window("System Controller Network Setup");
            // Text fields are collected depth-first, so index 1 is the address and index 2 the
            // mask in the dialog's layout.
            final List<JTextField> fields = new ArrayList<JTextField>();
            collect(setup, JTextField.class, fields);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() { fields.get(1).setText("300.1.2.3"); fields.get(2).setText("255.255.255.0"); }
            });
            // Clicked later, because OK opens a modal alert that would block an invokeAndWait.
            later(button(setup, "OK"));
            Window alert = window("Alert");
            // The status is read while the alert is open, before a good address has been sent.
            System.out.println("warned=" + texts(alert).get(0) + " commandStatus=" + scStatus() + (setup.isShowing() ? " open" : ""));
            button(alert, "OK").doClick();
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() { fields.get(1).setText("10.1.2.3"); }
            });
            later(button(setup, "OK"));
            // Both conditions are needed: the dialog closed, and the controller reports the
            // command as done.
            waitFor(new Callable<Boolean>() {
                public Boolean call() throws Exception { return !setup.isShowing() && "setupNetwork done".equals(scStatus()); }
            });
            System.out.println("sent=setupNetwork done closed");
        }

        static String scStatus() throws Exception {
            // Reads the controller's commandStatus for row sc0 through the console API; [0][0] is
            // the first value of the first URL.
            return SMConsoleContext.getInstance().getAPIHandle().getURLValue(new String[] {
                "snmp://127.0.0.1:20168/mod/platform/systemController/commandStatus#sc0" })[0][0].toString();
        }

        public static void jobDisable() throws Exception {
            Container modules = (Container) bean(".console.frame-1.body.tabs.modules");
            final JTable loaded = find(modules, JTable.class);
            waitFor(new Callable<Boolean>() {
                public Boolean call() { return texts(loaded).contains("Kernel Reader"); }
            });
            // Selected on the event thread, with the last matching row winning, so the Disable
            // button acts on Kernel Reader.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    for (int r = 0; r < loaded.getRowCount(); r++)
                        if ("Kernel Reader".equals(String.valueOf(loaded.getValueAt(r, 0))))
                            loaded.setRowSelectionInterval(r, r);
                }
            });
            button(modules, "Disable").doClick();
            final JLabel status = (JLabel) bean(".console.frame-1.body.status");
            waitFor(new Callable<Boolean>() {
                public Boolean call() { return "The module was disabled.".equals(status.getText()); }
            });
            System.out.println("status=" + status.getText());
        }

        public static void jobLogsInfo() throws Exception {
            final Container logs = (Container) bean(".console.frame-1.body.tabs.logs");
            final String[] log = new String[1];
            // Polls every text component in the Logs tab until one holds "syslogd"; the last one
            // that does is kept, trimmed.
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    List<javax.swing.text.JTextComponent> areas = new ArrayList<javax.swing.text.JTextComponent>();
                    collect(logs, javax.swing.text.JTextComponent.class, areas);
                    for (javax.swing.text.JTextComponent a : areas)
                        if (a.getText().contains("syslogd"))
                            log[0] = a.getText().trim();
                    return log[0] != null;
                }
            });
            System.out.println("log=" + log[0]);
            List<String> info = texts(bean(".console.frame-1.body.tabs.info"));
            // Relies on the value following its "User ID:" label in the tab's component order.
            System.out.println("user=" + info.get(info.indexOf("User ID:") + 1));
        }

        public static void jobLogFilterEnd() throws Exception {
            final Container logs = (Container) bean(".console.frame-1.body.tabs.logs");
            // Kept as a Runnable so the same click opens the filter dialog twice.
            final Runnable open = new Runnable() {
                public void run() { click(logs, "Filter the messages"); }
            };
            SwingUtilities.invokeAndWait(open);
            final java.awt.Window[] dialog = new java.awt.Window[1];
            // The last showing dialog with this title wins.
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    for (java.awt.Window w : java.awt.Window.getWindows())
                        if (w.isShowing() && w instanceof Dialog && "Message Filter Options".equals(((Dialog) w).getTitle()))
                            dialog[0] = w;
                    return dialog[0] != null;
                }
            });
            final List<javax.swing.JComboBox> lists = new ArrayList<javax.swing.JComboBox>();
            collect(dialog[0], javax.swing.JComboBox.class, lists);
            // the twelfth list is the end second: one 30 seconds off the end time shown
            final int chosen = (lists.get(11).getSelectedIndex() + 30) % 60;
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() { lists.get(11).setSelectedIndex(chosen); }
            });
            final AbstractButton ok = button(dialog[0], "OK");
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() { ok.doClick(); }
            });
            // Reopens the filter and compares the second list with the value chosen before OK.
            SwingUtilities.invokeAndWait(open);
            System.out.println("end second kept=" + (lists.get(11).getSelectedIndex() == chosen));
        }

        public static void jobAttributes() throws Exception {
            // Opens the attribute editor for load1min directly, with the frame as parent and the
            // object URL as a parameter.
            session.launchUniqueDialog(new String[] { ".console.frame-1", ".templates.tools.attributeeditor",
                "objectUrl=snmp://127.0.0.1:20167/mod/kernel-reader/loadstats/load1min" });
            final Window editor = window("Attribute Editor");
            final List<JTextField> fields = new ArrayList<JTextField>();
            // The wait ends on the first poll that finds fields, so the list is filled once.
            waitFor(new Callable<Boolean>() {
                public Boolean call() { collect(editor, JTextField.class, fields); return !fields.isEmpty(); }
            });
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() { fields.get(0).setText("30"); }
            });
            button(editor, "OK").doClick();
            final String[] interval = new String[1];
            // The refresh interval is read back from the agent through the ?refreshInterval query;
            // the editor must also have closed.
            waitFor(new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    interval[0] = SMConsoleContext.getInstance().getAPIHandle().getURLValue(new String[] {
                        "snmp://127.0.0.1:20167/mod/kernel-reader/loadstats/load1min?refreshInterval" })[0][0].toString();
                    return !editor.isShowing() && "30".equals(interval[0]);
                }
            });
            System.out.println("refreshInterval=" + interval[0]);
        }

        public static void jobAttributeButtons() throws Exception {
            // Opens the editor from the Value cell's popup, not through launchUniqueDialog.
            choose(shown("kernel-reader", "load1min"), "load1min", "Value", "Attribute Editor...");
            final Window editor = window("Attribute Editor");
            final javax.swing.JTabbedPane[] tabs = new javax.swing.JTabbedPane[1];
            final int[] thresholds = { -1 };
            // Tab titles are trimmed before comparing; the wait lasts until a tab named Alarm
            // Thresholds exists.
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    tabs[0] = find(editor, javax.swing.JTabbedPane.class);
                    for (int i = 0; tabs[0] != null && i < tabs[0].getTabCount(); i++)
                        if ("Alarm Thresholds".equals(tabs[0].getTitleAt(i).trim()))
                            thresholds[0] = i;
                    return thresholds[0] >= 0;
                }
            });
            // the tab as its user clicks it
            SwingUtilities.invokeAndWait(new Runnable() {
                // Switching tabs may change the layout, which whole then checks.
                public void run() { tabs[0].setSelectedIndex(thresholds[0]); }
            });
            final List<Component> shown = new ArrayList<Component>();
            for (String text : new String[] { "OK", "Apply", "Reset", "Cancel" })
                shown.add(button(editor, text));
            System.out.println("shown=" + whole(editor, shown));
            // a refused value: its message in the status line, whole, and the buttons still in the dialog
            final JTextField warning = field(editor, "2");
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() { warning.setText("abc"); }
            });
            // A value that is not a number must be refused with a message in the dialog.
            button(editor, "Apply").doClick();
            final JLabel[] status = new JLabel[1];
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    List<JLabel> labels = new ArrayList<JLabel>();
                    collect(editor, JLabel.class, labels);
                    for (JLabel l : labels)
                        if (String.valueOf(l.getText()).startsWith("Invalid value"))
                            status[0] = l;
                    return status[0] != null;
                }
            });
            // Inserted at index 0 so the printed line starts with the message.
            shown.add(0, status[0]);
            System.out.println("refused=" + whole(editor, shown));
        }

        /** the texts of the components, once all show whole inside the dialog (read on the event thread after the layout queued there) */
        public static String whole(Window dialog, final List<Component> all) throws Exception {
            // Bounds are compared in the content pane's coordinates, so each component's rectangle
            // is converted from its parent's.
            final Container content = ((javax.swing.RootPaneContainer) dialog).getContentPane();
            final List<String> shown = new ArrayList<String>();
            waitFor(new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    // Reads on the event thread, so each poll sees the layout that the earlier
                    // events queued there have done.
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            shown.clear();
                            for (Component c : all) {
                                // A component counts only if it shows, is at least its preferred
                                // width and height, and lies wholly inside the content pane; a
                                // button given 40 pixels that prefers 60 makes the poll fail.
                                Rectangle at = SwingUtilities.convertRectangle(c.getParent(), c.getBounds(), content);
                                if (c.isShowing() && at.width >= c.getPreferredSize().width && at.height >= c.getPreferredSize().height
                                    && new Rectangle(content.getSize()).contains(at))
                                    shown.add(c instanceof JLabel ? ((JLabel) c).getText() : ((AbstractButton) c).getText());
                            }
                        }
                    });
                    // Every component must pass in the same poll; after 15 s waitFor fails.
                    return shown.size() == all.size();
                }
            });
            // Joined in the order of all, so callers choose the printed order.
            return String.join(" ", shown);
        }

        /** the editor's OK, Apply, Reset and Cancel, once all show whole inside it */
        static String buttons(Window editor) throws Exception {
            // Used by the module and row editors' jobs to print "buttons=OK Apply Reset Cancel".
            List<Component> all = new ArrayList<Component>();
            for (String text : new String[] { "OK", "Apply", "Reset", "Cancel" })
                all.add(button(editor, text));
            return whole(editor, all);
        }

        public static void jobClose() throws Exception {
            // kernel-reader and loadstats opened, then kernel-reader closed: loadstats leaves the tree
            String loadstats = "snmp://127.0.0.1:20167/mod/kernel-reader/loadstats?";
            // Opens kernel-reader and then loadstats, so the tree holds loadstats and the console
            // polls it.
            shown("kernel-reader", "load1min");
            shown("loadstats", "load1min");
            int before = 0;
            // Waits up to 50 times 200 ms for requests to loadstats to be counted; before keeps
            // the last count read.
            for (int i = 0; i < 50 && (before = ConsoleJobsTest.Driver.requests(loadstats)) == 0; i++)
                Thread.sleep(200);
            // Going back to kernel-reader keeps loadstats in the tree while its table is no longer
            // shown.
            shown("kernel-reader", "load1min");
            final JTree[] tree = new JTree[1];
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    // More than one row means the tree holds objects under its root.
                    tree[0] = find((Component) bean(".console.frame-1.body.tabs.browser.tree"), JTree.class);
                    return tree[0] != null && tree[0].getRowCount() > 1;
                }
            });
            final Window frame = (Window) bean(".console.frame-1");
            // The details window's own Close button, clicked on the event thread.
            final AbstractButton close = button(frame, "Close");
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() { close.doClick(); }
            });
            // the tree stops its requests: it drops the objects it showed under its root
            waitFor(new Callable<Boolean>() {
                // The frame must be disposed, which makes it not displayable, and the tree must be
                // back to its root alone.
                public Boolean call() { return !frame.isDisplayable() && tree[0].getRowCount() == 1; }
            });
            System.out.println("tree rows=" + tree[0].getRowCount());
            // Waits up to ten seconds for the request count to fall to zero, then prints whether
            // requests were seen before and the count left.
            for (int i = 0; i < 50 && ConsoleJobsTest.Driver.requests(loadstats) > 0; i++)
                Thread.sleep(200);
            System.out.println("loadstats requests=" + (before > 0) + " " + ConsoleJobsTest.Driver.requests(loadstats));
        }

        public static void jobRowDisable() throws Exception {
            final JTable table = shown("kernel-reader", "var");
            final JLabel status = (JLabel) bean(".console.frame-1.body.status");
            // Disable Row is chosen again until the status line says the row is already disabled,
            // which shows the first choice took effect.
            choose(table, "var", "used", "Disable Row");
            // the row's Disable Row again, until the status line tells the row is disabled already
            waitFor(new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    choose(table, "var", "used", "Disable Row");
                    return "The row is already disabled.".equals(status.getText());
                }
            });
            System.out.println("status=" + status.getText());
        }

        /** The graph of load1min saved as graphName, then Open Graph's list once it has entries. */
        static JList savedGraphs(final String graphName) throws Exception {
            // The graph opens as the second console frame, which is where the Save and Open menu
            // items below are located.
            choose(shown("kernel-reader", "load1min"), "load1min", "Value", "Graph...");
            window("Graph");
            // Clicked later, since Save opens a modal dialog.
            later((AbstractButton) bean(".console.frame-2.menubar.file.save"));
            final Window save = window("Save Graph");
            final JTextField name = find(save, JTextField.class);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() { name.setText(graphName); }
            });
            // Waits for the save dialog to close before opening the list, so the save has been
            // handled.
            button(save, "OK").doClick();
            waitFor(new Callable<Boolean>() {
                public Boolean call() { return !save.isShowing(); }
            });
            later((AbstractButton) bean(".console.frame-2.menubar.file.open"));
            final Window open = window("Open Graph");
            final JList list = find(open, JList.class);
            // The list is returned only once it has entries.
            waitFor(new Callable<Boolean>() {
                public Boolean call() { return list.getModel().getSize() > 0; }
            });
            return list;
        }

        public static void jobGraphSaveOpen() throws Exception {
            // The name is selected without scrolling, and OK closes the dialog.
            final JList list = savedGraphs("g1");
            final Window open = SwingUtilities.getWindowAncestor(list);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() { list.setSelectedValue("g1", false); }
            });
            button(open, "OK").doClick();
            waitFor(new Callable<Boolean>() {
                public Boolean call() { return !open.isShowing(); }
            });
            // Prints the list's selection after the dialog has closed.
            System.out.println("opened=" + list.getSelectedValue());
        }

        public static void jobGraphOpenEnter() throws Exception {
            final JList list = savedGraphs("g2");
            final Window open = SwingUtilities.getWindowAncestor(list);
            // g2 chosen in the list, then Enter typed there
            SwingUtilities.invokeAndWait(new Runnable() {
                // Selects g2 and then sends pressed, typed and released Enter events to the list
                // on the event thread.
                public void run() {
                    list.setSelectedValue("g2", false);
                    long now = System.currentTimeMillis();
                    list.dispatchEvent(new KeyEvent(list, KeyEvent.KEY_PRESSED, now, 0, KeyEvent.VK_ENTER, '\n'));
                    list.dispatchEvent(new KeyEvent(list, KeyEvent.KEY_TYPED, now, 0, KeyEvent.VK_UNDEFINED, '\n'));
                    list.dispatchEvent(new KeyEvent(list, KeyEvent.KEY_RELEASED, now, 0, KeyEvent.VK_ENTER, '\n'));
                }
            });
            waitFor(new Callable<Boolean>() {
                public Boolean call() { return !open.isShowing(); }
            });
            System.out.println("opened=" + list.getSelectedValue());
        }

        public static void jobGraph() throws Exception {
            // load1min chosen in the tree (kernel-reader, loadstats, load1min opened): Graph... of the toolbar, then,
            // that graph closed, of the tree's popup
            shown("kernel-reader", "load1min");
            // The tree is opened down to load1min, so load1min stays selected for the toolbar
            // action and the tree popup.
            shown("loadstats", "load1min");
            JTable load = shown("load1min", "load1min");
            // The cell's value is read first, so drawn can tell the new graph from others by its
            // history.
            String value = text(load.getValueAt(row(load, "load1min"), column(load, "Value")));
            // Clicked later, as the graph window opens.
            later(button((Component) bean(".console.frame-1.body.actions"), "Graph..."));
            System.out.println("toolbar graphed=" + drawn(value));
            final Window graph = window("Graph");
            // The first graph is closed and the wait lasts until it is gone, so drawn cannot match
            // it again for the tree popup.
            later((AbstractButton) bean(".console.frame-2.menubar.file.close"));
            waitFor(new Callable<Boolean>() {
                public Boolean call() { return !graph.isShowing(); }
            });
            // Right-clicks the selected load1min node and chooses Graph... from its popup.
            treePopup();
            pick("Graph...");
            System.out.println("tree graphed=" + drawn(value));
            // Graphs one scalar and one table cell through the table popup; only the URL part of
            // drawn's result is printed.
            System.out.println("graphed=" + graph(shown("kernel-reader", "load1min"), "load1min", "Value"));
            System.out.println("graphed=" + graph(shown("kernel-reader", "root"), "root", "used"));
        }

        /** right-clicks the node chosen in the browser tab's tree */
        static void treePopup() throws Exception {
            final JTree tree = find((Component) bean(".console.frame-1.body.tabs.browser.tree"), JTree.class);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    // The centre of the selected node's bounds is the click point.
                    Rectangle at = tree.getPathBounds(tree.getSelectionPath());
                    click(tree, at.x + at.width / 2, at.y + at.height / 2, MouseEvent.BUTTON3, 1);
                }
            });
        }

        /** the property the popup's Graph... of this cell draws, once a graph shows its history at the cell's value */
        static String graph(JTable table, String row, String column) throws Exception {
            String value = text(table.getValueAt(row(table, row), column(table, column)));
            choose(table, row, column, "Graph...");
            // The URLs come before the first space, so split(" ")[0] drops the legend.
            return drawn(value).split(" ")[0];
        }

        /** the property and legend (without its host) of the graph that shows its history at this value, once shown */
        static String drawn(String shown) throws Exception {
            // The shown text must parse as a number, or the job fails here.
            final double value = Double.parseDouble(shown);
            final CvGraph[] drawn = new CvGraph[1];
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    List<CvGraph> graphs = new ArrayList<CvGraph>();
                    for (Window w : Window.getWindows())
                        if (w.isShowing())
                            collect(w, CvGraph.class, graphs);
                    for (CvGraph g : graphs) {
                        // the agent's ten minutes of history, then what it reads since
                        double[] y = g.getGraphModel().getNumSeries() == 0 ? new double[0] : g.getGraphModel().getYSeries(0);
                        // A graph matches only with at least ten points, all equal to the value:
                        // ten points of 5.2 match 5.2, while one point of 5.3 among them does not;
                        // the last match wins.
                        boolean at = y.length >= 10;
                        for (double v : y)
                            at &= v == value;
                        if (at)
                            drawn[0] = g;
                    }
                    return drawn[0] != null;
                }
            });
            String legend = drawn[0].getLegendTexts()[0];
            // Cuts the legend at its first colon, so "alpha:load1min ..." prints as "load1min
            // ...".
            return drawn[0].getURLsInOne() + " legend=" + legend.substring(legend.indexOf(':') + 1);
        }

        public static void jobAcknowledge() throws Exception {
            final String message = "Load average 5.20 exceeds 4.00";
            Container alarms = (Container) bean(".console.frame-1.body.tabs.alarms");
            // Shows the Alarms tab and waits until its table lists the message.
            final JTable table = alarmTable(message);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() { table.setRowSelectionInterval(row(table, message), row(table, message)); }
            });
            // The Acknowledge button has no text and is found by its tool tip; each button with
            // that tip is clicked.
            List<AbstractButton> buttons = new ArrayList<AbstractButton>();
            collect(alarms, AbstractButton.class, buttons);
            for (AbstractButton b : buttons)
                if ("Acknowledge the selected alarms".equals(b.getToolTipText()))
                    b.doClick();
            final String[] severity = new String[1];
            // Column 0 holds the severity, which gains "(acknowledged)" once the change is shown.
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    int r = row(table, message);
                    severity[0] = (r < 0) ? null : String.valueOf(table.getValueAt(r, 0));
                    return severity[0] != null && severity[0].endsWith("(acknowledged)");
                }
            });
            System.out.println("severity=" + severity[0]);
            // The alarm row is selected again before the action is run on it.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() { table.setRowSelectionInterval(row(table, message), row(table, message)); }
            });
            // Column 3 of the row reads "Action executed" once the action has run.
            click(alarms, "Run the pending action of the selected alarm");
            waitFor(new Callable<Boolean>() {
                public Boolean call() { return "Action executed".equals(String.valueOf(table.getValueAt(row(table, message), 3))); }
            });
            System.out.println("action=Action executed");
            final String other = "Free swap 120 MB below 200 MB";
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() { table.setRowSelectionInterval(row(table, other), row(table, other)); }
            });
            // Options opens a menu; the first element of the selected menu path is where Delete is
            // looked for.
            click(alarms, "Options");
            // Delete and then OK are clicked later, because each opens or answers a modal alert.
            later(button(javax.swing.MenuSelectionManager.defaultManager().getSelectedPath()[0].getComponent(), "Delete"));
            later(button(window("Alert"), "OK"));
            waitFor(new Callable<Boolean>() {
                public Boolean call() { return row(table, other) < 0; }
            });
            System.out.println("deleted=" + other);
            click(alarms, "Options");
            // View... opens the filter dialog; after Critical and OK the table is expected to be
            // empty.
            later(button(javax.swing.MenuSelectionManager.defaultManager().getSelectedPath()[0].getComponent(), "View..."));
            Window view = window("View Specific Alarms");
            button(view, "Critical").doClick();
            button(view, "OK").doClick();
            waitFor(new Callable<Boolean>() {
                public Boolean call() { return table.getRowCount() == 0; }
            });
            System.out.println("filtered rows=" + table.getRowCount());
        }

        /** Options > Note... of the chosen alarm: a note added, changed and deleted, each as the Note window lists it */
        public static void jobAlarmNote() throws Exception {
            final String message = "Load average 5.20 exceeds 4.00";
            Container alarms = (Container) bean(".console.frame-1.body.tabs.alarms");
            final JTable table = alarmTable(message);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() { table.setRowSelectionInterval(row(table, message), row(table, message)); }
            });
            click(alarms, "Options");
            later(button(MenuSelectionManager.defaultManager().getSelectedPath()[0].getComponent(), "Note..."));
            Window window = window("Alarm Note");
            final JTable notes = find(window, JTable.class);
            // Each call prints the Note window's note texts as a list: after an add, an edit and a
            // delete.
            System.out.println("added=" + note(window, notes, null, "Add...", "Checked the load"));
            System.out.println("changed=" + note(window, notes, "Checked the load", "Edit...", "Load back to normal"));
            System.out.println("deleted=" + note(window, notes, "Load back to normal", "Delete", null));
        }

        /** selects the note of that text, clicks the button and gives the editor its text with OK; the notes' texts once they show it */
        static List<String> note(Window window, final JTable notes, final String old, String button, final String text) throws Exception {
            if (old != null)
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() { notes.setRowSelectionInterval(row(notes, old), row(notes, old)); }
                });
            // Clicked later, since Add... and Edit... open an editor dialog and Delete does not
            // wait.
            later(button(window, button));
            if (text != null) {
                // The editor's title is the button's text, such as "Add..." or "Edit...".
                Window editor = window(button);
                final javax.swing.JEditorPane pane = find(editor, javax.swing.JEditorPane.class);
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() { pane.setText(text); }
                });
                later(button(editor, "OK"));
            }
            final List<String> shown = new ArrayList<String>();
            // Column 2 holds the note text; the wait lasts until the new text shows (if any) and
            // the old one is gone (if any).
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    shown.clear();
                    for (int r = 0; r < notes.getRowCount(); r++)
                        shown.add(text(notes.getValueAt(r, 2)));
                    return (text == null || shown.contains(text)) && (old == null || !shown.contains(old));
                }
            });
            return shown;
        }

        /** clicks the button of that tool tip in c */
        static void click(Container c, String tip) {
            // Clicks every button with this tool tip, not only the first.
            List<AbstractButton> buttons = new ArrayList<AbstractButton>();
            collect(c, AbstractButton.class, buttons);
            for (AbstractButton b : buttons)
                if (tip.equals(b.getToolTipText()))
                    b.doClick();
        }

        /** clicks the button on the event thread without waiting (it opens a modal dialog) */
        public static void later(final AbstractButton b) {
            // invokeLater returns at once, so a modal dialog's event loop does not block the
            // calling thread.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() { b.doClick(); }
            });
        }

        /**
         * The first row where any cell's shown text equals the text, or -1 when none does.
         */
        public static int row(JTable table, String text) {
            for (int r = 0; r < table.getRowCount(); r++)
                for (int k = 0; k < table.getColumnCount(); k++)
                    if (text.equals(text(table.getValueAt(r, k))))
                        return r;
            return -1;
        }

        /** the Alarms tab shown; its table once it lists the message */
        static JTable alarmTable(final String message) throws Exception {
            Container alarms = (Container) bean(".console.frame-1.body.tabs.alarms");
            final javax.swing.JTabbedPane tabs = (javax.swing.JTabbedPane) SwingUtilities.getAncestorOfClass(javax.swing.JTabbedPane.class, alarms);
            // The tab is selected so that its table is laid out and shown.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() { tabs.setSelectedIndex(tabs.indexOfTab("Alarms")); }
            });
            final JTable table = find(alarms, JTable.class);
            waitFor(new Callable<Boolean>() {
                public Boolean call() { return texts(table).contains(message); }
            });
            return table;
        }

        public static void jobAlarmSort() throws Exception {
            JTable table = alarmTable("Load average 5.20 exceeds 4.00");
            String load = "Load average 5.20 exceeds 4.00", swap = "Free swap 120 MB below 200 MB";
            // The first click on Severity sorts one way and the second reverses it, checked by
            // which message comes first.
            System.out.println("severity up=" + sortBy(table, "Severity", load));
            System.out.println("severity down=" + sortBy(table, "Severity", swap));
            // Start Time is clicked twice, and only the second order is printed.
            sortBy(table, "Start Time", swap);
            System.out.println("start up=" + sortBy(table, "Start Time", load));
        }

        /** clicks the header of the table's column of that name; the messages once first is first */
        static List<String> sortBy(final JTable table, String column, final String first) throws Exception {
            final javax.swing.table.JTableHeader header = table.getTableHeader();
            final java.awt.Rectangle r = header.getHeaderRect(table.getColumnModel().getColumnIndex(column));
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    // Only a MOUSE_CLICKED event at the header cell's centre is sent.
                    header.dispatchEvent(new java.awt.event.MouseEvent(header, java.awt.event.MouseEvent.MOUSE_CLICKED,
                        System.currentTimeMillis(), 0, r.x + r.width / 2, r.y + r.height / 2, 1, false));
                }
            });
            final List<String> messages = new ArrayList<String>();
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    messages.clear();
                    for (int k = 0; k < table.getRowCount(); k++)
                        messages.add(String.valueOf(table.getValueAt(k, table.getColumnCount() - 1)));
                    // The table must hold exactly the two alarms, with the expected one first.
                    return messages.size() == 2 && messages.get(0).equals(first);
                }
            });
            return messages;
        }

        /** the Modules tab once its loaded modules show */
        static Container modules() throws Exception {
            final Container modules = (Container) bean(".console.frame-1.body.tabs.modules");
            // Waits until the tab lists both monitors before switching the tab to Modules.
            waitFor(new Callable<Boolean>() {
                public Boolean call() { return texts(modules).contains("File Monitor") && texts(modules).contains("Directory Monitor"); }
            });
            final javax.swing.JTabbedPane tabs = (javax.swing.JTabbedPane) SwingUtilities.getAncestorOfClass(javax.swing.JTabbedPane.class, modules);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() { tabs.setSelectedIndex(tabs.indexOfTab("Modules")); }
            });
            return modules;
        }

        /** selects the row of the table that shows text and clicks the button once the row enables it */
        static void press(final JTable table, final String text, Container c, String button) throws Exception {
            // Looked up once, up front; a missing button throws an AssertionError at once.
            final AbstractButton b = button(c, button);
            // selected and clicked on the event thread, as a user's click, so that a table refresh
            // between the two never finds the button disabled
            final boolean[] clicked = new boolean[1];
            // Each poll selects the row again and clicks only if the button is enabled right then,
            // so the wait lasts until one poll finds it enabled.
            waitFor(new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            table.setRowSelectionInterval(row(table, text), row(table, text));
                            if (b.isEnabled()) {
                                b.doClick();
                                clicked[0] = true;
                            }
                        }
                    });
                    return clicked[0];
                }
            });
        }

        public static void jobModulesLoadUnload() throws Exception {
            Container modules = modules();
            List<JTable> tables = new ArrayList<JTable>();
            // Tables in component order: the first is the loaded modules and the second the
            // modules that can be loaded.
            collect(modules, JTable.class, tables);
            final JTable loaded = tables.get(0);
            // Counting rows lets the check allow for Directory Monitor instances loaded before the
            // job.
            final int before = rows(loaded, "Directory Monitor");
            press(tables.get(1), "Directory Monitor", modules, "Load...");
            // The loader's empty fields get d2, so the new instance differs from any existing one.
            load(window("Load Module"), "d2");
            waitFor(new Callable<Boolean>() {
                public Boolean call() { return rows(loaded, "Directory Monitor") == before + 1; }
            });
            System.out.println("loaded=Directory Monitor");
            press(loaded, "Directory Monitor", modules, "Unload");
            // The unload dialog's own Unload button confirms.
            button(window("Unload Module"), "Unload").doClick();
            final JLabel status = (JLabel) bean(".console.frame-1.body.status");
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    // The count must be back to its old value and the status line must confirm.
                    return rows(loaded, "Directory Monitor") == before && "The module was unloaded.".equals(status.getText());
                }
            });
            System.out.println("unloaded=Directory Monitor");
            System.out.println("status=" + status.getText());
        }

        /** fills the module loader's empty fields with the instance name and presses OK */
        static void load(Window loader, final String instance) throws Exception {
            final List<JTextField> fields = new ArrayList<JTextField>();
            collect(loader, JTextField.class, fields);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    // Only editable, empty fields are filled, so values the loader already shows
                    // are kept.
                    for (JTextField f : fields)
                        if (f.isEditable() && f.getText().length() == 0)
                            f.setText(instance);
                }
            });
            button(loader, "OK").doClick();
        }

        /** the number of rows of the table whose first cell is text */
        static int rows(JTable table, String text) {
            // Counts the rows whose first cell's string form equals the text.
            int n = 0;
            for (int r = 0; r < table.getRowCount(); r++)
                if (text.equals(String.valueOf(table.getValueAt(r, 0))))
                    n++;
            return n;
        }

        public static void jobModuleInterval() throws Exception {
            Container modules = modules();
            press(find(modules, JTable.class), "File Monitor", modules, "Edit...");
            final Window editor = window("Edit Module");
            // The interval field is the one showing 300 when the editor opens.
            final JTextField interval = field(editor, "300");
            System.out.println("buttons=" + buttons(editor));
            // Edit... again while the editor is open: the same editor
            press(find(modules, JTable.class), "File Monitor", modules, "Edit...");
            // Edit... pressed while the editor is open must not open a second showing "Edit
            // Module" dialog.
            int editors = 0;
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof Dialog && "Edit Module".equals(((Dialog) w).getTitle()))
                    editors++;
            System.out.println("editors=" + editors);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() { interval.setText("120"); }
            });
            // OK, then a wait until the editor closes, so the reopened editor reads the saved
            // value.
            button(editor, "OK").doClick();
            waitFor(new Callable<Boolean>() {
                public Boolean call() { return !editor.isShowing(); }
            });
            // field waits until the reopened editor shows 120.
            press(find(modules, JTable.class), "File Monitor", modules, "Edit...");
            field(window("Edit Module"), "120");
            System.out.println("reopened checkInterval=120");
            // the parameters it shows, the module's own
            System.out.println("reopened labels=" + texts(window("Edit Module")));
        }

        /** the text field of the window that shows text, once it shows */
        static JTextField field(final Window w, final String text) throws Exception {
            // The last field showing the text wins, and the wait lasts until one does.
            final JTextField[] found = new JTextField[1];
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    List<JTextField> fields = new ArrayList<JTextField>();
                    collect(w, JTextField.class, fields);
                    for (JTextField f : fields)
                        if (text.equals(f.getText()))
                            found[0] = f;
                    return found[0] != null;
                }
            });
            return found[0];
        }

        /** the text a table cell shows */
        static String text(Object cell) {
            // A cell rendered as a JLabel gives its text; any other cell gives String.valueOf, so
            // a null cell reads "null".
            return cell instanceof JLabel ? ((JLabel) cell).getText() : String.valueOf(cell);
        }

        public static void jobRowDelete() throws Exception {
            // Adds del1 first, so the delete never touches the rows the other jobs read.
            final JTable table = addRow("del1");
            choose(table, "del1", "used", "Delete Row");
            button(window("Alert"), "Yes").doClick();
            waitFor(new Callable<Boolean>() {
                // del1 must be gone while root stays, so only the chosen row was deleted.
                public Boolean call() { return row(table, "del1") < 0 && row(table, "root") >= 0; }
            });
            System.out.println("deleted=del1");
        }

        /** a drag on the header of alpha's file system table from its last column out past its right end */
        public static void jobHeaderPastColumns() throws Exception {
            final JTable table = shown("kernel-reader", "root");
            final javax.swing.table.JTableHeader header = table.getTableHeader();
            // The drag starts at the centre of the last column's header cell.
            final Rectangle last = header.getHeaderRect(table.getColumnCount() - 1);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    // The drag ends 20 pixels right of the header's width, past every column.
                    int y = last.y + last.height / 2, past = header.getWidth() + 20;
                    long now = System.currentTimeMillis();
                    // Pressed, dragged and released with button 1, the press and drag carrying the
                    // button-down mask.
                    header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_PRESSED, now, InputEvent.BUTTON1_DOWN_MASK,
                        last.x + last.width / 2, y, 1, false, MouseEvent.BUTTON1));
                    header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_DRAGGED, now, InputEvent.BUTTON1_DOWN_MASK,
                        past, y, 0, false, MouseEvent.NOBUTTON));
                    header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_RELEASED, now, 0, past, y, 0, false, MouseEvent.BUTTON1));
                }
            });
            // The count of selected columns is read after the events have run.
            System.out.println("past the columns selected=" + table.getSelectedColumnCount());
        }

        public static void jobProbe() throws Exception {
            String url = "snmp://127.0.0.1:20167/mod/kernel-reader?runadhoccommand.processes";
            // The probe selector gets one entry, Processes, whose command opens the probe viewer
            // on the URL.
            session.launchUniqueDialog(new String[] { ".console.frame-1", ".templates.tools.probeSelect",
                "!probeInfo={Processes {probeview .console.frame-1.body.actions " + url + "}}" });
            Window select = window("Probe");
            final JList list = find(select, JList.class);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() { list.setSelectedIndex(0); }
            });
            button(select, "OK").doClick();
            final String[] probed = new String[1];
            // The probe viewer opens as the second console frame, whose probeUrl parameter holds
            // the probe that was run.
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    AwxObject frame = (AwxObject) session.locate(".console.frame-2", false);
                    probed[0] = (frame == null) ? null : frame.getConsoleParameter("probeUrl");
                    return probed[0] != null;
                }
            });
            System.out.println("probeUrl=" + probed[0]);
            final String[] output = new String[1];
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    output[0] = ((javax.swing.JTextArea) bean(".console.frame-2.body.text")).getText();
                    // The viewer's text must list a java process; the first line of output is
                    // printed with " java" after it.
                    return output[0].contains("/bin/java");
                }
            });
            // the agent's own process is among the processes it lists
            System.out.println("output=" + output[0].trim().split("\n")[0].trim() + " java");
        }

        public static void jobProbeEnter() throws Exception {
            String url = "snmp://127.0.0.1:20167/mod/kernel-reader?runadhoccommand.processes";
            session.launchUniqueDialog(new String[] { ".console.frame-1", ".templates.tools.probeSelect",
                "!probeInfo={Processes {probeview .console.frame-1.body.actions " + url + "}}" });
            final JList list = find(window("Probe"), JList.class);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() { list.setSelectedIndex(0); }
            });
            // the Enter key as the list gets it: pressed, typed, released
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    long now = System.currentTimeMillis();
                    // Here the Enter events go to each key listener of the list directly, in the
                    // order pressed, typed, released.
                    java.awt.event.KeyListener[] ls = list.getKeyListeners();
                    for (int i = 0; i < ls.length; i++) {
                        ls[i].keyPressed(new java.awt.event.KeyEvent(list, java.awt.event.KeyEvent.KEY_PRESSED, now, 0, java.awt.event.KeyEvent.VK_ENTER, '\n'));
                        ls[i].keyTyped(new java.awt.event.KeyEvent(list, java.awt.event.KeyEvent.KEY_TYPED, now, 0, java.awt.event.KeyEvent.VK_UNDEFINED, '\n'));
                        ls[i].keyReleased(new java.awt.event.KeyEvent(list, java.awt.event.KeyEvent.KEY_RELEASED, now, 0, java.awt.event.KeyEvent.VK_ENTER, '\n'));
                    }
                }
            });
            final String[] probed = new String[1];
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    AwxObject frame = (AwxObject) session.locate(".console.frame-2", false);
                    probed[0] = (frame == null) ? null : frame.getConsoleParameter("probeUrl");
                    return probed[0] != null;
                }
            });
            System.out.println("probeUrl=" + probed[0]);
        }

        public static void jobRowAdd() throws Exception {
            JTable table = addRow("tmp");
            int r = row(table, "tmp");
            // Prints the new row's used and size cells, found by their headings.
            System.out.println("row=tmp " + text(table.getValueAt(r, column(table, "used"))) + " " + text(table.getValueAt(r, column(table, "size"))));
        }

        /**
         * adds a row of this name (used 12, size 8192) to alpha's fsTable through the popup's Add Row of its shown
         * table; the table once it shows the row
         */
        static JTable addRow(final String rowName) throws Exception {
            final JTable table = shown("kernel-reader", "root");
            choose(table, "root", "used", "Add Row...");
            // fields waits for the three fields; in order they are name, used and size.
            List<JTextField> fields = fields(window("Table Row"));
            // Printed by every job that adds a row, once the four buttons fit whole.
            System.out.println("buttons=" + buttons(window("Table Row")));
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    fields.get(0).setText(rowName);
                    fields.get(1).setText("12");
                    fields.get(2).setText("8192");
                }
            });
            // The table is returned only once it shows the new row.
            button(window("Table Row"), "OK").doClick();
            waitFor(new Callable<Boolean>() {
                public Boolean call() { return row(table, rowName) >= 0; }
            });
            return table;
        }

        public static void jobRowEdit() throws Exception {
            final JTable table = shown("kernel-reader", "root");
            choose(table, "root", "used", "Edit Row...");
            Window editor = window("Table Row");
            final List<JTextField> fields = fields(editor);
            String shownUsed = text(table.getValueAt(row(table, "root"), column(table, "used")));
            // Prints the form only if the editor opens filled with root's name and the used value
            // the table shows.
            if (fields.get(0).getText().equals("root") && fields.get(1).getText().equals(shownUsed))
                System.out.println("form=" + fields.get(0).getText());
            SwingUtilities.invokeAndWait(new Runnable() {
                // The third field is the size.
                public void run() { fields.get(2).setText("30720"); }
            });
            button(editor, "OK").doClick();
            waitFor(new Callable<Boolean>() {
                // Waits until the table's size column for root shows the new value.
                public Boolean call() { return "30720".equals(text(table.getValueAt(row(table, "root"), column(table, "size")))); }
            });
            System.out.println("row=root 30720");
        }

        public static void jobGraphSave() throws Exception {
            choose(shown("kernel-reader", "load1min"), "load1min", "Value", "Graph...");
            window("Graph");
            later((AbstractButton) bean(".console.frame-2.menubar.file.save"));
            Window save = window("Save Graph");
            // OK with an empty name must keep the dialog open with the message among its labels.
            button(save, "OK").doClick();
            final Container dialog = (Container) save;
            final String text = "A graph name may not hold spaces or special characters.";
            waitFor(new Callable<Boolean>() {
                public Boolean call() { return texts(dialog).contains(text); }
            });
            System.out.println("status=" + text);
        }

        /**
         * double-clicks this object in the browser tab's tree, as its user opens it; the table of the object's
         * console that shows this text, once shown (the console shown before, until the object's replaces it,
         * may show the text too)
         */
        static JTable shown(final String object, final String text) throws Exception {
            // The object's console is told apart from the one shown before by its managed object
            // URL, since both may list the text.
            final JSplitPane browser = (JSplitPane) bean(".console.frame-1.body.tabs.browser.viewPane");
            final JTree[] tree = new JTree[1];
            final int[] node = { -1 };
            final String[] url = new String[1];
            // the tree, and the table of the object shown first
            waitFor(new Callable<Boolean>() {
                // The last tree row with this name wins, and the browser must already show a table
                // with rows.
                public Boolean call() {
                    tree[0] = find((Component) bean(".console.frame-1.body.tabs.browser.tree"), JTree.class);
                    for (int r = 0; tree[0] != null && r < tree[0].getRowCount(); r++)
                        if (object.equals(tree[0].getPathForRow(r).getLastPathComponent().toString()))
                            node[0] = r;
                    JTable shown = find(browser.getRightComponent(), JTable.class);
                    return node[0] >= 0 && shown != null && shown.getRowCount() > 0;
                }
            });
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    Rectangle at = tree[0].getRowBounds(node[0]);
                    // The node's navigation URL is taken from its SMHierarchyViewData user object.
                    url[0] = ((SMHierarchyViewData) ((DefaultMutableTreeNode) tree[0].getPathForRow(node[0]).getLastPathComponent()).getUserObject()).getNavigationUrl();
                    // A single click and then a click with count 2 make the double click that
                    // opens the object.
                    click(tree[0], at.x + at.width / 2, at.y + at.height / 2, MouseEvent.BUTTON1, 1);
                    click(tree[0], at.x + at.width / 2, at.y + at.height / 2, MouseEvent.BUTTON1, 2);
                }
            });
            final JTable[] table = new JTable[1];
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    List<CvTable> consoles = new ArrayList<CvTable>();
                    collect(browser.getRightComponent(), CvTable.class, consoles);
                    // Tables are taken only from the CvTables whose managed object URL is the
                    // node's; the last one that shows the text is returned.
                    List<JTable> tables = new ArrayList<JTable>();
                    for (CvTable c : consoles)
                        if (url[0].equals(c.getManagedObjectUrl()))
                            collect(c, JTable.class, tables);
                    for (JTable t : tables)
                        if (row(t, text) >= 0)
                            table[0] = t;
                    return table[0] != null;
                }
            });
            return table[0];
        }

        /** clicks the cell of this row (a cell's text) and column (its heading), opens its popup and chooses item */
        static void choose(final JTable table, String row, String column, final String item) throws Exception {
            // The cell is found by its text in any column and by its column heading.
            final Rectangle at = table.getCellRect(row(table, row), column(table, column), true);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    // The left click selects the cell, so the right click's popup acts on it.
                    click(table, at.x + at.width / 2, at.y + at.height / 2, MouseEvent.BUTTON1, 1);
                    click(table, at.x + at.width / 2, at.y + at.height / 2, MouseEvent.BUTTON3, 1);
                }
            });
            pick(item);
        }

        /** chooses the item of the popup shown */
        static void pick(final String item) throws Exception {
            // Searches the components of every element on the current menu path for a showing,
            // enabled item with this text; the last match wins.
            final AbstractButton[] chosen = new AbstractButton[1];
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    List<AbstractButton> items = new ArrayList<AbstractButton>();
                    for (javax.swing.MenuElement e : MenuSelectionManager.defaultManager().getSelectedPath())
                        collect(e.getComponent(), AbstractButton.class, items);
                    for (AbstractButton b : items)
                        if (item.equals(b.getText()) && b.isShowing() && b.isEnabled())
                            chosen[0] = b;
                    return chosen[0] != null;
                }
            });
            // Clears the menu path to close the popup, then clicks later, since the item may open
            // a modal dialog.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    MenuSelectionManager.defaultManager().clearSelectedPath();
                    chosen[0].doClick(0);
                }
            });
        }

        /** a press and release of this mouse button at x, y of c (the second of a double click with count 2) */
        static void click(Component c, int x, int y, int button, int count) {
            long now = System.currentTimeMillis();
            // The press carries the button's down mask and is a popup trigger only for button 3;
            // the release carries no modifiers.
            int down = (button == MouseEvent.BUTTON1) ? InputEvent.BUTTON1_DOWN_MASK : InputEvent.BUTTON3_DOWN_MASK;
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, now, down, x, y, count, button == MouseEvent.BUTTON3, button));
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, now, 0, x, y, count, false, button));
        }

        /** the text fields of the row editor, once its form has the table's three columns */
        static List<JTextField> fields(final Window editor) throws Exception {
            // The fields are cleared and collected again on each poll, so the check counts exactly
            // three.
            final List<JTextField> fields = new ArrayList<JTextField>();
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    fields.clear();
                    collect(editor, JTextField.class, fields);
                    return fields.size() == 3;
                }
            });
            return fields;
        }

        /** the view index of the column of this heading */
        static int column(JTable table, String heading) {
            // The view index of the first column whose header text matches, or -1 when none does.
            for (int k = 0; k < table.getColumnCount(); k++)
                if (heading.equals(text(table.getColumnModel().getColumn(k).getHeaderValue())))
                    return k;
            return -1;
        }

        static Object bean(String path) {
            // Locates the pod by its dot path in the session and returns its bean.
            return ((BcPod) session.locate(path, false)).getBean();
        }

        /** the newest shown window with this title */
        public static Window window(final String title) throws Exception {
            final Window[] found = new Window[1];
            waitFor(new Callable<Boolean>() {
                // The last showing frame or dialog with this title, in Window.getWindows order,
                // wins; other windows have no title here.
                public Boolean call() {
                    for (Window w : Window.getWindows())
                        if (w.isShowing() && title.equals(w instanceof JFrame ? ((JFrame) w).getTitle()
                            : w instanceof Dialog ? ((Dialog) w).getTitle() : null))
                            found[0] = w;
                    return found[0] != null;
                }
            });
            return found[0];
        }

        /**
         * The first button with this text in depth-first order; with none it fails at once,
         * without waiting.
         */
        public static AbstractButton button(Component c, final String text) throws Exception {
            List<AbstractButton> all = new ArrayList<AbstractButton>();
            collect(c, AbstractButton.class, all);
            for (AbstractButton b : all)
                if (text.equals(b.getText()))
                    return b;
            throw new AssertionError("no button " + text);
        }

        public static <T> T find(Component c, Class<T> type) {
            List<T> all = new ArrayList<T>();
            collect(c, type, all);
            // The first match in pre-order (a container before its children), or null when there
            // is none.
            return all.isEmpty() ? null : all.get(0);
        }

        /**
         * Walks the tree depth-first and includes c itself, so a caller finds c when it already
         * has the type.
         */
        public static <T> void collect(Component c, Class<T> type, List<T> all) {
            if (type.isInstance(c))
                all.add(type.cast(c));
            if (c instanceof Container)
                for (Component child : ((Container) c).getComponents())
                    collect(child, type, all);
        }

        /** the texts of the labels and table cells inside c */
        public static List<String> texts(Object c) {
            // Labels come first, then every table's cells row by row, with cells rendered as
            // JLabels read by their text.
            List<String> texts = new ArrayList<String>();
            List<JLabel> labels = new ArrayList<JLabel>();
            collect((Component) c, JLabel.class, labels);
            for (JLabel l : labels)
                texts.add(l.getText());
            List<JTable> tables = new ArrayList<JTable>();
            collect((Component) c, JTable.class, tables);
            for (JTable t : tables)
                for (int r = 0; r < t.getRowCount(); r++)
                    for (int k = 0; k < t.getColumnCount(); k++)
                        texts.add(t.getValueAt(r, k) instanceof JLabel ? ((JLabel) t.getValueAt(r, k)).getText()
                            : String.valueOf(t.getValueAt(r, k)));
            return texts;
        }

        public static void waitFor(Callable<Boolean> condition) throws Exception {
            Exception last = null;
            // Tries 150 times, 100 ms apart, about 15 s; a condition that throws counts as not yet
            // met, and the last exception goes into the failure message.
            for (int i = 0; i < 150; i++) {
                try {
                    if (condition.call())
                        return;
                } catch (Exception e) {
                    last = e;
                }
                Thread.sleep(100);
            }
            throw new AssertionError("not reached in 15 s" + (last == null ? "" : ": " + last));
        }
    }
}
