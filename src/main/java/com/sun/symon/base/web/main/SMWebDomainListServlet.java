package com.sun.symon.base.web.main;

import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.alarm.SMAlarmStatusRequest;
import com.sun.symon.base.client.topology.SMUserDomainData;
import com.sun.symon.base.utility.UcListUtil;
import com.sun.symon.base.web.common.SMWebGetTreeObject;
import com.sun.symon.base.web.common.SMWebServlet;
import com.sun.symon.base.web.common.SMWebSession;
import com.sun.symon.base.web.common.SMWebUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet class to retrieve level one topology data.
*/
public class SMWebDomainListServlet extends SMWebServlet 
{


    /**
     * Process a get request.
     * @param request the HTTP request
     * @param response the HTTP response
     * @exception ServletException if a servlet specific error occurs
     * @exception IOException if an IO specific error occurs
    */
	public void doGet(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException
	{
		SMWebGetTreeObject treeObject = null;
		SMWebSession webSession = null;
		SMUserDomainData[] domainData = null;

		webSession = super.initDoGet(request, response, true);
		if (null == webSession)
			return;

		// get domain URL if one came down in the request
		String domainURL = ((ServletRequest)request).getParameter("domainURL");
		
		// if the a new domain has been chosen, reset the last of the brief 
		// page.
		if (domainURL != null)
			webSession.setObject(SMWebSession.BRIEF_URL, "");


		treeObject = null;

		response.setHeader("Cache-Control", "no-cache");

		PrintWriter out = super.initOutput(response);

		// fetch information on all known domains
		SMWebDomainInfo[] domains = null;

		try
		{
			domainData = webSession.getDomainRequest().getAllConfiguredDomains();

			// if the tree object exists, determine current domain name and
			// thus corresponding URL, which will be the default URL
			treeObject = webSession.getTopoTreeWorker();
			domains = new SMWebDomainInfo[domainData.length];
			String defaultName = null;
			int index = 0; // assume first domain is default...

			// the following code determines which domain should be set to the
			// default. If no default domain information can be found, the
			// first one in the list is chosen.
			if ((treeObject != null)
				&& (domainURL == null))
			{
				defaultName = treeObject.getCurrentDomainName();
			}
			if (((defaultName == null) && (domainURL == null)))
			{
				SMUserDomainData zoneData = null;
				zoneData = webSession.getDomainRequest().getDefaultDomainInfo();
				if (zoneData != null)
					defaultName = webSession.translateSMAPI(zoneData.getDomainName());
			}

			for (int i = 0; i < domainData.length; i++)
			{
				String dName = domainData[i].getDomainName();
				String URL   = domainData[i].getDomainRootUrl();
				if (dName.indexOf("default") != -1)
					dName = webSession.translateSMAPI(dName);
				boolean defaultFlag = false;

				if (URL.equals(domainURL))
				{
					defaultFlag = true;
				}
				else
				if (dName.equals(defaultName))
				{
					defaultFlag = true;
					domainURL = URL;
				}

				domains[i] = new SMWebDomainInfo(dName, URL, defaultFlag);
			}

			if ((domainURL == null) && (domainData.length != 0))
			{
				domainURL = domainData[0].getDomainRootUrl();
				domains[0].setDefault(true);
			}

		}
		catch (Exception e)
		{
			SMWebUtil.log("Error in getting domain info.", e);
			SMWebUtil.inlineError(out, webSession.translate("domain.error.message"));
			return;
		}

		if ((domains == null) || (domains.length == 0))
		{
			SMWebUtil.log("No domain found.");
			SMWebUtil.inlineError(out, webSession.translate("domain.nodomain.message"));
			return;
		}

		String[] fullPath = new String[1];
		fullPath[0] = SMRawDataRequest.buildShadowURL(domainURL, "statussummary", null);

		Vector statusSummary = new Vector();
		try
		{
			Object[][] tmpData = webSession.getRawRequest().getURLValue(fullPath);
			UcListUtil.decomposeList(tmpData[0][0].toString(), statusSummary);
		}
		catch (Exception e)
		{
			SMWebUtil.log("Error in geting status summary information.", e);
		}
		while (statusSummary.size() < 5)
			statusSummary.addElement("0");

		out.println("<HTML><HEAD>\n" +
			"<LINK REL=StyleSheet HREF=styles/HeaderStyle.css TYPE=text/css>\n" +

			"<SCRIPT>\n" +
			"function selectDomain(url) {\n" +
			"    parent.location=\"getdomaininfo?domainURL=\" + url;\n" +
			"}\n" +
			"function displayTree() {\n" +
			"    parent.domaintree.location=\"domaindetails?sunmcURL=" +
						URLEncoder.encode(domainURL) + "\";\n" +
			"}\n" +
			"</SCRIPT></HEAD>");

		out.println(createDomainList(domains, statusSummary, webSession));
	
		// tell tree and table page to display information for default domain
		out.println("<SCRIPT>displayTree();</SCRIPT>");

		out.println("</HTML>");
	}

    private String createDomainList(SMWebDomainInfo[] domains, Vector statusSummary,
		SMWebSession webSession)
    {
		StringBuffer sBuffer = new StringBuffer();

		String tooltipType = SMWebUtil.getTooltipType
			((String)webSession.getObject(SMWebSession.USER_AGENT));

		sBuffer.append(SMWebUtil.getSMWebHtmlHeader(webSession.translate("main.title"),
			webSession, true));

		sBuffer.append("<TR><FORM NAME=domainmenu>\n" +
			"<TD NOWRAP ALIGN=LEFT>&nbsp;&nbsp;" + webSession.translate("main.domain.label") + ": " +
			"<SELECT NAME=domain "+
			"onChange=selectDomain(domain.options[domain.selectedIndex].value)>\n");

		int index = 0;
		for (int i = 0; i < domains.length; i++)
		{
			SMWebDomainInfo domain = domains[i];
			sBuffer.append("<option");
			if (domain.isDefault())
			{
				sBuffer.append(" selected");
				index = i;
			}
			sBuffer.append(" value=").append(URLEncoder.encode(domain.getDomainURL()));
			sBuffer.append(">").append(domain.getDomainName()).append("</option>");	
		}
		sBuffer.append("</SELECT>");

		sBuffer.append("</TD>\n");

		String[] imgFiles = SMAlarmStatusRequest.getStatusIconFileNames(false);


		sBuffer.append("<TD NOWRAP ALIGN=RIGHT>\n");
		sBuffer.append("<TABLE BORDER=1>\n<TR>");

        sBuffer.append("<TD>").append(webSession.translate("alarmcounts.title")).append("</TD>");


        // The default number for status summary is zero
        int num = 0;

        sBuffer.append("<TD><IMG BORDER=0 SRC=").append(imgFiles[1]).
                append(" ALIGN=LEFT " + tooltipType + "=\"").
                append(webSession.translate("alarmcounts.prefix")).
                append(webSession.translate("alarmcounts.down")).
                append("\"></IMG>&nbsp;").
                append((String)statusSummary.
                elementAt(1)).append("</TD>");

        sBuffer.append("<TD><IMG BORDER=0 SRC=").append(imgFiles[2]).
                append(" ALIGN=LEFT " + tooltipType + "=\"").
				append(webSession.translate("alarmcounts.prefix")).
				append(webSession.translate("alarmcounts.critical")).
                append("\"></IMG>&nbsp;").
                append((String)statusSummary.
                elementAt(2)).append("</TD>");

        sBuffer.append("<TD><IMG BORDER=0 SRC=").append(imgFiles[3]).
                append(" ALIGN=LEFT " + tooltipType + "=\"").
				append(webSession.translate("alarmcounts.prefix")).
				append(webSession.translate("alarmcounts.alert")).
                append("\"></IMG>&nbsp;").
                append((String)statusSummary.
                elementAt(3)).append("</TD>");

        sBuffer.append("<TD><IMG BORDER=0 SRC=").append(imgFiles[4]).
                append(" ALIGN=LEFT " + tooltipType + "=\"").
				append(webSession.translate("alarmcounts.prefix")).
				append(webSession.translate("alarmcounts.caution")).
                append("\"></IMG>&nbsp;").
                append((String)statusSummary.
                elementAt(4)).append("</TD>");

		// The off count is the sum of the summary entries 6 and 7;
		// entries that cannot be parsed are left out.
		try
		{
			num += Integer.parseInt((String)statusSummary.
                                elementAt(6));

		}
		catch (Exception e)
		{
		}

		try
		{
			num += Integer.parseInt((String)statusSummary.
                                elementAt(7));

		}
		catch (Exception e)
		{
		}
        sBuffer.append("<TD><IMG BORDER=0 SRC=").append(imgFiles[6]).
                append(" ALIGN=LEFT " + tooltipType + "=\"").
                append(webSession.translate("alarmcounts.prefix")).
                append(webSession.translate("alarmcounts.off")).
                append("\"></IMG>&nbsp;").
                append(Integer.toString(num)).
				append("</TD>\n");

		sBuffer.append("</TD></TR></TABLE></TD>");

		sBuffer.append("</TR></FORM></TABLE></BODY>");

		return sBuffer.toString();
	}
    /**
     * Process a post request.
     * @param request the HTTP request
     * @param response the HTTP response
     * @exception ServletException if a servlet specific error occurs
     * @exception IOException if an IO specific error occurs
    */
    public void doPost(HttpServletRequest request, HttpServletResponse response)
	throws ServletException, IOException
	{
		doGet(request,response);
	}
}
