/*
 * Implements the CLI command that creates a topology group, or a new domain, from a '/'-separated
 * -t path. runCommand rejects unknown options and requires family and fullDesc when the path goes
 * below the domain. It uses the get-domains command to check whether the domain exists, then lets
 * depthSearch walk the rest of the path to the parent view before calling createChildTopologyView.
 * A missing domain is created instead when at most one element follows it. The output is one row
 * holding the name.
 */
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

public class ClCommandCreateGroup extends ClTopologyBase {
    public ClCommandCreateGroup(ClSession session, String command, 
                                  ClCLIData data_in, ClCLIData data_out) {
        super(session, command, data_in, data_out);
    }

    /**
     * Takes path elements from the shared tokenizer, searches the current URL for each
     * intermediate name and follows every match. The last element yields the parent URL and the
     * new name, or a lone "" if a view with that name already exists there. Results stay empty
     * when an intermediate name is not found.
     */
    private void depthSearch(SMTopologyRequest request,
			     String navigationUrl, 
			     StringTokenizer st, 
			     Vector results)  throws Exception {
	if (!isRunning()) {
	    return;
	}
	Vector eventObjs = new Vector();
	Vector viewObjs = new Vector();
	if (st.countTokens() > 1) {
	    String convertedName = convertTopoName(st.nextToken(), false);
	    request.topologySearch(navigationUrl, convertedName, 
				   eventObjs, viewObjs);
	    int viewSize = viewObjs.size();
	    for (int i = 0; i < viewSize; i ++) {
		SMHierarchyViewData temp = 
		    (SMHierarchyViewData)viewObjs.elementAt(i);
		if (convertedName.equals(temp.getName())) {
		    depthSearch(request, temp.getNavigationUrl(), st, 
				results);
		}
	    }
	} else {
	    String last = "";
	    if (st.countTokens() == 1) {
		last = convertTopoName(st.nextToken(), false);

		// check for existing view
		request.topologySearch(navigationUrl, last, 
				   eventObjs, viewObjs);
		int viewSize = viewObjs.size();
		for (int i = 0; i < viewSize; i ++) {
		    SMHierarchyViewData temp = 
		        (SMHierarchyViewData)viewObjs.elementAt(i);
		    if (last.equals(temp.getName())) {
			// an empty entry marks an already existing object
			results.addElement(""); 
			return;
		    }
		}
	    }
	    // store.
	    results.addElement(navigationUrl);
	    results.addElement(last);
	}
    }

    public void runCommand() {
        ClCLIData data_in = getInput();
        ClCLIData data_out = getOutput();
        // always needs to call appendTable()
        data_out.appendTable(getCommand());

        try {
            if (!session_.isLogin()) {
                throw new ClCLIException(
		         session_.getI18NMessage("Login.NotLoggedIn"));
            }

            // check for unexpected params
            checkForUnknownParameters(data_in, TOPOGROUP_DESC_LIST);

            Hashtable params = data_in.getHashtable();
            String name = (String) params.get("t");
	    if (name == null) {
		throw new ClCLIException(
			      session_.getI18NMessage("Parameter.NotSet", 
			               "t"));
	    }

	    String family = (String)params.get("family");
	    String description = 
		(String)params.get("fullDesc");

	    // Example: "Dom/racks/r1" gives domain Dom and leaves racks and r1 for depthSearch.
	    StringTokenizer st = 
		new StringTokenizer(convertTopoName(name, true), "/");
	    String domain = convertTopoName(st.nextToken(), false);
	    String domainName = convertTopoDomainName(domain);

	    // A path holding only the domain needs neither option. Otherwise both are required, and
	    // the message lists whichever is missing, e.g. "family, fullDesc" when both are absent.
	    if (st.hasMoreTokens()) {
		// must specify description and family unless creating .xx
		if ((family == null) || (description == null)) {
		    // if both not specified
		    boolean both = ((family == null) && (description == null));
		    StringBuffer noParam = new StringBuffer();
		    if (family == null) {
			noParam.append("family");
		    }
		    if (both) {
			noParam.append(", ");
		    }
		    if (description == null) {
			noParam.append("fullDesc");
		    }
		    throw new ClCLIException(
		    	  session_.getI18NMessage("Parameter.NotSet", 
						  noParam.toString()));
		}
	    }

	    // check domain exists
	    ClCLIData tmpData = new ClCLIData(session_);
	    // The domain listing comes from running the get-domains command into a scratch ClCLIData;
	    // names and root URLs are matched by row index.
	    ClCommandGetDomains command_getDomain = 
	        new ClCommandGetDomains(session_, "getDomain",
				     data_in, tmpData);
	    command_getDomain.runCommand();
	    Vector domainInfo = tmpData.getValue("Domain Name");
	    String domainRootUrl = null;
	    boolean domainExist = false;
	    int domainInfoSize = domainInfo.size();
	    for (int i=0; !domainExist && (i < domainInfoSize); i++) {
		domainExist = 
		    domainName.equals((String)domainInfo.elementAt(i));
		if (domainExist) {
		    // in case domainName was entered with xx.xx
		    // check for empty tokens
		    if (!st.hasMoreTokens()) {
			// An existing domain with no further path element would only create the domain again.
			throw new ClCLIException(session_.getI18NMessage(
			                          "Topology.DomainAlreadyExists"));
		    }
	 	    domainInfo = tmpData.getValue("Domain Root URL");	    
		    domainRootUrl = (String)domainInfo.elementAt(i);
		}
	    }

	    SMTopologyRequest request = 
		new SMTopologyRequest(session_.getRawDataRequest());
	    String parent = "";
	    String requestName = null;
	    if (domainExist) {
		Vector requestInfo = new Vector();	    
		depthSearch(request, domainRootUrl, st, requestInfo);
		// No results means an intermediate group is missing; groups are not created along the way.
		if (requestInfo.size() != 0) { 
		    // initialize values
		    parent = (String) requestInfo.elementAt(0);
		    if (parent.equals("")) {
			// error. dont want to create the group twice
			throw new ClCLIException(
			              session_.getI18NMessage(
				                  "Topology.ObjectAlreadyExists"));
		    }
		    requestName = (String) requestInfo.elementAt(1);
		} else {
		    throw new ClCLIException(
			           session_.getI18NMessage(
				               "Topology.CannotCreateGroup"));
		}
		// Description and family go into their positional slots, and the four empty strings fill
		// slots this command does not set.
		request.createChildTopologyView(
			    parent, 
		   	    requestName, 
			    description,
			    "",
			    "",
			    "",
			    "", 
	 		    family);
	    } else {
		// Without the domain, only one element may follow, and then only the domain is created.
		if (st.countTokens() > 1) {
		    throw new ClCLIException(
			      session_.getI18NMessage(
				 "Topology.DomainNotFound"));
		}
		SMUserDomainRequest userRequest = 
		    new SMUserDomainRequest(session_.getRawDataRequest());
		// The returned root URL is not written out; the output row carries only the name.
		userRequest.createDomain(domain).getDomainRootUrl();
	    }
            data_out.appendRow(ClCLIData.ROW_TYPE_DATA);
            data_out.appendColumn("Name", name);
	} catch(Exception e) {
            handleException(e, session_.getI18NMessage("Topology.CreateGroupFail"));
        } 
    }
}
