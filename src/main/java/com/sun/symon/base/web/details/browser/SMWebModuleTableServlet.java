/*
 * Serves module table requests by handing each one to a SMWebGetTableObject stored in the session,
 * so every request in a session uses the same worker and whatever state it holds. POST is handled
 * the same way as GET.
 */
package com.sun.symon.base.web.details.browser;

import com.sun.symon.base.web.common.SMWebGetTableObject;
import com.sun.symon.base.web.common.SMWebServlet;
import com.sun.symon.base.web.common.SMWebSession;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SMWebModuleTableServlet extends SMWebServlet {

    // Hands the request to the session's table worker, creating it on first use.
    //
    public void doGet(HttpServletRequest request, HttpServletResponse response)
	throws ServletException, IOException {

	SMWebSession webSession = super.initDoGet(request, response);
	if (webSession == null) {
	    return;
	}
	SMWebGetTableObject tableWorker = webSession.getTableWorker();
	if (tableWorker == null) {
	    tableWorker = new SMWebGetTableObject();
	    webSession.setTableWorker(tableWorker);
	}
	
	// Locking on the session runs requests from the same session one at a time through the shared
	// worker.
	synchronized(webSession) {
	    tableWorker.doWork(request, response, true);
	}
    }

    public void doPost(HttpServletRequest request, HttpServletResponse response)
	throws ServletException, IOException {
	doGet(request, response);
    }

}
