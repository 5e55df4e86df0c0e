package com.sun.symon.base.utility;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A table cell renderer whose tooltip is the cell's text, so a text cut off
 * by a narrow column can still be read. An empty cell has no tooltip.
 */
public class UcToolTipCellRenderer extends DefaultTableCellRenderer {

    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {

        JLabel label = (JLabel) super.getTableCellRendererComponent(table, value,
                isSelected, hasFocus, row, column);
        String text = label.getText();
        label.setToolTipText((text == null || text.trim().length() == 0) ? null : text);
        return label;
    }
}
