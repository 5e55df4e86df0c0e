package com.sun.symon.base.cli.domain;

import com.sun.symon.base.cli.base.ClCLIData;
import com.sun.symon.base.cli.base.ClCLIException;
import com.sun.symon.base.cli.base.ClSession;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.tools.topology.console.TCExport;

import java.util.Hashtable;

/**
 * Exports the topology domain using the command line interface.
 * <br><b>Parameter:</b>
 * <ul>
 *  <li>filename - CFG file name
 *  <li>domain - Domain name
 *  <li>mode - OVERWRITE|APPEND
 *  <li>comment - An optional comment
 *  <li>validity - An optional validity string
 *  </ul>
 */
public class ClCommandExportDomain extends ClDomainBase {
    /**
     * Object constructor.
     * @param session Handle for the current CLI session
     * @param commandLine The command line
     * @param input The command tokenizer
     * @param output Return object
     */
    public ClCommandExportDomain(ClSession session, String commandLine, 
    ClCLIData input, ClCLIData output) {
	
        // Only forwards to the base constructor; session_ and the input and output accessors used
        // in runCommand come from there.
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
        
	// Every failure, including the login and parameter checks below, ends in handleException with
	// the Domain.ExportFail message, so nothing is exported once any check fails.
	try {

	    // Check for login
	    if (!session_.isLogin()) {
		// Checked before any parameter is read, so a logged-out session gets the login message
		// even when parameters are also missing.
		throw new ClCLIException(session_.getI18NMessage(
		    "Login.NotLoggedIn"));
	    }

	    // Check for unknown parameters
	    checkForUnknownParameters(input, DOMAIN_EXPORT_LIST);

	    // Get the required parameters
	    Hashtable parms = input.getHashtable();

	    // Get the file name and check
	    String fileName = (String)parms.get("filename");
	    // The required parameters are checked in the order filename, domain, mode, and only the
	    // first missing one is reported.
	    if (fileName == null) {
		throw new ClCLIException(session_.getI18NMessage(
		    "Parameter.NotSet", "filename"));
	    }

	    // Get the domain name and check
	    String domainName = (String)parms.get("domain");
	    if (domainName == null) {
		throw new ClCLIException(session_.getI18NMessage(
		    "Parameter.NotSet", "domain"));
	    }

	    // Get the mode and check
	    String modeParam = (String)parms.get("mode");
	    if (modeParam == null) {
		throw new ClCLIException(session_.getI18NMessage(
		    "Parameter.NotSet", "mode"));
	    }
	    
	    // Transform mode: 0 = append, 1 = overwrite
	    int mode;
	    // Only "append", in any letter case, gives mode 0. Every other value, including a misspelt
	    // one, gives overwrite (1).
	    if (modeParam.compareToIgnoreCase("append") == 0) {
		mode = 0;
	    } else {
		mode = 1;
	    }

	    // Get the comment and validity parameters	    
	    String comment = (String)parms.get("comment");
	    // Both are optional and reach the export handler as null when not given.
	    String validity = (String)parms.get("validity");
	    
	    // Get the RawDataRequest object
	    SMRawDataRequest rawDataReq = session_.getRawDataRequest();
	    
	    // Create the export handler
	    TCExport handler = new TCExport(
		null, fileName, domainName, mode, comment, validity, 
		rawDataReq);
		
	    // Export now
	    handler.doIt();
	    
	} catch(Exception e) { handleException(e, 
	    session_.getI18NMessage("Domain.ExportFail"));
	}
    }
}
