package com.sun.symon.base.web.main;

import com.sun.symon.base.web.common.SMWebGetTreeObject;
import com.sun.symon.base.web.common.SMWebServlet;
import com.sun.symon.base.web.common.SMWebSession;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A Servlet that provides monitoring topology tree information.
 */
public class SMWebTopoTreeServlet extends SMWebServlet {

    /**
     * Main method that handles HTTP GET requests.
     * @param   req The servlet request.
     * @param   res The servlet response.
     * @exception   javax.servlet.ServletException
     *      This execption may be thrown by the servlet
     *      to indicate that it is having problems.
     * @exception   java.io.IOException
     *      This execption may be thrown by the servlet
     *      to indicate that it is having I/O problems.
     */
    public void doGet(HttpServletRequest req, 
		      HttpServletResponse res)
	throws ServletException, IOException
    {
	SMWebSession session = super.initDoGet(req, res);

	// If very beginning of session, just return.
	if (session == null) {
	    return;
	}

	// Get the servlet object from session
	SMWebGetTreeObject tree = session.getTopoTreeWorker();

	// The worker is built only when the session holds none. Storing it lets later GET and POST
	// requests reuse the same worker.
	if (tree == null) {
	    // First time, so create a servlet object
	    tree = new SMWebGetTreeObject("topotree", 
		"topobrief", false);
	    
	    // Associate it with the current session
	    session.setTopoTreeWorker(tree);
	}

	// Requests that share this SMWebSession run doWork one at a time while holding the session
	// lock, because the single tree worker kept in the session is reused by all of them.
	synchronized(session) {
	    // Process this request
	    tree.doWork(req, res);
	}
    }

    /**
     * Main method that handles HTTP POST requests.
     * @param   req The servlet request.
     * @param   res The servlet response.
     * @exception   javax.servlet.ServletException
     *      This execption may be thrown by the servlet
     *      to indicate that it is having problems.
     * @exception   java.io.IOException
     *      This execption may be thrown by the servlet
     *      to indicate that it is having I/O problems.
     */
    public void doPost(HttpServletRequest req, 
		      HttpServletResponse res)
	throws ServletException, IOException
    {
	// POST is handled exactly like GET, so both go through the same session check and worker.
	doGet(req, res);
    }
}
