/*
 * Logs the user out by clearing and dropping the session's SMWebSession, then redirecting to the
 * login page for both GET and POST requests.
 */
package com.sun.symon.base.web.common;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Cleanup servlet to handle logout. It clears and removes the web session
 * and redirects to the login page.
 */


public class SMWebLogout extends HttpServlet {

    public void doGet(HttpServletRequest request,
                      HttpServletResponse response)
       throws ServletException, IOException {
        // Passing true creates a session if none exists, so the lookup below always has a session
        // to read from.
        HttpSession session = request.getSession(true);
        SMWebSession webSession =(SMWebSession) session.getValue(
	                                       "SMWebSession");
	if(webSession != null) {
	    webSession.clear();
	    session.removeValue("SMWebSession");
	}

        response.setContentType("text/html");
        // "loginpage" is relative and is resolved against the current request URL.
        response.sendRedirect("loginpage");
    }

    public void doPost(HttpServletRequest request,
                       HttpServletResponse response)
       throws ServletException, IOException {
        doGet(request, response);
    }
}
