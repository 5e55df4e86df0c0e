package com.sun.symon.base.web.attreditor;

import com.sun.symon.base.client.attribute.SMAttributeGroupData;
import com.sun.symon.base.web.common.SMWebServlet;
import com.sun.symon.base.web.common.SMWebSession;
import com.sun.symon.base.web.common.SMWebUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This class is the servlet that handles the attribute group tabs of the attribute editor.
 * It creates the tabs and sets up the action URL to execute when a tab is selected.
 */
public class SMWebGetAttrTabServlet extends SMWebServlet {
    /**
     * This method is invoked by the Web server to process an HTTP GET request. Implements the
     * javax.servlet.http.HttpServlet.doGet method.
     * <p>
     * The  method creates the attribute group tabs to display.
     * <p>
     * @param request - the GET request from the client
     * @param response - the response (HTML code) to the client
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response) 
        throws ServletException, IOException {
        
        
        // A null session ends the request here; this method writes no output in that case.
        SMWebSession webSession = super.initDoGet(request, response);
        if (webSession == null)
            return;
        
        // get a user-specific writer
        PrintWriter out = SMWebServlet.initOutput(response);
        
        // get the parameters 
        String sunmcURL = request.getParameter("sunmcURL");
        String tabIndexS = request.getParameter("groupIndex");
        String moduleId = request.getParameter("moduleId");
        String mode = request.getParameter("mode");
      
        // Without a groupIndex parameter the first tab is selected. A non-numeric value makes
        // parseInt throw before the try block, so that error is not logged here.
        int tabIndex = 0;   // default is the first tab
        if (tabIndexS != null)
            tabIndex = Integer.parseInt(tabIndexS);
        
        try {
            // Any failure while fetching the groups or building the tabs is logged, then rethrown
            // as a ServletException that carries only the message text.
            SMAttributeGroupData[] groups = SMWebUtil.getAttributeGroups(sunmcURL, moduleId, mode, webSession);
            // create the tabs
            out.println("<HTML><HEAD>" +
                            "<LINK rel=stylesheet HREF=styles/HeaderStyle.css TYPE=text/css></HEAD>" +
                            createTabs(sunmcURL, tabIndex, groups, moduleId, mode, webSession) +
                            "</HTML>");
            
        } catch (Exception e) {
            // log the error and report it to the container
            SMWebUtil.log("Error in creating Attribute Editor page", e);
            throw new ServletException(e.getMessage());
        }
    }
    
    private String createTabs(String sunmcURL, int tabIndex, SMAttributeGroupData[] groups, 
      String moduleId, String mode, SMWebSession webSession) {
        StringBuffer sb = new StringBuffer();
        
        int maxTabs = groups.length;
        // tabIndex must lie in 0..groups.length-1. The selected group's display id also becomes
        // part of the default page title.
        String name = groups[tabIndex].getGroupDisplayId();
        
       
        // moduleId != null is called from module loader
        if (moduleId != null) 
            sb.append(SMWebUtil.getSMWebHtmlHeader(webSession.translate("module.loader.title").toUpperCase(), 
              webSession, false));
        else if (mode != null)
            sb.append(SMWebUtil.getSMWebHtmlHeader(webSession.translate("row." + escapeHtml(mode) + 
              ".title").toUpperCase(), webSession, false));
        else
            sb.append(SMWebUtil.getSMWebHtmlHeader(webSession.translate("attribute.editor.title").toUpperCase() + 
              ": " + name.toUpperCase(), webSession, false));
        
        // setup the tabs        
        sb.append("<TR><TD ALIGN=LEFT><TABLE BORDER=0 CELLSPACING=0 CELLPADDING=0>");
        sb.append("<TR VALIGN=BOTTOM ALIGN=CENTER>");
        
        // A "|" cell goes before each tab except the first tab, the selected tab and the tab right
        // after it, so the white selected cell never has a bar beside it. Example with 4 tabs and
        // tabIndex 1: T0 T1 T2 | T3.
        for (int i = 0; i < maxTabs; ++i) {
	    if (i != 0) {
		if (i != tabIndex && i != (tabIndex+1))
		    sb.append("<TD>|</TD>");
	    }

            if (i == tabIndex) {
                // use a white bgcolor for the current tab
                if (moduleId != null)
                    sb.append("<TD WIDTH=150 BGCOLOR=WHITE><FONT COLOR=BLACK>" +
                    groups[i].getGroupDisplayId() + "</FONT></TD>");
                else
                    sb.append("<TD WIDTH=100 BGCOLOR=WHITE><FONT COLOR=BLACK>" +
                    groups[i].getGroupDisplayId() + "</FONT></TD>");
            }
            else {
                // The module-loader link also carries moduleId and moduleAction=load, so choosing
                // another tab keeps the module loader context.
                if (moduleId != null)
                  sb.append("\n<TD WIDTH=150><A HREF=attreditor?sunmcURL=" + URLEncoder.encode(sunmcURL) + 
                    "&moduleAction=load" + "&moduleId=" + URLEncoder.encode(moduleId) + "&tabIndex=");
                else
                  sb.append("<TD WIDTH=120><A HREF=attreditor?sunmcURL=" + URLEncoder.encode(sunmcURL) + "&tabIndex=");
                
		// The index is written unquoted and then followed by the TARGET attribute.
		sb.append(i);
                sb.append(" TARGET=attreditor_win>");
                                
                sb.append(groups[i].getGroupDisplayId());
                sb.append("</A>");
                sb.append("</TD>");
            }
        }
        
        sb.append("</TR></TABLE></TD></TR></TABLE>");
        
        return sb.toString();
    }
    
    /**
     * Replaces the five HTML-special characters with entities and copies every other character
     * unchanged; for example "a<b" becomes "a&lt;b". s must not be null.
     */
    private static String escapeHtml(String s) {
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); ++i) {
            char c = s.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
