/*
 * Deletes the alarms a user selected in the table, then redraws the table. The "rows" parameter
 * holds comma-separated indices into the session's alarm list. Each named row is checked for
 * acknowledgement before any delete is sent, and one unacknowledged row aborts the whole request
 * with a translated error page. On success the table is flagged as deleting and re-queried through
 * selectAlarms. An SMAPIException is logged and shown as an error page instead.
 */
package com.sun.symon.base.web.details.alarm;

import com.sun.symon.base.client.SMAPIException;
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
* 	SMWebAlarmDel
*/ 
public class SMWebAlarmDel {

    // local references to utility classes. They are intialized only once.
    SMWebSession webSession = null;
    
	/**
	 * Delete selected alarms
	 */
	public void doWork(HttpServletRequest req, HttpServletResponse res)
		   throws IOException, ServletException {
        String docBase = "/usr/netscape/server4/docs";
        // Initialize once.
		if(webSession == null) {
	        // The session is cached on the first call, so later calls on this instance reuse it.
	        webSession = (SMWebSession)(req.getSession(false)).getValue("SMWebSession");  
		}


		SMWebAlarmInit local = webSession.getAlarmInit();
		SMWebAlarmTable alarmTable = webSession.getAlarmTable();

		// request to be used for the delete
		SMAlarmObjectRequest request = alarmTable.getAlarmRequest();

		ArrayList alarmList = alarmTable.getAlarmList();
        String rowString = (req.getParameter("rows"));
        // For rows "0,3", the list entries at indices 0 and 3 are examined and delIds gets two
        // slots.
        StringTokenizer tokens = new StringTokenizer(rowString,",");

        // The array has one slot per token. If any row is unacked, nothing is deleted.
        String delIds[] = new String[tokens.countTokens()];
        int count = 0;
        while(tokens.hasMoreTokens()){
            SMWebAlarmData alarmData = (SMWebAlarmData)alarmList.get(Integer.parseInt(tokens.nextToken()));
            // Acked severity indices are the odd values 1, 3, 5, 7 and 9 set by SMWebAlarmData, so
            // an even index means the alarm still needs acknowledging.
            if(!isEven(alarmData.getSevIndex())) // odd numbers are acked
                delIds[count] = alarmData.getId();
            else //nudge the user to ack
            {
				PrintWriter out = SMWebServlet.initOutput(res);
				SMWebAlarmAction.showError(out,
					webSession.translate("unackedAlarmCannotDelete"),
					webSession.translate("back"));
				return;
            }
            count++;
        }

        try {
            // This is reached only when every listed row was acknowledged, so every slot in delIds
            // is filled.
            request.deleteAlarms(delIds, null);
        } catch (SMAPIException e) {
            SMWebUtil.log("Exception while deleting selected alarms", e);
			PrintWriter out = SMWebServlet.initOutput(res);
			SMWebAlarmAction.showError(out,
				e.getMessage(),
				webSession.translate("back"));
            return;
        }
		// The flag is set before selectAlarms re-renders the table from this request.
		alarmTable.setDeletingAlarms(true);
		alarmTable.selectAlarms(req, res);
   	}

    private boolean isEven(int num) {
        // Tests the lowest bit. For 3, 3 & 1 is 1, so it is odd; for 2, 2 & 1 is 0, so it is even.
        return (((num & 1) == 0) ? true : false);
    }

}
