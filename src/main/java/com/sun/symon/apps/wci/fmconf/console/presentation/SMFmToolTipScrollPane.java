package com.sun.symon.apps.wci.fmconf.console.presentation;

import com.sun.symon.apps.common.JTreeTable;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JScrollPane;
import javax.swing.tree.TreePath;

/**
 * Scroll pane for a tree table whose tree nodes carry their own tool tips: while the mouse
 * moves over a row, the table shows the tool tip of that row's node.
 */
public class SMFmToolTipScrollPane extends JScrollPane {

    public SMFmToolTipScrollPane(Component view, int vsbPolicy, int hsbPolicy) {
        super(view, vsbPolicy, hsbPolicy);
        // Any other view scrolls as in a plain JScrollPane.
        if (view instanceof JTreeTable) {
            final JTreeTable treeTable = (JTreeTable)view;
            treeTable.addMouseMotionListener(new MouseMotionAdapter() {
                public void mouseMoved(MouseEvent e) {
                    String tip = null;
                    int row = treeTable.rowAtPoint(e.getPoint());
                    TreePath path = (row < 0) ? null : treeTable.getTree().getPathForRow(row);
                    if (path != null && path.getLastPathComponent() instanceof SMFmCommonTreeNode) {
                        tip = ((SMFmCommonTreeNode)path.getLastPathComponent()).getToolTipText();
                    }
                    treeTable.setToolTipText(tip);
                }
            });
        }
    }
}
