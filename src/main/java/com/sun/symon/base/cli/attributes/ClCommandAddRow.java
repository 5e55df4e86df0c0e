package com.sun.symon.base.cli.attributes;

import com.sun.symon.base.cli.base.ClCLIData;
import com.sun.symon.base.cli.base.ClSession;

/**
 * This class adds a row with the values provided
 */
public class ClCommandAddRow extends ClAttributes {

    /**
     * Creates a new instance of ClCommandAddRow.
     *
     * @param sess a <b>ClSession</b> object.
     * @param name the name of the command.
     * @param in a <b>ClCLIData</b> object.
     * @param out a <b>ClCLIData</b> object.
     */
    public ClCommandAddRow(ClSession sess, String name, ClCLIData
                                in, ClCLIData out) {
        super(sess, name, in, out);
    }

    /**
     * Adds a row to a table with the values provided
     */
    public void runCommand() {
        ClCLIData in = getInput();
        ClCLIData out = getOutput();
        out.appendTable(getCommand());
        try {
            // The success row is written only when every agent and target has been handled. The
            // first failure skips it and is reported as AddRowFail, with earlier writes left in
            // place.
            addOrDeleteRow("addRow", in, out);
            out.appendRow(ClCLIData.ROW_TYPE_DATA);
            out.appendColumn("state", session_.getI18NMessage("State.Success"));
            out.appendColumn("message", session_.getI18NMessage("State.Success"));
       } catch (Exception e) {
           handleException(e, session_.getI18NMessage("Attributes.AddRowFail"));
       }
    }
}
