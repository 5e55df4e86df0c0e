/*
 * Draws Boolean cells as centered check boxes, using the table's selection colors for selected
 * rows and its normal colors otherwise. A null value is drawn as an empty cell.
 */
package com.sun.symon.apps.wci.fmconf.console.presentation;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

class SMFmJCheckBoxTableRenderer extends JCheckBox implements TableCellRenderer {
    SMFmJCheckBoxTableRenderer() {
    }

    /**
     * Paints nothing, so a cell holding null shows neither a box nor a background.
     */
    static class BlankBox extends JCheckBox {
        private final SMFmJCheckBoxTableRenderer renderer;
        BlankBox(SMFmJCheckBoxTableRenderer renderer) {
            this.renderer = renderer;
        }
        public void paint(Graphics g) {
        }
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean
                                                   hasFocus, int row, int col) {
        if (isSelected) {
            setForeground(table.getSelectionForeground());
            super.setBackground(table.getSelectionBackground());
        }
        else {
            setForeground(table.getForeground());
            setBackground(table.getBackground());
        }
        setHorizontalAlignment(SwingConstants.CENTER);

        // For null, this renderer is still disabled and unchecked, but a BlankBox is returned in
        // its place.
        if (value == null) {
            setEnabled(false);
            setSelected(false);
            return new BlankBox(this);
        }

        setEnabled(true);
        // Any non-null value must be a Boolean, or this cast throws ClassCastException.
        setSelected(((Boolean)value).booleanValue());

        return this;
    }
} // end class
