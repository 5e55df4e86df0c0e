/*
 * Turns on history logging for an agent property by sending a batch of settings to one shadow URL
 * in a single asynchronous set request. The outcome is reported to the task engine when the set
 * response arrives. doit builds the request and setURLResponse completes it; the other callbacks
 * do nothing.
 */
package com.sun.symon.base.mgmtservice.collect.task;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMRawDataResponse;
import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.mgmtservice.task.MtBaseCommand;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.server.types.StString;
import com.sun.symon.base.utility.UcAgentURL;
import com.sun.symon.base.utility.UcListUtil;

import java.util.Vector;

public class McDataLoggingCommand extends MtBaseCommand
    implements SMRawDataResponse
{
    private static final String TYPE = "{historyfiletype text}";
    private static final String SCALAR = "{historytofile 1}";
    private static final String VECTOR_HEAD = "{identifier "; 
    private static final String VECTOR_TAIL = "} {historytofile 1}"; 


    //constructor
    public McDataLoggingCommand()
    {
	super();
	super.isSync = false;
    }

    //start up a command.
    public void doit(String domainAgent, int id) throws SMAPIException
    {
	// Counts the settings: the logging switch, then the value, then optionally the type and log
	// name, so the total is 2 or 4.
	int size = 1;
	Vector tokenList = new Vector();
	Vector properties = new Vector();

	String fullUrl = "snmp://" + domainAgent +"/"+ super.operand; 

	UcAgentURL t = new UcAgentURL(fullUrl);

	// A scalar property takes the plain switch; otherwise the URL fragment names the row, e.g.
	// fragment x yields {identifier x} {historytofile 1}.
	if (t.getPropertyType() ==  true)
	{
    	    properties.add(new StString(SCALAR));
	}
	else
	{
	    String fragment = t.getFragmentValue();
	    if (fragment == null)
		throw new SMAPIException("Data logging task: Incorrect url");

	    String vector = VECTOR_HEAD + fragment + VECTOR_TAIL;

	    properties.add(new StString(vector));
	}

    	// The task value goes into the value array unchanged, so it must already be an StObject.
    	if(!(super.value instanceof StObject))
	    throw new SMAPIException("Data Logging Task: Incorrect value");
 
	properties.add(super.value);
	size++; 

	// handle command with type and logging name
	UcListUtil.decomposeList(super.userData, tokenList);
	String last = (String)tokenList.elementAt(0);
	if (last != null && !last.trim().equals("") && last.length() > 0)
	{
	    String type = TYPE;
	    String para = "{historyrlog " + tokenList.elementAt(0) + "}";

	    properties.add(new StString(type));
	    properties.add(new StString(para));
	    size += 2;
	}	

	StObject[][] v = new StObject[size][1];
	String[] url = new String[size];
	// Every setting goes to the same getset shadow URL, one row each, in the order built above.
	String shadowURL = SMRawDataRequest.buildShadowURL(fullUrl, "getset", null);

    	for(int i = 0; i < size; i++)
	{ 
	    url[i] = shadowURL;
	    v[i][0] = (StObject)properties.elementAt(i);
	}

	// The boxed id comes back as clientData in setURLResponse.
	super.request.getRawDataRequest().setURLValue(url, v, this, new Integer(id));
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

	// An exception in the status is passed on, wrapped if it is not already an SMAPIException;
	// null reports success.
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
