/*
 * Renders the status column of a partition table. For row n it takes partition n from
 * allPartitionData. If that partition's links are not all up, it shows a small alarm icon for its
 * severity. The cell text comes from the value, and the colors follow the cell's selection state.
 */
package com.sun.symon.apps.wci.fmconf.console.presentation;

import com.sun.symon.apps.wci.fmconf.common.SMFmPartitionData;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmConfGlobal;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccess;

import java.awt.Component;
import java.awt.Image;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Cell renderer for status column
 */
public class SMFmStatusColumnRenderer extends DefaultTableCellRenderer implements TableCellRenderer  {

    private SMFmResourceAccess resAcc;

    private SMFmPartitionData partData = null;
    private Vector allPartitionData = null;


    //----------------------------------------------------------------------------------
    protected SMFmStatusColumnRenderer(Vector allPartitionData, SMFmResourceAccess resourceAccess) {
	super();
	this.allPartitionData = allPartitionData;
	resAcc=resourceAccess;
    }


    //----------------------------------------------------------------------------------
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

	// The row index reads the Vector directly, so allPartitionData must hold at least as many
	// entries as the table has rows and in the same order. The cell value must be a String.
	SMFmPartitionData pData = (SMFmPartitionData)allPartitionData.get(row);

	// Set the icon for the row only if the links are not up.
	if (!pData.isAllPartitionLinksUp()) {
	    int severity = pData.getStatusSeverity();
	    Image image  = resAcc.getImage(SMFmConfGlobal.getAlarmSeveritySmallIcon(severity));
	    // A missing image leaves the cell without an icon.
	    setIcon(image == null ? null : new ImageIcon(image));
	}
	else {
	    // One renderer instance draws every cell, so the icon must be cleared for rows whose links
	    // are all up.
	    setIcon(null);
	}

	setText((String)value);
	setFont(table.getFont());
	// The cell is checked with table.isCellSelected rather than the isSelected argument.
	if (table.isCellSelected(row, column)) {
	    setForeground(table.getSelectionForeground());
	    setBackground(table.getSelectionBackground());
	}
	else {
	    setForeground(table.getForeground());
	    setBackground(table.getBackground());
	}
	return this;
    }


}
