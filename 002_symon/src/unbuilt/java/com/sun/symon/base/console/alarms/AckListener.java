/*
 * Handles the acknowledge action for the alarm table. It first checks that there is a request
 * handle and a selection, then snapshots the selected rows and a copy of the alarm list. It sends
 * the acknowledge request on a lower-priority background thread so the UI stays responsive.
 * Results go back to the Swing event thread, which shows failures in a dialog, marks the other
 * selected alarms as acknowledged locally and redraws the table. cleanUp drops the panel
 * reference, so no action may arrive after it.
 */
package com.sun.symon.base.console.alarms;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.alarm.SMAlarmOperationStatus;
import com.sun.symon.base.client.alarm.SMAlarmPageAsyncRequest;
import com.sun.symon.base.utility.UcDialog;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;

//
// acknowledge action listener
//
class AckListener implements ActionListener {

    public AckListener(AlarmPanel ap) {
        this.alarmPanel = ap;
    }

    public void cleanUp() {
	this.alarmPanel = null;
    }

    public void actionPerformed(ActionEvent evt) {
        final AlarmTable alarmTable = alarmPanel.getAlarmTable();
	final Component source = (Component)evt.getSource();
	final int selectedRows = alarmTable.getSelectedRowCount();

	// get the requestHandle
	SMAlarmPageAsyncRequest requestHandle = alarmPanel.getRequestHandle();
	// With no handle, the action does nothing and shows no message.
	if(requestHandle == null) {
	    return;
	}

	if(selectedRows == 0) {
	    UcDialog.showOk(alarmPanel.translate("pleaseSelectAnAlarm"));	
	    return;
	}

	// Remember the rows and alarms selected now; the selection may change while the request runs.
	final int[] ackRows = alarmTable.getSelectedRows();
	// The copy keeps the indices in ackRows pointing at the same alarms even if the table's list
	// is replaced while the request runs.
	final ArrayList ackAlarms = new ArrayList(alarmTable.getAlarmList());

        alarmPanel.getWindowStatusField().setText
	  (alarmPanel.translate("acknowledgingAlarms"));

	Thread ackClearThread = new Thread() {
	    public void run() {
		Vector errors = null;
		try {
		    errors = requestHandle.ackAlarms(alarmTable.getSelectedIDs(), null);
		} catch(SMAPIException e) {
		    UcDialog.showSMAPIexception(alarmPanel.translate("acknowledgeException"), e);
		    return;
		} finally {
		    // Runs whether the request succeeds or throws, so the status text is always cleared
		    // while the panel is showing.
		    if (alarmPanel.isVisible()) {
			alarmPanel.getWindowStatusField().setText("");
		    }
		}
		final Vector f_errors = errors;

		// Swing components may only be changed on the event thread, so dialogs, alarm updates and
		// the table refresh are queued there.
		SwingUtilities.invokeLater(new Runnable() {
		    public void run() {
			if(f_errors != null) {
			    // bring up dialog showing what went wrong
			    FailedOperation.display(alarmPanel.getAlarmWindow(source), f_errors,
				alarmTable.getAlarmData(),
				alarmPanel.translate("unableToAcknowledge"), 
				alarmPanel);
			}

			// mark the selected alarms as ack'ed
			int[] selectedRows = ackRows;
			AlarmData[] alarmData = new AlarmData[selectedRows.length];
			ArrayList alarms = ackAlarms;
			SMRawDataRequest dRequestHandle = alarmPanel.getRawRequestHandle();
			for(int i=0; i<selectedRows.length; i++) {
			    alarmData[i] = (AlarmData)alarms.get(selectedRows[i]);

			    // look for an error for this selected alarm
			    boolean error = false;
			    for(int j=0; f_errors != null && j<f_errors.size(); j++) {
				// An alarm counts as failed when some returned status carries exactly the same
				// alarm ID string.
				if((((SMAlarmOperationStatus)f_errors.elementAt(j)).getAlarmId()).compareTo((String)alarmData[i].alarmId) == 0) {
				    error = true;
				    break;
				}
			    }
			    if(error) {
				continue;  // skip this alarm
			    }

			    // mark the alarm data as acknowledged

			    long unknown = -1;
			    // -1 stands for an acknowledge time that is not known locally; the user is taken
			    // from the raw request handle.
			    alarmData[i].setAckTime(unknown);
			    alarmData[i].setAckUser(dRequestHandle.getUserId());
			    int sevIndex = alarmData[i].getSevIndex();	
			    // Severity indices come in pairs, even for unacknowledged and odd for
			    // acknowledged, so for example 2 becomes 3; an odd index stays unchanged.
			    if((sevIndex & 0x001) == 0) { // even indices are not acknowledged
				alarmData[i].setSevIndex(++sevIndex);
			    }
			}
	
			// clear
			alarmPanel.clearFootMessage();
	
			// refresh the panel
			alarmTable.tableChanged(new TableModelEvent(alarmTable.getModel()));
		    }
		});
	    }
	};

	// One below normal priority, so the network call yields to the UI threads.
	ackClearThread.setPriority(Thread.NORM_PRIORITY - 1);
	ackClearThread.start();
    }
    
    AlarmPanel alarmPanel;
}
