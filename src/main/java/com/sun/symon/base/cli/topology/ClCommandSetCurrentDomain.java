package com.sun.symon.base.cli.topology;

import com.sun.symon.base.cli.base.ClCLIData;
import com.sun.symon.base.cli.base.ClCLIException;
import com.sun.symon.base.cli.base.ClSession;
import com.sun.symon.base.client.topology.SMUserDomainRequest;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Command class use to set the current default domain.
 */

public class ClCommandSetCurrentDomain extends ClTopologyBase {
    public ClCommandSetCurrentDomain(ClSession session, String gmName, ClCLIData input, ClCLIData output) {
	super(session, gmName, input, output);
    }
    /**
     * Set the default domain to be a given domain.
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

	    SMUserDomainRequest request = new SMUserDomainRequest(session_.getRawDataRequest());

	    // check input for the domain name the user desires to be the default.
	    Hashtable	options = input.getHashtable();
	    String      domainName = (String)options.get("domain");
	    if (domainName == null) {
		    throw new ClCLIException(
			session_.getI18NMessage("Parameter.NotSet", "domain"));
	    }
	    // obtain the entire list of configured domains
	    ClCommandGetDomains getDomains;
	    ClCLIData		cliData = new ClCLIData(session_);

	    // All configured domains are fetched whatever the input holds; cliData then has matching
	    // "Domain Name" and "Domain Root URL" columns.
	    getDomains = new ClCommandGetDomains(session_, 
		"getDomains", input, cliData);
	    
	    // retrieve all configured domains on this physical host
	    getDomains.runCommand();

	    Vector domains = cliData.getValue("Domain Name");
	    // test to verify that the given domain exists
	    int kk = 0;
	    boolean found = false;
	    
	    // The given name is converted to the stored format before comparing, since the list holds
	    // stored names.
	    domainName = convertTopoDomainName(domainName);
	    int size = domains.size();
	    // The first matching row wins; kk is its index into the URL list.
	    for (int ii = 0; ii < size; ii++) {
		String tmpDomainName = (String)domains.elementAt(ii);
		if (tmpDomainName.equals(domainName)) {
		    kk = ii;
		    found = true;
		    domains = cliData.getValue("Domain Root URL");
		    // From here domainName holds the domain's root URL, not its name; that URL is what
		    // becomes the default.
		    domainName = (String)domains.elementAt(kk);
		    break;
		}
	    }
	    // test to see if domain was found
	    if (!found) {
		throw new ClCLIException(
		    session_.getI18NMessage("Topology.DomainNotFound"));
		}
	    // set the default domain to that which the user defined
	    request.setDefaultDomainUrl(domainName);

	    output.appendRow(output.ROW_TYPE_DATA);
	    output.appendColumn("state", session_.getI18NMessage("State.Success"));
	    output.appendColumn("message",
		session_.getI18NMessage("Topology.CurrentDomainIsSet"));

	} catch (Exception ex) {
	    handleException(ex, 
		session_.getI18NMessage("SetCurrentDomainFail"));
	}
    }
}
