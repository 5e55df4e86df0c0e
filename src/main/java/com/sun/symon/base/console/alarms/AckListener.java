package com.sun.symon.base.console.alarms;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.alarm.SMAlarmOperationStatus;
import com.sun.symon.base.client.alarm.SMAlarmPageAsyncRequest;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcDialog;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;

// Acknowledgement Listener to listen for selected alarms Ack event.
class AckListener implements ActionListener {
    
    // Reference for alarm panel.
    AlarmPanel alarmPanel;
    // Exception to hold alarm operations exception
    SMAPIException ex = null;
    // Vector to hold the errors from alarm table.
    Vector errors = null;
    
    /**
     * Constructor for Acknowledge listener.
     * @param alarmPanel Reference to root of the alarm panel.
     */
    public AckListener(AlarmPanel alarmPanel) {
        this.alarmPanel = alarmPanel;
    }

    /**
     * Clean up of internals.
     */
    public void cleanUp() {
    }

    /**
     * To handle Action Event.
     * @param evt Action Event object.
     */
    public void actionPerformed(ActionEvent evt) {

        final AlarmTable alarmTable = alarmPanel.getAlarmTable();
        final Component source = (Component)evt.getSource();
        // Number of selected rows.
        int selRowCount = ((JTable)alarmTable).getSelectedRowCount();
        // Rows selected when the acknowledge was requested, and the alarms they showed.
        final int[] selRows = ((JTable)alarmTable).getSelectedRows();
        final ArrayList selList = new ArrayList(alarmTable.getAlarmList());
        final SMAlarmPageAsyncRequest requestHandle
            = alarmPanel.getRequestHandle();
        // Without a page request handle nothing can be acknowledged, so this returns without a
        // message, even when no row is selected.
        if (requestHandle == null) {
            return;
        }
        if (selRowCount == 0) {
            UcDialog.showOk(alarmPanel.translate("pleaseSelectAnAlarm"));
        } else {
            alarmPanel.getWindowStatusField().setText(
                alarmPanel.translate("acknowledgingAlarms"));
            // busyStart must be matched by busyEnd; both result paths below send it, except when
            // the panel has been destroyed.
            alarmPanel.SvcProvider.triggerService("busyStart");

            // Disable acknowledgement while acknowledging an alarm.
            alarmPanel.enableAcknowledge(false);

            // ackAlarms runs off the event thread so the UI stays responsive; the result is handed
            // back through invokeLater because Swing components may be touched only on the event
            // thread.
            Thread thread = new Thread() {
                public void run() {
                    // Forget the exception of a previous request.
                    ex = null;
                    // Acknowledge the selected alarms
                    try {
                        errors  = requestHandle.ackAlarms(
                                    alarmTable.getSelectedIDs(), null);
                    } catch(SMAPIException e) {
                        ex = e;
                    }
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            if (alarmPanel.SvcProvider == null) {
                                if (ex != null) {
                                    UcDDL.logErrorMessage("Acknowledge alarm error: "+ ex.toString());
                                }
                                // Return if component is destroyed while in the invocation queue.
                                return;
                            }
                            if (alarmPanel.isVisible()) {
                                alarmPanel.getWindowStatusField().setText("");
                            }
                            if (ex != null) {
                                UcDialog.showSMAPIexception(
                                    alarmPanel.translate("acknowledgeException"), ex);
                                alarmPanel.SvcProvider.triggerService("busyEnd");

                                // Enable for next acknowledge request.
                                alarmPanel.enableAcknowledge(true);

                                return;
                            }

                            // Display all the errors that occured while
                            // acknowledging.
                            if (errors != null) {
                                // errors holds one SMAlarmOperationStatus for each alarm that
                                // could not be acknowledged.
                                FailedOperation.display(
                                    alarmPanel.getAlarmWindow(source),
                                    errors, alarmTable.getAlarmData(),
                                    alarmPanel.translate("unableToAcknowledge"),
                                    alarmPanel);
                            }
                            // Assume that all the selected alarms were acknowledged.
                            int[] selIdx = selRows;
                            // The selection was taken when the acknowledge was requested, so the
                            // rows marked are those that were selected then.
                            AlarmData[] ad = new AlarmData[selIdx.length];
                            ArrayList alarmList = selList;
                            SMRawDataRequest rawRequestHandle
                                                = alarmPanel.getRawRequestHandle();
                            for (int i=0; i < selIdx.length; i++) {
                                ad[i] = (AlarmData)alarmList.get(selIdx[i]);
                                boolean bFound = false;
                                // Linear search through the failures for each selected row; the
                                // cost grows with selected rows times failures.
                                for(int j=0; errors != null && j<errors.size(); j++) {
                                    if (((SMAlarmOperationStatus)errors.elementAt(j)).getAlarmId().
                                        compareTo((String)ad[i].alarmId) == 0) {
                                        bFound = true;
                                        break;
                                    }
                                }
                                // Skip the alarms in failed list, so that
                                // it would be tried again on next user action.
                                if (!bFound) {
                                    // Mark it acknowledged.
                                    ad[i].setAckTime(-1);
                                    // rawRequestHandle is used without a null check. Like
                                    // setAckTime, this also sets the record's acknowledged flag.
                                    ad[i].setAckUser(rawRequestHandle.getUserId());
                                    int sidx = ad[i].getSevIndex();
                                    // Severity indices come in pairs, even for unacknowledged and
                                    // odd for acknowledged, so adding one switches to the
                                    // acknowledged variant, e.g. WRN 4 becomes 5.
                                    if ((sidx & 0x1) == 0) {
                                        ad[i].setSevIndex(++sidx);
                                    }
                                }
                            }
                            // Sent before the table repaints, so the busy state ends even if the
                            // repaint is slow.
                            alarmPanel.SvcProvider.triggerService("busyEnd");

                            // Enable for next acknowledge request.
                            alarmPanel.enableAcknowledge(true);

                            // Now clear the foot message because of Ack set
                            alarmPanel.clearFootMessage();

                            // Repaint the table.
                            ((JTable)alarmTable).tableChanged(new TableModelEvent(
                                        ((JTable)alarmTable).getModel()));
                        }
                    });
                }
            };
            // One step below normal priority, so the request yields to the event thread.
            thread.setPriority(Thread.NORM_PRIORITY-1);
            thread.start();
        }
    }
}
