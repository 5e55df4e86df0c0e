/*
 * Looks up the agent port for each host named in the "a" option, within the domain given by "t",
 * and writes one output row per host. It needs a logged-in session. ClAgent.getAgents turns the
 * option into a host list, and each host is then queried on its own through one SMTopologyRequest.
 * A failure on one host therefore becomes an error row while the other hosts are still queried.
 * Failures before the loop go to handleException with the GetAgentPortFail message.
 */
package com.sun.symon.base.cli.topology;

import com.sun.symon.base.cli.base.ClAgent;
import com.sun.symon.base.cli.base.ClCLIData;
import com.sun.symon.base.cli.base.ClCLIException;
import com.sun.symon.base.cli.base.ClSession;
import com.sun.symon.base.client.topology.SMTopologyRequest;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The command class that provides the implementation
 * for the getAgentPort command.
 */

public class ClCommandGetAgentPort extends ClTopologyBase {
    public ClCommandGetAgentPort(ClSession session, String gmName, ClCLIData input, ClCLIData output) {
	super(session, gmName, input, output);
    }

    /**
     * Display the agent port number for a given host(s).
     *
     */
    public void runCommand() {

	ClCLIData	input = getInput();
	ClCLIData	output = getOutput();
	
	output.appendTable(this.getCommand());

	try {
	    if (!session_.isLogin()) {
		throw new ClCLIException(
		    session_.getI18NMessage("Login.NotLoggedIn"));
	    }
		
	    Hashtable	options = input.getHashtable();
	    String	domainName = (String)options.get("t");

	    Vector	agents = ClAgent.getAgents((String)options.get("a"));
	    // A null host list is reported as the "a" option not being set.
	    if (agents == null) {
		throw new ClCLIException(
		    session_.getI18NMessage("Parameter.NotSet", "a"));
	    }

	    SMTopologyRequest   request = new SMTopologyRequest(session_.getRawDataRequest());
	
	    int size = agents.size();
   	    for (int ii = 0; ii < size; ii++) {
		ClAgent agent = (ClAgent)agents.elementAt(ii);
		// Per-host try: if the lookup throws, an ROW_TYPE_ERROR row with state and message columns
		// replaces the data row, and the loop goes on.
		try {
		    // The request gets the converted domain name, while the output rows show the raw "t"
		    // value.
		    int	port = request.getAgentPort(convertTopoDomainName(domainName), agent.getHost());

		    output.appendRow(output.ROW_TYPE_DATA);
		    output.appendColumn("Domain Name", domainName);
		    output.appendColumn("Host", agent.getHost());
		    // A returned port of zero is reported as agent not found, not as a port number.
		    if (port == 0) {
			output.appendColumn("message", 
			    session_.getI18NMessage("Topology.AgentNotFound"));	
		    } else {
			output.appendColumn("Agent Port", String.valueOf(port));
		    }
		} catch (Exception ex1) {
		    output.appendRow(output.ROW_TYPE_ERROR);
		    output.appendColumn("Domain Name", domainName);
		    output.appendColumn("Host", agent.getHost());
		    output.appendColumn("state", session_.getI18NMessage("State.Fail"));
                    output.appendColumn("message",
                        session_.getI18NMessage("Topology.GetAgentPortFail"));
		    System.err.println("getAgentPort: " + ex1.getMessage());
		}
            }
	} catch (Exception ex) {
            handleException(ex, session_.getI18NMessage("Topology.GetAgentPortFail"));
	}
    }
}
