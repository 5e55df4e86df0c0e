package com.sun.symon.base.web.main;

import com.sun.symon.base.web.common.SMWebServlet;
import com.sun.symon.base.web.common.SMWebSession;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A Servlet that provides monitoring topology brief information.
 */
public class SMWebTopoBriefServlet extends SMWebServlet {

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
	SMWebTopoBrief brief = 
	    (SMWebTopoBrief)session.getObject(SMWebSession.BRIEF_OBJ);

	// A null here means the session holds no brief object yet. The new one is stored so that later
	// requests reuse it.
	if (brief == null) {
	    // First time, so create a servlet object
	    brief = new SMWebTopoBrief();
	    
	    // Associate it with the current session
	    session.setObject(SMWebSession.BRIEF_OBJ, brief);
	}

	// Requests that share this SMWebSession run doWork one at a time while holding the session
	// lock, because the same brief object stays in the session and is reused.
	synchronized(session) {
	    // Process this request
	    brief.doWork(req, res);
	}
    }
}
