/*
 * Implements the CLI command that creates a topology entity from a '/'-separated -t path.
 * runCommand gathers the entity descriptors and builds a default navigation URL when -url is
 * absent. It runs the get-domains command to find the path's domain, and depthSearch then walks
 * the remaining elements through topology searches to find the parent URL and the new name before
 * createEntity is called. When the domain does not exist and at most one element follows it, a
 * domain is created instead. The name and the resulting object ID form one output row.
 */
package com.sun.symon.base.cli.topology;

import com.sun.symon.base.cli.base.ClAgent;
import com.sun.symon.base.cli.base.ClCLIData;
import com.sun.symon.base.cli.base.ClCLIException;
import com.sun.symon.base.cli.base.ClSession;
import com.sun.symon.base.client.topology.SMHierarchyViewData;
import com.sun.symon.base.client.topology.SMTopologyRequest;
import com.sun.symon.base.client.topology.SMUserDomainRequest;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class ClCommandCreateEntity extends ClTopologyBase {
    public ClCommandCreateEntity(ClSession session, String cmd, 
                                  ClCLIData data_in, ClCLIData data_out) {
        super(session, cmd, data_in, data_out);
    }

    /**
     * Consumes path elements from the shared tokenizer, so the recursion and the caller see the
     * same position. While more than one element remains, it searches navigationUrl for views
     * named like the next element and recurses into each match. At the last element it appends the
     * parent URL and the name, or a lone "" if a view with that name already exists. Example: root
     * R and "grp/host1" search R for grp, recurse into its URL U, find no host1 there, and append
     * U and host1.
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
	    // With no element left, last stays empty and the current URL is stored with an empty name.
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

    /**
     * Creates a new entity in the topology
     */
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

            Hashtable params = data_in.getHashtable();
	    String name = (String) params.get("t");
	    if (name == null) {
	 	throw new ClCLIException(
			      session_.getI18NMessage("Parameter.NotSet", 
			                  "t"));
	    }

	    String[] entityParams = 
			 new String[TOPOENTITY_DESC_LIST.length];
	    int missingParams = 0;
	    // check for entity parameters
	    int length = entityParams.length;
	    // Unset descriptors become null. Positions 0 and 5 are checked before createEntity, and
	    // position 8 is checked when -url is absent.
	    for (int i=0; i < length; i++) {
		entityParams[i] = 
		       (String)params.get(TOPOENTITY_DESC_LIST[i]);
		if (entityParams[i] == null) {
		    missingParams++;
		}
	    }
	    String navURL = (String)params.get("url");
	    if (navURL == null) {
		// Without -url, the ninth descriptor, which the error message calls targetHost, is
		// required to build the default URL.
		if (entityParams[8] == null) {
		    throw new ClCLIException(session_.getI18NMessage("Parameter.NotSet", "targetHost"));
		}
		String agentPort = 
			 (String)params.get("agentPort");
		StringBuffer tmpUrl = new StringBuffer("snmp://");
		// get host
		ClAgent tmpAgent = new ClAgent(entityParams[8]);
		tmpUrl.append(tmpAgent.getHost());
		tmpUrl.append(":");
		if (agentPort != null) {
		    tmpUrl.append(agentPort);
		} else {
		    tmpUrl.append("161");
		}
		tmpUrl.append("/sym//base/mibman/modules");
		navURL = tmpUrl.toString();
	    }

	    // For a path such as "Dom/grp/host1", the first element names the domain and the rest lead
	    // to the new entity.
	    StringTokenizer st = 
		new StringTokenizer(convertTopoName(name, true), "/");
	    String domain = convertTopoName(st.nextToken(), false);
	    String domainName = convertTopoDomainName(domain);

	    // check domain exists
	    ClCLIData tmpData = new ClCLIData(session_);
	    // Domains are listed by running the get-domains command into a scratch ClCLIData. Its
	    // Domain Name and Domain Root URL columns are read at the same index, so they must stay
	    // row-aligned.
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
	    String objectId;
	    if (domainExist) {
		Vector requestInfo = new Vector();	    
		depthSearch(request, domainRootUrl, st, requestInfo);
		// Empty results mean an intermediate element matched no view, so there is no parent to
		// create the entity under.
		if (requestInfo.size() != 0) { 
		    // initialize values
		    parent = (String) requestInfo.elementAt(0);
		    if (parent.equals("")) {
			// error. dont want to create the entity in the group
			throw new ClCLIException(
			              session_.getI18NMessage("Topology.ObjectAlreadyExists"));
		    }
		    requestName = (String) requestInfo.elementAt(1);
		} else {
		    throw new ClCLIException(
			           session_.getI18NMessage("Topology.CannotCreateGroup"));
		}
		// createEntity reads fullDesc (0) and pollType (5); the other parameters may be left out.
		int[] read = {0, 5};
		for (int i = 0; i < read.length; i++) {
		    if (entityParams[read[i]] == null) {
			throw new ClCLIException(
				  session_.getI18NMessage("Parameter.NotSet", 
				              TOPOENTITY_DESC_LIST[read[i]]));
		    }
		}
		boolean disablePoll = false;
		// Only the exact string "true" disables polling; any other value, or null, keeps polling
		// on.
		if ("true".equals(entityParams[4])) {
		    disablePoll = true;
		}
		// Arguments are positional; the four empty strings fill slots that this command does not
		// set.
		objectId = request.createEntity(
			    parent, 
		   	    requestName, 
			    entityParams[0],
			    "",
			    "",
			    "", 
			    "", 
	 		    entityParams[1],
			    entityParams[2],
			    entityParams[3],
			    disablePoll,
			    entityParams[5],
			    entityParams[6],
			    entityParams[7],
			    entityParams[8],
			    entityParams[9],
			    navURL);
	    } else {
		// Without that domain, more than one remaining element would need groups that do not
		// exist. Otherwise the domain itself is created, and its root URL is reported as the
		// Object ID.
		if (st.countTokens() > 1) {
		    throw new ClCLIException(
			      session_.getI18NMessage("Topology.DomainNotFound"));
		}
		SMUserDomainRequest userRequest = 
		    new SMUserDomainRequest(session_.getRawDataRequest());
		objectId = userRequest.createDomain(domain).getDomainRootUrl();
	    }
            data_out.appendRow(ClCLIData.ROW_TYPE_DATA);
            data_out.appendColumn("Name", name);
            data_out.appendColumn("Object ID", objectId);
	} catch(Exception e) {
            handleException(e, session_.getI18NMessage("Topology.CreateEntityFail"));
        } 
    }
}
