/*
 * Responds to the row button by opening the attribute editor for the row being edited, unless
 * another editor is already shown. If the row's third dataVector slot holds actions, a copy of
 * that list is edited. Otherwise a new editor targets a "mod/" path built from the row's key. If
 * an attribute is then set on the last row, that row is closed.
 */
package com.sun.symon.base.console.grouping.task;

import com.sun.symon.base.client.task.SMTaskOperationData;
import com.sun.symon.base.console.grouping.table.CgData;
import com.sun.symon.base.console.grouping.table.CgRowTransEvent;
import com.sun.symon.base.utility.UcDialog;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;

final class CgTaskTablePane$7 implements ActionListener {
    private final CgTaskTablePane tPane;
    private final JButton button;
    private final CgTaskTablePane outer;
    
    CgTaskTablePane$7(JButton sourceButton, CgTaskTablePane targetPane, CgTaskTablePane enclosing) {
        outer = enclosing;
        button = sourceButton;
        tPane = targetPane;
    }
    
    public void actionPerformed(ActionEvent event) {
	if (!outer.isDisplayed) {
	    button.setBackground(Color.white);
	    outer.parent.clearStatusMessage();
	    outer.isSetAttribute = false;
	    int editingRow = outer.tablePanel.getPreEditingRow();
	    int editingColumn = outer.tablePanel.getPreEditingColumn();
	    int rowCount = outer.tablePanel.getRowCount();
	    // Row r keeps its key at r*3 and its action vectors at r*3+1 and r*3+2, so row 1 uses
	    // slots 3, 4 and 5.
	    String operand = (String) outer.dataVector.get(editingRow * 3);
	    Vector valueActions = (Vector) outer.dataVector.get(editingRow * 3 + 1);
	    Vector rowActions = (Vector) outer.dataVector.get(editingRow * 3 + 2);
	    if (rowActions.size() > 0) {
		try {
		    // The copy is a new Vector holding the same elements, so the list handed to the editor
		    // is separate from the row's own list.
		    Vector actionCopy = new Vector();
		    for (int index = 0; index < rowActions.size(); index++)
			actionCopy.addElement
			    ((SMTaskOperationData) rowActions.get(index));
		    outer.isDisplayed = true;
		    CgAttributeModifier modifier
			= (new CgAttributeModifier
			   (outer.changeToArray(actionCopy), outer.handle, tPane, editingColumn - 1));
		    modifier.setLocationRelativeTo(button);
		    modifier.setVisible(true);
		    outer.isDisplayed = false;
		    // Returning here skips the rest of the method; the catch path only resets the flag and
		    // shows the message.
		    return;
		} catch (CgAttException e) {
		    outer.isDisplayed = false;
		    UcDialog.showError(e.getMessage());
		}
	    } else {
		((JComboBox) outer.modList).getSelectedIndex();
		// A key such as "m:i" becomes "m+i", giving the path "mod/m+i".
		operand = operand.replace(':', '+');
		String modPath
		    = new StringBuffer().append("mod/").append(operand).toString();
		outer.isDisplayed = true;
		CgAttributeModifier modifier
		    = (new CgAttributeModifier
		       (modPath, outer.handle, tPane, editingColumn - 1));
		modifier.setLocationRelativeTo(button);
		modifier.setVisible(true);
		outer.isDisplayed = false;
		// Only when an attribute was set and this is the table's last row is the cell replaced by
		// a label-only CgData. The cell is then locked against editing and the row transaction
		// finished.
		if (outer.isSetAttribute && editingRow == rowCount - 1) {
		    CgData cellData = (CgData) outer.tablePanel.getValueAt(editingRow, 0);
		    outer.tablePanel.setValueAt(new CgData(cellData.getLabel()), editingRow, 0);
		    outer.tablePanel.setCellEditable(editingRow, 0, false);
		    CgRowTransEvent transEvent = new CgRowTransEvent(button, 0);
		    outer.tablePanel.transactionFinished(transEvent);
		}
	    }
	}
    }
}
