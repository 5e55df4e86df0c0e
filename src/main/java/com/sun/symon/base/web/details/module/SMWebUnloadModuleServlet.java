package com.sun.symon.base.web.details.module;

import com.sun.symon.base.utility.UcListUtil;
import com.sun.symon.base.web.common.SMWebServlet;
import com.sun.symon.base.web.common.SMWebSession;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Web console servlet that shows the unload module confirmation page.
 * The confirmation form is posted to "hostmodule".
 */
public class SMWebUnloadModuleServlet extends SMWebServlet {

    /**
     * This method is the callback method invoked from the browser if parameters at 
     * HTTP request are transfered by "get".
     *
     * @param request HTTP request from a client browser.
     * @param response HTTP response from SMWeb server.
     *
     * @exception ServletException 
     * @exception IOException
     */
    public void doGet(HttpServletRequest request, 
                      HttpServletResponse response) throws ServletException, IOException {
        SMWebSession smWebSession = super.initDoGet(request, response, true);
        if (smWebSession == null) {
            return;
        }
        String moduleName = UcListUtil.AsciiToUnicode(request.getParameter("moduleName"));
        String moduleId = request.getParameter("moduleId");
        String url = request.getParameter("sunmcURL");
        PrintWriter out = initOutput(response);
        out.println("<HTML><HEAD><TITLE>" 
                    + smWebSession.translate("module.unload.title") + "</TITLE></HEAD>\n"
                    + "<BODY><CENTER><FORM NAME=confirmation METHOD=POST "  
                    + "ACTION=" + "hostmodule?" + "moduleAction=" + "unload"
                    + "&" + "moduleId=" + URLEncoder.encode(moduleId)
                    + "&" + "sunmcURL=" + URLEncoder.encode(url)                    
                    + " TARGET=contents>\n"
                    + "<TABLE><TR><TD COLSPAN=2 ALIGN=CENTER>"
                    + escapeHtml(moduleName)
                    + "</TD></TR>\n"
                    + "<TR><TD HEIGHT=10>&nbsp;</TD></TR>\n"
                    + "<TR><TD COLSPAN=2 ALIGN=CENTER>"
                    + smWebSession.translate("module.unload.message")
                    + "</TD></TR>\n"
                    + "<TR><TD><INPUT TYPE=submit value=" 
                    + smWebSession.translate("button.unload.label") + "></TD>" 
                    + "<TD><INPUT TYPE=button value=" 
                    + smWebSession.translate("button.cancel.label")
                    + " onClick='window.close();'></TD>"
                    + "</TR>\n"
                    + "</TABLE></FORM></CENTER>\n"
                    + "</BODY></HTML>");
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

    /**
     * Escapes the characters that could start markup in the given text.
     *
     * @param text text to escape, may be null
     * @return escaped text, or null if text is null
     */
    private static String escapeHtml(String text) {
        if (text == null) {
            return null;
        }
        StringBuffer buffer = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
            case '<':
                buffer.append("&lt;");
                break;
            case '>':
                buffer.append("&gt;");
                break;
            case '"':
                buffer.append("&quot;");
                break;
            case '\'':
                buffer.append("&#39;");
                break;
            default:
                buffer.append(c);
            }
        }
        return buffer.toString();
    }
    
}
