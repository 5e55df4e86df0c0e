package com.sun.symon.base.web.details.alarm;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.alarm.SMAlarmObjectRequest;
import com.sun.symon.base.web.common.SMWebServlet;
import com.sun.symon.base.web.common.SMWebSession;
import com.sun.symon.base.web.common.SMWebUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Processes the run script action by the user
 */
public class SMWebAlarmAction {
    SMWebSession webSession = null;

    /**
     * Static method to print error message
     * @param   out         Print writer for the servlet connection with the client
     * @param   msg         Error message
     * @param   back        Back message
     */
    public static void showError(PrintWriter out, String msg, String back) {
	out.println(new StringBuffer("<html><body><p>")
	    .append("<table align=left cellspacing=0 cellpadding=0>")
	    .append("<tr height=20><td> ")
	    .append("<tr><td><b>").append(msg).append("</b>&nbsp;&nbsp;")
	    .append("<a href=\"javascript:history.back()\">").append(back)
	    .append("</a>")
	    .append("</table>").append("</p></body></html>").toString());
    }

    /**
     * Executes the action script specified in the modify action by the user
     * @param   req         The client's request
     * @param   res         The servlet connection back to the client
     * @exception IOException               I/O error.
     * @exception ServletException          Servlet error.
     */
    public void doWork(HttpServletRequest req, HttpServletResponse res)
	throws IOException, ServletException {
        int rowNum;

	if (webSession == null) {
            webSession = (SMWebSession) req.getSession(false).getValue("SMWebSession");
        }

	PrintWriter out = SMWebServlet.initOutput(res);

        SMWebAlarmTable table = webSession.getAlarmTable();
        webSession.getRawRequest();
        SMAlarmObjectRequest alarmRequest = table.getAlarmRequest();
        ArrayList alarmList = table.getAlarmList();

	String rowList = req.getParameter("row");

	if (rowList == null || rowList.length() == 0 ||
		rowList.indexOf(",") != -1) {
	    SMWebAlarmAction.showError(out, 
		webSession.translate("onePending"), 
		webSession.translate("back"));
	    return;
	}
	rowNum = Integer.parseInt(rowList);

	SMWebAlarmData alarmData = (SMWebAlarmData)alarmList.get(rowNum);

	int actionStatus = alarmData.getActionStatusIndex();

	if (actionStatus != 1) {
	    SMWebAlarmAction.showError(out, 
		    webSession.translate("onePending"), 
		    webSession.translate("back"));
	    return;
	}
	try {
	    alarmRequest.runAlarmAction(alarmData.getId());
	} catch (SMAPIException e) {
	    SMWebUtil.log("excception while running alarm action", e);
	    SMWebAlarmAction.showError(out, e.getMessage(), 
		webSession.translate("back"));
	    return;
	}
	alarmData.setActionStatusIndex(2);
	table.getPageOfAlarms(req, res);
    }
}
