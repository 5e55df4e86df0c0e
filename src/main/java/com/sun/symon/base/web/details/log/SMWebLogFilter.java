package com.sun.symon.base.web.details.log;

import com.sun.symon.base.client.log.SMLogViewerRequest;
import com.sun.symon.base.web.common.SMWebServlet;
import com.sun.symon.base.web.common.SMWebSession;
import com.sun.symon.base.web.common.SMWebUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * The log message filter of a web console session (one per session, kept by SMWebSession): the
 * text to match, the maximum number of matches, the lines shown after a match, the start and end
 * time (in seconds, 0 puts no bound on the search) and whether the newest messages come first.
 * dialog() shows the filter form; the form posts back to "logmessage" in the message frame, where
 * doWork() takes its values and shows the messages of the log that pass the filter.
 */
public class SMWebLogFilter {

    // prefixes of the log names the log control shows
    final static String SUNMC_PREFIX = "Sun Management Center: ";
    final static String ASCII_PREFIX = "ASCII: ";
    // how start and end times are written in the form
    final static String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private String pattern = "";
    private int maxMatches = 100;
    private int maxLines = 0;
    private long startTimeStamp = 0;
    private long endTimeStamp = 0;
    private boolean fromLatest = true;

    /**
     * Shows the filter form with the current values. The log (sunmcURL, type, name) goes with the
     * form in hidden fields.
     *
     * @param request HTTP request from a client browser.
     * @param response HTTP response from SMWeb server.
     */
    public void dialog(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException {

        SMWebSession session = getSession(request);
        PrintWriter out = SMWebServlet.initOutput(response);

        out.println("<html><head><title>" + session.translate("log.filter.title") + "</title>\n"
                    + "<link rel=stylesheet href=styles/EditorStyle.css type=text/css></head>\n"
                    + "<body bgcolor=#CCCCCC>\n"
                    + "<form name=filter method=post action=logmessage target=messageFrame"
                    + " onSubmit=\"setTimeout('window.close()', 500)\">\n"
                    + hidden("sunmcURL", request.getParameter("sunmcURL"))
                    + hidden("type", request.getParameter("type"))
                    + hidden("name", request.getParameter("name"))
                    + "<table border=0 cellspacing=4 cellpadding=0>\n"
                    + row(session.translate("log.filter.pattern"),
                          "<input type=text size=30 name=pattern value=\"" + escape(pattern) + "\">")
                    + row(session.translate("log.filter.maxMatches"),
                          "<input type=text size=6 name=maxMatches value=" + maxMatches + ">")
                    + row(session.translate("log.filter.lines"),
                          "<input type=text size=6 name=lines value=" + maxLines + ">")
                    + row(session.translate("log.filter.start"),
                          "<input type=text size=20 name=start value=\"" + formatTime(startTimeStamp) + "\">")
                    + row(session.translate("log.filter.end"),
                          "<input type=text size=20 name=end value=\"" + formatTime(endTimeStamp) + "\">")
                    + row(session.translate("log.filter.latest"),
                          "<input type=checkbox name=latest value=true" + (fromLatest ? " checked" : "") + ">")
                    + "<tr><td colspan=2 align=center><hr>\n"
                    + "<input type=submit value=\"" + session.translate("button.ok.label") + "\">&nbsp;\n"
                    + "<input type=button value=\"" + session.translate("button.cancel.label") + "\""
                    + " onClick=window.close()>\n"
                    + "</td></tr></table></form></body></html>");
        out.close();
    }

    /**
     * Takes the filter form's values when they come with the request, then searches the log
     * named by sunmcURL, type (syslog when missing) and name, and shows what the agent returns.
     *
     * @param request HTTP request from a client browser.
     * @param response HTTP response from SMWeb server.
     */
    public void doWork(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException {

        SMWebSession session = getSession(request);
        if (request.getParameter("pattern") != null) {
            setFilter(request);
        }

        String url = request.getParameter("sunmcURL");
        String type = request.getParameter("type");
        String name = request.getParameter("name");
        if (type == null) {
            type = SMLogViewerRequest.SYSLOG;
        }
        // the file of a SunMC log or an other file is the name without its prefix
        String file = null;
        if (!type.equals(SMLogViewerRequest.SYSLOG) && (name != null)) {
            file = name;
            if (file.startsWith(SUNMC_PREFIX)) {
                file = file.substring(SUNMC_PREFIX.length());
            } else if (file.startsWith(ASCII_PREFIX)) {
                file = file.substring(ASCII_PREFIX.length());
            }
        }

        PrintWriter out = SMWebServlet.initOutput(response);
        out.println("<html><body bgcolor=white>");
        try {
            SMLogViewerRequest smLog = session.getSMLogRequest(url);
            StringBuffer messages;
            try {
                messages = smLog.logSearch(type, file, maxMatches, maxLines,
                                           startTimeStamp, endTimeStamp, fromLatest, pattern, 0);
            } finally {
                smLog.closeConnection();
            }
            if (messages == null) {
                out.println("<p>" + session.translate("log.nomessages") + "</p>");
            } else {
                out.println("<pre>" + escape(messages.toString()) + "</pre>");
            }
        } catch (Exception ex) {
            SMWebUtil.log("Error in searching log messages.", ex);
            out.println("<p>" + session.translate("log.searchFailed") + " "
                        + escape(String.valueOf(ex.getMessage())) + "</p>");
        }
        out.println("</body></html>");
        out.close();
    }

    // takes the values of the filter form; a value that can't be read keeps the one before
    private void setFilter(HttpServletRequest request) {
        pattern = request.getParameter("pattern");
        maxMatches = toInt(request.getParameter("maxMatches"), maxMatches);
        maxLines = toInt(request.getParameter("lines"), maxLines);
        startTimeStamp = parseTime(request.getParameter("start"), startTimeStamp);
        endTimeStamp = parseTime(request.getParameter("end"), endTimeStamp);
        fromLatest = (request.getParameter("latest") != null);
    }

    private SMWebSession getSession(HttpServletRequest request) {
        HttpSession session = request.getSession(false);
        return (SMWebSession) session.getValue("SMWebSession");
    }

    private static int toInt(String value, int old) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return old;
        }
    }

    // an empty time is no bound (0)
    private static long parseTime(String value, long old) {
        if ((value == null) || (value.trim().length() == 0)) {
            return 0;
        }
        Date date = new SimpleDateFormat(TIME_FORMAT).parse(value.trim(), new ParsePosition(0));
        return (date == null) ? old : date.getTime() / 1000;
    }

    private static String formatTime(long seconds) {
        return (seconds == 0) ? "" : new SimpleDateFormat(TIME_FORMAT).format(new Date(seconds * 1000));
    }

    private static String row(String label, String field) {
        return "<tr><th align=left nowrap>" + label + "</th><td>" + field + "</td></tr>\n";
    }

    private static String hidden(String name, String value) {
        if (value == null) {
            return "";
        }
        return "<input type=hidden name=" + name + " value=\"" + escape(value) + "\">\n";
    }

    private static String escape(String s) {
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); ++i) {
            char c = s.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
