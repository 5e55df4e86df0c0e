/*
 * Sends the client on to the host tab URL held in its web session, for both GET and POST requests.
 */
package com.sun.symon.base.web.details;

import com.sun.symon.base.web.common.SMWebServlet;
import com.sun.symon.base.web.common.SMWebSession;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SMWebReDirect extends SMWebServlet { 


    /*  
     * Redirect to the host tab URL stored in the session
     *
     */
    public void doGet(HttpServletRequest req, HttpServletResponse resp) 
        throws ServletException, IOException {
        SMWebSession sess = initDoGet(req, resp);
        // A null session from initDoGet ends the request here, with no redirect.
        if (sess == null) {
            return;
        }
        resp.sendRedirect(sess.getHostTabURL());
    }

    public void doPost(HttpServletRequest req, HttpServletResponse resp) 
        throws ServletException, IOException {
        // POST takes the same path as GET, so either method gets the same redirect.
        doGet(req, resp);
    }
}
