package com.sun.symon.base.web.details.alarm;

import com.sun.symon.base.web.common.SMWebServlet;
import com.sun.symon.base.web.common.SMWebSession;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * User Interface web class that fills a frameset
 * with content of the Alarm utility.
 *
 */
public class SMWebAlarmObjects {
    SMWebSession webSession = null;

    /**
    * Writes content into the Alarm utility
    * @param req  An HttpServletRequest to track the various session data.
    * @param resp An HttpServletResponse to handle response from server.
    * @throws java.io.IOException
    * @throws javax.servlet.ServletException
    *
    */
    public void doWork(HttpServletRequest req, HttpServletResponse resp)
	throws IOException, ServletException {

        if (webSession == null)
        	webSession = (SMWebSession) req.getSession(false).getValue("SMWebSession");
	    SMWebAlarmInit alarmInit = webSession.getAlarmInit();
  	    PrintWriter out = SMWebServlet.initOutput(resp);

		out.println(
		    "<frameset rows=\"68,*,14,68\" cols=\"*\" frameborder=no border=0>"
	            + "<frame name=frame0 marginWidth=10 marginHeight=0"
	            + " src='alarmServlet?servlet=ALARM_CONTROLS' scrolling=auto>"
	            + "<frame name=frame2 scrolling=auto marginWidth=9"
	            + " marginHeight=1 frameborder=no src='alarmServlet?servlet=ALARM_TABLE"
		    + "&task=init&url=" + URLEncoder.encode(alarmInit.getAlarmUrl())
		    + "&hostPort=" + alarmInit.getHostPort()
	    	    + "'>"
                    + "<frame name=frame3 scrolling=no frameborder=no "
                    + "marginHeight=0 src='javascript:\""
                    + "<body bgcolor=white></body>\"'>"
                    + "<frame name=frame4 marginWidth=12 marginHeight=8 "
                    + "src='alarmServlet?servlet=ALARM_INFO&task=x' "
                    + "scrolling=auto>"
	            + "</frameset>");
    }
}
