package com.sun.symon.base.mgmtservice.collect.task;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.mgmtservice.collect.McCollectConstants;
import com.sun.symon.base.mgmtservice.collect.McCollectService;
import com.sun.symon.base.mgmtservice.task.MtBaseCommand;

import java.util.StringTokenizer;

public class McCollectionCommand extends MtBaseCommand 
    implements McCollectConstants
{
    //constructor
    public McCollectionCommand()
    {
	super();
	// Completion is reported through request.operationComplete, not by returning.
	super.isSync = false;
    }

    //start up a command.
    public void doit(String domainAgent, int id)
    {
	SMAPIException exception = null;

	McCollectService collectService = McCollectService.getInstance();

	//decompose the string to get agent hostname and port
	StringTokenizer token = new StringTokenizer(domainAgent, ":");
	// domainAgent must be "host:port"; a missing or non-numeric port throws before any completion
	// is reported.
	String hostname = token.nextToken().trim();
	int port = Integer.parseInt(token.nextToken());

	//map the private ip address to physical ip address
	String address = null;
	String ip = null;
	try
	{
	    ip = collectService.getHostAddrMapper().getIPAddress(hostname);

	    address = ip + ":" + port;
	}
	catch(Exception e)
	{
	    exception = new SMAPIException(e);
	    super.request.operationComplete(super.opIndex, id, exception);

	    return; 
	}

	// If the service declines to collect from this agent, completion is reported with a null
	// exception.
	if(!collectService.collectDataFromAgent(address))
	{
	    super.request.operationComplete(super.opIndex, id, exception);
	    return;
	}

	try
	{
	    // ask the agent to report its data
	    McProbeCommand t = new McProbeCommand(collectService);

	    t.setHostname(hostname);
	    t.setRequest("REPDATA", null);
	    // The agent is reached by its mapped IP, while the probe keeps the host name.
	    t.sendToAgent(ip, port);
	}
	catch(Exception e)
	{
	    if (e instanceof SMAPIException)
		exception = (SMAPIException)e;
	    else
	        exception =  new SMAPIException(e);
	}
	
	//notify the task engine that the task status.
	super.request.operationComplete(super.opIndex, id, exception);
    }
}
