package com.sun.symon.base.cli.module;

import com.sun.symon.base.cli.base.ClAgent;
import com.sun.symon.base.cli.base.ClCLIData;
import com.sun.symon.base.cli.base.ClCLIException;
import com.sun.symon.base.cli.base.ClSession;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.module.SMModuleData;
import com.sun.symon.base.client.module.SMModuleInfo;
import com.sun.symon.base.client.module.SMModuleRequest;

import java.util.Vector;

/**
 * Returns the module data for the specified agents modules loaded into the
 * agents.
 * <br><b>Parameter:</b>
 * <ul>
 *  <li>a - A single label, or a comma delimited list of agents
 *  <li>m - A single module label and optionaly the instance name
 *          (Format of a label is "<module label>[:<instance name>]")
 *  </ul>
 */
public class ClCommandGetModule extends ClModuleBase {

    /**
     * Object construktor.
     * @param session Handle for the current CLI session
     * @param commandLine The command line
     * @param input The command tokenizer
     * @param output Return object
     */
    public ClCommandGetModule(ClSession session, String commandLine, 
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
	    String[] requiredParms = 
		getRequiredParameters(input.getHashtable());
	
	    // Get the agent list
	    Vector agentList = ClAgent.getAgents(requiredParms[0]);
	    
	    // Only a single module label is allowed
	    if (requiredParms[1].indexOf(",") != -1) {
		// A comma anywhere in the module parameter fails the whole command before any agent is
		// queried.
		throw new ClCLIException(session_.getI18NMessage(
		    "Module.OnlyOneValueAllowed"));
	    }
	    
	    // Get module and instance
	    String[] moduleParms = getModuleParameters(requiredParms[1]);
	    
	    // Get the RawDataRequest object
	    SMRawDataRequest rawDataReq = session_.getRawDataRequest();
	    
	    // Get the ModuleRequest object
	    SMModuleRequest moduleReq = new SMModuleRequest(rawDataReq);
	    
	    // For all agents
	    for (int i = 0, l = agentList.size(); 
		isRunning() && (i < l); i++) {
	
		// Get the next agent
		ClAgent agent = (ClAgent)agentList.elementAt(i);
		
		try {
		    
		    // Split host and port
		    String host = agent.getHost();
		    // Port 0 is passed to the requests unchanged. Only the output shows 161.
		    int port = agent.getPort();
	
		    // Check for module availibility
		    Vector modules = null;
		    // This flag picks both the request used and the element type in the vector:
		    // SMModuleData when loaded, SMModuleInfo otherwise. The casts in the loop depend on
		    // it.
		    boolean isLoaded = moduleReq.isModuleLoaded(host, port, 
			moduleParms[0]);
		    
		    // Loaded module found
		    if (isLoaded) {
		        
			// Only this call can yield null, which leads to the NotFound row.
			modules = moduleReq.getModuleData(
			    host, port, moduleParms[0]);

		    // Unloaded module found
		    } else {
			
			// Try to get static module data
			SMModuleInfo info = moduleReq.getModuleInfo(
			    host, port, moduleParms[0]);
			// Always non-null with exactly one element, so the unloaded path never reaches the
			// NotFound row.
			modules = new Vector();
			modules.addElement(info);
		    }
		    
		    // Check if we found modules
		    if (modules != null) {
			for (int k = 0, l2 = modules.size(); k < l2; k++) {

			    // Every row, loaded or not, starts with agent host and port.
			    output.appendRow(ClCLIData.ROW_TYPE_DATA);
			    output.appendColumn("Agent Host", agent.getHost());
			    if (agent.getPort() == 0) {
				// Display only; the agent keeps port 0.
				output.appendColumn("Agent Port", "161");
			    } else {
				output.appendColumn("Agent Port", String.valueOf(
				    agent.getPort()));
			    }				
			    // Must use the same flag that filled the vector; a different test would cast to
			    // the wrong type and throw ClassCastException.
			    if (isLoaded) {
				SMModuleData data = (SMModuleData)
				    modules.elementAt(k);
				    
				// Store the module name
				output.appendColumn("Module", data.getModule());

				// Store the state
				if (data.isEnabled()) {
				    output.appendColumn("state", 
					session_.getI18NMessage(
					    "Module.LoadedAndEnabled"));
				} else {
				    output.appendColumn("state", 
					session_.getI18NMessage(
					    "Module.LoadedButDisabled"));
				}
				
				// Store the name
				output.appendColumn("Name", data.getModuleName());
				
				// Store the description
				output.appendColumn("Description", 
				    data.getModuleDescription());
				
				// Store the instance
				output.appendColumn("Instance", 
				    data.getModuleInstance());
				
				// Store the specification
				output.appendColumn("Specification", 
				    data.getModuleSpec());
				    
				// Store the I18N name
				output.appendColumn("I18 Name", 
				    data.getModuleI18Name());
				    
				// Store the version
				output.appendColumn("Version", 
				    data.getModuleVersion());
								   			    
			    //  Unloaded module found
			    } else {
			    
				// Unloaded rows carry no Instance, Specification or I18 Name columns. Their state
				// is the literal "unloaded", not an I18N message.
				SMModuleInfo info = (SMModuleInfo)
				    modules.elementAt(k);
				    
				// Store the module name
				output.appendColumn("Module", info.getModule());
				
				// Store the state
				output.appendColumn("state", "unloaded");

				// Store the name
				output.appendColumn("Name", info.getModuleName());
								
				// Store the description
				output.appendColumn("Description", 
				    info.getModuleDesc());
				    
				// Store the version
				output.appendColumn("Version", 
				    info.getModuleVersion());
			    }
			}
		    } else {
			// This row has no host, port or module columns.
			output.appendRow(ClCLIData.ROW_TYPE_DATA);
			output.appendColumn("state", session_.getI18NMessage(
			    "State.Success"));
			output.appendColumn("message", session_.getI18NMessage(
			    "Module.NotFound"));				
		    }	
		} catch(Exception e) {
		
		    // Error rows include the requested module label, since the failure may come before any
		    // module data exists.
		    output.appendRow(ClCLIData.ROW_TYPE_ERROR);
		    output.appendColumn("Agent Host", agent.getHost());
		    if (agent.getPort() == 0) {
			output.appendColumn("Agent Port", "161");
		    } else {
			output.appendColumn("Agent Port", String.valueOf(
			    agent.getPort()));
		    }				
		    output.appendColumn("Module", moduleParms[0]);

		    output.appendColumn("state", session_.getI18NMessage(
			"State.Fail"));
		    output.appendColumn("message", session_.getI18NMessage(
			"Module.GetFail"));
		    // The detail goes only to stderr.
		    System.err.println(new StringBuffer(
			"getModule: ").append(e.getMessage()).toString());	
		}	
	    }		
	} catch(Exception e) { handleException(e,
	    session_.getI18NMessage("Module.GetFail"));
	}	    
    }	
}
