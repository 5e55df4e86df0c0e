/*
 * Acknowledges the alarms at the posted row indexes. It marks each row locally with the current
 * time and the user, then sends the acknowledgement for that single alarm. After all rows succeed
 * it redraws the current page of the alarm table. If one row fails, the loop stops with an error
 * page.
 */
package com.sun.symon.base.web.details.alarm;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.alarm.SMAlarmObjectRequest;
import com.sun.symon.base.web.common.SMWebServlet;
import com.sun.symon.base.web.common.SMWebSession;
import com.sun.symon.base.web.common.SMWebUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Processes the acknowledge alarm action by the user
 */
public class SMWebAlarmAck {
    /**
     * Cached from the HTTP session on the first doWork call and reused afterwards.
     */
    SMWebSession webSession = null;
    String rootPath;

    /**
     * Constructs a new alarm acknowledger.
     * @param rootPath root path for the web application
     */
    public SMWebAlarmAck (String rootPath) {
	this.rootPath = rootPath;
    }

    /**
     * Invokes acknowledge command on selected alarms.
     * @param   req         The client's request
     * @param   res         The servlet connection back to the client
     * @exception IOException               I/O error.
     * @exception ServletException          Servlet error.
     */
    public void doWork(HttpServletRequest req, HttpServletResponse res)
	throws IOException, ServletException {
	String row;
	StringTokenizer st;
        int rowNum;
        int currSev;
	SMWebAlarmData alarmData;
	String[] ids = new String[1];
	String actionID = "";

	if (webSession == null) {
            webSession = (SMWebSession) req.getSession(false).getValue("SMWebSession");
        }

	String rowList = req.getParameter("rows");

	PrintWriter out = SMWebServlet.initOutput(res);

	// No selected rows produces an error page with a back link instead of any acknowledgement.
	if (rowList == null || rowList.length() == 0) {
	    SMWebAlarmAction.showError(out, 
		webSession.translate("pleaseSelectAlarms"), 
	    	webSession.translate("back"));
	    return;
	}
	SMWebAlarmTable table = webSession.getAlarmTable();
        SMRawDataRequest rawdata = webSession.getRawRequest();
        SMAlarmObjectRequest alarmRequest = table.getAlarmRequest();
	ArrayList alarmList = table.getAlarmList();

	// rows is a comma-separated list of indexes into the table's current alarm list. For example,
	// "0,3" acknowledges the first and fourth rows.
	st = new StringTokenizer(rowList, ",");
	while (st.hasMoreTokens() == true) {
	    row = st.nextToken();

	    rowNum = Integer.parseInt(row);
	    alarmData = (SMWebAlarmData)alarmList.get(rowNum);
	    // The local acknowledgement fields are set before the remote call and are not restored if
	    // it fails.
	    alarmData.setAckTime(System.currentTimeMillis());
	    alarmData.setAckUser(rawdata.getUserId());
	    currSev = alarmData.getSevIndex();
	    // An odd severity index marks an acked row. An even one is bumped to the next odd value,
	    // so 4 becomes 5, while 5 stays 5.
	    if ((currSev & 1) != 0) {
		// already acked
	    } else {
		alarmData.setSevIndex(++currSev);
	    }
	    // The one-element array is reused, so each row is sent in its own ackAlarms call.
	    ids[0] = alarmData.getId();

            // A failure leaves the rows before it acknowledged and skips the page redraw.
            try {
            	alarmRequest.ackAlarms(ids, null);
	    } catch (SMAPIException e) {
		SMWebUtil.log("excception while acknowledging alarm", e);
		SMWebAlarmAction.showError(out, e.getMessage(),
		    webSession.translate("back"));
		return;
	    }
	}
 	// Redraws the alarm table page so the new acknowledgement state is shown.
 	table.getPageOfAlarms(req, res);
    }
}
