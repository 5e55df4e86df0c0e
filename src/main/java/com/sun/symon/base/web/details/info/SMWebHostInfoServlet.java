/*
 * Serves host info requests by handing them to a table worker kept in the user's web session. The
 * session comes from the base class's initDoGet, and each session lazily gets one
 * SMWebGetTableObject that is reused by its later requests.
 */
package com.sun.symon.base.web.details.info;

import com.sun.symon.base.web.common.SMWebGetTableObject;
import com.sun.symon.base.web.common.SMWebServlet;
import com.sun.symon.base.web.common.SMWebSession;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
    This class is a helper class to display host info.
*/
public class SMWebHostInfoServlet extends SMWebServlet {

    public void doGet(HttpServletRequest request,
                        HttpServletResponse response)
        throws ServletException, IOException {

        // init local values
        SMWebSession session = super.initDoGet(request, response);
        
        // With no session from initDoGet, this servlet writes nothing further and returns.
        if (session == null) {
        
            return;
        }

    	// Locking the session stops two concurrent requests from one session from each creating a
    	// worker, and makes them use the shared worker one at a time.
    	synchronized (session) {
    	SMWebGetTableObject myTable = session.getTableWorker();

    	if (myTable == null) {
    		myTable = new SMWebGetTableObject();

    		session.setTableWorker(myTable);
    	}

    	myTable.doWork(request, response, false);
    	}
	}
    
    public void doPost(HttpServletRequest request,
                        HttpServletResponse response)
        throws ServletException, IOException {

        // POST requests take exactly the same path as GET.
        doGet(request, response);
    }
}
