package com.sun.symon.base.cli.alarm;

import com.sun.symon.base.cli.base.ClCLIData;
import com.sun.symon.base.cli.base.ClCLIException;
import com.sun.symon.base.cli.base.ClSession;
import com.sun.symon.base.client.alarm.SMAlarmObjectRequest;

import java.util.Hashtable;
import java.util.Vector;

/**
 * This class implements the runAlarmAction command.
 */
public class ClCommandRunAlarmAction extends ClAlarmBase {

    public ClCommandRunAlarmAction(ClSession session, String i18n_key, ClCLIData input, ClCLIData output) {
	super(session, i18n_key, input, output);
    }

    /**
     * Runs the action for each alarm separately. Unlike ack and delete, unknown parameters are not
     * checked here.
     */
    public void runCommand() {
	String	state;
	ClCLIData	input = getInput();
	ClCLIData	output = getOutput();
	output.appendTable(getCommand());
	try {
	    if (! session_.isLogin()) {
		throw new ClCLIException(session_.getI18NMessage("Login.NotLoggedIn"));
	    }

	    Hashtable	hashTbl = input.getHashtable();
	    Vector	alarmIds = null;
	    // alarm data required to find last error if there is no alarmId in the list
	    ClCLIData	alarmData = null;

	    // use list of alarm ids from previous command
	    if (hashTbl.containsKey("-l")) {
		ClCLIData	lastOutput = session_.getLastOutput();
		// alarmData stays null on this path, so the empty-list branch reports no data.
		alarmIds = lastOutput.getValue(COL_ALARM_ID);
	    }

	    // use .getAlarms to get a list of alarm ids based on filters
	    else {
		// get target list of alarm ids
		alarmData = new ClCLIData(session_);
		ClCommandGetAlarms	get_alarms = new
		    ClCommandGetAlarms(session_, "getAlarms", input, alarmData);
		get_alarms.runCommand();
		// Only the first state/message of the nested getAlarms output is reported below.
		alarmIds = alarmData.getValue(COL_ALARM_ID);
	    }

	    // if there are no alarm ids, assign the state and message fields
	    if (alarmIds.size() == 0) {
		// If nothing got returned due to an error, return the message from
		// the getAlarms.
		try {
		    Vector stateV = (alarmData == null) ? null : alarmData.getValue("state");
		    if (stateV == null) {
			alarmIds = null;
		    } else { // state is not null
			// Returning here means no action runs when the lookup produced only failure rows.
			if (stateV.size() > 0) { // if error message, success when state is undefined
			    state = (String)stateV.elementAt(0);
			    output.appendRow(ClCLIData.ROW_TYPE_DATA);
			    output.appendColumn("state", state);
			    Vector messageV = alarmData.getValue("message");
			    if ((messageV != null) && (messageV.size() > 0))
				output.appendColumn("message", (String)messageV.elementAt(0));
			    else
				output.appendColumn("message",
						    session_.getI18NMessage("State.NoData"));
			    return;  // error with the getAlarms
			}
		    } 
		} catch (Exception e) {
		    System.err.println(e);
		}
	    }

	    if (alarmIds == null) {
		output.appendRow(ClCLIData.ROW_TYPE_DATA);
		output.appendColumn("state", session_.getI18NMessage("State.Success"));
		output.appendColumn("message", session_.getI18NMessage("State.NoData"));
		return;
	    }

	    // The request is made only once there are ids to act on.
	    SMAlarmObjectRequest	objReq =
		new SMAlarmObjectRequest(session_.getRawDataRequest(),
					 (String)null);	// use static event dispatch

	    int size = alarmIds.size();
	    String alarmId = null;
	    for (int i = 0; i < size; i++) {
		// Each alarm has its own try, so one failure is reported and the loop goes on. Successes
		// print only the Alarm Id.
		try {
		    alarmId = (String)alarmIds.elementAt(i);
		    
		    objReq.runAlarmAction(alarmId);
		    // include the alarmId in output
		    output.appendRow(ClCLIData.ROW_TYPE_DATA);
		    output.appendColumn(COL_ALARM_ID, alarmId);
		} catch (Exception e) {
		    // if there is an exception then handle it
		    handleException(e, session_.getI18NMessage("Alarm.RunFail"));
		}
	    }
	} catch (Exception e) {
	    handleException(e, session_.getI18NMessage("Alarm.RunFail"));
	}
    }	    
}
