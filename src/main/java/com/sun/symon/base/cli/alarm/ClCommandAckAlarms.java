package com.sun.symon.base.cli.alarm;

import com.sun.symon.base.cli.base.ClCLIData;
import com.sun.symon.base.cli.base.ClCLIException;
import com.sun.symon.base.cli.base.ClSession;
import com.sun.symon.base.client.alarm.SMAlarmObjectRequest;
import com.sun.symon.base.client.alarm.SMAlarmOperationStatus;

import java.util.Hashtable;
import java.util.Vector;

/**
 * This class implements the ackAlarms command.
 */
public class ClCommandAckAlarms extends ClAlarmBase {

    public ClCommandAckAlarms(ClSession session, String i18n_key, ClCLIData input, ClCLIData output) {
	super(session, i18n_key, input, output);
    }

    /**
     * Acknowledges either the alarm ids in the previous command's output (-l) or the ids found by
     * running getAlarms with this command's filters. It writes one Alarm Id/Error row per failed
     * alarm, or else a single state/message row.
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

	    // check for unsupported parameters
	    checkForUnknownParameters(input, ALARM_FILTER_LIST);

	    SMAlarmObjectRequest	objReq =
		new SMAlarmObjectRequest(session_.getRawDataRequest(),
					 (String)null);	// use static event dispatch

	    Hashtable	hashTbl = input.getHashtable();
	    Vector	alarmIds = null;
	    // alarm data required to find last error if there is no alarmId in the list
	    ClCLIData	alarmData = null;

	    // use list of alarm ids from previous command
	    if (hashTbl.containsKey("-l")) {
		ClCLIData	lastOutput = session_.getLastOutput();
		// On this path alarmData stays null, so the empty-list branch below reports no data.
		alarmIds = lastOutput.getValue(COL_ALARM_ID);
	    }

	    // use .getAlarms to get a list of alarm ids based on filters
	    else {
		// get target list of alarm ids
		alarmData = new ClCLIData(session_);
		ClCommandGetAlarms	get_alarms = new
		    ClCommandGetAlarms(session_, "getAlarms", input, alarmData);
		// getAlarms writes into alarmData, not into this command's output. Only its first state
		// and message reach the user.
		get_alarms.runCommand();
		alarmIds = alarmData.getValue(COL_ALARM_ID);
	    }

	    // if there are no alarm ids, assign the state and message fields
	    if (alarmIds.size() == 0) {
		// If nothing got returned due to an error, return the message from
		// the getAlarms.
		try {
		    // getAlarms adds a "state" column only for hosts that had no alarms or failed. A null
		    // column is treated as success with no data.
		    Vector stateV = (alarmData == null) ? null : alarmData.getValue("state");
		    if (stateV == null) {
			alarmIds = null;
		    } else { // state is not null
			// Only the first host's state and message are shown, and returning here skips the ack
			// request.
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

	    Vector result = null;
	    String ids[] = new String[alarmIds.size()];

	    int size = ids.length;
	    for (int i = 0; i < size; i++) {
		ids[i] = (String)alarmIds.elementAt(i);
	    }

	    // The note is null when no note parameter was given.
	    result = objReq.ackAlarms(ids, (String)hashTbl.get("note"));

	    // if result is { SMAlarmOperationStatus } then there were some errors
	    SMAlarmOperationStatus	stat = null;
	    // A non-null result lists only the alarms that failed. In that case no overall success row
	    // is written.
	    if (result != null) {
		size = result.size();
		for (int i = 0; i < size; i++) {
		    stat = (SMAlarmOperationStatus)result.elementAt(i);
		    // include the alarmId and any error text in output
		    output.appendRow(ClCLIData.ROW_TYPE_DATA);
		    output.appendColumn(COL_ALARM_ID, stat.getAlarmId());
		    output.appendColumn(COL_ERROR, stat.getErrorText());
		}
		return;
	    }

	    // all alarms were acked
	    output.appendRow(ClCLIData.ROW_TYPE_DATA);
	    output.appendColumn("state", session_.getI18NMessage("State.Success"));
	    output.appendColumn("message", session_.getI18NMessage("State.Success"));

	} catch (Exception e) {
	    handleException(e, session_.getI18NMessage("Alarm.AckFail"));
	}
    }	    
}
