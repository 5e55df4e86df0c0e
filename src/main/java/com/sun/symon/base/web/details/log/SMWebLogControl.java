/*
 * Renders the control frame of the log viewer for the agent at the given URL. It opens a log
 * request, reads the SunMC log list and the other file list, then prints a form with a log type
 * selector and a filter button. The directory of the first SunMC log is stored in the session
 * under SUNMC_LOG_PATH, so later requests can rebuild full SunMC log names from it. If reading the
 * lists fails, the page shows only a translated error heading.
 */
package com.sun.symon.base.web.details.log;

import com.sun.symon.base.client.log.SMLogViewerRequest;
import com.sun.symon.base.web.common.SMWebServlet;
import com.sun.symon.base.web.common.SMWebSession;
import com.sun.symon.base.web.common.SMWebUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Web console logcontrol servlet(target = "logcontrol").
 */
public class SMWebLogControl extends SMWebServlet {

    /**
     * This method is the callback method invoked from the browser if parameters at 
     * HTTP request are transfered by "get".
     *
     * @param request HTTP request from a client browser.
     * @param response HTTP response from SMWeb server.
     *
     * @exception ServletException 
     * @exception java.io.IOException
     */
    public void doGet(HttpServletRequest request,
                      HttpServletResponse response) throws ServletException, IOException {

        // With no session there is nothing to render, so the method returns without writing any
        // output.
        SMWebSession smWebSession = super.initDoGet(request, response);
        if (smWebSession == null) {
            return;
        }

        String url = request.getParameter("sunmcURL");
        String type = request.getParameter("type");
        String name = request.getParameter("name");
        PrintWriter out = initOutput(response);
        String[] sunMCLogList = null;
        String[] otherLogList = null;
        try {
            // Any failure in this block returns before the form markup is printed, so the page
            // never shows a selector built from half-read lists.
            SMLogViewerRequest smLog = smWebSession.getSMLogRequest(url);
            sunMCLogList = smLog.getSunMCLogList();
            if (sunMCLogList == null || sunMCLogList.length == 0) {
                // no SunMC log list was returned. 
            } else {
                // Only the first entry's directory is stored, so all SunMC logs are taken to share
                // it; for example "/a/b/agent.log" stores "/a/b/".
                String urlSunMCPath = getLogPath(sunMCLogList[0]);                
                smWebSession.setObject(SMWebSession.SUNMC_LOG_PATH, urlSunMCPath);
            }
            otherLogList = smLog.getOtherFileList();
            smLog.closeConnection();
        } catch (Exception ex) {
            SMWebUtil.log("Error in getting SunMC log list.", ex);
            out.println("<body><h>" + smWebSession.translate("logListFailed") + "</h></body>");
            return;
        }
        out.println("<html><head>\n" 
                    + "<script src='scripts/LogUtil.js'></script>\n" 
                    + "</head>\n"
                    + "<body onUnload=closeFilterDialog() bgcolor=#CCCCCC>\n" 
                    + "<form name=control>\n" 
                    + "<table align=left border=0 cellspacing=0 cellpadding=0 style=" 
                    + "\"margin-left: 12px; margin-top: 12px; margin-right: 12px margin-bottom: 2px\">\n"
                    + "<tr>\n" 
                    + "<td colspan=2 height=10>\n"
                    + "<tr>\n" 
                    + "<th align=left nowrap>&nbsp;"
                    + smWebSession.translate("log.type") 
                    + "<td align=left nowrap>&nbsp;&nbsp"
                    + "<select name=logtype "
                    + "onChange=selectLog(logtype.options[logtype.selectedIndex].value,"
                    + "escape(logtype.options[logtype.selectedIndex].text),"
                    + "\"" + URLEncoder.encode(url) + "\")>"
                    );
        // Syslog is selected when no type is given, which makes it the default choice.
        if ((type == null) || (type.equals("syslog"))) {
            out.println("<option value=syslog selected>" 
                        + smWebSession.translate("log.syslog"));
        } else {
            out.println("<option value=syslog>" 
                        + smWebSession.translate("log.syslog"));
        }
        if ((sunMCLogList != null) && (sunMCLogList.length > 0)) {
            // option text is the prefix followed by the log file name
            String prefix = "Sun Management Center: ";
            for (int i = 0; i < sunMCLogList.length; i++) {
                // The display text shows only the file name, but the match against name uses the
                // full path. For example, name "Sun Management Center: /a/b/agent.log" selects the
                // entry "/a/b/agent.log", which is shown as "Sun Management Center: agent.log".
                // Every SunMC option has the value sunmclog, so only the text tells them apart.
                String logName = getLogFileName(sunMCLogList[i]);
                if ((name != null) && 
                    (name.equals(prefix + sunMCLogList[i]))) {
                    out.println("<option value=sunmclog selected>" + prefix + logName);
                } else {
                    out.println("<option value=sunmclog>" + prefix + logName);
                }
            }
        }        
        if ((otherLogList != null) && (otherLogList.length > 0)) {
            // option text is the prefix followed by the file name, e.g. "ASCII: <file>"
            String prefix = "ASCII: ";
            // Other files are shown with their full path, unlike SunMC logs, and every option has
            // the value otherfile.
            for (int i = 0; i < otherLogList.length; i++) {
                if ((name != null) && 
                    (name.equals(prefix + otherLogList[i]))) {
                    out.println("<option value=otherfile selected>" + prefix + otherLogList[i]);
                } else {
                    out.println("<option value=otherfile>" + prefix + otherLogList[i]);
                }
            }
        }        
        out.println("</select></td></tr>");
        out.println("<tr>" 
                    + "<td colspan=2 height=20>\n" 
                    + "<tr><th align=left nowrap>&nbsp;"
                    + smWebSession.translate("log.fmessages")
                    + "<td align=left nowrap>&nbsp;&nbsp" 
                    + "<input type=button value=\" " 
                    + smWebSession.translate("button.filter.label") + " \"" 
                    + " onClick=filterDialog(logtype.options[logtype.selectedIndex].value)>\n" 
                    + "</td></tr></table>\n" 
                    + "</form></body></html>\n");
        return;
    }
    
    /**
     * This method gets Log file name.
     *
     * @param file full log file path
     * @return log file name at user selector
     */
    public String getLogFileName(String file) {
        // When there is no '/', lastIndexOf gives -1, so sep + 1 is 0 and the whole string is
        // returned; "/a/b/c.log" gives "c.log".
        int sep = file.lastIndexOf('/');
        return file.substring(sep + 1);
    }

    /**
     * This method gets Log path.
     * 
     * @param file full log file path
     * @return log file path including the trailing '/'
     */
    public String getLogPath(String file) {
        // The trailing '/' is kept, so a file name can be appended directly; "/a/b/c.log" gives
        // "/a/b/". When there is no '/', sep + 1 is 0 and the result is empty.
        int sep = file.lastIndexOf('/');
        return file.substring(0, sep + 1);
    }

}
