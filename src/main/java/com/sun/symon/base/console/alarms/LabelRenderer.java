/*
 * Renders a cell with one reused opaque label. An ImageIcon is shown centred without text, a
 * String left-aligned in the table's font with padding, and anything else as an empty cell.
 * Colours follow the table's selection or normal colours.
 */
package com.sun.symon.base.console.alarms;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

public class LabelRenderer extends JLabel implements TableCellRenderer {

    public LabelRenderer() {
	setOpaque(true);
    }

    public Component getTableCellRendererComponent(JTable table, Object obj, 
		   boolean isSelected, boolean hasFocus, int row, int column) {
	if (obj instanceof ImageIcon) {
	    setIcon((ImageIcon) obj);
	    setText("");
	    setHorizontalAlignment(CENTER);
	} else if (obj instanceof String) {
	    setText((String) obj);
	    setIcon(null);
	    setHorizontalAlignment(LEFT);
	    // Font and border are set only in this branch, so icon cells keep whatever a previous
	    // String cell left.
	    setFont(table.getFont());
	    setBorder(new EmptyBorder(3, 7, 3, 5));
	} else {
	    // Clearing both text and icon stops the reused label from showing a previous cell's
	    // content.
	    setText("");
	    setIcon(null);
	}
	if (isSelected) {
	    super.setForeground(table.getSelectionForeground());
	    super.setBackground(table.getSelectionBackground());
	} else {
	    super.setForeground(table.getForeground());
	    super.setBackground(table.getBackground());
	}
	return this;
    }
}
