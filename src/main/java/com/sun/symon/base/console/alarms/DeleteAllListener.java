package com.sun.symon.base.console.alarms;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.alarm.SMAlarmObjectRequest;
import com.sun.symon.base.utility.UcDialog;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** deletes all closed alarms.
 */
class DeleteAllListener implements ActionListener
{
    /** Constructor.
     *  Used to construct DeleteAllListener for DeleteAll button.
     *  @param alarmPanel The associated alarm panel.
     */
    public DeleteAllListener(AlarmPanel alarmPanel)
    {
	this.alarmPanel = alarmPanel;
    }

    /**
     * After this, actionPerformed must not run again, since it needs alarmPanel.
     */
    public void cleanUp()
    {
        alarmPanel = null;
    }

    /** 
     *  Performs the deleteAllClosedAlarms() call.
     *  @param e The action event object which carries information of component
     *  and command.
     */
    public void actionPerformed(ActionEvent e)
    {
        String agentWithCluster = alarmPanel.getAgentHost();
	Component component = (Component)e.getSource();
	AlarmTable alarmTable = alarmPanel.getAlarmTable();
	// Get request handle.
	SMAlarmObjectRequest alarmReq = alarmPanel.getRequestHandle();
	// Without a request handle nothing happens. A confirmation result of 1 is taken as a refusal.
	if (alarmReq == null)
	    return;

	// confirm
	if (UcDialog.showOkCancel(alarmPanel.translate("okToDelete")) == 1)
	    return;

	// On failure the error is shown and the table is not reloaded. On success every alarm is
	// reloaded so the deleted ones disappear.
	try
	{
	    alarmReq.deleteAllClosedAlarms(agentWithCluster, null);
	}
	catch( SMAPIException smapiex )
	{
	    UcDialog.showSMAPIexception(alarmPanel.translate("deleteException"), smapiex);
	    return;
	}
	// Reload all alarms.
	alarmTable.selectAlarms();
    } 

    AlarmPanel alarmPanel;
}
