package com.sun.symon.apps.common;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreePath;

/**
 * A table whose rows are the visible rows of a tree. The column whose class is
 * TreeTableModel draws the tree (node icons, handles and names); the other columns
 * show the model's values for the node of each row. Expanding or collapsing a node
 * adds or removes its rows, and a selection of table rows is also the tree's selection.
 */

public class JTreeTable extends JTable {

    protected TreeTableCellRenderer tree;

    public JTreeTable(TreeTableModel treeTableModel) {
        super();

        // The adapter listens to the model before the tree does, so the tree has taken in a
        // structure change by the time the table reads its rows again.
        TreeTableModelAdapter adapter = new TreeTableModelAdapter(treeTableModel);
        tree = new TreeTableCellRenderer(treeTableModel);
        adapter.setTree(tree);
        super.setModel(adapter);

        getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting()) {
                    selectTreeRows();
                }
            }
        });

        setDefaultRenderer(TreeTableModel.class, tree);
        setDefaultEditor(TreeTableModel.class, new TreeTableCellEditor());

        setShowGrid(false);
        setIntercellSpacing(new Dimension(0, 0));
        if (tree.getRowHeight() < 1) {
            setRowHeight(18);
        } else {
            setRowHeight(tree.getRowHeight());
        }
    }

    /**
     * The tree drawn in the tree column; its model is the tree table model.
     */
    public JTree getTree() {
        return tree;
    }

    /**
     * Expands every node, so all rows of the tree are shown.
     */
    public void expandAll() {
        // Expanding a row adds its children below it, so getRowCount grows while this runs.
        for (int row = 0; row < tree.getRowCount(); row++) {
            tree.expandRow(row);
        }
    }

    public void setRowHeight(int rowHeight) {
        super.setRowHeight(rowHeight);
        if (tree != null && tree.getRowHeight() != rowHeight) {
            tree.setRowHeight(rowHeight);
        }
    }

    private void selectTreeRows() {
        int[] rows = getSelectedRows();
        TreePath[] paths = new TreePath[rows.length];
        for (int i = 0; i < rows.length; i++) {
            paths[i] = tree.getPathForRow(rows[i]);
        }
        tree.setSelectionPaths(paths);
    }

    /**
     * The tree, drawn one row at a time into the cells of the tree column.
     */
    public class TreeTableCellRenderer extends JTree implements TableCellRenderer {

        protected int visibleRow;

        public TreeTableCellRenderer(TreeTableModel model) {
            super(model);
        }

        public void setRowHeight(int rowHeight) {
            if (rowHeight > 0) {
                super.setRowHeight(rowHeight);
                if (JTreeTable.this.getRowHeight() != rowHeight) {
                    JTreeTable.this.setRowHeight(rowHeight);
                }
            }
        }

        /**
         * The tree is as high as the whole table; paint shifts it up to the row being drawn.
         */
        public void setBounds(int x, int y, int w, int h) {
            super.setBounds(x, 0, w, JTreeTable.this.getHeight());
        }

        public void paint(Graphics g) {
            g.translate(0, -visibleRow * getRowHeight());
            super.paint(g);
        }

        public Component getTableCellRendererComponent(JTable table, Object value,
                                                       boolean isSelected, boolean hasFocus,
                                                       int row, int column) {
            setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
            visibleRow = row;
            return this;
        }
    }

    /**
     * Editor of the tree column: a click there goes to the tree (to expand or collapse the
     * row), and no editing starts.
     */
    public class TreeTableCellEditor extends AbstractCellEditor implements TableCellEditor {

        public Component getTableCellEditorComponent(JTable table, Object value,
                                                     boolean isSelected, int row, int column) {
            return tree;
        }

        public Object getCellEditorValue() {
            return null;
        }

        public boolean isCellEditable(EventObject e) {
            if (e instanceof MouseEvent) {
                for (int column = getColumnCount() - 1; column >= 0; column--) {
                    if (getColumnClass(column) == TreeTableModel.class) {
                        MouseEvent me = (MouseEvent)e;
                        MouseEvent treeEvent = new MouseEvent(tree, me.getID(), me.getWhen(),
                            me.getModifiersEx(), me.getX() - getCellRect(0, column, true).x,
                            me.getY(), me.getClickCount(), me.isPopupTrigger());
                        tree.dispatchEvent(treeEvent);
                        break;
                    }
                }
            }
            return false;
        }
    }

    /**
     * The table model over the tree: one table row per visible tree row.
     */
    static class TreeTableModelAdapter extends AbstractTableModel {

        private final TreeTableModel treeTableModel;
        private JTree tree;

        TreeTableModelAdapter(TreeTableModel treeTableModel) {
            this.treeTableModel = treeTableModel;
            treeTableModel.addTreeModelListener(new TreeModelListener() {
                public void treeNodesChanged(TreeModelEvent e) {
                    fireTableDataChanged();
                }

                public void treeNodesInserted(TreeModelEvent e) {
                    fireTableDataChanged();
                }

                public void treeNodesRemoved(TreeModelEvent e) {
                    fireTableDataChanged();
                }

                public void treeStructureChanged(TreeModelEvent e) {
                    fireTableDataChanged();
                }
            });
        }

        void setTree(JTree tree) {
            this.tree = tree;
            tree.addTreeExpansionListener(new TreeExpansionListener() {
                public void treeExpanded(TreeExpansionEvent event) {
                    fireTableDataChanged();
                }

                public void treeCollapsed(TreeExpansionEvent event) {
                    fireTableDataChanged();
                }
            });
        }

        public int getColumnCount() {
            return treeTableModel.getColumnCount();
        }

        public String getColumnName(int column) {
            return treeTableModel.getColumnName(column);
        }

        public Class getColumnClass(int column) {
            return treeTableModel.getColumnClass(column);
        }

        public int getRowCount() {
            return (tree == null) ? 0 : tree.getRowCount();
        }

        protected Object nodeForRow(int row) {
            TreePath treePath = tree.getPathForRow(row);
            return (treePath == null) ? null : treePath.getLastPathComponent();
        }

        public Object getValueAt(int row, int column) {
            Object node = nodeForRow(row);
            return (node == null) ? null : treeTableModel.getValueAt(node, column);
        }

        public boolean isCellEditable(int row, int column) {
            Object node = nodeForRow(row);
            return (node != null) && treeTableModel.isCellEditable(node, column);
        }

        public void setValueAt(Object value, int row, int column) {
            Object node = nodeForRow(row);
            if (node != null) {
                treeTableModel.setValueAt(value, node, column);
            }
        }
    }
}
