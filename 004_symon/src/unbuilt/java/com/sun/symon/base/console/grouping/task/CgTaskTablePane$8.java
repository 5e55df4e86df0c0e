/*
 * Reacts to a choice in the schedule combo box for the row being edited. Index 0 clears column 1
 * and the row's schedule data. Indices 1 and 5 open the attribute editor for the row's value
 * actions or row actions. Indices 2 to 4 build one operation from opNames[1] to opNames[3] and
 * write it into the row. On the table's last row, a completed choice locks the first cell and
 * finishes the row transaction.
 */
package com.sun.symon.base.console.grouping.task;

import com.sun.symon.base.client.service.SMLengthException;
import com.sun.symon.base.client.task.SMTaskOperationData;
import com.sun.symon.base.console.grouping.CgUtil;
import com.sun.symon.base.console.grouping.table.CgComboBox;
import com.sun.symon.base.console.grouping.table.CgData;
import com.sun.symon.base.console.grouping.table.CgRowTransEvent;
import com.sun.symon.base.utility.UcDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComboBox;

final class CgTaskTablePane$8 implements ActionListener {
    private final CgComboBox schList;
    private final CgTaskTablePane tPane;
    private final CgTaskTablePane outer;
    
    CgTaskTablePane$8(CgComboBox scheduleList, CgTaskTablePane targetPane, CgTaskTablePane enclosing) {
        outer = enclosing;
        schList = scheduleList;
        tPane = targetPane;
    }
    
    public void actionPerformed(ActionEvent event) {
	outer.parent.clearStatusMessage();
	JComboBox source = (JComboBox) event.getSource();
	int selectedIndex = source.getSelectedIndex();
	int editingRow = outer.tablePanel.getPreEditingRow();
	int editingColumn = outer.tablePanel.getPreEditingColumn();
	int rowCount = outer.tablePanel.getRowCount();
	// A selectedIndex of -1 matches neither branch, so nothing changes.
	if (selectedIndex > 0) {
	    String operand = (String) outer.dataVector.get(editingRow * 3);
	    Vector valueActions = (Vector) outer.dataVector.get(editingRow * 3 + 1);
	    Vector rowActions = (Vector) outer.dataVector.get(editingRow * 3 + 2);
	    if (selectedIndex == 1 || selectedIndex == 5) {
		if (!outer.isDisplayed) {
		    boolean hasValueOperation = false;
		    // Value actions count as present only when the first one's operation contains
		    // opNames[0].
		    if (valueActions.size() > 0
			&& (((SMTaskOperationData) valueActions.get(0)).getOperation().
			    indexOf(outer.opNames[0]))
			       != -1)
			hasValueOperation = true;
		    // Existing actions are edited with column 0: row actions for index 5, and value
		    // actions for index 1, the latter with the extra true flag.
		    if (rowActions.size() > 0 && selectedIndex == 5
			|| hasValueOperation && selectedIndex == 1) {
			try {
			    outer.isDisplayed = true;
			    CgAttributeModifier modifier = null;
			    if (selectedIndex == 5)
				modifier
				    = (new CgAttributeModifier
				       (outer.changeToArray(rowActions), outer.handle, tPane, 0));
			    if (selectedIndex == 1)
				modifier
				    = (new CgAttributeModifier
				       (outer.changeToArray(valueActions),
					outer.handle, tPane, 0, true));
			    modifier.setLocationRelativeTo(schList);
			    modifier.setVisible(true);
			    outer.isDisplayed = false;
			    // If nothing was set in the editor, the working cell is reset.
			    if (!outer.isSetAttribute)
				outer.tablePanel.resetWorkingCell();
			} catch (CgAttException e) {
			    outer.isDisplayed = false;
			    UcDialog.showError(e.getMessage());
			}
		    } else {
			// With no existing actions, a key such as "m:i" gives the new path "mod/m+i".
			operand = operand.replace(':', '+');
			String modPath = new StringBuffer().append("mod/").append(operand).
							     toString();
			outer.isDisplayed = true;
			CgAttributeModifier modifier = null;
			if (selectedIndex == 5)
			    modifier
				= (new CgAttributeModifier
				   (modPath, outer.handle, tPane, editingColumn - 1));
			if (selectedIndex == 1)
			    modifier
				= (new CgAttributeModifier
				   (modPath, outer.handle, tPane, editingColumn - 1, true));
			modifier.setLocationRelativeTo(schList);
			modifier.setVisible(true);
			outer.isDisplayed = false;
			if (outer.isSetAttribute) {
			    if (editingRow == rowCount - 1) {
				CgData cellData
				    = ((CgData)
				       outer.tablePanel.getValueAt(editingRow, 0));
				outer.tablePanel.setValueAt(new CgData(cellData.getLabel()),
							    editingRow, 0);
				outer.tablePanel.setCellEditable(editingRow, 0, false);
				CgRowTransEvent transEvent
				    = new CgRowTransEvent(schList, 0);
				outer.tablePanel.transactionFinished(transEvent);
			    }
			} else {
			    // When nothing was set, the first cell becomes editable again and the working cell
			    // is reset.
			    outer.tablePanel.setCellEditable(editingRow, 0, true);
			    outer.tablePanel.resetWorkingCell();
			}
		    }
		}
	    } else {
		SMTaskOperationData[] operations
		    = { new SMTaskOperationData() };
		try {
		    operations[0].setOperand
			(operand);
		    // Case 4 is the last case, so it needs no break. The operand is set first, so a length
		    // error skips the rest.
		    switch (selectedIndex) {
		    case 2:
			operations[0].setOperation
			    (outer.opNames[1]);
			break;
		    case 3:
			operations[0].setOperation
			    (outer.opNames[2]);
			break;
		    case 4:
			operations[0].setOperation
			    (outer.opNames[3]);
		    }
		} catch (SMLengthException e) {
		    // A SMLengthException is reported against this pane and the row is left unchanged,
		    // because resetSchData has not run yet.
		    CgUtil.handleAPIException(e, tPane);
		    return;
		}
		// Old schedule data is cleared before the new operation is written in.
		outer.resetSchData(editingRow);
		outer.inputSchDataToRow(operations);
		if (editingRow == rowCount - 1) {
		    CgData cellData
			= (CgData) outer.tablePanel.getValueAt(editingRow, 0);
		    outer.tablePanel.setValueAt(new CgData(cellData.getLabel()), editingRow, 0);
		    outer.tablePanel.setCellEditable(editingRow, 0, false);
		    CgRowTransEvent transEvent
			= new CgRowTransEvent(schList, 0);
		    outer.tablePanel.transactionFinished(transEvent);
		}
	    }
	} else if (selectedIndex == 0) {
	    outer.tablePanel.setValueAt(new CgData(""), editingRow, 1);
	    outer.resetSchData(editingRow);
	}
    }
}
