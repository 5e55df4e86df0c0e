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

import javax.swing.JTable;

//-------------------
class DeleteListener
//-------------------
implements ActionListener
{

    /**
     * Set to null by cleanUp, after which actionPerformed would throw NullPointerException.
     */
    AlarmPanel		ap;

//------------------------------------------
public DeleteListener(AlarmPanel theAp)
//------------------------------------------
{
    ap = theAp;
}


//------------------------------------------
public void cleanUp()
//------------------------------------------
{
    ap = null;
}



//-----------------------------------------------
public void actionPerformed(ActionEvent ae)
//-----------------------------------------------
{
    AlarmTable		at = ap.getAlarmTable();
    ArrayList d_alarmList = at.getAlarmList();
    AlarmData[]		alarmData = at.getAlarmData();
    SMAlarmObjectRequest req;
    Vector		returnFields = new Vector();
    Component component = (Component) ae.getSource();
    boolean pending = false;

    int[]		rowIndexes;
    int numRows;
    String[]		alarmId = at.getSelectedIDs();
    int i, n;


    Window		alarmWindow = ap.getAlarmWindow(component);

    req = ap.getRequestHandle();
    // With no request handle the click is ignored and no message is shown.
    if (req == null) {	// no request handle available
        return;
    }

    numRows = ((JTable)at).getSelectedRowCount();
    rowIndexes = ((JTable)at).getSelectedRows();

    if (numRows == 0) {
        UcDialog.showOk(ap.translate("pleaseSelectAnAlarm"));
        return;
    }
    // Check to see if any of the selected alarms has no end time yet.
    // If so, then warn the user about this.


    // Loop through the alarms that are selected
    for(int j = 0; j < numRows; j++) {

        // See if any of these match a member of the d_alarmList which
        // has no end time.
        n = d_alarmList.size();

        for(i = 0; i < n; i++) {

            AlarmData thisAa = (AlarmData)d_alarmList.get(i);


            // Each selected ID is checked against the full alarm list, and an alarm with endTime 0
            // has not ended yet. alarmId needs at least numRows entries.
            if (alarmId[j].compareTo((String) thisAa.alarmId) == 0 && thisAa.endTime == 0) {
                pending = true;

                break; 	// break when a matching alarm without end time is found
            }	// end if this one is the same as the one that's in the list
        }	// end for each alarm in the table model

        if (pending == true) {
            break;
        }
    }	// end for each alarm that's selected

    // A return of 1 from showOkCancel is taken as cancel. Exactly one confirmation is shown: the
    // warning if any selected alarm is still open, otherwise okToDelete.
    if ((pending == true) &&
            (UcDialog.showOkCancel(ap.translate("deleteWarning")) == 1)){
        return;
    }

    // If none of the selected alarms is still without end time, then we have
    // the extra confirmation.
    if (pending == false) {
        if ((UcDialog.showOkCancel(ap.translate("okToDelete")) == 1)){
            return;
        }
    }


    try {
        returnFields = req.deleteAlarms(at.getSelectedIDs(), null);
    } catch (SMAPIException e) {
        UcDialog.showSMAPIexception(
                ap.translate("deleteException"), e);
        return;
    }
    // A non-null result lists the alarms that failed. Each is shown with its reason before the
    // table is refreshed.
    if (returnFields != null) {
        FailedOperation.display(alarmWindow, returnFields, at.getAlarmData(),
                ap.translate("unableToDelete"), ap);
    }

    // Refresh the alarms after the deletion.
    ap.setClear(true);
    at.selectAlarms();
}


}	// end class
