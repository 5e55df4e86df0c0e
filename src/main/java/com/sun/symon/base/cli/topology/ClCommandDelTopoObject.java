package com.sun.symon.base.cli.topology;

import com.sun.symon.base.cli.base.ClCLIData;
import com.sun.symon.base.cli.base.ClCLIException;
import com.sun.symon.base.cli.base.ClSession;
import com.sun.symon.base.client.topology.SMHierarchyViewData;
import com.sun.symon.base.client.topology.SMTopologyRequest;
import com.sun.symon.base.client.topology.SMUserDomainRequest;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The command used to delete topology objects.
 */

public class ClCommandDelTopoObject extends ClTopologyBase {
    
    public ClCommandDelTopoObject(ClSession session, String gmName, ClCLIData input, ClCLIData output) {
	super(session, gmName, input, output);
    }

    /**
     * Perform a topology search to find all topology entities with
     * a given name. If no matching topology entity is found, the
     * failure is reported.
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
    protected void depthSearch(ClCLIData output, SMTopologyRequest request, 
			       String rootUrl, String parentId, StringTokenizer tokens, Vector results) {
	// stop if main thread no longer executing
	if (!isRunning()) {
	    return;
	}

	// Every failure in this search, including the not-found exceptions thrown below, ends in the
	// catch at the bottom and goes to handleException with false instead of reaching runCommand's
	// own catch.
	try {
	    String	name;
	    String	id;
	    Vector	children = new Vector();
	    Vector	childG = new Vector();

	    // test for a remaining hierarchy structure
	    if (tokens.countTokens() > 1) {
		// convert entity name from CLI notation
		name = convertTopoName(tokens.nextToken(), false);
		// update the parent Id
		id = parentId + "/" + name;

		// retrieve the children for this level
                request.topologySearch(rootUrl, name, children, childG);

		// More than one token remains, so this token names a group. Only group entries (childG)
		// are descended into, and every group whose name matches exactly is searched, so one path
		// may match in several places.
		int size = childG.size();

		// depth search for each entry that matches the name
		for (int ii = 0; ii < size; ii++) {
		    SMHierarchyViewData currentTopoData = (SMHierarchyViewData)childG.elementAt(ii);
		    if (name.equals(currentTopoData.getName())) {
			depthSearch(output, request, currentTopoData.getNavigationUrl(), id, tokens, results);
		    }
		}
		return;
	    } 

	    // at lowest object in hierarchy
	    // convert entity name from CLI notation
	    name = convertTopoName(tokens.nextToken(), false);

	    // retrieve and return any matching attributes or generators
            request.topologySearch(rootUrl, name, children, childG);

	    // At the last token only attributes and generators (children) count; a group with this
	    // name alone still ends in the not-found exception.
	    if (children.size() > 0) {
		int size = children.size();
		for (int ii = 0; ii < size; ii++) {
		    SMHierarchyViewData currentTopoData = (SMHierarchyViewData)children.elementAt(ii);

		    // Each match keeps the full path parentId/name and uses rootUrl as both navigation and
		    // target URL; runCommand reads the target URL to find the host and to delete.
		    if (name.equals(currentTopoData.getName())) {
			// if we found an attribute or generator
			results.addElement(
				new SMHierarchyViewData(currentTopoData.getObjectId(),  
					parentId + "/" + name,
					currentTopoData.getFamilyImages(), currentTopoData.getFamilyCommands(), 
					rootUrl, rootUrl, currentTopoData.getIsBranch(), 
						currentTopoData.getIsSoftGroupLink()));
		    }
		}
		// results is shared by all branches, so this fails only when nothing has matched anywhere
		// so far, not merely in this call.
		if (results.size() == 0) {
		    // the generator and/or attributes were not found
		    throw new ClCLIException(
			session_.getI18NMessage("Topology.DomainOrGroupNotFound"));
		}
		// given the name provided there is no lower level to match against.
		return;
	    }

	    // neither an attribute or generator could be found
	    throw new ClCLIException(
		session_.getI18NMessage("Topology.DomainOrGroupNotFound"));
	} catch (Exception ex) {
	    handleException(ex, session_.getI18NMessage("Topology.DelTopoObjectFail"), false);
	}
    }


    /**
     * Delete topology objects.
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

	    // parse host name(s) option from input
	    String serverHost = (String)options.get("serverHost");

	    // parse domain name(s) option from input
	    Vector domainList = input.getValue("Domain Name");

	    // optionally retrieve information for all configured domains on this server
	    ClCLIData	cliData = new ClCLIData(session_);
	    // The configured domains are fetched into cliData, whose "Domain Root URL" column is read
	    // below; with no domain given, its "Domain Name" column is the list to match.
	    ClCommandGetDomains getDomains = new ClCommandGetDomains(session_, 
		"getDomain", input, cliData);
	    getDomains.runCommand();
	    if (domainList.size() == 0) {
		domainList = cliData.getValue("Domain Name");
	    }

	    // convert entity name to vector of strings, remove any escape characters
	    StringTokenizer st = new StringTokenizer(convertTopoName(entityName, true), "/");

	    // determine if the parse tree resulted from converting the given entity name
	    int logDepth = st.countTokens();
	    boolean isDeleteDomain = false;

	    // A single token such as "dom1" deletes the whole domain; "dom1/grp/attr" gives a depth of
	    // 3 and deletes matching entries instead.
	    if (logDepth == 1) { 
		// requesting a domain deletion
		isDeleteDomain = true;
	    } 

	    // verify that the given domain name corresponds to one on this server
	    String domainName = st.nextToken();
	    // remove any escape chars to compare domain name
	    domainName = convertTopoName(domainName, false);
	    // convert to the format stored in config file
	    String confDomainName = convertTopoDomainName(domainName);
	    boolean found = false;
	    String searchUrl = null;
	    int size = domainList.size();
	    // The loop stops at the first match, and the root URL is taken from the configured
	    // domain row with the same name.
	    for (int ii = 0; !found && ii < size; ii++) {
		found = confDomainName.equals((String)domainList.elementAt(ii));
		if (found) {
		    // retrieve the top level url for this domain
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

	    if (isDeleteDomain) {
		SMUserDomainRequest domainRequest = 
		    new SMUserDomainRequest(session_.getRawDataRequest());
		domainRequest.deleteDomain(searchUrl);
	    } else {
		// search for the topology entity to be deleted by traversing any given hierarchy 
		Vector	results = new Vector();
		depthSearch(output, topoRequest, searchUrl, "/" + domainName, st, results);	
	
		// delete the topology entity in each spot that it was found
		size = results.size();
		// isRunning is checked before each entry so a stopped command deletes nothing further;
		// each entry has its own try so one failure does not stop the rest.
		for (int ii = 0; isRunning() && (ii < size); ii++) {
		    try {
			SMHierarchyViewData hierarchyData = (SMHierarchyViewData)results.elementAt(ii);
	    
	 	    	// Entries whose object id and name are both empty are not deleted but still get an
	 	    	// output row.
	 	    	if (!hierarchyData.getObjectId().equals("") || 
			    !hierarchyData.getName().equals("")) {
			    searchUrl = hierarchyData.getTargetUrl();
			    String hostName = 
				topoRequest.getTopologyInfo(searchUrl, null)[0].getHostName();

			    // Entries on other hosts are skipped with no output row. When the serverHost
			    // option is absent no entry is skipped.
			    if (serverHost != null && !hostName.equals(serverHost)) {
				// do not delete the topology entity if it is not on the specified physical host
				continue;
			    }

		    	    // delete the entity
			    String oids[] = new String[1];
			    oids[0] = hierarchyData.getObjectId();
			    topoRequest.deleteEntities(searchUrl, oids);
	        	}
			// generate output containing the name of the entity that was deleted
			output.appendRow(output.ROW_TYPE_DATA);
			output.appendColumn("Name", hierarchyData.getName());
	
		    } catch (Exception exCB) {
			handleException(exCB, 
			    session_.getI18NMessage("Topology.DelTopoObjectFail"), false); 
		    }
		}
	    }
	} catch (Exception ex) {
	    handleException(ex, session_.getI18NMessage("Topology.DelTopoObjectFail"));
	}
    }
}
