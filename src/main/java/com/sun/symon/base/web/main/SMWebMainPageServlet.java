package com.sun.symon.base.web.main;

import com.sun.symon.base.web.common.SMWebServlet;
import com.sun.symon.base.web.common.SMWebSession;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This class displays the main page frameset.
*/
public class SMWebMainPageServlet extends SMWebServlet 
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
    	out.println("<head><title>" + webSession.translate("main.title") + "</title></head>");

		// button bar is a separate frame below the contents frame.
		out.println("<frameset rows=*,56 framespacing=0 border=0 frameborder=no>" +
		"<frame name=contents src=getdomaininfo marginheight=0 scrolling=no frameborder=no noresize>" +
		"<frame name=buttonframe src=getbuttons?page=main marginheight=0 scrolling=no noresize>" +
		"</frameset></html>");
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
