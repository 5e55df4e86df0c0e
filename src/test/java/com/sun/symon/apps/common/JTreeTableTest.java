package com.sun.symon.apps.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sun.symon.apps.wci.fmconf.console.presentation.SMFmCommonTreeNode;

import javax.swing.tree.TreePath;

import org.junit.Test;

/**
 * A fabric's tree (hosts, their WCIs, the WCIs' ports) shown in a tree table, as the
 * fabric-manager dialogs show it: a check column, the tree column and the ports' remote ends.
 */
public class JTreeTableTest {

    private static final String[] NAMES = {"Discover", "Nodes", "Remote End"};
    private static final Class[] TYPES = {Boolean.class, TreeTableModel.class, String.class};

    /** the model the dialogs build over SMFmCommonTreeNode */
    static class FabricModel extends AbstractTreeTableModel {
        FabricModel(SMFmCommonTreeNode root) {
            super(root);
        }

        public Object getChild(Object parent, int n) {
            return ((SMFmCommonTreeNode)parent).getChildAt(n);
        }

        public int getChildCount(Object parent) {
            return ((SMFmCommonTreeNode)parent).getChildCount();
        }

        public Class getColumnClass(int column) {
            return TYPES[column];
        }

        public int getColumnCount() {
            return NAMES.length;
        }

        public String getColumnName(int column) {
            return NAMES[column];
        }

        public Object getValueAt(Object node, int column) {
            SMFmCommonTreeNode n = (SMFmCommonTreeNode)node;
            switch (column) {
                case 0:
                    return n.isSelectable() ? n.isSelected() : null;
                case 1:
                    return n;
                default:
                    return n.getOptText("LINK INFO");
            }
        }

        public boolean isCellEditable(Object node, int column) {
            if (column == 0) {
                return ((SMFmCommonTreeNode)node).isSelectable();
            }
            return super.isCellEditable(node, column);
        }

        public void setValueAt(Object value, Object node, int column) {
            if (column == 0) {
                ((SMFmCommonTreeNode)node).changeSelected();
            }
        }
    }

    private static SMFmCommonTreeNode host(String name, int wcis) {
        SMFmCommonTreeNode host = new SMFmCommonTreeNode(name, SMFmCommonTreeNode.TYPE_HOST, true);
        for (int w = 0; w < wcis; w++) {
            SMFmCommonTreeNode wci =
                new SMFmCommonTreeNode("S1.W" + w, SMFmCommonTreeNode.TYPE_SLOT_WCI, true);
            SMFmCommonTreeNode port =
                new SMFmCommonTreeNode("P0", SMFmCommonTreeNode.TYPE_PAROLI, false);
            port.setOptTextNode(true);
            port.putOptText("LINK INFO", "sc9:A:1:" + w + ":0");
            wci.add(port);
            host.add(wci);
        }
        return host;
    }

    @Test
    public void expandsAFabricsTreeIntoRows() {
        SMFmCommonTreeNode root = new SMFmCommonTreeNode("Root", SMFmCommonTreeNode.TYPE_ROOT);
        SMFmCommonTreeNode sc1 = host("sc1", 2);
        root.add(sc1);
        root.add(host("sc2", 1));
        FabricModel model = new FabricModel(root);
        JTreeTable table = new JTreeTable(model);
        table.getTree().setRootVisible(false);

        // collapsed: one row per host
        assertEquals(2, table.getRowCount());
        assertSame(model, table.getTree().getModel());

        table.expandAll();
        // 2 hosts + 3 WCIs + 3 ports
        assertEquals(8, table.getRowCount());
        assertEquals("sc1", table.getValueAt(0, 1).toString());
        assertEquals("S1.W0", table.getValueAt(1, 1).toString());
        assertEquals("P0", table.getValueAt(2, 1).toString());
        assertEquals("sc9:A:1:0:0", table.getValueAt(2, 2));
        assertEquals(Boolean.FALSE, table.getValueAt(1, 0));
        assertNull(table.getValueAt(2, 0));
        assertEquals("sc2", table.getValueAt(5, 1).toString());

        // the check column edits the node of its row; ports have no check box
        assertTrue(table.isCellEditable(1, 0));
        assertFalse(table.isCellEditable(2, 0));
        table.setValueAt(Boolean.TRUE, 1, 0);
        assertEquals(Boolean.TRUE, ((SMFmCommonTreeNode)sc1.getChildAt(0)).isSelected());
        // the tree column takes clicks (to expand), the others do not edit
        assertTrue(table.isCellEditable(0, 1));
        assertFalse(table.isCellEditable(2, 2));

        // a selected row is the tree's selection
        table.setRowSelectionInterval(3, 3);
        TreePath[] paths = table.getTree().getSelectionPaths();
        assertEquals(1, paths.length);
        assertSame(sc1.getChildAt(1), paths[0].getLastPathComponent());

        // a host rebuilt with fewer WCIs: the rows follow the model's structure change
        sc1.removeAllChildren();
        sc1.add((SMFmCommonTreeNode)host("x", 1).getChildAt(0));
        model.fireTreeStructureChanged(this, sc1.getPath(), null, null);
        table.expandAll();
        assertEquals(6, table.getRowCount());
        assertEquals("sc2", table.getValueAt(3, 1).toString());

        table.getTree().collapseRow(0);
        assertEquals(4, table.getRowCount());
    }
}
