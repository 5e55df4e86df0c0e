package com.sun.symon.base.web.details;

import com.sun.symon.base.client.log.SMLogViewerRequest;
import com.sun.symon.base.web.common.SMWebConf;
import com.sun.symon.base.web.common.SMWebServlet;
import com.sun.symon.base.web.common.SMWebSession;
import com.sun.symon.base.web.common.SMWebUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <code>SMWebGetHostTabServlet</code>, when invoked, returns the HTML for the tabbed panes on
 * the host page.  This allows us to keep the host tab list in memory (relatively static), while
 * allowing the contents of the host page to be in a dynamically generated HTML page.
 * @see com.sun.symon.base.web.details.SMWebHostServlet
 *
 */
public class SMWebGetHostTabServlet extends SMWebServlet {

    /**
     * Processes a "get" request for host tabs.
     * @param   req         The client's request
     * @param   res         The servlet connection back to the client
     * @exception IOException               I/O error.
     * @exception ServletException          Servlet error.
     */
    public void doGet (HttpServletRequest req, HttpServletResponse res) 
        throws ServletException, IOException {

	SMWebSession session = initDoGet(req, res);

	if (session == null) {
	    return;
	}

	PrintWriter pw = initOutput(res);

	String sunmcURL = req.getParameter("sunmcURL");

	String sTabIndex = req.getParameter("tabIndex");
	String oid = req.getParameter("oid");
	String sFamilyType = req.getParameter("familyType");

	int familyType = 0;
	if (sFamilyType != null) {
	    try {
		familyType = Integer.parseInt(sFamilyType);
	    } catch (Exception ex) {
		familyType = 0;
	    }
	}

	int tabIndex = 0;
	if (sTabIndex != null) {
	    try {
		tabIndex = Integer.parseInt(sTabIndex);
	    } catch (Exception ex) {
		tabIndex = 0;
	    }
	}

	// if they're viewing a summary page, redirect them automagically
	// to the host page
	if (familyType == 1) {
	   tabIndex = 0;
	}

	String target = new StringBuffer().append(sunmcURL).append('#').append(oid).toString();

	String tabPrefix = "<A HREF=hostdetails?sunmcURL=" + URLEncoder.encode(req.getParameter("sunmcURL")) +
		    "&familyType=" + URLEncoder.encode(String.valueOf(sFamilyType)) +
		    "&oid=" + URLEncoder.encode(String.valueOf(oid)) + "&tabIndex=";

	pw.println("<html><head><link rel=stylesheet href=styles/HeaderStyle.css type=text/css></head>" +
		    createTabs(familyType, tabIndex, tabPrefix, session, target) +
		    "</html>");

    }

    /**
     * Creates the HTML for the tabbed panes on the host page.
     * @param	familyType	Whether we're looking at a family (summary) page or a specific host (detail) page.
     * @param	tabIndex	Index of the currently selected tab.
     * @param	tabPrefix	Prefix of the URL - allows us just to add the index number later.
     * @param	session	The current session
     * @param	target		Object target - consists of the hostname or monitor host and oid of the selected element
     * @return  A String with the HTML for the tabs.
     */
    private String createTabs (int familyType, int tabIndex, String tabPrefix, SMWebSession session, String target) {
	// how many tabs to display depending on the familyType
	int  numHostTabs[] = { 1, 2, 3 };

	StringBuffer sb = new StringBuffer();
	Vector hostTabs = SMWebHostServlet.hostTabs;

	int numTabs;
	SMWebConf tabconf = (SMWebConf)hostTabs.elementAt(tabIndex);
	if (familyType < 1 || familyType > numHostTabs.length) {
	    numTabs = hostTabs.size();
	} else {
	    numTabs = numHostTabs[familyType-1];
	}

	sb.append(SMWebUtil.getSMWebHtmlHeader(
		    new StringBuffer().append(session.translate("host.title").toUpperCase()).append(": ").
			append(session.translate(tabconf.getValue()).toUpperCase()).toString(),
			    session, true));
	sb.append("<TR><TD ALIGN=LEFT><TABLE BORDER=0 CELLSPACING=0 CELLPADDING=0><TR VALIGN=TOP ALIGN=CENTER>");
	
	String tabName;
	for (int i=0; i<numTabs; i++) {
	    tabconf = (SMWebConf)hostTabs.elementAt(i);
	    // if it's the log tab, check to make sure there are log objects associated
            // with the object before showing the tab
            tabName = tabconf.getName();
            if (tabName.equals("log")) {
                try {
                    SMLogViewerRequest smLog = session.getSMLogRequest(target);
                    StringBuffer found;
                    try {
                        found = smLog.logSearch("syslog", null, 5, 0, 0L, 0L, true, "", 0);
                    } finally {
                        smLog.closeConnection();
                    }
                    if (found == null) {
                        continue;
                    }
                } catch (Exception ex) {
                    continue;
                }
            }

	    if (i != 0 && i != tabIndex && i != tabIndex + 1) {
		sb.append("<TD>|</TD>");
	    }
	    if (i == tabIndex) {
		sb.append("<TD WIDTH=90 BGCOLOR=WHITE><FONT COLOR=BLACK>").
			append(session.translate(tabconf.getValue()))
			.append("</FONT></TD>");
	    } else {
		sb.append("<TD WIDTH=90>")
			    .append(tabPrefix)
			    .append(i)
			    .append(" TARGET=_parent>")
			    .append(session.translate(tabconf.getValue()))
			    .append("</A>")
			    .append("</TD>");
	    }
	}

	sb.append("</TR></TABLE></TD></TR></TABLE></BODY>");

	return sb.toString();
   }


    /**
     * Processes a "post" request for host tabs.
     * @param   req         The client's request
     * @param   res         The servlet connection back to the client
     * @exception IOException               I/O error.
     * @exception ServletException          Servlet error.
     */
    public void doPost (HttpServletRequest req, HttpServletResponse res) 
        throws ServletException, IOException {

	doGet(req, res);
    }
}
