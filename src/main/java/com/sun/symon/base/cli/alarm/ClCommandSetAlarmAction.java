package com.sun.symon.base.cli.alarm;

import com.sun.symon.base.cli.base.ClCLIData;
import com.sun.symon.base.cli.base.ClCLIException;
import com.sun.symon.base.cli.base.ClSession;
import com.sun.symon.base.client.alarm.SMAlarmObjectRequest;

import java.util.Hashtable;
import java.util.Vector;

/**
 * This class traverse the alarm list and set actionUrl for
 * the selected alarm.
 */
public class ClCommandSetAlarmAction extends ClAlarmBase {

    /**
     * Creates a new instance of ClCommandSetAlarmAction.
     *
     * @param sess a <b>ClSession</b> object.
     * @param name the name of the command.
     * @param in a <b>ClCLIData</b> object.
     * @param out a <b>ClCLIData</b> object.
     */
    public ClCommandSetAlarmAction(ClSession sess, String name, ClCLIData
                                in, ClCLIData out) {
        super(sess, name, in, out);
    }

    /**
     * Sets an alarm action to the selected alarms.
     */
    public void runCommand() {
        ClCLIData in = getInput();
        ClCLIData out = getOutput();
        out.appendTable(getCommand());
        try {
            // Login is checked before any parameter is read, so a logged-out session fails with
            // Login.NotLoggedIn even when "command" is missing.
            if (!session_.isLogin()) {
                throw new ClCLIException(session_.getI18NMessage
                                ("Login.NotLoggedIn"));
            }
            Hashtable ht = in.getHashtable();
            // Only the parameter "command" is used to accept the action
            // from the user.
            String command = (String)ht.get("command");
            if ( command == null )
                throw new ClCLIException(session_.getI18NMessage
                                ("Parameter.NotSet", "command"));
            Vector vAlarmId;
            {
                ClCLIData cliData = null;
                // With -l the ids come from the Alarm Id column of the session's previous output.
                // Otherwise getAlarms runs on this same input into a private ClCLIData, so its
                // rows never reach this command's output.
                if ( ht.containsKey("-l") ) {
                    vAlarmId = session_.getLastOutput().getValue(
                                "Alarm Id");
                } else {
                    // If no "-l", Get all alarm Ids (no filter)
                    // by running getAlarms silently into cliData.
                    cliData = new ClCLIData(session_);
                    new ClCommandGetAlarms(session_, "getAlarms", in, cliData).
                            runCommand();
                    vAlarmId = cliData.getValue("Alarm Id");
                }
                // An empty id list is not an error. A state row from getAlarms is echoed (its
                // first state, plus its first message or NoData) and the command stops. No state
                // column at all sets vAlarmId to null.
                if ( vAlarmId.size() == 0 ) {
                    // No alarm ids: report the state of the alarm query,
                    // if there is one.
                    try {
                        Vector col = (cliData == null) ? null
                                : cliData.getValue("state");
                        if (col == null) //we get nothing
                            vAlarmId = null;
                        else {
                            if (col.size() > 0) {
                                // just use the first one
                                String state = (String)col.elementAt(0);
                                out.appendRow(ClCLIData.ROW_TYPE_DATA);
                                out.appendColumn("state", state);
                                col = cliData.getValue("message");
                                if (col != null && col.size() > 0)
                                    out.appendColumn("message",
                                            (String) col.elementAt(0));
                                else out.appendColumn("message",
                                            session_.getI18NMessage(
                                                "State.NoData"));
                                return; // we are done
                            }
                        }
                    }
                    catch (Exception e) {
                        System.err.println(e);
                    }
                } // if
            }
            // Null here when the query returned no state column, or -l gave no ids. A state column with no rows
            // leaves an empty vector, and the loop below writes nothing.
            if (vAlarmId == null) {
                // we get nothing, so say nothing
                out.appendRow(ClCLIData.ROW_TYPE_DATA);
                out.appendColumn("state", session_.getI18NMessage("State.Success"));
                out.appendColumn("message", session_.getI18NMessage
                                                ("State.NoData"));
                    return;
            }
            // One request object serves every alarm.
            SMAlarmObjectRequest objReq = new SMAlarmObjectRequest(
                            session_.getRawDataRequest(), null);
            // Update alarms
            for (int i = 0, n = vAlarmId.size(); i < n; i++) {
                // Each alarm has its own try, so one failed update is reported and the rest are
                // still attempted. A row is written only after updateAlarmAction returns.
                try {
                    String alarmId = (String)vAlarmId.elementAt(i);
                    objReq.updateAlarmAction(alarmId, command);
                    out.appendRow(ClCLIData.ROW_TYPE_DATA);
                    out.appendColumn("Alarm Id", alarmId);
                    out.appendColumn("Command", command);
                } catch (Exception e) {
                    handleException(e, session_.getI18NMessage
                                    ("Alarm.SetFail"));
                }
            }
        }
        catch (Exception e) { handleException(e, session_.getI18NMessage
                                    ("Alarm.SetFail")); }
    }
}
