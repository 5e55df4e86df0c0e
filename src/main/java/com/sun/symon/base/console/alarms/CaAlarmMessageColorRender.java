package com.sun.symon.base.console.alarms;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renders a String cell, with a grey background in the first two view columns.
 */
public class CaAlarmMessageColorRender implements TableCellRenderer {
    public Component getTableCellRendererComponent(JTable table,
        Object value,
        boolean isSelected,
        boolean hasFocus,
        int row,
        int column)
    {
        
        // This renderer only works with a String.
        JLabel rendererComp = new JLabel((String) value);
        
        rendererComp.setOpaque(true); // Label isn't opaque by default
        if(isSelected){
            rendererComp.setBackground(table.getSelectionBackground()); 
            // Selected cells return early and keep JLabel's default foreground.
            return rendererComp;
        } else {
            // Select a color based on the column sent in
            if(column == 0 || column == 1){  // Color the first 2 columns light gray
                rendererComp.setBackground(Color.lightGray);
            } else { // Color all the others white
                rendererComp.setBackground(Color.white);
            }
        }
        // Set the Text Color to fixed values
        rendererComp.setForeground(Color.black); // Unselected text is always black
        return rendererComp;
    }
}
