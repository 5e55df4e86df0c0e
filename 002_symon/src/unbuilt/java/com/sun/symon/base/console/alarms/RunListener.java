/*
 * Runs the pending action of the one selected alarm. It first checks that exactly one alarm is
 * selected and that its action status is pending, and parses the stored action text on the event
 * thread. A background thread then sends the run request, clears the status text, and reloads the
 * current page of alarms. Email actions are resent as rebuilt text that carries the alarm's
 * severity, host and message. Other actions are run by alarm id alone.
 */
package com.sun.symon.base.console.alarms;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.alarm.SMAlarmPageAsyncRequest;
import com.sun.symon.base.utility.UcDialog;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

//-------------------
class RunListener
//-------------------
implements ActionListener
{
    /**
     * Indexed by the alarm's severity index. Only the even indexes 0 to 8 carry a label, each odd
     * index holds an empty string, and an index of 10 or more throws
     * ArrayIndexOutOfBoundsException.
     */
    static final String[]	level = { "Down: ", "", "Critical: ", "", "Alert: ", "", "Caution: ", "", "Off: ", ""};
    AlarmPanel		ap;

//------------------------------------------
public RunListener(AlarmPanel theAp)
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
    SMAlarmPageAsyncRequest requestHandle = null;
    final AlarmData[] alarmData;

    final String[] ss = new String[4];

    Component component = (Component) ae.getSource();
    ap.getAlarmWindow(component);
    alarmData = ap.getAlarmTable().getAlarmData();
    requestHandle = ap.getRequestHandle();

    if (alarmData.length != 1) {
        UcDialog.showOk(ap.translate("pleaseSelectOneAlarm"));
        return;
    }


    if (alarmData[0].getActionStatusIndex() != 1) {		// 1, pending
        UcDialog.showOk(ap.translate("mustHavePendingAction"));
        return;
    }
    // Parsed as in ModifyListener for email.sh: ss[1] is the next token and ss[2] the rest joined
    // with colons. For other actions only ss[1] is set, to the second token, and the thread does
    // not use it.
    StringTokenizer st = new StringTokenizer(alarmData[0].getAction(), ":");

    ss[0] = st.nextToken();
    if (ss[0].compareTo("email.sh") == 0) {
        if (st.hasMoreTokens()) ss[1] = st.nextToken();
        if (st.hasMoreTokens()) ss[2] = st.nextToken();
        while(st.hasMoreTokens()) {
            ss[2] = ss[2].concat(":");
            ss[2] = ss[2].concat(st.nextToken());
        }
    } else {
        if (st.hasMoreTokens())  ss[1] = st.nextToken();
    }

    // The status text is set before the thread starts and cleared in its finally block, so it
    // shows while the request runs.
    ap.getWindowStatusField().setText(ap.translate("runningAction"));

    // A final copy lets the anonymous thread use the handle.
    final SMAlarmPageAsyncRequest handle = requestHandle;

    // The request runs on its own thread, so the event thread is not blocked while it waits.
    Thread t = new Thread() {
        public void run() {
            try {
                String action;

                if (ss[0].compareTo("email.sh") == 0) {
                    // With ss {email.sh, ops, body}, severity index 2, host h1 and message "disk
                    // full", this gives "email.sh:ops:Critical:  h1 disk full body", with two
                    // spaces after the label.
                    action =
                            ss[0] + ":" + ss[1] + ":" + level[alarmData[0].getSevIndex()] + " " +
                                 alarmData[0].getHost() + " " +
                                 alarmData[0].getMessage() + " " +
                                 ss[2];
                    handle.runAlarmAction(alarmData[0].getId(), action);
                } else {
                    handle.runAlarmAction(alarmData[0].getId());
                }
            } catch (SMAPIException e) {
                UcDialog.showSMAPIexception(ap.translate("runActionException"), e);
                // After a failure the finally block still clears the status text, but the page is
                // not reloaded.
                return;
            } finally {
                if (ap.isVisible() ) {
                    ap.getWindowStatusField().setText("");
                }
            }
            // Reload the current page once the action has run.
            ap.getAlarmTable().getPageOfAlarms(ap.getCurrentPage());
        }	// run()
    };	// Thread
    // Priority 4 is one step below Thread.NORM_PRIORITY.
    t.setPriority(4);
    t.start();

}

}	// end class
