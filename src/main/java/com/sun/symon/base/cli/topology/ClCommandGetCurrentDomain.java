/*
 * Shows the logged-in user's default domain as one data row with a "Domain Name" column, read
 * through SMUserDomainRequest.getDefaultDomainInfo. If the session is not logged in, or the
 * request throws, handleException reports the GetCurrentDomainFail message instead.
 */
package com.sun.symon.base.cli.topology;

import com.sun.symon.base.cli.base.ClCLIData;
import com.sun.symon.base.cli.base.ClCLIException;
import com.sun.symon.base.cli.base.ClSession;
import com.sun.symon.base.client.topology.SMUserDomainRequest;

/**
 * Command to get the current default domain.
 */

public class ClCommandGetCurrentDomain extends ClTopologyBase {
    public ClCommandGetCurrentDomain(ClSession session, String gmName, ClCLIData input, ClCLIData output) {
	super(session, gmName, input, output);
    }

    /**
     * Retreive and display the users default domain
     *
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
	    // Only the domain name is taken from the default domain info.
	    String domainName = request.getDefaultDomainInfo().getDomainName();

	    output.appendRow(output.ROW_TYPE_DATA);
	    output.appendColumn("Domain Name", domainName);
	} catch (Exception ex) {
	    handleException(ex, 
		session_.getI18NMessage("GetCurrentDomainFail"));
	}
    }
}
