package com.sun.symon.base.web.details;

import com.sun.symon.base.web.common.SMWebConf;
import com.sun.symon.base.web.common.SMWebServlet;
import com.sun.symon.base.web.common.SMWebSession;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <code>SMWebHostServlet</code> generates the Host page when the user wants
 * more information about a particular host.
 * @see com.sun.symon.base.web.details.SMWebGetHostTabServlet
 *
 */
public class SMWebHostServlet extends SMWebServlet {
    // The vector containing the host tabs
    static Vector hostTabs;

    /**
     * Reads host tabs configuration information
     */
    public void init() {
	String mypath = getServletContext().getRealPath("smwebconf");
	hostTabs = SMWebConf.getSMWebConf(
		new StringBuffer().append(mypath).append("/").append("hostpage.tabs").toString());
    }

    /**
     * Processes a "get" request for host page.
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

	String target = URLEncoder.encode(new StringBuffer().append(sunmcURL).
		    append('#').append(oid).toString());

	String hostURL;
	SMWebConf tabconf = (SMWebConf)hostTabs.elementAt(tabIndex);

	hostURL = new StringBuffer().append(tabconf.getUrl()).append("?sunmcURL=").append(target).toString();
	session.setTableURL("");
	session.setHostTabURL(hostURL);

	pw.println(new StringBuffer().append("<html>\n").
	    append("<head>\n").
	    append("<title>").append(session.translate("host.title")).append("</title>\n").
	    append("</head>\n").
	    append("<frameset rows=90,*,56 framespacing=0 border=0 frameborder=0>").toString());

	pw.println(new StringBuffer().append("<frame name=tabs frameborder=0 marginheight=0 src=gethosttabs?sunmcURL=").
		    append(URLEncoder.encode(sunmcURL)).append("&familyType=").
		    append(URLEncoder.encode(String.valueOf(sFamilyType))).
		    append("&oid=").append(URLEncoder.encode(String.valueOf(oid))).
		    append("&tabIndex=").append(tabIndex).append(">").toString());

	pw.println(new StringBuffer().append("<frame name=contents src='").append(hostURL).append("'>").toString());

	pw.println("<frame name=buttonframe src=getbuttons?page=host marginheight=0 scrolling=no noresize>");

	pw.println("</frameset></html>");
    }

    /**
     * Processes a "post" request for host page.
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
