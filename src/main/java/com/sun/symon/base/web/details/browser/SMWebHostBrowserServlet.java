/*
 * Writes a two-column frameset for the host browser. The left frame loads browsertree with the
 * request's sunmcURL parameter URL-encoded, and the right frame loads browsertable using the table
 * query stored in the session, or a blank white page when none is stored. When initDoGet returns
 * no session, nothing is written. POST requests are handled the same way as GET.
 */
package com.sun.symon.base.web.details.browser;

import com.sun.symon.base.web.common.SMWebServlet;
import com.sun.symon.base.web.common.SMWebSession;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SMWebHostBrowserServlet extends SMWebServlet {
    // Writes a frameset holding the browser tree and the browser table.
    //
    public void doGet(HttpServletRequest request, HttpServletResponse response)
	throws ServletException, IOException {

	SMWebSession webSession = super.initDoGet(request, response, true);
	if (webSession == null) {
	    return;
	}

	PrintWriter out = SMWebServlet.initOutput(response);

	out.println("<html>");
	// cols=*,2* gives the tree one third of the width and the table two thirds.
	out.println("<frameset cols=*,2* framespacing=0 border=1>");
	out.println("<frame name=treeFrame marginheight=0 " +
		    "src='browsertree?sunmcURL=" + 
		    URLEncoder.encode(request.getParameter("sunmcURL")) +
		    "'>");
	// The stored table query is added to the frame URL as it is, without encoding; an empty one
	// means no table has been chosen yet.
	if (webSession.getTableURL().length() != 0)
	    out.println("<frame name=tableFrame marginheight=0 src='browsertable?" +
		    webSession.getTableURL() + "'>");
	else
	    out.println("<frame name=tableFrame src='javascript:\"<body bgcolor=white> </body>\"'>");
	out.println("</frameset>");
	out.println("</html>");
    }

    public void doPost(HttpServletRequest request, HttpServletResponse response)
	throws ServletException, IOException {
	doGet(request, response);
    }
}
