/*
 * Logs the user out by clearing and removing the SMWebSession stored in the HTTP session, then
 * redirects the browser to the reports page.
 */
package com.sun.symon.base.web.report;

import com.sun.symon.base.web.common.SMWebSession;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class SrReportLogOut extends HttpServlet {

    public void doGet(HttpServletRequest req, HttpServletResponse resp)
	    			throws ServletException, IOException {

	    // remove the session
	    HttpSession httpSession = req.getSession(true);
    
	    // see if i have a session
	    SMWebSession smSession = 
	  	  (SMWebSession) (httpSession.getValue("SMWebSession"));
	    // getSession(true) creates a session when none exists, so the lookup never runs on null;
	    // with no stored SMWebSession, only the redirect happens.
	    if (smSession != null) {
	    	smSession.clear();
	    	httpSession.removeValue("SMWebSession");
	    }	  
	
		resp.setContentType("text/html");
		   resp.sendRedirect("reports");  // GUI path
	}

	public void doPost(HttpServletRequest req, HttpServletResponse resp)
        	throws ServletException, IOException {
	    	doGet(req,resp);
	}
}
