/*
 * Opens the attribute editor for the table's selected row when its button is pressed. The shared
 * isDisplayed flag lets only one editor run at a time. If the row's third dataVector slot holds
 * actions, those are edited. Otherwise a new editor is built from the row's user-data path, and if
 * an attribute gets set the row transaction is finished.
 */
package com.sun.symon.base.console.grouping.task;

import com.sun.symon.base.console.grouping.table.CgData;
import com.sun.symon.base.console.grouping.table.CgRowTransEvent;
import com.sun.symon.base.utility.UcDialog;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;

final class CgTaskTablePane$10 implements ActionListener {
    private final CgTaskTablePane tPane;
    private final JButton button;
    private final CgTaskTablePane outer;
    
    /**
     * Keeps three references: the pressed button, used to place the dialog; the pane the editor
     * reports to; and the enclosing pane whose state is read and changed.
     */
    CgTaskTablePane$10(JButton sourceButton, CgTaskTablePane targetPane, CgTaskTablePane enclosing) {
        outer = enclosing;
        button = sourceButton;
        tPane = targetPane;
    }
    
    public void actionPerformed(ActionEvent event) {
	if (!outer.isDisplayed) {
	    outer.parent.clearStatusMessage();
	    outer.isSetAttribute = false;
	    button.setBackground(Color.white);
	    // Each row occupies three dataVector slots, so row 2 keeps its actions at 2*3+2 = 8.
	    int selectedRow = outer.tablePanel.getSelectedRow();
	    int editingColumn = outer.tablePanel.getPreEditingColumn();
	    CgData rowData = (CgData) outer.tablePanel.getValueAt(selectedRow, 0);
	    if (rowData != null) {
		String userData = (String) rowData.getUserData();
		// A leading slash is dropped, so "/a/b" becomes "a/b" before it is passed as the editor
		// path.
		if (userData != null && userData.startsWith("/"))
		    userData = userData.substring(1);
		if (userData != null) {
		    Vector rowActions = (Vector) outer.dataVector.get(selectedRow * 3 + 2);
		    if (rowActions.size() > 0) {
			try {
			    // isDisplayed is cleared once setVisible returns, and also in the catch, so a
			    // failed editor build does not leave later clicks blocked.
			    outer.isDisplayed = true;
			    CgAttributeModifier modifier = (new CgAttributeModifier
								       (outer.changeToArray(rowActions),
									outer.handle, tPane,
									editingColumn - 1));
			    modifier.setLocationRelativeTo(button);
			    modifier.setVisible(true);
			    outer.isDisplayed = false;
			} catch (CgAttException e) {
			    outer.isDisplayed = false;
			    UcDialog.showError
				(e.getMessage());
			}
		    } else {
			outer.isDisplayed = true;
			CgAttributeModifier modifier
			    = (new CgAttributeModifier
			       (userData, outer.handle, tPane, editingColumn - 1));
			modifier.setLocationRelativeTo(button);
			modifier.setVisible(true);
			outer.isDisplayed = false;
			// isSetAttribute was cleared at the start, so only a value set inside this editor ends
			// the row transaction.
			if (outer.isSetAttribute) {
			    CgRowTransEvent transEvent = new CgRowTransEvent(button, 0);
			    outer.tablePanel.transactionFinished(transEvent);
			}
		    }
		}
	    }
	}
    }
}
