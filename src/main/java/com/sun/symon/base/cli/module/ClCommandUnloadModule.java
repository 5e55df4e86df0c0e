/*
 * Implements the CLI command that unloads modules from agents. After the login and option checks,
 * the -m value is split on ',' into module/instance pairs. Every pair is then unloaded on every
 * agent named by -a, with one output row for each agent and pair.
 */
package com.sun.symon.base.cli.module;

import com.sun.symon.base.cli.base.ClAgent;
import com.sun.symon.base.cli.base.ClCLIData;
import com.sun.symon.base.cli.base.ClCLIException;
import com.sun.symon.base.cli.base.ClSession;
import com.sun.symon.base.client.module.SMModuleRequest;

import java.util.StringTokenizer;
import java.util.Vector;

public class ClCommandUnloadModule extends ClModuleBase {

    public ClCommandUnloadModule(ClSession session, String cmd, ClCLIData data_in,
			       ClCLIData data_out) {
	super(session, cmd, data_in, data_out);
    }

    public void runCommand() {
	ClCLIData data_in = getInput();
	ClCLIData data_out = getOutput();

        // always needs to call appendTable()
	data_out.appendTable(getCommand());
 	try {
	    if(!session_.isLogin()) {
		throw new ClCLIException(session_.getI18NMessage("Login.NotLoggedIn"));
	    }

	    // check for unexpected params
	    checkForUnknownParameters(data_in, null);

	    String[] requiredArgs = getRequiredParameters(data_in.getHashtable());
	    String agentArgs = requiredArgs[0];
	    String moduleArgs = requiredArgs[1];
	    // startUnloading
	    Vector agents = ClAgent.getAgents(agentArgs);
	    // get modules and instances
	    StringTokenizer st = new StringTokenizer(moduleArgs, ",");
	    // Each entry splits at its first '+': "disk+a1,cpu" gives {disk,a1} and {cpu,null}.
	    Vector modules = new Vector();
	    while (st.hasMoreTokens()) {
		modules.addElement(getModuleParameters(st.nextToken()));
	    }

	    SMModuleRequest request = new SMModuleRequest(session_.getRawDataRequest());
	    int agentSize = agents.size();
	    ClAgent agent;
	    int moduleSize;
	    String[] info;
	    // isRunning is checked only between agents, so all modules for the current agent are
	    // finished first.
	    for (int i=0; isRunning() && (i < agentSize); i++) {
		agent = (ClAgent)agents.elementAt(i);
		moduleSize = modules.size();
		for (int j = 0; j < moduleSize; j++) {
		    info = (String[])modules.elementAt(j);
		    // The host, module and instance columns are written before the request, so a failed
		    // row still shows which target it belongs to.
		    data_out.appendRow(ClCLIData.ROW_TYPE_DATA);
		    data_out.appendColumn(COL_HOST, agent.getHost());
		    data_out.appendColumn(COL_MODULE, info[0]);
		    data_out.appendColumn(COL_INSTANCE, info[1]);
		    // A failure for one module is caught here, so the remaining modules and agents are
		    // still tried. The error text goes to standard error, while the row gets only the fail
		    // state and message.
		    try {
			request.unloadModule(agent.getHost(), 
			                     agent.getPort(),
					     info[0], info[1]);
                	data_out.appendColumn("state",
                                      session_.getI18NMessage("State.Success"));
                	data_out.appendColumn("message",
                                      session_.getI18NMessage("Module.Unloaded"));

		    } catch (Exception e) {
                	data_out.appendColumn("state", 
				      session_.getI18NMessage("State.Fail"));
                	data_out.appendColumn("message", 
				      session_.getI18NMessage("Module.UnloadFail"));
			System.err.println(new StringBuffer("unloadModule: ").append(e.getMessage()).toString());
		    }
		} // for modules
	    } //for agents
	} catch(Exception e) {
	    // Reached for failures before any unload request, such as no login, an unknown option, or
	    // a missing -a or -m.
	    handleException(e, session_.getI18NMessage("Module.UnloadFail"));
	}
    }
}
