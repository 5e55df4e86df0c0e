package com.sun.symon.base.console.alarms;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.alarm.SMAlarmObjectRequest;
import com.sun.symon.base.client.alarm.SMAlarmPageAsyncRequest;
import com.sun.symon.base.utility.UcDialog;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

/**
 * Runs the pending action of the selected alarm
 *
 */
class RunListener implements ActionListener {
    static final String[] level = {"Down: ", "", "Critical: ", "", "Alert: ", "", "Caution: ", "", "Off: ", ""};
    AlarmPanel ap;
    
    public RunListener(AlarmPanel ap) {
	this.ap = ap;
    }

    public void cleanUp() {
	this.ap = null;
    }
    
    public void actionPerformed(ActionEvent e) {
	String ai[] = new String[4];
	Component src = (Component) e.getSource();
	ap.getAlarmWindow(src);

	// get the alarm table data
	AlarmData[] ad = ap.getAlarmTable().getAlarmData();

	// get the request handle (same for all request types)
	SMAlarmPageAsyncRequest req = ap.getRequestHandle();

	// only allow one alarm to be run
	if (ad.length != 1) {
	    UcDialog.showOk(ap.translate("pleaseSelectOneAlarm"));
	    return;
	}
	// must have pending action to run
	if (ad[0].getActionStatusIndex() != 1) {
	    UcDialog.showOk(ap.translate("mustHavePendingAction"));
	    return;
	}
	// parse the action string
	String action = ad[0].getAction();
	// Only one alarm with a pending action gets this far.
	if ((action != null) && (!action.equals(""))) {
	    StringTokenizer strtok = new StringTokenizer(action, ":");
	    ai[0] = strtok.nextToken();
	    if (ai[0].compareTo("email.sh") == 0) {
		// job type data is desired
		// get From
		if (strtok.hasMoreTokens()) {
		    ai[1] = strtok.nextToken();
		}
		// get To
		if (strtok.hasMoreTokens()) {
		    ai[2] = strtok.nextToken();
		}
		// get subject plus command ie. build a string with out the
		// :'s in it.
		while (strtok.hasMoreTokens()) {
		    ai[2] = ai[2].concat(":");
		    ai[2] = ai[2].concat(strtok.nextToken());
		}
	    } else {
		// Only the second token is passed on, and later ':'-separated parts are dropped. "cmd:a:b"
		// gives ai[1] = "a".
		if (strtok.hasMoreTokens()) {
		    // take the next token as the command argument
		    ai[1] = strtok.nextToken();
		}
	    }
	} else {
	    // use the empty action
	    ai[0] = "";
	}
	// create the execute action request
	ap.getWindowStatusField().setText(ap.translate("runningAction"));
        /* 
         * The execute alarm action call may take a long time, so it
         * runs in its own thread.
         */
	Thread t = new Thread() {
	    // The request runs off the event thread so the console stays responsive while the action
	    // runs.
	    public void run() {
                try {
                    ((SMAlarmObjectRequest)req).runAlarmAction(ad[0].getId());
                    } catch (SMAPIException ex) {
		    UcDialog.showSMAPIexception(ap.translate("runExecuteAction"), ex);
		}
	    }
	};
	// One step below normal priority so this thread yields to the UI.
	t.setPriority(Thread.NORM_PRIORITY - 1);
        t.start();
    }
}
