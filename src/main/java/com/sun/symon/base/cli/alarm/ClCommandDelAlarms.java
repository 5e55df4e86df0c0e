package com.sun.symon.base.cli.alarm;

import com.sun.symon.base.cli.base.ClCLIData;
import com.sun.symon.base.cli.base.ClCLIException;
import com.sun.symon.base.cli.base.ClSession;
import com.sun.symon.base.client.alarm.SMAlarmObjectRequest;
import com.sun.symon.base.client.alarm.SMAlarmOperationStatus;

import java.util.Hashtable;
import java.util.Vector;

/**
 * This class implements the delAlarms command.
 */
public class ClCommandDelAlarms extends ClAlarmBase {

    public ClCommandDelAlarms(ClSession session, String i18n_key, ClCLIData input, ClCLIData output) {
	super(session, i18n_key, input, output);
    }

    /**
     * Deletes either the alarm ids in the previous command's output (-l) or the ids that getAlarms
     * finds for the same filters. It writes per-alarm error rows, or one state/message row.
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
		// alarmData stays null here, so an empty id list is reported as success with no
		// data.
		alarmIds = lastOutput.getValue(COL_ALARM_ID);
	    }

	    // use .getAlarms to get a list of alarm ids based on filters
	    else {
		// get target list of alarm ids
		alarmData = new ClCLIData(session_);
		ClCommandGetAlarms	get_alarms = new
		    ClCommandGetAlarms(session_, "getAlarms", input, alarmData);
		// The nested getAlarms fills alarmData, so its per-host rows are not copied into this
		// output.
		get_alarms.runCommand();
		alarmIds = alarmData.getValue(COL_ALARM_ID);
	    }

	    // if there are no alarm ids, assign the state and message fields
	    if (alarmIds.size() == 0) {
		// If nothing got returned due to an error, return the message from
		// the getAlarms.
		try {
		    // A "state" column exists only if some host gave no alarms or failed. Without one, the
		    // result counts as success with no data.
		    Vector stateV = (alarmData == null) ? null : alarmData.getValue("state");
		    if (stateV == null) {
			alarmIds = null;
		    } else { // state is not null
			// The first host's state and message stand for the whole lookup, and no delete is
			// sent.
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

	    // The note is null unless a note parameter was given.
	    result = objReq.deleteAlarms(ids, (String)hashTbl.get("note"));

	    // if result is { SMAlarmOperationStatus } then there were some errors
	    SMAlarmOperationStatus	stat = null;
	    // Only failed alarms come back, each as an Alarm Id/Error row, and the success row is then
	    // skipped.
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

	    // all alarms were deleted
	    output.appendRow(ClCLIData.ROW_TYPE_DATA);
	    output.appendColumn("state", session_.getI18NMessage("State.Success"));
	    output.appendColumn("message", session_.getI18NMessage("State.Success"));

	} catch (Exception e) {
	    handleException(e, session_.getI18NMessage("Alarm.DelFail"));
	}
    }	    
}
