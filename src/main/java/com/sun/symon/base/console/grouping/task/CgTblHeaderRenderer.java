package com.sun.symon.base.console.grouping.task;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

/**
 * simple cell renderer
 */
public class CgTblHeaderRenderer extends JLabel implements TableCellRenderer {

    private Border focusBorder;
    private Border noFocusBorder;

    /**
     * Constructor: cell renderer
     */
    public CgTblHeaderRenderer() {
        // Opaque so the label paints its own background.
        setOpaque(true);
        focusBorder = BorderFactory.createLineBorder(Color.black, 1);
        noFocusBorder = new EmptyBorder(1, 2, 1, 2);
    }

    /**
     * Get cell component
     */
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean cellHasFocus, int row, int column) {

        // The leading space pads the text from the border. A null value throws
        // NullPointerException here.
        String data = " " + value.toString();
        setText(data);
        setHorizontalTextPosition(SwingConstants.LEFT);

        // paint all cells the same color
        setForeground(Color.black);
        // A fixed bold 12 point font is set on every call, regardless of the table's font.
        setFont(new Font("dialog", Font.BOLD, 12));

        // always draw the line border
        setBorder(focusBorder);

        // return this cell as renderer
        return this;
    }
}
