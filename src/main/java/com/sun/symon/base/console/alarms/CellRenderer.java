/*
 * Table cell renderer that shows a string as left-aligned text or an icon centred with its
 * description as tooltip. One label is reused for every cell, so each call first clears icon,
 * tooltip and text and sets alignment, keeping the previous cell's content from showing through.
 */
package com.sun.symon.base.console.alarms;

import com.sun.symon.base.utility.UcCommon;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

/** Implementation of a cell renderer for strings and icons.
*/
public class CellRenderer extends JLabel implements TableCellRenderer
{

    public CellRenderer()
    { super();
      setOpaque(true);
    }

    public Component getTableCellRendererComponent(JTable table,
						   Object value, 
						   boolean isSelected, 
						   boolean hasFocus, 
						   int row, int column)
    {
        setVerticalAlignment(SwingConstants.CENTER);
        setIcon(null);
        setToolTipText(null);
        setText("");
	
	// Icons are centred and use their description as the tooltip.
	if( value instanceof ImageIcon )
	{
	    setIcon((ImageIcon)value);
	    setHorizontalAlignment(SwingConstants.CENTER);
	    setToolTipText(((ImageIcon)value).getDescription());
	}
	else if(value instanceof String)
	{
	    // Set the value in the text area.
	    setText((String)value);
	    // now set up for formatting.
	    setHorizontalAlignment(SwingConstants.LEFT);
	    setFont(table.getFont());
	    setBorder(new EmptyBorder(0,6,0,6));
	}
	else
	{
	    setText("");
	}

	// Selected cells take the table's selection colours; all other cells use the table foreground
	// on a light grey background.
	if (isSelected)
	{
	    super.setForeground(table.getSelectionForeground());
	    super.setBackground(table.getSelectionBackground());
	}
	else
	{
	    setForeground(table.getForeground());
	    setBackground(UcCommon.getLightGrayColor());
	    super.setBackground(UcCommon.getLightGrayColor());
	}
	return(this);
    }
 }
