/*
 * Turns off history logging for an agent property by setting {historytofile 0} on its getset
 * shadow URL in one asynchronous request. The result is reported to the task engine from
 * setURLResponse, and the other callbacks do nothing.
 */
package com.sun.symon.base.mgmtservice.collect.task;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMRawDataResponse;
import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.mgmtservice.task.MtBaseCommand;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.server.types.StString;

import java.util.Vector;

public class McDataUnLoggingCommand extends MtBaseCommand
    implements SMRawDataResponse
{
    private static String VALUE = "{historytofile 0}";


    //constructor
    public McDataUnLoggingCommand()
    {
  	super();
	super.isSync = false;
    }

    //start up a command.
    public void doit(String domainAgent, int id) throws SMAPIException
    {
        String[] url = null;
	String fullUrl = "snmp://" + domainAgent +"/"+ super.operand; 

	url = new String[1];
	url[0] = fullUrl;
	url[0] = SMRawDataRequest.buildShadowURL(url[0], "getset", null);

	StObject[][] value = new StObject[1][1];
	value[0][0] = new StString(VALUE);

	// The boxed id travels as clientData, so setURLResponse can identify the request when it
	// completes.
	super.request.getRawDataRequest().setURLValue(url, value, this, new Integer(id));
    }

    public void getURLResponse(SMRequestStatus status, StObject[][] value, Object clientData)
    {
    //nothing to do
    }

    public void getURLResponse(SMRequestStatus status, Vector v, Object clientData)
    {
    //nothing to do
    }

    public void setURLResponse(SMRequestStatus status, StObject[][] value, Object clientData)
    {
	Integer requestId = (Integer)clientData;
	Exception e = status.getException();
	SMAPIException exception = null;
	Vector t = new Vector();

	// A failing status is passed on as an SMAPIException, wrapped when needed; null reports
	// success.
	if(e != null)
	{
	    if (e instanceof SMAPIException)
		exception = (SMAPIException)e;
	    else
		exception = new SMAPIException(e);
	}

	//notify the task engine that the task status.
        super.request.operationComplete(super.opIndex, requestId, exception);
    }

    public void setURLResponse(SMRequestStatus status, Vector v, Object clientData)
    {
	//nothing to do
    }

}
