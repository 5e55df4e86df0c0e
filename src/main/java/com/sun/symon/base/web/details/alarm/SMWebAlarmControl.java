/*
 * Writes the control frame above the alarm table. It holds buttons for acknowledge and run, an
 * option list of view, delete, delete all, modify, note, fix and info with a Go button, and a line
 * with the time the table was created. Button clicks call functions from scripts/AlarmUtil.js, and
 * the Go button passes that script three translated messages as arguments. Labels come from the
 * session's translations, and the timestamp is formatted in the session's locale.
 */
package com.sun.symon.base.web.details.alarm;

import com.sun.symon.base.web.common.SMWebServlet;
import com.sun.symon.base.web.common.SMWebSession;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Generates an alarm control frame similar to that of alarm manager
 */
public class SMWebAlarmControl {
    SMWebSession webSession = null;
    /**
     * Starts as US, but doWork replaces it with the session locale before getCurrentTime is called
     * from there.
     */
    Locale locale = Locale.US;

    /**
     * Constructs the current time of day in the default time zone.
     * @return Current time of the day as string
     */
    String getCurrentTime() {
        // The pattern gives the abbreviated month name in the current locale, the two-digit day,
        // two spaces, then 24-hour hours, minutes and seconds.
        DateFormat dateFormat = new SimpleDateFormat("MMM dd  HH:mm:ss", locale);
        // Uses the server JVM's default time zone, not the browser's.
        dateFormat.setTimeZone(TimeZone.getDefault());
        return dateFormat.format(new Date());
    }

    /**
     * Creates a alarm control frame
     * @param   req         The client's request
     * @param   res         The servlet connection back to the client
     * @exception IOException               I/O error.
     * @exception ServletException          Servlet error.
     */
    public void doWork(HttpServletRequest req, HttpServletResponse res) 
	throws IOException, ServletException {

	// getSession(false) needs an HTTP session that already holds the SMWebSession attribute.
	if (webSession == null) {
            webSession = (SMWebSession) req.getSession(false).getValue("SMWebSession");
        }
	// This must precede the page output so the timestamp's month name follows the user's locale.
	locale = webSession.getLocale();

	PrintWriter out = SMWebServlet.initOutput(res);

	// The translated alert texts are placed between single quotes inside a JavaScript call in an
	// HTML attribute, unescaped. The time shown is when this frame is generated.
	out.println(new StringBuffer().append("<html><head>\n").
		append("<script src='scripts/AlarmUtil.js'></script>").
	    append("</head>\n").
	    append("<body bgcolor=#CCCCCC>\n").
	    append("<form name=controls>\n").
	    append("<table border=0 cellspacing=0 cellpadding=0>\n").
	    append("<tr>")
	    .append("<td><input type=button value=\" ")
	    .append(webSession.translate("ack")).append(" \"")
	    .append("onClick=ackAlarm()>")
	    .append("<td>&nbsp;")
	    .append("<input type=button value=\" ")
	    .append(webSession.translate("run")).append(" \"")
	    .append("onClick=runAction()>&nbsp;&nbsp;&nbsp;&nbsp;")
	    .append("<td> ")
	    .append(webSession.translate("opt"))
	    .append("<select name=list>")
	    .append("<option value=view selected>")
	    .append(webSession.translate("view"))
	    .append("<option value=delete>")
	    .append(webSession.translate("del"))
	    .append("<option value=deleteAll>")
	    .append(webSession.translate("delAll"))
	    .append("<option value=modify>").append(webSession.translate("mod"))
	    .append("<option value=note>").append(webSession.translate("note"))
	    .append("<option value=fix>").append(webSession.translate("fix"))
	    .append("<option value=info>").append(webSession.translate("info"))
	    .append("</select>")
	    .append("<input type=button value=\" ")
	    .append(webSession.translate("go")).append(" \"")

	    .append("onClick=\"doOption('")
	    .append(webSession.translate("pleaseSelectAtLeastOneAlarm"))
	    .append("','")
	    .append(webSession.translate("pleaseSelectAnAlarm"))
	    .append("','")
	    .append(webSession.translate("okToDelAlarms")).append("')\">\n")
	    .append("<tr><td colspan=4 height=5> ")
	    .append("<tr><td colspan=2>")
	    .append(webSession.translate("tableCreate")).append(" ")
	    .append("<b>").append(getCurrentTime()).append("</b>")
	    .append("</table>\n")
	    .append("</form></body></html>").toString());
    }
}
