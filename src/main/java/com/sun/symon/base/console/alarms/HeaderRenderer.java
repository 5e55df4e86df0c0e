/*
 * Paints table header cells as an opaque button showing the value's text, left-aligned with small
 * margins. Selected cells use the table's selection colours; others use black on light grey.
 */
package com.sun.symon.base.console.alarms;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class HeaderRenderer extends JButton implements TableCellRenderer {

    public HeaderRenderer() {
	setOpaque(true);
    }

    public Component getTableCellRendererComponent(JTable table, Object obj, 
		  boolean isSelected, boolean hasFocus, int row, int column) {
	// A null value shows as empty text; a non-String value would fail the cast.
	setText((obj == null) ? "" : (String) obj);
	setMargin(new Insets(2, 3, 2, 3));
	setHorizontalAlignment(LEFT);
	if (isSelected) {
	    super.setForeground(table.getSelectionForeground());
	    super.setBackground(table.getSelectionBackground());
	} else {
	    super.setForeground(Color.black);
	    super.setBackground(new Color(230, 230, 230));
	}
	return this;
    }
}
