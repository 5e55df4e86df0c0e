/*
 * Renders a short HTML summary of one host. doWork sends an asynchronous topology root request,
 * then table field requests, passing this object as the callback. After each request it blocks on
 * its own monitor until getHierarchyRootResponse or getTableFieldResponse stores a result in a
 * shared field, clears waitFlag and calls notify, or until TIMEOUT_LENGTH runs out. Requests run
 * one after another, and each resets its result field and waitFlag before it is sent. The page
 * parameters are saved in the session under BRIEF_URL, which SMWebDomainDetailsServlet uses to
 * reload this page in its tableFrame.
 */
package com.sun.symon.base.web.main;

import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.client.alarm.SMAlarmStatusData;
import com.sun.symon.base.client.alarm.SMAlarmStatusRequest;
import com.sun.symon.base.client.table.SMTableFormat;
import com.sun.symon.base.client.table.SMTableRequest;
import com.sun.symon.base.client.table.SMTableResponse;
import com.sun.symon.base.client.topology.SMHierarchyResponse;
import com.sun.symon.base.client.topology.SMHierarchyViewData;
import com.sun.symon.base.client.topology.SMTopologyRequest;
import com.sun.symon.base.utility.UcAgentURL;
import com.sun.symon.base.web.common.SMWebServlet;
import com.sun.symon.base.web.common.SMWebSession;
import com.sun.symon.base.web.common.SMWebUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Class to display very basic information about a host.
*/
public class SMWebTopoBrief implements SMTableResponse, SMHierarchyResponse
{
    /**
     * Milliseconds each single wait may block (120000 ms is two minutes); it applies separately to
     * the root request and to each field request.
     */
    static final int TIMEOUT_LENGTH = 120000;

	// This must match the order of names
	static final String [] info =
		{"entityDesc",      "entityFullDesc",  "entityHostname",
		 "entityIpAddress", "entityFamily", "entityArch"};

	/**
	 * Hardware field names read from the "system" group of the module named by modName; their
	 * labels are names[6] through names[9], after the six entity labels.
	 */
	static final String [] hardInfo =
		{"total_processors#0", "total_memory#0",
		 "total_disks#0", "total_tape_devices#0"};

	// This must match the order of info
	static final String [] names =
		{"brief.name",    "brief.desc", "brief.hostname", "brief.ip",
		 "brief.family", "brief.os",
		 "brief.processors", "brief.memory", "brief.disks", "brief.tapes"};

    /**
     * Result slots written by the callback threads and read by doWork once the wait ends; a null
     * value after a wait means error, empty reply or timeout.
     */
    String [][] tableData = null;
	SMWebSession webSession = null;
	String responseMessage = null;
	SMHierarchyViewData selectedHostData = null;

