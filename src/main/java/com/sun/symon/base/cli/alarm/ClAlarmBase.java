/*
 * Abstract base for the alarm CLI commands that holds their shared constants: the accepted filter
 * parameter names, the column headings of alarm output tables, the allowed filter values and the
 * tokenizer delimiters. Its constructor only forwards the session, key and input/output data to
 * ClCLIBaseCommand.
 */
package com.sun.symon.base.cli.alarm;

import com.sun.symon.base.cli.base.ClCLIBaseCommand;
import com.sun.symon.base.cli.base.ClCLIData;
import com.sun.symon.base.cli.base.ClSession;

/**
 * This is the base class for alarm commands.
 */
public abstract class ClAlarmBase extends ClCLIBaseCommand {

    // allowable filters
    static final String[] ALARM_FILTER_LIST = { 
        "domain", "m", "managed_object", "property", "property_type", "property_instance", 
        "qualifier", "severity", "state", "ack"
    };
    

    // column names for alarm display. Note that some columns are never
    // displayed and therefore might not be used in this file
    static final String COL_ALARM_ID = "Alarm Id";
    static final String COL_RULE_ID = "Rule Id";
    static final String COL_OPEN_TIMESTAMP = "Open Timestamp";
    static final String COL_TEXT = "Text";
    static final String COL_LONG_KEY = "Long Key";
    static final String COL_DOMAIN = "Domain";
    static final String COL_HOST = "Host";
    static final String COL_PORT = "Port";
    static final String COL_MODULE = "Module";
    static final String COL_MODULE_INSTANCE = "Module Instance";
    static final String COL_MANAGED_OBJECT = "Managed Object";
    static final String COL_PROPERTY = "Property";
    static final String COL_PROPERTY_TYPE = "Property Type";
    static final String COL_PROPERTY_INSTANCE = "Property Instance";
    static final String COL_QUALIFIER = "Qualifier";
    static final String COL_STATE = "State";
    static final String COL_SEVERITY = "Severity";
    static final String COL_UPDATE_TIMESTAMP = "Update Timestamp";
    static final String COL_UPDATE_REASON = "Update Reason";
    static final String COL_MACHINE_TYPE = "Machine Type";
    static final String COL_RULE_GROUP = "Rule Group";
    static final String COL_CLOSE_TIMESTAMP = "Close Timestamp";
    static final String COL_ACK_TIMESTAMP = "Ack Timestamp";
    static final String COL_ACK_OPERATOR = "Ack Operator";
    static final String COL_FIX_TIMESTAMP = "Fix Timestamp";
    static final String COL_FIX_OPERATOR = "Fix Operator";

    /**
     * ackAlarms and delAlarms write one row for each failed alarm, with its id under COL_ALARM_ID
     * and its error text here; the id column is also where those commands read target ids from
     * getAlarms or last output.
     */
    static final String COL_ERROR = "Error";
    static final String COL_COMMAND = "Command";

    // standard lists of acceptable parameter values
    static final String SEVERITY_LEVELS = "DIS, DWN, ERR, OFF, INF, IRR, WRN";
    /**
     * Filter values are uppercased and split on TOKEN_DELIMITER, and each token must be found by
     * indexOf in the matching list string before the input is wrapped in braces.
     */
    static final String ALARM_STATES = "C, F, O";
    static final String ACK_STATES = "A, N";

    // tokenizer parameters for splitting strings of values into individual tokens
    static final String TOKEN_DELIMITER = ",'\" ";
    /**
     * Used when the input has no comma, so only quotes and spaces split tokens; with a comma
     * TOKEN_DELIMITER applies, e.g. "err,wrn" is uppercased and becomes "{ERR} {WRN}".
     */
    static final String TOKEN_DELIMITER_SINGLE = "'\" ";

    public ClAlarmBase(ClSession session, String i18n_key, ClCLIData input, ClCLIData output) {
	super(session, i18n_key, input, output);
    }

}
