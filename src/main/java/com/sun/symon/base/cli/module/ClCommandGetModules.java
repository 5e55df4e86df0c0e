package com.sun.symon.base.cli.module;

import com.sun.symon.base.cli.base.ClAgent;
import com.sun.symon.base.cli.base.ClCLIData;
import com.sun.symon.base.cli.base.ClCLIException;
import com.sun.symon.base.cli.base.ClSession;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.module.SMModuleInfo;
import com.sun.symon.base.client.module.SMModuleRequest;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Returns the module information for the given agents.
 * <br><b>Parameter:</b>
 * <ul>
 *  <li>a - A single label, or a comma delimited list of agents
 *  </ul>
 */
public class ClCommandGetModules extends ClModuleBase {

    /**
     * Object constructor.
     * @param session Handle for the current CLI session
     * @param commandLine The command line
     * @param input The command tokenizer
     * @param output Return object
     */
    public ClCommandGetModules(ClSession session, String commandLine, 
    ClCLIData input, ClCLIData output) {
	
        // Only forwards to the base constructor.
        super(session, commandLine, input, output);
    }

    /**
     * Runs the command.
     */
    public void runCommand() {
	
	// Get input and output
	ClCLIData input = getInput();
	ClCLIData output = getOutput();
	
	// Output command
        output.appendTable(getCommand());
                
	try {

	    // Check for login
	    if (!session_.isLogin()) {
		throw new ClCLIException(session_.getI18NMessage(
		    "Login.NotLoggedIn"));
	    }

	    // Check for unknown parameters
	    checkForUnknownParameters(input, null);

	    // Get the required parameters
	    Hashtable parms = input.getHashtable();
	    
	    // Get the agent list and check
	    String agentList = (String)parms.get("a");
	    if (agentList == null) {
		// Checked before any agent is resolved, so a missing a parameter queries no agent.
		throw new ClCLIException(session_.getI18NMessage(
		    "Parameter.NotSet", "a"));
	    }

	    // Get the RawDataRequest object
	    SMRawDataRequest rawDataReq = session_.getRawDataRequest();
	    
	    // Get the ModuleRequest object
	    SMModuleRequest moduleReq = new SMModuleRequest(rawDataReq);
	    
	    // Get a list of agents
	    Vector tmpVector = ClAgent.getAgents(agentList);
	 	    
	    // For all agents
	    for (int i = 0, l = tmpVector.size(); 
		isRunning() && (i < l); i++) {
	    
		ClAgent agent = (ClAgent)tmpVector.elementAt(i);
		// A failure for one agent becomes an error row and the loop moves on. isRunning is tested
		// only between agents.
		try {
		    
		    // Try to get the data
		    Vector moduleData = moduleReq.getModuleInfo(
			agent.getHost(), agent.getPort());
		    // An empty, non-null vector adds no row for this agent. Only null gives the NotFound
		    // row.
		    if (moduleData != null) {	    
		    
			// Extract the information
			for (int k = 0, l2 = moduleData.size(); k < l2; k++) {
			    SMModuleInfo info = (SMModuleInfo)
				moduleData.elementAt(k);
				
			    // SMModuleInfo rows carry only Module, Name, Description and Version, with no
			    // instance or state.
			    output.appendRow(ClCLIData.ROW_TYPE_DATA);
			    output.appendColumn("Agent Host", agent.getHost());
			    if (agent.getPort() == 0) {
				// Port 0 is shown as 161; the request above used 0.
				output.appendColumn("Agent Port", "161");
			    } else {
				output.appendColumn("Agent Port", 
				    String.valueOf(agent.getPort()));
			    }
			    output.appendColumn("Module", info.getModule());
			    output.appendColumn("Name", info.getModuleName());
			    output.appendColumn("Description", 
				info.getModuleDesc());
			    output.appendColumn("Version", 
				info.getModuleVersion());	    
			}
		    } else {
		    
			// This row has no host or port columns, so it cannot be told apart between agents.
			output.appendRow(ClCLIData.ROW_TYPE_DATA);
			output.appendColumn("state", session_.getI18NMessage(
			    "State.Success"));
			output.appendColumn("message", session_.getI18NMessage(
			    "Module.NotFound"));		
		    }
		    
		} catch(Exception e) {
		
		    // Error rows use ROW_TYPE_ERROR and, unlike the NotFound row, include host and port.
		    output.appendRow(ClCLIData.ROW_TYPE_ERROR);
		    output.appendColumn("Agent Host", agent.getHost());
		    if (agent.getPort() == 0) {
			output.appendColumn("Agent Port", "161");
		    } else {
			output.appendColumn("Agent Port", 
			    String.valueOf(agent.getPort()));
		    }
		    output.appendColumn("state", session_.getI18NMessage(
			"State.Fail"));
		    output.appendColumn("message", session_.getI18NMessage(
			"Module.GetAllFail"));
		    // The exception detail is printed only to stderr.
		    System.err.println(new StringBuffer(
			"getModules: ").append(e.getMessage()).toString());	 		   	    
		}	
	    }		
	
	} catch(Exception e) { handleException(e,
	    session_.getI18NMessage("Module.GetAllFail"));
	}
    }	
}
