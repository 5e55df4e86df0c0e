/*
 * Asks an agent for its SYSTEM data over a probe connection, passes the response to
 * McSystemOperation, and reports success or the failure to the task engine.
 */
package com.sun.symon.base.mgmtservice.collect.task;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.mgmtservice.collect.McCollectConstants;
import com.sun.symon.base.mgmtservice.collect.McCollectService;
import com.sun.symon.base.mgmtservice.task.MtBaseCommand;

import java.util.StringTokenizer;

public class McGetSystemCommand extends MtBaseCommand
    implements McCollectConstants
{
    //constructor
    public McGetSystemCommand()
    {
	super();
	super.isSync = false;
    }

    //start up a command.
    public void doit(String domainAgent, int id)
    {
	SMAPIException exception = null;
        String response = null;

	//decompose the string to get agent hostname and port
	StringTokenizer token = new StringTokenizer(domainAgent, ":");
	String hostname = token.nextToken().trim();
	int port = Integer.parseInt(token.nextToken());

	try
	{
	    //connect to the agent
	    McCollectService collectService = McCollectService.getInstance();
	    response = collectService.getProbeConnection(hostname, port).requestResponse("SYSTEM", true);	

	    McSystemOperation op = new McSystemOperation();
	    op.doOp(response, null);
	}
	catch(Exception e)
	{
	    e.printStackTrace();
	    // A failure, including one raised by McSystemOperation, is still reported through
	    // operationComplete below rather than thrown.
	    if (e instanceof SMAPIException)
		exception = (SMAPIException)e;
	    else
	        exception =  new SMAPIException(e);
	}
	
	//notify the task engine that the task status.
	super.request.operationComplete(super.opIndex, id, exception);
    }
}
