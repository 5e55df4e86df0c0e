/*
 * Renders each cell of a table column with one shared JLabel. Every call resets the text, the
 * alignment given at construction and a white background, then returns itself, so selection and
 * focus never change how a cell looks.
 */
package com.sun.symon.apps.pv.console.tool;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class SMPvColumnRenderer extends JLabel implements TableCellRenderer {
    
    int align = JLabel.LEFT;

    public SMPvColumnRenderer(int align) {
	super();
	this.align = align;
	setOpaque(true);  // must be true for background to work

        setFont(new Font(getFont().getName(),Font.PLAIN,12));
        setForeground(Color.black);
        setBorder(BorderFactory.createEmptyBorder(2,2,0,2));
    }

    public Component getTableCellRendererComponent(
    		JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        // Non-null values are cast to String, so the column may hold only Strings or null.
        setText((value ==null) ? "" : (String)value);
        setHorizontalAlignment(align);

	setBackground(Color.white); 
        return this;
    }

    public Insets getInsets() {
      return new Insets(2,3,2,3);
    }

}  // class
