package com.sun.symon.base.web.main;

import com.sun.symon.base.web.common.SMWebServlet;
import com.sun.symon.base.web.common.SMWebSession;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet class to retrieve level two topology data.
*/
public class SMWebDomainDetailsServlet extends SMWebServlet 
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
		SMWebSession webSession = null;

		// do validation and initialization common to all get servlet methods
		webSession = super.initDoGet(request, response);
		if (null == webSession)
			return;

		PrintWriter out = super.initOutput(response);

		out.println("<html>");

   		out.println("<frameset cols=2*,3* framespacing=0 border=1>");
		out.println("<frame name=treeFrame marginheight=0 src='topotree?sunmcURL=" +
			URLEncoder.encode(((ServletRequest)request).getParameter("sunmcURL")) + "'>");

		String briefURL = (String)webSession.getObject(SMWebSession.BRIEF_URL);

		// if no brief page has been set yet, show an empty frame until the
		// user chooses a host.
		if ((briefURL == null) || (briefURL.length() == 0))
			out.println("<frame name=tableFrame src='javascript:\"<body bgcolor=white> </body>\"'>");
		else
			out.println("<frame name=tableFrame marginheight=0 src='topobrief?" + briefURL + "'>");


		out.println("</frameset>");

		out.println("</html>");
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
