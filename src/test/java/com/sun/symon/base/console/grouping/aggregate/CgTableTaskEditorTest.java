/*
 * Tests the table task editor by priming the shared CgTableRequest singleton with canned table
 * infos, building an editor on a proxy manager, and reaching the editor's module combo and row
 * table through reflection. The first test drives row and module selections on the event thread
 * and reads the combo back. The second test runs InstanceDriver in a separate JVM through
 * ServerProcess.onDisplay and matches the row count and label it prints. Each editor must be built
 * after returnTableInfo, and the combo may still be empty when the constructor returns, so each
 * test polls its item count before touching it.
 */
package com.sun.symon.base.console.grouping.aggregate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.symon.base.client.task.SMTaskEditorManagerEx;
import com.sun.symon.base.client.task.SMTaskOperationData;
import com.sun.symon.base.console.grouping.table.CgComboBox;
import com.sun.symon.base.console.grouping.table.CgData;
import com.sun.symon.base.console.grouping.table.CgTblPane;
import com.sun.symon.base.server.main.ServerProcess;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.Test;

/**
 * The table task editor: a row whose module table is changed keeps the new table when it is
 * selected again; a table of a multi-instance module, chosen in an editor whose manager is no
 * frame, asks for the instance and makes a row (its prompt is a modal dialog, so that editor runs
 * in a JVM of its own on an X display).
 */
public class CgTableTaskEditorTest {

    /**
     * Builds a table info whose row action is an add_row operation on url followed by the end
     * operation; the flag passed as false here is the one InstanceDriver sets to true for its
     * multi-instance table.
     */
    static CgTableInfo info(String module, String url) throws Exception {
        SMTaskOperationData row = new SMTaskOperationData();
        row.setOperation("add_row");
        row.setOperand(url);
        return new CgTableInfo(module, "table", url, false,
            new SMTaskOperationData[] {row, SMTaskOperationData.getEndOperation()});
    }

    /**
     * Reads a private CgTableTaskEditor field by name, so the tests can drive its combo and table
     * directly; a renamed field makes this throw NoSuchFieldException.
     */
    static Object field(Object editor, String name) throws Exception {
        Field f = CgTableTaskEditor.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(editor);
    }

    /** an editor manager that is no frame */
    static SMTaskEditorManagerEx manager() {
        return (SMTaskEditorManagerEx) Proxy.newProxyInstance(
            CgTableTaskEditorTest.class.getClassLoader(), new Class[] {SMTaskEditorManagerEx.class}, new InvocationHandler() {
                public Object invoke(Object proxy, Method m, Object[] args) {
                    // An int return must get a non-null value, because null would fail when it is
                    // unboxed; every other method gets null.
                    return m.getReturnType() == int.class ? Integer.valueOf(100) : null;
                }
            });
    }

    /**
     * The timeout bounds the polling loop below, which would spin forever if the combo never
     * received its two items.
     */
    @Test(timeout = 30000)
    public void changedModuleTableIsReselected() throws Exception {
        final CgTableInfo a = info("a", "/mod/a/t");
        // Primes the singleton before the editor is built, so the combo lists modules a and b in
        // that order and index 1 is b's table.
        CgTableRequest.getInstance().returnTableInfo(new CgTableInfo[] {a, info("b", "/mod/b/t")});
        final CgTableTaskEditor editor = new CgTableTaskEditor(manager(), null, null, false);
        final CgComboBox modules = (CgComboBox) field(editor, "moduleTableCombo_");
        while (modules.getItemCount() < 2) {
            Thread.sleep(50);
        }
        final CgTblPane rows = (CgTblPane) field(editor, "tablePanel_");
        final String[] shown = new String[1];
        // All selection changes run in one event-thread task, so their listeners fire in exactly
        // this order before the label is read.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                editor.setOperationData(((CgTableInfo) a.clone()).getRowAction());
                // Row 0 is selected and its module is switched to b. The selection then leaves for
                // row 1 and comes back, so the combo is reloaded from row 0's stored table.
                // Reading b proves the change was kept and not reset to a.
                rows.setRowSelectionInterval(0, 0);
                modules.setSelectedIndex(1);
                rows.setRowSelectionInterval(1, 1);
                rows.setRowSelectionInterval(0, 0);
                shown[0] = ((CgData) modules.getSelectedItem()).getLabel();
            }
        });
        assertEquals("b", shown[0]);
    }

    @Test
    public void multiInstanceTableMakesARowWhenTheManagerIsNoFrame() throws Exception {
        // The instance prompt is modal and would block this JVM, so the driver runs in its own JVM
        // with an empty File array and its standard output is collected.
        String out = ServerProcess.onDisplay(new File[0], InstanceDriver.class.getName());
        // Expects two rows, with row 0 labelled by the url in which the typed i1 stands where
        // dummy stood.
        assertTrue(out, out.contains("rows=2 /mod/a+i1/t"));
    }

    /** Chooses a multi-instance module's table on the working row and types "i1" as its instance. */
    public static class InstanceDriver {
        public static void main(String[] args) throws Exception {
            CgTableInfo a = info("a", "/mod/a+dummy/t");
            // Copies a's url and row action but sets the flag to true, which makes the editor
            // prompt for an instance.
            CgTableRequest.getInstance().returnTableInfo(new CgTableInfo[] {
                new CgTableInfo("a", "table", a.getUrl(), true, a.getRowAction())});
            CgTableTaskEditor editor = new CgTableTaskEditor(manager(), null, null, false);
            final CgComboBox modules = (CgComboBox) field(editor, "moduleTableCombo_");
            while (modules.getItemCount() < 1) {
                Thread.sleep(50);
            }
            final CgTblPane rows = (CgTblPane) field(editor, "tablePanel_");
            // While setSelectedIndex blocks in the dialog's nested event loop, the timer ticks
            // still fire; each tick finds the showing JOptionPane, types i1 and picks its first
            // option. The timer is never stopped, and System.exit ends it.
            new Timer(100, new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    Window[] windows = Window.getWindows();
                    for (int i = 0; i < windows.length; i++) {
                        // getWindows can also list windows that are not showing, so only showing
                        // ones are searched.
                        JOptionPane prompt = windows[i].isShowing() ? (JOptionPane) find(windows[i], JOptionPane.class) : null;
                        if (prompt != null) {
                            ((JTextField) find(prompt, JTextField.class)).setText("i1");
                            // Setting the value closes the modal dialog and hands that option back
                            // to the code that showed it.
                            prompt.setValue(prompt.getOptions()[0]);
                        }
                    }
                }
            }).start();
            // Selecting the module on the working row raises the prompt inside this task, so
            // invokeAndWait returns only after the timer has answered and the row has been made.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    rows.setRowSelectionInterval(0, 0);
                    modules.setSelectedIndex(0);
                    System.out.println("rows=" + rows.getRowCount() + " " + ((CgData) rows.getValueAt(0, 0)).getLabel());
                }
            });
            // The exit is explicit because the repeating timer and the AWT threads would otherwise
            // keep the JVM alive.
            System.exit(0);
        }

        /**
         * Depth-first search that returns the first component of the given type, with c itself
         * included, or null.
         */
        static Component find(Component c, Class type) {
            if (type.isInstance(c)) {
                return c;
            }
            Component[] children = c instanceof Container ? ((Container) c).getComponents() : new Component[0];
            for (int i = 0; i < children.length; i++) {
                Component found = find(children[i], type);
                if (found != null) {
                    return found;
                }
            }
            return null;
        }
    }
}
