package com.sun.symon.base.web.details.module;

import com.sun.symon.base.web.common.SMWebModule;
import com.sun.symon.base.web.common.SMWebServlet;
import com.sun.symon.base.web.common.SMWebSession;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This class handles the host module request from a client.
 */
public class SMWebHostModuleServlet extends SMWebServlet {
    /**
     * Handle GET and POST requests
     * 
     * @param request a request
     * @param response a response
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException,
                                                                                       IOException{
	SMWebSession session = super.initDoGet(request, response, true);
	if(session == null)
	    return;
	
	// get the module worker
	SMWebModule worker = session.getModuleWorker();
	if(worker == null) {
	    worker = new SMWebModule();
	    session.setModuleWorker(worker);
	}

	// check if the request comes from the unload module confirmation
	String action = request.getParameter("moduleAction");
	String id = request.getParameter("moduleId");
	if(action != null && id != null) {
	    worker.doWork(request, response, true);
	} else {
	    worker.doWork(request, response, false);
	}
    }

    /**
     * Handle GET and POST requests
     * 
     * @param request a request
     * @param response a response
     */
    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException,
                                                                                        IOException{
	doGet(request,response); 
    }
}
