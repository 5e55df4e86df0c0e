package com.sun.symon.base.console.alarms;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.alarm.SMAlarmObjectRequest;
import com.sun.symon.base.utility.UcDialog;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.ListSelectionModel;

/*
// The action listener used for deleting the selected alarms
*/
class DeleteListener implements ActionListener {

    AlarmPanel ap;

    // constructor
    public DeleteListener(AlarmPanel alarmPanel) {
	ap = alarmPanel;
    }

    public void cleanUp() {
	ap = null;
    }

    // Deletes the selected alarms after checking and confirming
    public void actionPerformed(ActionEvent e) {

	AlarmTable alarmTable = ap.getAlarmTable();

	// get values from table
	ArrayList al = alarmTable.getAlarmList();
	// These are the arrays saved by AlarmTable.setSelectedArrays for the current selection.
	AlarmData alarmList[] = alarmTable.getAlarmData();
	String alarmID[] = alarmTable.getSelectedIDs();
	int selectedRows = alarmTable.getSelectedRowCount();
	int[] rows = alarmTable.getSelectedRows();
	ListSelectionModel selectionModel = alarmTable.getSelectionModel();
	Vector notDelVec = new Vector();

		// get frame for dialog
		Component c = (Component) e.getSource();
		// Parent window for the failure dialog shown after the delete request.
		Window window = ap.getAlarmWindow(c);

		// Get handle to the request object for modifying alarms
		SMAlarmObjectRequest request = ap.getRequestHandle();

	// Without a request handle nothing is deleted, and no message is shown.
	if (request == null) {
	    return;
	}

	// no alarm rows selected?
	if (selectedRows == 0) {
	    UcDialog.showOk(ap.translate("pleaseSelectAnAlarm"));
	    return;
	}

	// refuse deletion if any selected alarm is unacknowledged
	AlarmData alarmData;

	// rows and al both come from the table, so rows[i] indexes the list behind the displayed rows.
	for (int i = 0; i < selectedRows; i ++) {

	    // save current alarm data object
	    alarmData = (AlarmData) al.get(rows[i]);

	    // an alarm not acknowledged and with a state index other than 1
	    if (!alarmData.isAcked() && alarmData.stateIndex != 1) {
		    // One unacknowledged alarm whose state index is not 1 blocks the whole deletion.
		    UcDialog.showOk(ap.translate("cannotDelUnackAlarms"));
		    return;
	    }
	}

	// confirm deletion of alarm(s) with user
	if (UcDialog.showOkCancel(ap.translate("okToDelete")) == 1) {
	    // A result of 1 from the confirmation dialog aborts the deletion.
	    return;
	}

	Vector fails = null;
	// execute the command and get the results
	try {
	    // A non-null result lists the operations that failed.
	    fails = request.deleteAlarms(alarmTable.getSelectedIDs(), null);
	} catch (SMAPIException exception) {
	    UcDialog.showSMAPIexception(ap.translate("deleteException"), exception);
	    return;
	}

			// Look at any failed operations
			if (fails != null) {
			    FailedOperation.display(window,
							fails,
							alarmTable.getAlarmData(),
							ap.translate("unableToDelete"),
							ap);
	    }

			// Clear the selection and reload the table
			ap.setClear(true);
			// setClear(true) must come first: the next pageHostAlarmResponse then clears the
			// selection before reloading the rows.
			alarmTable.selectAlarms();

	} // end actionPeformed
}
