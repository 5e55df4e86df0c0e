/*
 * Checks that a report request comes from a logged-in user and builds the UTF-8 HTML writer that
 * the report servlets share. initDoGet looks in the existing HTTP session for an SMWebSession
 * stored under the key SMWebSession. When there is none, it writes a localized page linking back
 * to the reports login and returns null, so callers must stop whenever the result is null. The
 * locale and the two translated strings sit in instance fields that every request to one servlet
 * instance shares.
 */
package com.sun.symon.base.web.report;

import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.web.common.SMWebSession;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class SrReportBaseServlet extends HttpServlet {

	String reLogin;
	String reLoginMessage;
	Locale locale;


	public SMWebSession initDoGet(HttpServletRequest req, 
					HttpServletResponse resp)
        			throws ServletException, IOException {
		
		return initDoGet(req, resp, false);
	}
	
	
        public SMWebSession initDoGet(HttpServletRequest req, 
					HttpServletResponse resp, boolean requireID)
        			throws ServletException, IOException {
	
	    String message;
	    // Concurrent requests share these fields, so they are set and the page is built under one
	    // lock; the message is copied out so later steps use this request's translation.
	    synchronized (this) {
	        locale = req.getLocale();
	        reLogin = translate("relogin");
	        reLoginMessage = translate("reloginMessage");
	        message = reLoginMessage();
	    }
	
         // get session, if none, returns null
         HttpSession httpSession = req.getSession(false);
         if (httpSession == null) {
     	   initOutput(resp).println(message);
     	   return null;
         }
    
         // see if GUI session still valid
         try {
     	   // This call only probes the session: an invalidated session throws
     	   // IllegalStateException here, which is handled like having no session at all.
     	   httpSession.getId();
         } catch (Exception e) {
     	   initOutput(resp).println(message);
     	   return null;
         }
    
         SMWebSession smSession = 
    		   (SMWebSession) (httpSession.getValue("SMWebSession"));
    
         if (smSession == null) {
	        initOutput(resp).println(message);
	        return null;
     	 }
    
 	     resp.setContentType("text/html;charset=UTF-8");
	 
         return smSession;
	}
	
	
	public static PrintWriter initOutput(HttpServletResponse resp)				
					throws ServletException, IOException {	
	     resp.setContentType("text/html;charset=UTF-8");	
	     return new PrintWriter(
		        new OutputStreamWriter(resp.getOutputStream(),"UTF-8"), true);
		     
	
	}
	

	private String reLoginMessage() {
	      return new StringBuffer().
	          append("<HTML><BODY BGCOLOR=WHITE><H1>").
	          append(reLoginMessage).
	          append(" ").
	          append("<A href='reports' target=_top>").append(reLogin).append("</A>").
	          append("</H1></BODY></HTML>").
	           toString();
	}
			
	private String translate(String key) {
        return UcInternationalizer.translateKey( locale, 
                 new StringBuffer().					
	                  append("com.sun.symon.base.web.report.SrReport:").
			  append(key).toString());
	}
}
