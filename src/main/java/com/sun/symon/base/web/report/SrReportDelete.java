/*
 * Shows a confirmation form for deleting a report after checking that the user is logged in. The
 * form posts to the URL given in the report parameter and loads the result into the middle frame.
 * It shows the desc text, a localized prompt, a submit button and a button that closes the window.
 */
package com.sun.symon.base.web.report;

import com.sun.symon.base.client.util.CrReportUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SrReportDelete extends SrReportBaseServlet {

	
	public void doGet(HttpServletRequest req, HttpServletResponse resp)
	    			throws ServletException, IOException {

	    // This is set before any parameter is read, so report and desc are decoded as UTF-8.
	    req.setCharacterEncoding("UTF-8");
        String reportFile = req.getParameter("report");
	    String description = req.getParameter("desc");	     
	    Locale locale = req.getLocale();		  
		  
	    if ( (super.initDoGet(req, resp, true)) == null)  {
		     return;
	    }

	    // initDoGet has already set the UTF-8 HTML content type; this wraps a new autoflushing
	    // writer around the response stream.
	    PrintWriter out = initOutput(resp);	

	    StringBuffer sb = new StringBuffer();	
	    sb.append("<HTML><HEAD>");
	    sb.append("<TITLE>").
	      append(SrReportList.translate(locale, "list.deleteTitle")).
	      append("</TITLE></HEAD>\n");
	    sb.append("<BODY><CENTER>");	  
	    sb.append("<FORM NAME=confirmation ");
	    sb.append("METHOD=POST ");
	    // Both the action URL and the description are HTML-escaped before they go into the page.
	    sb.append("ACTION=\"").append(SrReportList.escapeHtml(reportFile)).append("\" ");
	    sb.append("TARGET=middle>\n");
	    sb.append("<TABLE>");
	    sb.append("<TR><TD COLSPAN=2 ALIGN=CENTER>");
	    sb.append(SrReportList.escapeHtml(description)).append("</TD></TR>\n");
	    sb.append("<TR><TD HEIGHT=10>&nbsp;</TD></TR>\n");
	    sb.append("<TR><TD COLSPAN=2 ALIGN=CENTER>");
	    sb.append(SrReportList.translate(locale, "list.deleteMessage")).append("</TD></TR>\n");
	    sb.append("<TR><TD>");
	    sb.append("<INPUT TYPE=submit value=").append(CrReportUtil.getI18nMsg(locale, "standard.delete")).append("></TD>");
	    sb.append("<TD><INPUT TYPE=button value=").append(CrReportUtil.getI18nMsg(locale, "standard.close")).append(" onClick='window.close();'>");
	    sb.append("</TD>");
	    sb.append("</TR>\n");
	    sb.append("</TABLE></FORM></CENTER>\n");
	    sb.append("</BODY></HTML>");
	    out.println(sb.toString());
	}

	public void doPost(HttpServletRequest req, HttpServletResponse resp)
	    				throws ServletException, IOException {
	    doGet(req,resp);
	   
	}
    
}
