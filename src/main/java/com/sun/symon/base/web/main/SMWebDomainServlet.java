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
 * Servlet class to retrieve level one topology data.
*/
public class SMWebDomainServlet extends SMWebServlet 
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

		String domainURL = ((ServletRequest)request).getParameter("domainURL");

		PrintWriter out = super.initOutput(response);
		out.println("<html>");
		out.println("<frameset rows=90,* framespacing=0 border=0 frameborder=no>");

		// pass the chosen domain on to the domain list frame, if any
		if (domainURL != null)
			out.print("<frame name=domainlist marginheight=0 src=domainlist?domainURL="
				+ URLEncoder.encode(domainURL) + ">");
		else
			out.print("<frame name=domainlist marginheight=0 src=domainlist>");
		out.println("<frame name=domaintree marginheight=0 src='javascript:\"\"'>");
		out.println("</frameset></html>");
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
