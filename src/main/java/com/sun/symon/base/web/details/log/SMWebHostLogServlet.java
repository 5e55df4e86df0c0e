package com.sun.symon.base.web.details.log;

import com.sun.symon.base.web.common.SMWebServlet;
import com.sun.symon.base.web.common.SMWebSession;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Web console log servlet(target = "hostlog").
 */
public class SMWebHostLogServlet extends SMWebServlet {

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

        SMWebSession smWebSession = super.initDoGet(request, response, true);
        if (smWebSession == null) {
            return;
        }

        String url = request.getParameter("sunmcURL");
        String type = request.getParameter("type");
        String name = request.getParameter("name");
        PrintWriter out = initOutput(response);
        if ((type != null) && (name != null)) {
            // set host tab URL. 
            smWebSession.setHostTabURL("hostlog" 
                                       + "?" + "sunmcURL=" 
                                       + URLEncoder.encode(url) + "&"
                                       + "type=" 
                                       + URLEncoder.encode(type) + "&"
                                       + "name=" 
                                       + URLEncoder.encode(name));
            if (type.equals("sunmclog")) {
                // replace the path in front of the log name with the SunMC log path
                // stored in the session.
                String path = name.substring(
                                  name.indexOf("Sun Management Center: ") + "Sun Management Center: ".length());
                String urlPath = (String) smWebSession.getObject(SMWebSession.SUNMC_LOG_PATH);
                name = "Sun Management Center: " + urlPath + path;
            } 
            out.println("<html>\n<frameset rows=120,* frameborder=no>" 
                        + "\n<frame name=controlFrame marginWidth=9 marginHeight=0 scrolling=no src="
                        + "logcontrol"
                        + "?" + "sunmcURL=" 
                        + URLEncoder.encode(url) + "&"
                        + "type=" 
                        + URLEncoder.encode(type) + "&"
                        + "name=" 
                        + URLEncoder.encode(name) 
                        + ">\n"
                        + "<frameset cols=10,*,10 frameborder=no>\n"
                        + "<frame>"
                        + "<frame name=messageFrame marginWidth=2 marginHeight=2 "
                        + "scrolling=yes src="
                        + "logmessage"
                        + "?" + "sunmcURL=" 
                        + URLEncoder.encode(url) + "&"
                        + "type=" 
                        + URLEncoder.encode(type) + "&"
                        + "name=" 
                        + URLEncoder.encode(name) 
                        + ">\n"
                        + "<frame>\n"
                        + "</frameset>\n"
                        + "</frameset></html>\n");
        } else {
            out.println("<html>\n<frameset rows=120,* frameborder=no>" 
                        + "\n<frame name=controlFrame marginWidth=9 marginHeight=0 scrolling=no src="
                        + "logcontrol"
                        + "?" + "sunmcURL=" 
                        + URLEncoder.encode(url)
                        + ">\n"
                        + "<frameset cols=10,*,10 frameborder=no>\n"
                        + "<frame>"
                        + "<frame name=messageFrame marginWidth=2 marginHeight=2 "
                        + "scrolling=yes src="
                        + "logmessage"
                        + "?" + "sunmcURL=" 
                        + URLEncoder.encode(url)
                        + ">\n"
                        + "<frame>\n"
                        + "</frameset>\n"
                        + "</frameset></html>\n");
        }

    }

    /**
     * This method is the callback method invoked from the browser if parameters at 
     * HTTP request are transfered by "post".
     *
     * @param request HTTP request from a client browser.
     * @param response HTTP response from SMWeb server.
     *
     * @exception ServletException 
     * @exception java.io.IOException
     */
    public void doPost(HttpServletRequest request, 
                       HttpServletResponse response) throws ServletException, IOException {
        doGet(request, response);
    }

}
