/*
 * Serves module tree requests by handing each one to a SMWebGetTreeObject stored in the session,
 * created on the first request, so the same worker and its state are reused for every later
 * request in that session. POST is handled the same way as GET.
 */
package com.sun.symon.base.web.details.browser;

import com.sun.symon.base.web.common.SMWebGetTreeObject;
import com.sun.symon.base.web.common.SMWebServlet;
import com.sun.symon.base.web.common.SMWebSession;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SMWebModuleTreeServlet extends SMWebServlet {
    // Hands the request to the session's module tree worker, creating it on first use.
    //
    public void doGet(HttpServletRequest request, HttpServletResponse response)
	throws ServletException, IOException {

	SMWebSession webSession = super.initDoGet(request, response);
	if (webSession == null) {
	    return;
	}
	SMWebGetTreeObject treeWorker = webSession.getModuleTreeWorker();
	if (treeWorker == null) {
	    // The two names match the frame sources written by the host browser frameset.
	    treeWorker = new SMWebGetTreeObject("browsertree", "browsertable", true);
	    webSession.setModuleTreeWorker(treeWorker);
	}
	// Locking on the session runs requests from the same session one at a time through the shared
	// worker.
	synchronized(webSession) {
	    treeWorker.doWork(request, response);
	}
    }

    public void doPost(HttpServletRequest request, HttpServletResponse response)
	throws ServletException, IOException {
	doGet(request, response);
    }
}
