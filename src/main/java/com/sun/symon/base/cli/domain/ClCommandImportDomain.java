package com.sun.symon.base.cli.domain;

import com.sun.symon.base.cli.base.ClCLIData;
import com.sun.symon.base.cli.base.ClCLIException;
import com.sun.symon.base.cli.base.ClSession;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.tools.topology.console.TCImport;

import java.util.Hashtable;

/**
 * Imports a topology domain using the command line interface.
 * <br><b>Parameter:</b>
 * <ul>
 *  <li>filename - CFG file name
 *  <li>domain - Domianes in CFG file
 *  <li>domainmode - FOLLOW_TOPO|FOLLOW_CFG_FILE
 *  <li>nodemode - DELETE_ALL_FIRST|DELETE_FIRST_AND_CLEAR|
 *      DELETE_FIRST_AND_PRESERVE
 *  </ul>
 */
public class ClCommandImportDomain extends ClDomainBase {
    
   /**
     * Object constructor.
     * @param session Handle for the current CLI session
     * @param commandLine The command line
     * @param input The command tokenizer
     * @param output Return object
     */
    public ClCommandImportDomain(ClSession session, String commandLine, 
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

	// Output the command
        output.appendTable(getCommand());
        
	// Every failure, including the login and parameter checks, ends in handleException with
	// Domain.ImportFail.
	try {

	    // Check for login
	    if (!session_.isLogin()) {
		// Checked before any parameter is read, so a logged-out session gets the login message
		// first.
		throw new ClCLIException(session_.getI18NMessage(
		    "Login.NotLoggedIn"));
	    }

	    // Check for unknown parameters
	    checkForUnknownParameters(input, DOMAIN_IMPORT_LIST);

	    // Get the required parameters
	    Hashtable parms = input.getHashtable();

	    // Get the file name and check
	    String fileName = (String)parms.get("filename");
	    // Only filename, domainmode and nodemode are required, checked in that order.
	    if (fileName == null) {
		throw new ClCLIException(session_.getI18NMessage(
		    "Parameter.NotSet", "filename"));
	    }

	    // Get the domain name
	    String domainName = (String)parms.get("domain");

	    // Get the domainModeParm parameter and check
	    String domainModeParm = (String)parms.get("domainmode");
	    // Unlike domainmode, the domain parameter is optional and is passed to the import handler
	    // as null when absent.
	    if (domainModeParm == null) {
		throw new ClCLIException(session_.getI18NMessage(
		    "Parameter.NotSet", "domainmode"));
	    }
	    
	    // Transform domain mode: 0 = follow topology, 1 = follow CFG file
	    int domainMode;
	    // Only the word "follow", in any letter case, gives 0. Every other value gives 1.
	    if (domainModeParm.compareToIgnoreCase("follow") == 0) {
		domainMode = 0;
	    } else {
		domainMode = 1;
	    }

	    // Get the nodeMode parameter and check
	    String nodeModeParm = (String)parms.get("nodemode");
	    // Only its presence is checked. The value goes to the import handler as the raw string,
	    // without being mapped to a number.
	    if (nodeModeParm == null) {
		throw new ClCLIException(session_.getI18NMessage(
		    "Parameter.NotSet", "nodemode"));				    
	    }
	    
	    // Get the RawDataRequest object
	    SMRawDataRequest rawDataReq = session_.getRawDataRequest();

	    // Create the import handler
	    TCImport handler = new TCImport(null, fileName, domainName,
		domainMode, nodeModeParm, rawDataReq);
		
	    // Import now
	    handler.doIt();
	    
	} catch(Exception e) { handleException(e,
	    session_.getI18NMessage("Domain.ImportFail"));
	}
    }
}
