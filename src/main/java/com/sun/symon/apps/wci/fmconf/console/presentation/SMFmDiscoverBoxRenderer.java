/*
 * Draws a check box cell in a JTreeTable column. A null value shows a disabled, unchecked box.
 * Otherwise the tree node on the same row sets whether the box is enabled and whether it is drawn
 * checked, half-filled or empty.
 */
package com.sun.symon.apps.wci.fmconf.console.presentation;

import com.sun.symon.apps.common.BoxIcon;
import com.sun.symon.apps.common.JTreeTable;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class SMFmDiscoverBoxRenderer extends JCheckBox implements TableCellRenderer {
	private static final int BOX_SIZE = 13;     
    private SMFmCommonTreeNode node;  
	private JTreeTable treeTable;
	private JTree tree;

    public SMFmDiscoverBoxRenderer() {  
        setIcon(new BoxIcon(false, BOX_SIZE, 1));
        setSelectedIcon(new BoxIcon(true, BOX_SIZE, 1));
        // Only the selection colour differs from the normal unchecked icon, which greys out boxes
        // for nodes that cannot be selected.
        BoxIcon disabledIcon = new BoxIcon(false, BOX_SIZE, 1);
        disabledIcon.setSelectionColor(Color.gray);
        setDisabledIcon(disabledIcon);
    }
    
    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row, int column) {
        if (isSelected) {
            setForeground(table.getSelectionForeground());
            super.setBackground(table.getSelectionBackground());
        } else {
            setForeground(table.getForeground());
            setBackground(table.getBackground());
        }

        setHorizontalAlignment(SwingConstants.CENTER);
	    if (null == value) {
	        setEnabled(false);
	        setSelected(false);
	    } else {
			// The table must be a JTreeTable, and table row indexes are mapped straight to tree
			// rows, so both must list rows in the same order.
			treeTable = (JTreeTable)table;
			tree = treeTable.getTree();
			node = (SMFmCommonTreeNode) tree.getPathForRow(row).getLastPathComponent();
			setEnabled(node.isSelectable());
			// A half-selected node is drawn with the selected icon in half-full form. For example,
			// a value of false on a half-selected node still shows a partly filled box.
			setSelected(((Boolean) value).booleanValue() || node.isHalfSelected());
            ((BoxIcon)getSelectedIcon()).setHalfFull(node.isHalfSelected());
   		}
		return(this);
    }
}