    /**
     * Process a get request.
     * This code formats the page and returns it to the browser.
     * @param request the HTTP request
     * @param response the HTTP response
     * @exception ServletException if a servlet specific error occurs
     * @exception IOException if an IO specific error occurs
    */
    public void doWork(HttpServletRequest request, HttpServletResponse response)
		throws IOException, ServletException
    {
		response.setContentType("text/html");

		// parameter list which passed many of the prarmeters from the parent
		// frame to all the static pages.
		String sunmcURL			= ((ServletRequest)request).getParameter("sunmcURL");
		String familyType			= ((ServletRequest)request).getParameter("familyType");
		String oid     				= ((ServletRequest)request).getParameter("oid");
		String modName 			= ((ServletRequest)request).getParameter("modName");
		// The query parameter is spelled "targetUrl"; this is the agent URL used for the root
		// request and for the hardware port.
		String targetURL    		= ((ServletRequest)request).getParameter("targetUrl");

		Object requestID = null;

		String statusState = null;
		String statusTimestamp = null;
		String statusMessage = null;

		// Get an existing session from which the remote agent interface
		// will be acquired.
		webSession = (SMWebSession) request.getSession(false).getValue("SMWebSession");

		// The session must already exist, because the session lookup above dereferences
		// getSession(false) without a null check.
		PrintWriter out = SMWebServlet.initOutput(response);

		SMTopologyRequest topoRequest = webSession.getTopoRequest();

		try
		{
			// issue the hierarchy root request for the target host
			selectedHostData = null;
			responseMessage = null;
			waitFlag = true;
			// Results are reset and waitFlag is raised before the call, so that a reply arriving
			// before the synchronized block still leaves a usable result.
			requestID = topoRequest.getHierarchyRootRequest(targetURL, "0", true, 
				this, null);

			// block until data is returned to the response object
			synchronized(this)
			{
				// If the callback has already cleared waitFlag, the wait is skipped; otherwise a
				// notify sent before the wait would be missed, and the thread would sleep the full
				// timeout.
				if (waitFlag)
				{
					this.wait(TIMEOUT_LENGTH);
				}
			}

			// remove the hierarchy request
			if (requestID != null)
			{
				// The request is removed whether it was answered or timed out, so that a late
				// reply is no longer routed to this object.
				webSession.getRawRequest().removeURLRequest(requestID);
				requestID = null;
			}
		}
		catch (Exception e)
		{
			SMWebUtil.log("Error in sending SunMC hierarchy child request", e);
			// Any failure while sending or waiting is logged and then rethrown as a
			// ServletException, and no page is written.
			throw new ServletException(e.getMessage());
		}

		// End getting host agent data from target agent.

		if (selectedHostData != null)
		{
			SMAlarmStatusData alarmStatus = null;

			alarmStatus =
			selectedHostData.getAlarmStatusInfo();
			if (null != alarmStatus)
			{
            	statusState     = alarmStatus.getState();
            	statusTimestamp = alarmStatus.getFormattedTimestamp(webSession.getLocale());
            	statusMessage   = alarmStatus.getStatusMessage();
			}

			// Query string for the hostdetails link and the base of BRIEF_URL; a missing parameter
			// becomes the text "null" through String.valueOf, for example "&familyType=null".
			String params = "sunmcURL=" + URLEncoder.encode(sunmcURL) +
				"&familyType=" + URLEncoder.encode(String.valueOf(familyType)) +
				"&oid=" + URLEncoder.encode(String.valueOf(oid)) +
				"&tabIndex=" + URLEncoder.encode(String.valueOf(
					((ServletRequest)request).getParameter("tabIndex")));

        	String icon  = "";
        	// The img tag is emitted only when a status icon file exists for this state; otherwise
        	// the state name is shown with no icon.
        	String file = SMAlarmStatusRequest.getStatusIconFileName(statusState,false);
        	if (file != null)
			{
            	icon = "<img border=0 src=" +
				SMAlarmStatusRequest.getStatusIconFileName(statusState,false) + ">&nbsp;";
			}

			// remember the parameters of this brief page so it can be shown again
			webSession.setObject(SMWebSession.BRIEF_URL, params +
				"&icon=" + URLEncoder.encode(String.valueOf(((ServletRequest)request).getParameter("icon"))) +
				"&targetUrl=" + URLEncoder.encode(targetURL) +
				((modName == null) ? "" : ("&modName=" + URLEncoder.encode(modName))));

			// fetch the entity information of the host
			String[] path = new String[info.length];
			// For example, info[2] with oid "5" gives sunmcURL +
			// "/entityInfoTable/entityInfoEntry/entityHostname#5"; the six paths go out in one
			// field request.
			for (int i = 0; i < info.length; i++)
				path[i] = sunmcURL + "/entityInfoTable/entityInfoEntry/" + info[i] + "#" + oid;

			// This local variable hides the field of the same name, so it keeps the entity rows
			// even after the hardware request below overwrites the field.
			String[][] tableData = getTableData(path);

			String[][] data = null;
			// if processing an agent with a module name, also get hardware information
			if ((modName != null) && (tableData != null) && (!"1".equals(familyType)))
			{
				// Row 3 follows the info order, so it holds the entityIpAddress value.
				String hostName = tableData[3][0];
				int agentPort = 161;
				try
				{
					// get port from the url to the target agent
					agentPort = (new UcAgentURL(targetURL)).getAgentPort();
					// Each path is built in two steps: a base URL for host, port and module, then
					// the "system" group and one hardInfo field added to it.
					path = new String[hardInfo.length];
					for (int i = 0; i < hardInfo.length; i++)
					{
						// first, create full url to local agent
						String url = SMRawDataRequest.createURL(hostName, agentPort, modName, "", "", "", "", "");
						url = SMRawDataRequest.createURL(url, "system", hardInfo[i], "", "");
						path[i] = url;
					}
					data = getTableData(path);
				}
				catch (Exception e)
				{
					// A hardware failure only drops the configuration section; the rest of the
					// page is still rendered.
					SMWebUtil.log("Error in getting hardware summary info", e);
					data = null;
				}
			}

			// The icon parameter comes straight from the request, so it is escaped before it is
			// placed in the src attribute.
			out.println("<html><body bgcolor=white>\n" +
		"<table>" +
 		"\n<tr>" +
		"\n<td><img border=0 src=\"" +
		escapeHtml(String.valueOf(((ServletRequest)request).getParameter("icon"))) + "\">"+
 		"<td><a href=hostdetails?" + params + " target=_top>" +
		webSession.translate("brief.goto.details") + "</a>");

			if (tableData != null)
			{
				out.println("<tr><td colspan=2><hr></tr>" +
			"\n<tr><td colspan=2 align=middle><b>" + webSession.translate("brief.info.title") + "</b></td></tr>");
			
				// Each row pairs names[i] with the first column of row i, which relies on the
				// reply keeping the order of the paths in info.
				for (int i = 0; i < tableData.length; i++)
				{
					out.println("<tr><th nowrap align=left valign=top>" +
				webSession.translate(names[i]) +
				 "<td align=left>" + tableData[i][0]);
			
				}
			}

			if (data != null)
			{
				out.println("<tr><td colspan=2><hr></tr>" +
			"\n<tr><td colspan=2 align=middle><b>" + webSession.translate("brief.config.title") + "</b></td></tr>");

				for (int i = 0; i < data.length; i++)
				{
					// Hardware labels start after the entity rows; with six entity rows, data row
					// 0 is labelled names[6], "brief.processors".
					out.println("<tr><th nowrap align=left valign=top>" +
				webSession.translate(names[tableData.length+i]) +
				 "<td align=left>" + data[i][0]);
				}
			}
		
		// The status section is always written, even when both table requests came back empty.
		out.println("<tr><td colspan=2><hr></tr>" +
"\n<tr><td colspan=2 align=middle><b>" + webSession.translate("brief.status.title") + "</b></td></tr>");

		
			out.println("<tr><th align=left>" + webSession.translate("brief.state") + "<td align=left>" +
				icon + SMAlarmStatusRequest.getStatusName(statusState) +
				 "\n<tr><th align=left>" + webSession.translate("brief.time") +
				 "<td align=left>" + statusTimestamp +
				 "\n<tr><th align=left valign=top>" + webSession.translate("brief.message") +
				 "<td align=left>" + statusMessage);
		
			out.println("</table>\n</body></html>");

		}
		else
		{
			// A null responseMessage means no error reply arrived: either the wait timed out, or a
			// success reply carried null data. Only that case is logged here, because error
			// replies are already logged in the callback; both cases show the same timeout
			// message.
			if (responseMessage == null)
			{
            	SMWebUtil.log("The topology agent is either down or is very busy." +
                	"Please verify that the topology agent is still running.",
                	new Exception());
			}
			SMWebUtil.inlineError(out, webSession.translate("brief.timeout"));
			return;
		}
    }

