/*
 * Displays log messages by delegating to an SMWebLogFilter stored in the web session and created
 * on first use. Requests whose task parameter is "dialog" go to the filter's dialog method, and
 * every other request goes to doWork; POST is handled as GET.
 */
package com.sun.symon.base.web.details.log;

import com.sun.symon.base.web.common.SMWebServlet;
import com.sun.symon.base.web.common.SMWebSession;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
    This class is a servlet class to display log messages.
*/
public class SMWebLogMessages extends SMWebServlet {

    public void doGet(HttpServletRequest request,
                        HttpServletResponse response)
        throws ServletException, IOException {

        // init local values
        SMWebSession session = super.initDoGet(request, response);

        // With no session from initDoGet, nothing further is done here.
        if (session == null) {

            return;
        }

        // The cast throws ClassCastException if the session holds a log filter of another type.
        SMWebLogFilter myFilter = (SMWebLogFilter)session.getLogFilter();

        // Only the first request in a session creates the filter, so its state carries over to
        // later requests.
        if (myFilter == null) {
            myFilter = new SMWebLogFilter();
            session.setLogFilter(myFilter);
        }

        String parameter = request.getParameter("task");

        // A missing task parameter, or any value other than exactly "dialog" (case matters), falls
        // through to doWork.
        if (parameter != null && parameter.equals("dialog")) {
            myFilter.dialog(request, response);
        }
        else {
            myFilter.doWork(request, response);
        }
    }
    
    public void doPost(HttpServletRequest request,
                        HttpServletResponse response)
        throws ServletException, IOException {

        doGet(request, response);
    }
}
