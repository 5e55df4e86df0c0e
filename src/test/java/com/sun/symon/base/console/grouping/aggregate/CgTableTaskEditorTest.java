package com.sun.symon.base.console.grouping.aggregate;

import static org.junit.Assert.assertEquals;

import com.sun.symon.base.client.task.SMTaskEditorManagerEx;
import com.sun.symon.base.client.task.SMTaskOperationData;
import com.sun.symon.base.console.grouping.table.CgComboBox;
import com.sun.symon.base.console.grouping.table.CgData;
import com.sun.symon.base.console.grouping.table.CgTblPane;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The table task editor: a row whose module table is changed keeps the new table when it is
 * selected again.
 */
public class CgTableTaskEditorTest {

    static CgTableInfo info(String module, String url) throws Exception {
        SMTaskOperationData row = new SMTaskOperationData();
        row.setOperation("add_row");
        row.setOperand(url);
        return new CgTableInfo(module, "table", url, false,
            new SMTaskOperationData[] {row, SMTaskOperationData.getEndOperation()});
    }

    static Object field(Object editor, String name) throws Exception {
        Field f = CgTableTaskEditor.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(editor);
    }

    @Test(timeout = 30000)
    public void changedModuleTableIsReselected() throws Exception {
        final CgTableInfo a = info("a", "/mod/a/t");
        CgTableRequest.getInstance().returnTableInfo(new CgTableInfo[] {a, info("b", "/mod/b/t")});
        SMTaskEditorManagerEx manager = (SMTaskEditorManagerEx) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class[] {SMTaskEditorManagerEx.class}, new InvocationHandler() {
                public Object invoke(Object proxy, Method m, Object[] args) {
                    return m.getReturnType() == int.class ? Integer.valueOf(100) : null;
                }
            });
        final CgTableTaskEditor editor = new CgTableTaskEditor(manager, null, null, false);
        final CgComboBox modules = (CgComboBox) field(editor, "moduleTableCombo_");
        while (modules.getItemCount() < 2) {
            Thread.sleep(50);
        }
        final CgTblPane rows = (CgTblPane) field(editor, "tablePanel_");
        final String[] shown = new String[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                editor.setOperationData(((CgTableInfo) a.clone()).getRowAction());
                rows.setRowSelectionInterval(0, 0);
                modules.setSelectedIndex(1);
                rows.setRowSelectionInterval(1, 1);
                rows.setRowSelectionInterval(0, 0);
                shown[0] = ((CgData) modules.getSelectedItem()).getLabel();
            }
        });
        assertEquals("b", shown[0]);
    }
}
