/*
 * Holds what the module commands share: output column titles, plus helpers that read the required
 * -a and -m options and split a module spec into module and instance.
 */
package com.sun.symon.base.cli.module;

import com.sun.symon.base.cli.base.ClCLIBaseCommand;
import com.sun.symon.base.cli.base.ClCLIData;
import com.sun.symon.base.cli.base.ClCLIException;
import com.sun.symon.base.cli.base.ClSession;

import java.util.Hashtable;

// This class defines common methods used by commands in the
// console module

public abstract class ClModuleBase extends ClCLIBaseCommand {

    /** 
     * Creates an instance of class <code>ClModuleBase</code>
     **/ 
    public ClModuleBase(ClSession session, String cmd, ClCLIData data_in, 
		                    ClCLIData data_out) {
	super(session, cmd, data_in, data_out);
    }

    // descriptor lists for moduleName and moduleDesc
    static final String[] MODULE_DESC_LIST = {
	"moduleName",
	"moduleDesc"
    };

    // columns
    static final String COL_HOST = "Agent Host";
    /**
     * Column titles, used as keys when the commands append columns to output rows.
     */
    static final String COL_PORT = "Agent Port";
    static final String COL_MODULE = "Module";
    static final String COL_NAME = "Name";
    static final String COL_DESCRIPTION = "Description";
    static final String COL_INSTANCE = "Instance";
    static final String COL_SPEC = "Specification";
    static final String COL_I18NAME = "I18 Name";
    static final String COL_VERSION = "Version";

    /**
     * Splits at the first '+' only: "a+b+c" gives {"a", "b+c"}, "disk" gives {"disk", null}, and
     * "disk+" gives an empty instance. Null input returns null.
     */
    String[] getModuleParameters(String param) {
	if (param == null) {
	    return null;
	} 
	String[] strArray = new String[2];
	// parse args for Module and Instance names
	int separatorIndex = param.indexOf("+");
	if (separatorIndex != -1) {
	    strArray[0] = param.substring(0, separatorIndex);
	    strArray[1] = param.substring(separatorIndex + 1);
	} else {
	    strArray[0] = param;
	    strArray[1] = null;
	}
	return strArray;
    }

    /**
     * Returns {agents, module spec} from the a and m entries, untrimmed. A missing a is reported
     * before m is looked up.
     */
    String[] getRequiredParameters(Hashtable params) throws ClCLIException {
	String[] strArray = new String[2];

	strArray[0] = (String) params.get("a");
	if (strArray[0] == null) {
	    throw new ClCLIException(
		      session_.getI18NMessage("Parameter.NotSet", 
			             "a"));
	}

	strArray[1] = (String) params.get("m");
	if (strArray[1] == null){
	    throw new ClCLIException(
		      session_.getI18NMessage("Parameter.NotSet", 
				     "m"));
	}
	return strArray;
    }
}
