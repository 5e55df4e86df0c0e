package com.sun.symon.base.cli.topology;

import com.sun.symon.base.cli.base.ClCLIData;
import com.sun.symon.base.cli.base.ClCLIException;
import com.sun.symon.base.cli.base.ClSession;
import com.sun.symon.base.client.topology.SMHierarchyViewData;
import com.sun.symon.base.client.topology.SMTopologyRequest;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The command class used to get all topology objects.
 */

public class ClCommandGetAllTopoObjects extends ClTopologyBase {
    
    public ClCommandGetAllTopoObjects(ClSession session, String gmName, ClCLIData input, ClCLIData output) {
	super(session, gmName, input, output);
    }

    /**
     * Perform the steps to print all topology entities within
     * the specified hierarchy level.
     *
     */
    public void runCommand() {

	ClCLIData   	input = getInput();
	ClCLIData   	output = getOutput();
	
	output.appendTable(this.getCommand());

	try {
	    if (!session_.isLogin()) {
		throw new ClCLIException(
		    session_.getI18NMessage("Login.NotLoggedIn"));
	    }

	    // check for unknown options
	    checkForUnknownParameters(input, TOPOENTITY_FILTER_LIST);

	    Hashtable	options = input.getHashtable();
	    String	entityName = (String)options.get("t");
	    if (entityName == null) {
		throw new ClCLIException(
		    session_.getI18NMessage("Parameter.NotSet", "t"));
	    }
	    
	    // extract any requested filter criteria: poll type, architecture, family
            String[]    vitalsFilter = new String[3];

            // The filter slots are positional: 0 poll type, 1 architecture, 2 family. An absent
            // option leaves its slot null.
            vitalsFilter[0] = (String)options.get("pollType");
            vitalsFilter[1] = (String)options.get("arch");
            vitalsFilter[2] = (String)options.get("family");

	    // parse domain name(s) option from input
	    Vector	domainList = input.getValue("Domain Name");

	    // retrieve information for all configured domains on this server
	    ClCLIData	cliData = new ClCLIData(session_);
	    // The configured domains are fetched into cliData, whose "Domain Root URL" column is
	    // read below by the row of the matching domain name. With no domain given, all of them
	    // are searched.
	    ClCommandGetDomains getDomains = new ClCommandGetDomains(session_, 
		"getDomain", input, cliData);
	    getDomains.runCommand();
	    if (domainList.size() == 0) {
		domainList = cliData.getValue("Domain Name");
	    }
		
	    // convert entity name to vector of strings, remove any escape characters
	    StringTokenizer st = new StringTokenizer(convertTopoName(entityName, true), "/");


	    // verify that the given domain name corresponds to one on this server
	    String domainName = st.nextToken();
	    // remove any escape chars to compare domain name
	    domainName = convertTopoName(domainName, false);
	    // convert to the format stored in config file
	    String confDomainName = convertTopoDomainName(domainName);
	    boolean found = false;
	    String searchUrl = null;
	    int size = domainList.size();
	    // The root URL is taken from the cliData row whose "Domain Name" matches.
	    for (int ii = 0; !found && ii < size; ii++) {
		found = confDomainName.equals((String)domainList.elementAt(ii));
		if (found) {
		    // retrieve the top level url that correspond to this domain
		    int row = cliData.getValue("Domain Name").indexOf(confDomainName);
		    found = row >= 0;
		    if (found) {
			searchUrl = (String)cliData.getValue("Domain Root URL").elementAt(row);
		    }
		}
	    }

	    if (!found) {
		// the specified domain could not be found
		throw new ClCLIException(
		    session_.getI18NMessage("Topology.DomainNotFound"));
	    }

	    SMTopologyRequest topoRequest = new SMTopologyRequest(session_.getRawDataRequest());

	    // search for the topology entity to be retrieved
	    Vector results = new Vector();
	    // The domain token is already consumed, so the search starts at the domain root with the
	    // remaining path, using "/" plus the domain as the id prefix.
	    depthSearch(output, topoRequest, searchUrl, "/" + domainName, st, results);

	    // test to see if any the topology entity was found
	    if (results.size() == 0) {
		throw new ClCLIException(
		    session_.getI18NMessage("Topology.DomainOrGroupNotFound"));
	    }

	    // generate the Cl output data from the above entity search objects
	    SMHierarchyViewData topoData = new SMHierarchyViewData(null, 
		"/" + domainName, null, null, searchUrl, null, true, false);
	    displayTopology(topoRequest, topoData, results, vitalsFilter);

	} catch (Exception ex) {
	    handleException(ex, session_.getI18NMessage("Topology.GetAllTopoObjectsFail"));
	}
    }
}
