/*
 * Handles a click on the reset button: it marks the panel's alarm table as a new alarm set, clears
 * the row selection and reloads alarms with the default argument false. The button is disabled for
 * the duration of the reload.
 */
package com.sun.symon.base.console.alarms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JTable;

class ResetListener implements ActionListener {
 
    private AlarmPanel alarmPanel;

    public ResetListener(AlarmPanel aPanel) {
	alarmPanel = aPanel;
    }

    public void actionPerformed(ActionEvent e) {
	JButton resetAlarmsButton = (JButton)e.getSource();

	resetAlarmsButton.setEnabled(false);

	AlarmTable alarmTable = alarmPanel.getAlarmTable();
	alarmTable.setNewAlarmSet(true);
	((JTable)alarmTable).clearSelection();
	// A domain URL selects domain alarms; without one, host alarms are reloaded.
	if (alarmPanel.getDomainUrl() != null)
	    alarmTable.getDomainAlarms(false);
	else	    
	    alarmTable.getHostAlarms(false);

	resetAlarmsButton.setEnabled(true);
    }
}
