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
 * The command class used to retrieve topology objects.
 */

public class ClCommandGetTopoObject extends ClTopologyBase {
    
    public ClCommandGetTopoObject(ClSession session, String gmName, ClCLIData input, ClCLIData output) {
	super(session, gmName, input, output);
    }

    /**
     * Perform a topology search to find all topology entities with
     * a given name. If no topology entities are found, then
     * a list of generators and attributes will be returned.
     *
     * @param output the object that will contain the CLI data
     * @param request the object that performs CMA requests
     * @param rootUrl the url of the group or domain to search for
     * @param parentId the name of the parent entity with respect to
     *    the name that is being searched for
     * @param tokens the next level of the group hierarchy with which we need to search
     * @param results the list of topology entities that are found
     *
     * @see com.sun.symon.base.client.topology.SMTopologyRequest#topologySearch
     */
    protected void depthSearch(ClCLIData output, SMTopologyRequest request, String rootUrl, String parentId, StringTokenizer tokens, Vector results) {
    	
	// stop if main thread no longer executing
	if (!isRunning()) {
	    return;
	}

	try {
	    Vector	children = new Vector();	
	    Vector 	childG = new Vector();	
	    String	name;
	    String	id;
	
	    // test for a remaining hierarchy structure
	    if ((tokens != null) && tokens.hasMoreTokens()) {
		// convert entity name from CLI notation
		name = convertTopoName(tokens.nextToken(), false);
		// update the parent Id
		id = parentId + "/" + name;

		request.topologySearch(rootUrl, name, children, childG);

		// append any matching attribute or generator to results
		if (children.size() > 0) {
		    // Every attribute or generator the search returns at an intermediate level is added,
		    // with no name comparison here, under the id of the current token.
		    int size = children.size();
		    for (int ii = 0; ii < size; ii++) {
			results.addElement(
				getViewData((SMHierarchyViewData)children.elementAt(ii), id));
		    }
		} 

		// depth search for each matching entry
		int size = childG.size();
		// Only groups whose name matches exactly are searched further; the tokenizer is shared, so
		// each recursive call continues from the next token.
		for (int ii = 0; ii < size; ii++) {
		    SMHierarchyViewData currentTopoData = 
				(SMHierarchyViewData)childG.elementAt(ii);
		    if (name.equals(currentTopoData.getName())) {
			depthSearch(output, request, currentTopoData.getNavigationUrl(), id, tokens, results);
		    }
		}
		return;
	    } 

	    // at lowest object in hierarchy
	    // retrieve attributes and generators
	    request.topologySearch(rootUrl, "", children, childG);

	    // if no children were found return the default attribute and generator list for
	    // the lowest branch within the hierarchy
	    if (children.size() == 0) {
		// A level with no attributes or generators still adds one entry built from null arguments,
		// so reaching this level always leaves results non-empty.
		results.addElement(getViewData(null, null));
		return;
	    }

	    int size = children.size();
	    for (int ii = 0; ii < size; ii++) {
		SMHierarchyViewData viewData = (SMHierarchyViewData)children.elementAt(ii);
		// return each attribute and generator
		results.addElement(
			getViewData(viewData, parentId + "/" + viewData.getName())); 
	    } 
	} catch (Exception ex) {
	    // Failures are handled with false and whatever was added to results stays; runCommand
	    // reports not found only if results is still empty.
	    handleException(ex, session_.getI18NMessage("Topology.GetTopoObjectFail"), false);
        }
    }

    /**
     * Shows the topology objects found under the t path, optionally filtered by poll type,
     * architecture and family. The first path token must be a configured domain.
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

            vitalsFilter[0] = (String)options.get("pollType");
            vitalsFilter[1] = (String)options.get("arch");
            vitalsFilter[2] = (String)options.get("family");

	    // parse domain name(s) option from input
	    Vector domainList = input.getValue("Domain Name");

	    // optionally retrieve information for all configured domains on this server
	    ClCLIData	cliData = new ClCLIData(session_);
	    ClCommandGetDomains getDomains = new ClCommandGetDomains(session_, 
		"getDomain", input, cliData);
	    getDomains.runCommand();
	    if (domainList.size() == 0) {
		domainList = cliData.getValue("Domain Name");
	    }

	    // convert entity name to vector of strings, remove any escape characters
	    StringTokenizer st = new StringTokenizer(convertTopoName(entityName, true), "/");

	    // get the domain name from the given topology name
	    String domainName = st.nextToken();

	    // remove any escape chars to compare domain name
	    domainName = convertTopoName(domainName, false);
	    // convert to the format stored in config file
	    String confDomainName = convertTopoDomainName(domainName);
	    boolean found = false;
	    String searchUrl = null;
	    int size = domainList.size();
	    for (int ii = 0; !found && ii < size; ii++) {
		found = confDomainName.equals((String)domainList.elementAt(ii));
		if (found) {
		    // retrieve the top level url for this domain
		    int index = cliData.getValue("Domain Name").indexOf(confDomainName);
		    found = index >= 0;
		    if (found) {
			searchUrl = (String)cliData.getValue("Domain Root URL").elementAt(index);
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
	    handleException(ex, session_.getI18NMessage("Topology.GetTopoObjectFail"));
	}
    }

}
