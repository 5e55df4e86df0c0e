/*
 * Lists every configured domain as one data row with name, owner and root URL columns, in the
 * order of the array from getAllConfiguredDomains. The other topology commands in this package run
 * it into their own ClCLIData. They match a domain by its row index in "Domain Name" and read the
 * same index in "Domain Root URL", so these three columns must stay together in each row.
 */
package com.sun.symon.base.cli.topology;

import com.sun.symon.base.cli.base.ClCLIData;
import com.sun.symon.base.cli.base.ClCLIException;
import com.sun.symon.base.cli.base.ClSession;
import com.sun.symon.base.client.topology.SMUserDomainData;
import com.sun.symon.base.client.topology.SMUserDomainRequest;

/**
 * Command to get the all configured domains.
 */

public class ClCommandGetDomains extends ClTopologyBase {
    public ClCommandGetDomains(ClSession session, String gmName, ClCLIData input, ClCLIData output) {
	super(session, gmName, input, output);
    }

    /**
     * Retrieve and display all configured domains.
     */
    public void runCommand() {
	ClCLIData	input = getInput();
	ClCLIData	output = getOutput();
	
	output.appendTable(getCommand());

	try {
	    if (!session_.isLogin()) {
		throw new ClCLIException(
		    session_.getI18NMessage("Login.NotLoggedIn"));
	    }

	    SMUserDomainRequest request = 
		new SMUserDomainRequest(session_.getRawDataRequest());
            SMUserDomainData[] domains = request.getAllConfiguredDomains();

	    // isRunning is checked before each row, so a stopped command leaves a partial list. Each
	    // row has its own try, so an exception there goes to handleException with the false flag
	    // rather than to the outer handler.
	    for (int ii = 0; isRunning() && ii < domains.length; ii++) {
		try {
		    output.appendRow(output.ROW_TYPE_DATA);
		    output.appendColumn("Domain Name", domains[ii].getDomainName());
		    output.appendColumn("Domain Owner", domains[ii].getDomainOwner());
		    output.appendColumn("Domain Root URL", domains[ii].getDomainRootUrl());
		} catch (Exception exCB3) {
		    handleException(exCB3, 
			session_.getI18NMessage("Topology.GetDomainsFail"), false); 
		} 
	    }
	} catch (Exception ex) {
	    handleException(ex, 
		session_.getI18NMessage("Topology.GetDomainsFail"));
	}
    }
}
