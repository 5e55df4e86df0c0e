package com.sun.symon.base.mgmtservice.collect.task;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.mgmtservice.collect.McCollectConstants;
import com.sun.symon.base.mgmtservice.collect.McCollectService;
import com.sun.symon.base.mgmtservice.task.MtBaseCommand;

import java.util.StringTokenizer;

public class McGetPatchCommand extends MtBaseCommand
    implements McCollectConstants
{
    //constructor
    public McGetPatchCommand()
    {
    super();
    super.isSync = false;
    }

    //start up a command.
    public void doit(String domainAgent, int id)
    {
        SMAPIException exception = null;

        //decompose the string to get agent hostname and port
        StringTokenizer token = new StringTokenizer(domainAgent, ":");
        // domainAgent must be "host:port"; a parse failure throws before completion is reported.
        String hostname = token.nextToken().trim();
        int port = Integer.parseInt(token.nextToken());

        try
        {
            //connect to the agent
            McCollectService collectService = McCollectService.getInstance();

            // the whole patch list return in one buffer
			String response = collectService.getProbeConnection(hostname, port).requestResponse("PATCH", true);

			McPatchOperation op = new McPatchOperation();
			// The handler's return value is ignored, so a failed save does not set an exception.
			op.doOp(response);
        }
        catch(Exception e)
        {
            // Non-SMAPI failures are wrapped so that the task engine always receives an
            // SMAPIException.
            if (e instanceof SMAPIException)
            exception = (SMAPIException)e;
            else
            exception =  new SMAPIException(e);
        }

        //notify the task engine that the task status.
        super.request.operationComplete(super.opIndex, id, exception);
    }
}
