package com.sun.symon.base.cli.attributes;

import com.sun.symon.base.cli.base.ClCLIData;
import com.sun.symon.base.cli.base.ClSession;

/**
 * this class delete a row with the information provided
 */
public class ClCommandDelRow extends ClAttributes {

    /**
     * Creates a new instance of ClCommandDelRow.
     *
     * @param sess a <b>ClSession</b> object.
     * @param name the name of the command.
     * @param in a <b>ClCLIData</b> object.
     * @param out a <b>ClCLIData</b> object.
     */
    public ClCommandDelRow(ClSession sess, String name, ClCLIData
                                in, ClCLIData out) {
        super(sess, name, in, out);
    }

    /**
     * Deletes a row for the selected table.
     */
    public void runCommand() {
        ClCLIData in = getInput();
        ClCLIData out = getOutput();
        out.appendTable(getCommand());
        try {
            // The success row is written only when every agent and target has been handled. The
            // first failure skips it and is reported as DelRowFail, with earlier deletions left in
            // place.
            addOrDeleteRow("delRow", in, out);
            out.appendRow(ClCLIData.ROW_TYPE_DATA);
            out.appendColumn("state", session_.getI18NMessage("State.Success"));
            out.appendColumn("message", session_.getI18NMessage("State.Success"));
       } catch (Exception e) {
            handleException(e, session_.getI18NMessage("Attributes.DelRowFail"));
       }
    }
}
