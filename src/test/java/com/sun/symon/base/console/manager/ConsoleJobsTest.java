package com.sun.symon.base.console.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.symon.base.beans.BcPod;
import com.sun.symon.base.console.awx.AwxObject;
import com.sun.symon.base.console.main.ConsoleMain;
import com.sun.symon.base.server.main.AgentProcess;
import com.sun.symon.base.server.main.ServerProcess;
import com.sun.symon.base.xobject.XObjectBase;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The console as the README starts it (ConsoleMain -n), on the start file of conf/, against the
 * server and the agent stand-in: each job is driven through the menu items and buttons the X
 * files define, in a console JVM of its own on an X display (xvfb-run).
 */
public class ConsoleJobsTest {

    static AgentProcess agents;

    @BeforeClass
    public static void start() throws Exception {
        Assume.assumeTrue("needs xvfb-run or a display",
            new File("/usr/bin/xvfb-run").canExecute() || System.getenv("DISPLAY") != null);
        agents = new AgentProcess();
    }

    @AfterClass
    public static void stop() throws Exception {
        if (agents != null)
            agents.stop();
    }

    /** the driver's output for the job; fails if it did not end well */
    static String run(String job) throws Exception {
        List<String> line = new ArrayList<String>();
        if (new File("/usr/bin/xvfb-run").canExecute()) {
            line.add("/usr/bin/xvfb-run");
            line.add("-a");
            line.add("-s");
            line.add("-screen 0 1280x1024x24");
        }
        line.add(System.getProperty("java.home") + "/bin/java");
        line.add("-cp");
        line.add(System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")));
        line.add("-Djava.awt.headless=false");
        line.add("-Djava.rmi.server.hostname=127.0.0.1");
        line.add(Driver.class.getName());
        line.add("" + agents.server.rmiPort);
        line.add(agents.server.publicKey());
        line.add(job);
        File out = File.createTempFile("console", ".out");
        out.deleteOnExit();
        ProcessBuilder pb = new ProcessBuilder(line);
        pb.redirectErrorStream(true);
        pb.redirectOutput(out);
        Process p = pb.start();
        if (!p.waitFor(120, TimeUnit.SECONDS)) {
            p.destroy();
            p.waitFor();
        }
        String text = new String(Files.readAllBytes(out.toPath()));
        assertTrue(text, text.indexOf("job done") != -1);
        return text;
    }

    @Test
    public void navigationMovesThroughViewsHistoryLayoutsAndPopup() throws Exception {
        String out = run("navigate");
        assertTrue(out, out.contains("lab=true"));
        assertTrue(out, out.contains("up=true"));
        assertTrue(out, out.contains("back=true"));
        assertTrue(out, out.contains("forward=true"));
        assertTrue(out, out.contains("selected=3"));
        assertTrue(out, out.contains("deselected=0"));
        assertTrue(out, out.contains("popup=true Details...;"));
    }

    @Test
    public void loginOpensTheMainWindow() throws Exception {
        String out = run("main");
        assertTrue(out, out.contains("tree root=Default Domain"));
        assertTrue(out, out.contains("panel=CvTopologyView"));
        assertTrue(out, out.contains("domains=1"));
    }

    /** Logs in as ConsoleMain -n does, waits for the main window and runs one job in it. */
    public static class Driver {
        static CmConsoleSession session;
        static XObjectBase console;

        public static void main(String[] args) throws Exception {
            File cfg = File.createTempFile("console", ".cfg");
            cfg.deleteOnExit();
            FileWriter w = new FileWriter(cfg);
            w.write("username: admin\npassword: admin\nserverhost: 127.0.0.1\nserverport: " + args[0] + "\n");
            w.close();
            ConsoleMain.main(new String[] { "-k", args[1], "base-console_3_0_00_00.x", "-n", cfg.getPath() });
            for (int i = 0; i < 600 && (console = mainWindow()) == null; i++)
                Thread.sleep(100);
            if (console == null)
                fail("no main window");
            String objectUrl = null;
            for (int i = 0; i < 600 && (objectUrl = param("objectUrl")) == null; i++)
                Thread.sleep(100);
            System.out.println("objectUrl=" + objectUrl);
            Driver.class.getMethod("job" + args[2].substring(0, 1).toUpperCase() + args[2].substring(1)).invoke(null);
            System.out.println("job done");
            Thread.sleep(Long.getLong("hold", 0).longValue() * 1000);
            System.exit(0);
        }

        static XObjectBase mainWindow() {
            session = CmConsoleSession.getInstance();
            return (session == null) ? null : session.locate("console-1", false);
        }

        static String param(String name) {
            return ((AwxObject) console).getConsoleParameter(name);
        }

        static void fail(String why) {
            System.out.println("job failed: " + why);
            System.exit(1);
        }

        static Object bean(String path) {
            XObjectBase obj = console.locate(path, true);
            return (obj == null) ? null : ((BcPod) obj).getBean();
        }

        /** clicks the button or menu item of the object at path */
        static void click(final Object item) throws Exception {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    ((AbstractButton) item).doClick();
                }
            });
        }

        public static void jobMain() throws Exception {
            JTree tree = null;
            for (int i = 0; i < 100 && (tree = (JTree) find(leftOfViewPane(), JTree.class)) == null; i++)
                Thread.sleep(100);
            for (int i = 0; i < 100 && tree.getRowCount() == 0; i++)
                Thread.sleep(100);
            System.out.println("tree root=" + tree.getPathForRow(0).getLastPathComponent());
            Object panel = ((BcPod) console.locate("body.viewPane", false)).getBean();
            Component right = ((javax.swing.JSplitPane) panel).getRightComponent();
            System.out.println("panel=" + find(right, com.sun.symon.base.console.views.topology.CvTopologyView.class).getClass().getSimpleName());
            System.out.println("domains=" + ((javax.swing.JComboBox) bean("toolbar.domains")).getItemCount());
            System.out.println("status=" + (bean("body.status") instanceof JLabel));
        }

        /** the hierarchy tree of the main window, once it shows its rows */
        static JTree tree() throws Exception {
            JTree tree = null;
            for (int i = 0; i < 100 && (tree == null || tree.getRowCount() < 2); i++) {
                tree = (JTree) find(leftOfViewPane(), JTree.class);
                Thread.sleep(100);
            }
            return tree;
        }

        /** presses the mouse on the row of the tree named name: clicks times, or the popup trigger */
        static void press(final JTree tree, String name, final int clicks, final boolean popup) throws Exception {
            int row = -1;
            for (int i = 0; i < tree.getRowCount(); i++)
                if (tree.getPathForRow(i).getLastPathComponent().toString().equals(name))
                    row = i;
            final java.awt.Rectangle r = tree.getRowBounds(row);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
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
            for (int i = 0; i < 100 && !u.equals(param("objectUrl")); i++)
                Thread.sleep(100);
            return u.equals(param("objectUrl"));
        }

        static void print(String s) {
            System.out.println(s);
        }

        public static void jobNavigate() throws Exception {
            String home = param("objectUrl");
            JTree tree = tree();
            press(tree, "Lab", 1, false);
            press(tree, "Lab", 2, false);
            String lab = home.replace("view-1", "view-2");
            print("lab=" + shows(lab));
            click(bean("toolbar.up"));
            print("up=" + shows(home));
            click(bean("toolbar.back"));
            print("back=" + shows(lab));
            click(bean("toolbar.forward"));
            print("forward=" + shows(home));
            print("history=" + ((javax.swing.JMenu) bean("menubar.go.history")).getItemCount());
            click(bean("menubar.view.layout.grid"));
            click(bean("menubar.edit.selectAll"));
            Thread.sleep(500);
            print("selected=" + topology().getSelectedEntityIds().length);
            click(bean("menubar.edit.deselectAll"));
            Thread.sleep(500);
            print("deselected=" + topology().getSelectedEntityIds().length);
            press(tree(), "alpha", 1, true);
            Thread.sleep(500);
            javax.swing.JPopupMenu popup = (javax.swing.JPopupMenu) bean("popup");
            StringBuffer items = new StringBuffer();
            for (int i = 0; i < popup.getComponentCount(); i++)
                if (popup.getComponent(i) instanceof AbstractButton)
                    items.append(((AbstractButton) popup.getComponent(i)).getText()).append(";");
            print("popup=" + popup.isVisible() + " " + items);
        }

        static com.sun.symon.base.console.views.topology.CvTopologyViewPanel topology() {
            Component right = ((javax.swing.JSplitPane) bean("body.viewPane")).getRightComponent();
            return (com.sun.symon.base.console.views.topology.CvTopologyViewPanel)
                find(right, com.sun.symon.base.console.views.topology.CvTopologyViewPanel.class);
        }

        static Component leftOfViewPane() {
            return ((javax.swing.JSplitPane) bean("body.viewPane")).getLeftComponent();
        }

        /** the first component of the class at or below c */
        static Component find(Component c, Class cls) {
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
