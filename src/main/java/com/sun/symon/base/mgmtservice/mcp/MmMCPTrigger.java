package com.sun.symon.base.mgmtservice.mcp;

import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.mcp.SMMCPSyncException;
import com.sun.symon.base.client.mcp.SMParcelData;
import com.sun.symon.base.mgmtservice.common.MSLogPrintWriter;
import com.sun.symon.base.server.common.ScSecurityCredential;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.server.types.StString;

import java.io.File;

/**
 * Publishes a parcel through its agent's MCP module and deletes a parcel's
 * file, as MmMCPConfig describes the trigger and status URLs and values.
 */
public class MmMCPTrigger
{
    private MmMCPConfig cfg_ = new MmMCPConfig();

    /**
     * Sets the agent's publish trigger to the publish value, then, while the
     * agent answers "wait", sets the publish status to the answered ID every
     * interval, up to the configured retries.
     * @exception SMMCPSyncException if the agent fails or does not finish
     */
    public void publish(SMParcelData parcel, ScSecurityCredential credential)
	throws SMMCPSyncException
    {
	String sessionID = cfg_.makeSessionID();
	String host = parcel.getHost();
	int port = parcel.getPort();
	try {
	    cfg_.enableServletAccess(sessionID, parcel.getName(), host);
	    SMRawDataRequest request = new SMRawDataRequest(credential);
	    request.setGUIMode(false);

	    String url = cfg_.getPublishURL(host, port);
	    String value = cfg_.getPublishValue(parcel, sessionID);
	    MSLogPrintWriter.getDebugWriter().println("MmMCPTrigger.publish: " + url + " " + value);
	    MmMCPResponse response = set(request, url, value);

	    for (int retry = 1; response.isWait(); retry++) {
		if (retry > cfg_.getRetries())
		    throw new SMMCPSyncException("Exceeded retries");
		Thread.sleep(cfg_.getInterval());
		response = set(request, cfg_.getPublishStatusURL(host, port), response.getID());
	    }
	    if (!response.isSuccess())
		throw new SMMCPSyncException(response.getInfo());
	}
	catch (SMMCPSyncException e) {
	    throw e;
	}
	catch (Exception e) {
	    throw new SMMCPSyncException(e);
	}
	finally {
	    cfg_.disableServletAccess(sessionID, parcel.getName(), host);
	}
    }

    /**
     * Removes the parcel's file from the parcel directory.
     */
    public void delete(SMParcelData parcel, ScSecurityCredential credential)
    {
	File file = new File(cfg_.getParcelDir(), parcel.getName());
	if (file.exists() && !file.delete())
	    MSLogPrintWriter.getErrorWriter().println("MmMCPTrigger: cannot delete " + file);
    }

    private MmMCPResponse set(SMRawDataRequest request, String url, String value)
	throws Exception
    {
	String[] urls = { url };
	StObject[][] values = { { new StString(value) } };
	StObject[][] result = request.setURLValue(urls, values);
	if (result == null || result[0] == null || result[0][0] == null)
	    throw new SMMCPSyncException("No response from " + url);
	return new MmMCPResponse(result[0][0].toString());
    }
}