	/**
	 * Replaces the five characters that are special in HTML attributes and text; for example,
	 * a<"b" becomes a&lt;&quot;b&quot;.
	 */
	private static String escapeHtml(String s)
	{
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Sends one field request for all URLs and waits for getTableFieldResponse; it returns the
	 * rows in URL order, or null on error, empty reply, exception or timeout.
	 */
	private String[][] getTableData(String[] url)
	{
		Object requestID = null;

		// Execute the FIELD request
		try
		{
			// Cleared first so that a timed-out request returns null rather than rows left over
			// from the previous call.
			tableData = null;
			SMTableRequest request = webSession.getTableRequest();
			waitFlag = true;
			requestID = request.getTableFieldRequest(url,false,"0",this,null);

			// block until response received or request times out
			synchronized(this)
			{
				if (waitFlag)
				{
					this.wait(TIMEOUT_LENGTH);
				}
			}
			// The request is removed after the wait so that a late reply cannot overwrite
			// tableData during a later call.
			if (requestID != null)
			{
				webSession.getRawRequest().removeURLRequest(requestID);
			}
		}
		catch (Exception e)
		{
			SMWebUtil.log("Error in getting table data", e);
			return null;
		}
		return tableData;
	}

	/**
	 * Callback for field requests: it stores the rows, or null on a non-zero return code or an
	 * empty reply, and then wakes the thread waiting in getTableData.
	 */
	public void getTableFieldResponse(SMRequestStatus status,
		String[][] values, Object handback)
	{
		if (status.getReturnCode() != 0)
		{
			SMWebUtil.log("Error in getting table field response: "
				+ status.getMessageText());
			tableData = null;
		}
		else
		if ((status == null) || (values == null) || (values.length == 0))
		{
			if (status == null)
				SMWebUtil.log("Null status received while retrieving field data");
			if ((values == null) || (values.length == 0))
				SMWebUtil.log("Null data received while retrieving field data");
			tableData = null;
		}
		else
		{
			tableData = values;
		}

		// Notification happens only after tableData is set, so the woken thread always sees the
		// final value.
		synchronized(this)
		{
			waitFlag = false;
			this.notify();
		}
	}

	/**
	 * Only field requests are issued, so the layout, alarm status and hierarchy child callbacks do
	 * nothing.
	 */
	public void getTableLayoutResponse(SMRequestStatus status,
		SMTableFormat[] format, Object handback)
	{}

	public void getTableAlarmStatusResponse(SMRequestStatus status,
		SMAlarmStatusData[][] values,	Object handback)
	{}

	// flag used to determine if we're waiting for a response
	boolean waitFlag = true;

	public void getHierarchyChildResponse(SMRequestStatus status,
		SMHierarchyViewData[] values, Object userObject)
	{}

	/**
	 * Callback for the root request: on a non-zero return code it keeps the error text in
	 * responseMessage; otherwise it stores the host's view data. It then wakes doWork.
	 */
	public void getHierarchyRootResponse(SMRequestStatus status,
		SMHierarchyViewData data, Object userObject)
	{
		if (status.getReturnCode() != 0)
		{
			responseMessage = status.getMessageText();
			SMWebUtil.log("Error in getting SunMC hierarchy root response:" +
				responseMessage);
		}
		else
		{
			selectedHostData = data;
		}

		// wake up the thread waiting for the response
		synchronized(this)
		{
			// Clearing waitFlag inside the lock tells doWork to skip its wait if it has not
			// started waiting yet.
			waitFlag = false;
			this.notify();
		}
	}

}
