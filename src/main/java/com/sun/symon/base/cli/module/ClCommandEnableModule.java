package com.sun.symon.base.cli.module;

import com.sun.symon.base.cli.base.ClAgent;
import com.sun.symon.base.cli.base.ClCLIData;
import com.sun.symon.base.cli.base.ClCLIException;
import com.sun.symon.base.cli.base.ClSession;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.module.SMModuleRequest;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Enables a disabled module within the agent using the command line interface.
 * <br><b>Parameter:</b>
 * <ul>
 *  <li>a - A single label, or a comma delimited list of agents
 *  <li>m - A single label, or a comma delimited list of modules and optionaly
 *          the instance names (Format of a label is
 *          "<module label>[:<instance name>]")
 *  </ul>
 */
public class ClCommandEnableModule extends ClModuleBase {
    
    /**
     * Object constructor.
     * @param session Handle for the current CLI session
     * @param commandLine The command line
     * @param input The command tokenizer
     * @param output Return object
     */
    public ClCommandEnableModule(ClSession session, String commandLine, 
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
              
	// Errors before the agent loop, such as login or parameter failures, go to handleException
	// with Module.EnableFail and no rows are written.
	try {

	    // Check for login
	    if (!session_.isLogin()) {
		throw new ClCLIException(session_.getI18NMessage(
		    "Login.NotLoggedIn"));
	    }

	    // Check for unknown parameters
	    checkForUnknownParameters(input, null);

	    // Get the required parameters
	    String[] requiredParms = 
		getRequiredParameters(input.getHashtable());
	    
	    // Get the agent list
	    Vector agentList = ClAgent.getAgents(requiredParms[0]);

	    // Get an array of module labels
	    StringTokenizer stoken =
		new StringTokenizer(requiredParms[1], ",");
		
	    // Create the module parameter list
	    Vector moduleParms = new Vector();

	    // Convert a label into a module parameter set
	    while (stoken.hasMoreTokens()) {
		// Every label is parsed before any agent is contacted. A label that throws stops the whole
		// command before anything is enabled. Empty tokens between commas are skipped.
		moduleParms.addElement(getModuleParameters(
		    stoken.nextToken()));
	    }

	    // Get the RawDataRequest object
	    SMRawDataRequest rawDataReq = session_.getRawDataRequest();
	
	    // Create the ModuleRequest object
	    SMModuleRequest moduleReq = new SMModuleRequest(rawDataReq);
	 	
	    // For all agents
	    for (int i = 0, l1 = agentList.size(); 
		isRunning() && (i < l1); i++) {
		
		// Get the next agent
		ClAgent agent = (ClAgent)agentList.elementAt(i);
	    
		// For all module data parameters
		for (int j = 0, l2 = moduleParms.size(); j < l2; j++) {
		    
		    // Each agent and module pair gets its own row and its own failure handling, so one
		    // error does not stop the rest. isRunning is tested only between agents.
		    try {
			// Get the data
			String[] data = (String[])moduleParms.elementAt(j);
			    	 
			// Create a new table row
			output.appendRow(ClCLIData.ROW_TYPE_DATA);

			// Store the agent host
			output.appendColumn("Agent Host", agent.getHost());

			// Store the agent port, port 0 means the default port
			if (agent.getPort() == 0) {
			    // Display only. enableModule still receives port 0.
			    output.appendColumn("Agent Port", "161");
			} else {
			    output.appendColumn("Agent Port", String.valueOf(
				agent.getPort()));
			}
			
			// Store the module name
			output.appendColumn("Module", data[0]);

			// Store the instance name
			output.appendColumn("Instance", data[1]);

			// Enable the module
			boolean succes = moduleReq.enableModule(
			    agent.getHost(), agent.getPort(), data[0], data[1]);
				  
			// Store the state
			if (succes) {
			    // A false result is always shown as already enabled with state Fail. An exception
			    // instead yields Module.EnableFail.
			    output.appendColumn("state", 
				session_.getI18NMessage("State.Success"));
				
			    // Store the message
			    output.appendColumn("message", 
				session_.getI18NMessage("Module.Enabled"));				   
			} else {
			    output.appendColumn("state", 
				session_.getI18NMessage("State.Fail"));
			    // Store the message
			    output.appendColumn("message", 
				session_.getI18NMessage("Module.AlreadyEnabled"));				   
			}
		    
		    } catch(Exception e) {
		       
			// Store the error
			output.appendColumn("state", 
			    session_.getI18NMessage("State.Fail"));
			    
			// Store the message
			output.appendColumn("message", 
			    session_.getI18NMessage("Module.EnableFail"));

			// The detail appears only on stderr, not in the output table.
			System.err.println(new StringBuffer(
			    "enableModule: ").append(e.getMessage()).toString());		
		    }
		}	
	    }
	} catch(Exception e) { handleException(e, 
	    session_.getI18NMessage("Module.EnableFail"));
	}
    }
}
