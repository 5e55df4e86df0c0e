package com.sun.symon.base.cli.module;

import com.sun.symon.base.cli.base.ClAgent;
import com.sun.symon.base.cli.base.ClCLIData;
import com.sun.symon.base.cli.base.ClCLIException;
import com.sun.symon.base.cli.base.ClSession;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.module.SMModuleData;
import com.sun.symon.base.client.module.SMModuleRequest;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Returns the module data for the module loaded on the given agent.
 * using the command line interface.
 * <br><b>Parameter:</b>
 * <ul>
 *  <li>a - A single label, or a comma delimited list of agents
 *  </ul>
 */
public class ClCommandGetLoadedModules extends ClModuleBase {
        
    /**
     * Object constructor.  
     * @param session Handle for the current CLI session
     * @param commandLine The command line
     * @param input The command tokenizer
     * @param output Return object
     */
    public ClCommandGetLoadedModules(ClSession session, String commandLine, 
    ClCLIData input, ClCLIData output) {
	
        // Only forwards to the base constructor.
        super(session, commandLine, input, output);
    }

    /**
     * Runs the command.
     */
    public void runCommand() {

	// Get the input and output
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
		// Thrown as a plain Exception, it still reaches handleException with Module.GetLoadedFail
		// like the login check.
		throw new Exception(session_.getI18NMessage(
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
	
		// One agent failing yields an error row for it and the remaining agents are still queried.
		try {
		    
		    
		    // Try to get the module data
		    Vector moduleData = moduleReq.getModuleData(
			agent.getHost(), agent.getPort());
		    // An empty, non-null vector adds no row at all for the agent. A null one adds the
		    // NotFound row below.
		    if (moduleData != null) {	    
			for (int k = 0, l2 = moduleData.size(); k < l2; k++) {
			    SMModuleData data = (SMModuleData)
				moduleData.elementAt(k);
				
			    // One data row per loaded module, each repeating agent host and port.
			    output.appendRow(ClCLIData.ROW_TYPE_DATA);
			    output.appendColumn("Agent Host", agent.getHost());
			    if (agent.getPort() == 0) {
				// Port 0 is shown as 161. The request above still used 0.
				output.appendColumn("Agent Port", "161");
			    } else {
				output.appendColumn("Agent Port", String.valueOf(
				    agent.getPort()));
			    }
			    output.appendColumn("Module", data.getModule());
			    output.appendColumn("Name", data.getModuleName());
			    output.appendColumn("Description", 
				data.getModuleDescription());
			    output.appendColumn("Instance", 
				data.getModuleInstance());
			    output.appendColumn("Specification", 
				data.getModuleSpec());
			    output.appendColumn("I18 Name", 
				data.getModuleI18Name());	
			    output.appendColumn("Version", data.getModuleVersion());	    
			} 
		    } else {
		    
			// This row has no host or port columns, so with several agents it does not say which
			// one had no modules.
			output.appendRow(ClCLIData.ROW_TYPE_DATA);
			output.appendColumn("state", session_.getI18NMessage(
			    "State.Success"));
			output.appendColumn("message", session_.getI18NMessage(
			    "Module.NotFound"));		
		    }
		    
		} catch(Exception e) {
		
		    // Unlike the NotFound row, error rows use ROW_TYPE_ERROR and carry host and port.
		    output.appendRow(ClCLIData.ROW_TYPE_ERROR);
		    output.appendColumn("Agent Host", agent.getHost());
		    if (agent.getPort() == 0) {
			output.appendColumn("Agent Port", "161");
		    } else {
			output.appendColumn("Agent Port", String.valueOf(
			    agent.getPort()));
		    }
		    output.appendColumn("state", session_.getI18NMessage(
			"State.Fail"));
		    output.appendColumn("message", session_.getI18NMessage(
			"Module.GetLoadedFail"));
		    // The detail goes only to stderr.
		    System.err.println(new StringBuffer(
			"getLoadedModules: ").append(e.getMessage()).toString());	 		   	    
		}	
	    }
	    
	} catch(Exception e) { handleException(e, 
	    session_.getI18NMessage("Module.GetLoadedFail"));
	}	    
    }	
}
