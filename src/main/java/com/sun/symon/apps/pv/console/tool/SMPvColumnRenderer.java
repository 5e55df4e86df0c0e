package com.sun.symon.apps.pv.console.tool;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * One label instance paints every cell of its column, so each call must set again the text,
 * alignment and colors that the previous cell left behind.
 */
public class SMPvColumnRenderer extends JLabel implements
                                TableCellRenderer {
    /**
     * Horizontal Alignment For ColumnRenderer.
     */
    int align = SwingConstants.LEFT;

    /**
    * Constructor of the class.
    * @param align JLabel Horizontal Alignment Value.
    */
    public SMPvColumnRenderer(int align) {
        this.align = align;
        // to show the cell colors change
        setOpaque(true);

        // Keeps the current font family but forces plain 12 point; callers that want another style
        // must set the font after construction.
        setFont(new Font(getFont().getName(), Font.PLAIN, 12));
        setForeground(Color.black);
        setBorder(BorderFactory.createEmptyBorder(2, 2, 0, 2));
    }

    /**
    * Gets a label that is being rendered for the cell.
    * @param table JTable Reference;
    * @param value Value of the cell.
    * @param isSelected Flag indicating that the cell must be selected
    * @param hasFocus Flag indicating weather the cell under focus or not
    * @param row Row Number of the cell.
    * @param column Column Number of the cell.
    * @return A JLabel that has been rendered for a cell.
    */
    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column) {
        // Null shows an empty cell; any non-String value throws ClassCastException.
        setText((value == null) ? "" : (String)value);
        setHorizontalAlignment(align);
        // Only the focused cell is highlighted.
        if (hasFocus) {
            setForeground(table.getForeground());
            setBackground(table.getSelectionBackground());
        } else {
            setBackground(Color.white);
        }
        return this;
    }

    /**
     * Returns Insets of the cell.
     * @return Insets of the cell.
     */
    public Insets getInsets(){
        // These fixed insets (2 top and bottom, 3 left and right) replace those of the empty
        // border set in the constructor, for both layout and text placement.
        return new Insets(2, 3, 2, 3);
    }
}
