/*
 * Handles the row's update button. With no cell value it shows the shared chooser. If the cell has
 * user data, a vector chooser opens; on a result of 0 the row's key, its cell, and the operand of
 * each stored operation are rewritten to the chosen property path. If the cell has no user data,
 * the row's actions go to a row chooser and its result is written back. isDisplayed blocks a
 * second chooser while one is running.
 */
package com.sun.symon.base.console.grouping.task;

import com.sun.symon.base.client.service.SMLengthException;
import com.sun.symon.base.client.task.SMTaskOperationData;
import com.sun.symon.base.console.grouping.CgUtil;
import com.sun.symon.base.console.grouping.table.CgData;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;

final class CgTaskTablePane$9 implements ActionListener {
    private final CgTaskTablePane tPane;
    private final CgTaskTablePane outer;
    private final JButton button;
    
    CgTaskTablePane$9(JButton sourceButton, CgTaskTablePane targetPane, CgTaskTablePane enclosing) {
        outer = enclosing;
        button = sourceButton;
        tPane = targetPane;
    }
    
    public void actionPerformed(ActionEvent event) {
	button.setBackground(Color.white);
	outer.parent.clearStatusMessage();
	int selectedRow = outer.tablePanel.getSelectedRow();
	CgData rowData = (CgData) outer.tablePanel.getValueAt(selectedRow, 0);
	if (rowData == null) {
	    outer.chooser.setLocationRelativeTo(button);
	    outer.chooser.setVisible(true);
	} else if (!outer.isDisplayed) {
	    String userData = (String) rowData.getUserData();
	    if (userData != null) {
		// Here the second slot of the row triple is read as a single operation, not as a vector.
		SMTaskOperationData valueData
		    = ((SMTaskOperationData)
		       outer.dataVector.get(selectedRow * 3 + 1));
		outer.isDisplayed = true;
		CgUpdateVectorChooser vectorChooser
		    = (new CgUpdateVectorChooser
		       (userData, valueData, outer.handle));
		vectorChooser.setLocationRelativeTo(button);
		vectorChooser.setVisible(true);
		outer.isDisplayed = false;
		if (vectorChooser.getResult() == 0) {
		    String propertyName = vectorChooser.getPropertyName();
		    if (propertyName != null) {
			String propertyPath = propertyName;
			// A name such as "a/b" becomes "/a/b".
			if (!propertyPath.startsWith("/"))
			    propertyPath = new StringBuffer().append("/").
					      append(propertyPath).toString();
			String columnName
			    = outer.createDataColName(new StringBuffer().append
							   ("snmp://dummy:161").append
							   (propertyPath).toString());
			outer.dataVector.setElementAt(columnName, selectedRow * 3);
			outer.tablePanel.setValueAt(new CgData(columnName, null, propertyPath),
						    selectedRow, 0);
			// The value operation is read again from the vector after the key slot was replaced.
			valueData
			    = ((SMTaskOperationData)
			       outer.dataVector.get(selectedRow * 3 + 1));
			if (valueData != null) {
			    try {
				valueData.setOperand
				    (propertyPath);
			    } catch (SMLengthException e) {
				// A length error stops all further updates, so later operands, the value operation
				// and the modified flag stay as they were.
				CgUtil.handleAPIException(e, tPane);
				return;
			    }
			}
			Vector rowActions = (Vector) outer.dataVector.get(selectedRow * 3 + 2);
			for (int index = 0; index < rowActions.size();
			     index++) {
			    SMTaskOperationData rowAction
				= (SMTaskOperationData) rowActions.get(index);
			    try {
				rowAction.setOperand
				    (propertyPath);
			    } catch (SMLengthException e) {
				CgUtil.handleAPIException(e, tPane);
				return;
			    }
			}
		    }
		    // This runs whenever the chooser returned 0, even if no property name was chosen.
		    SMTaskOperationData valueOperation
			= vectorChooser.getValueOperation();
		    if (valueOperation != null)
			outer.dataVector.setElementAt(valueOperation,
						      selectedRow * 3 + 1);
		    outer.parent.setModified(true);
		}
	    } else {
		Vector rowActions
		    = (Vector) outer.dataVector.get(selectedRow * 3 + 2);
		outer.isDisplayed = true;
		CgUpdateRowChooser rowChooser
		    = (new CgUpdateRowChooser
		       (outer.changeToArray(rowActions), outer.handle));
		outer.isDisplayed = false;
		// Only a result of 0 applies the chosen operations and marks the parent modified.
		if (rowChooser.getResult() == 0) {
		    SMTaskOperationData[] rowOperations
			= rowChooser.getRowOperation();
		    outer.resetRowActionToTable(rowOperations);
		    outer.parent.setModified(true);
		}
	    }
	}
    }
}
