/*
 * Deletes every closed alarm on the agent host held by the session's SMWebAlarmInit, then redraws
 * the alarm table. The host is the one SMWebAlarmInit resolved from the last alarm URL it
 * processed, or its initial "localhost". On an SMAPIException the failure is logged, a translated
 * error page is written, and the table is not redrawn.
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

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
* 	SMWebAlarmDelAll
*/ 
public class SMWebAlarmDelAll {

    // local references to utility classes. They are intialized only once.
    SMWebSession webSession = null;
    
	/**
	 * Delete all closed alarms of the current agent host
	 */
	public void doWork(HttpServletRequest req, HttpServletResponse res)
		   throws IOException, ServletException {

	    // Initialize once.
		if(webSession == null) {
            // The session is cached on the first call; later calls on this instance reuse it.
            webSession = (SMWebSession)(req.getSession(false)).getValue(
            "SMWebSession");    
		}

		SMWebAlarmInit local = webSession.getAlarmInit();
		SMWebAlarmTable alarmTable = webSession.getAlarmTable();
        // request to be used for the delete		
		SMAlarmObjectRequest request = alarmTable.getAlarmRequest();
	    ArrayList alarmList = alarmTable.getAlarmList();
        SMWebAlarmData alarmData = alarmList.isEmpty() ? null : (SMWebAlarmData)alarmList.get(0);
        
        try {
            request.deleteAllClosedAlarms(local.getAgentHost(), null);
        } catch (SMAPIException e) {
            SMWebUtil.log("Exception while deleting all closed alarms", e);
			PrintWriter out = SMWebServlet.initOutput(res);
			SMWebAlarmAction.showError(out,
				e.getMessage(),
				webSession.translate("back"));
            return;
        }
		// The table is re-queried and rendered only after the delete succeeded.
		alarmTable.selectAlarms(req, res);
   	}
}
