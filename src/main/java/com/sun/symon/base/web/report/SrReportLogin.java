/*
 * Logs a user in to the server on localhost and opens the reports frameset. init reads the RMI
 * port and other settings from property files through bean introspection. doGet drops any earlier
 * SMWebSession in the HTTP session and connects a new one with the submitted user name and
 * password. On success it stores the session and prints a frameset of masthead and reportList; on
 * failure it redirects to the reports page with the error text in the msg parameter.
 */
package com.sun.symon.base.web.report;

import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.utility.UcBeanIntrospector;
import com.sun.symon.base.web.common.SMWebSession;
import com.sun.symon.base.web.common.SMWebUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class SrReportLogin extends HttpServlet {
	// hex-encoded public key passed to the server on connect
	static String publicKey =
	   "9e058419d0a1b5927c3d8d7154d0da6eee3835d6ea517a41709e075aee" +
	   "fb465989b0b515ff2fcbb963827e430ef950bd91e762aad09cd126d6e4f7e5e" +
	   "fde8b64c67ad3f39eeff9d4a3bace3317c9ae26303a06d53f29066b0283e216" +
	   "c2cc78389c912e0fee3f159ec57b0e99e87226bbaa069ef9c3ab5dec91e362e" +
	   "b35c72176";
  
	/**
	 * The port is static, so a value set through setRmiPort by one instance applies to every login
	 * in the JVM; 2099 is used when no property sets it.
	 */
	static int serverRmiPort = 2099;

	Locale locale = null;

	public void init() {
	    try {
	  	 // if no INTERFACE_PATH property is set, take it from the
		 // servlet's init parameter of the same name
		  if (System.getProperty("INTERFACE_PATH") == null)
		      System.setProperty("INTERFACE_PATH", getInitParameter("INTERFACE_PATH"));
		 	  
		  UcBeanIntrospector intr = new UcBeanIntrospector();	
		  intr.readProperties("server-config.x", 0);
		  intr.readProperties("javaserver.properties");
		  intr.apply(this);   // applies the read properties, e.g. setRmiPort()
	    } catch (Exception e ) {
	     System.out.println("Exception: "+e.getMessage());
	    } 
	 }
	
	public void doGet(HttpServletRequest req, HttpServletResponse resp)
	    				throws ServletException, IOException {

	    String userName = req.getParameter("user");
        String password = req.getParameter("password");	    
	    String message = "";

	    // set servlet context
	    SMWebUtil.setServletContext(getServletContext());
	    
		HttpSession httpSession = req.getSession(true);
		
	    // see if i have a session, if so, clear
		SMWebSession smSession = 
		   (SMWebSession) (httpSession.getValue("SMWebSession"));
		// Any previous login is cleared first, so a failed attempt leaves the HTTP session without
		// an SMWebSession.
		if (smSession != null)  {
			smSession.clear();
		  	httpSession.removeValue("SMWebSession");
		}
		
		// set error -- status: 0 = okay,  1 = failed
        int errorStatus = 0;
		Locale locale = req.getLocale();
		
		// make connection
		try {
		  smSession = new SMWebSession(locale);
	      smSession.connect("localhost", serverRmiPort, userName, password, publicKey);	   	
	      httpSession.putValue("SMWebSession", smSession);
		 } catch (Exception e) {
		     errorStatus = 1;
		     message = e.getMessage();
		     // An exception with no text falls back to the localized login.error message, so the
		     // redirect always carries some text.
		     if ((message == null)|| (message.equals(""))) {
		    	 message = SrReportList.translate(locale, "login.error");
		     }
			 SMWebUtil.log("Error in logging in", e);
		 } finally {
		    if (errorStatus != 0) {
		      resp.setContentType("text/html");	      
		      resp.sendRedirect("reports?msg="+
		                    	SrURLEncoder.encode(message, "UTF-8"));				                	      
		 	} else {
		         SMRawDataRequest rdr = smSession.getRawRequest();	  	 	      
	       	     // printRequestPage reads the shared locale field, so setting the field and
	       	     // printing happen under one lock, which stops concurrent logins from swapping
	       	     // each other's locale.
	       	     synchronized (this) { this.locale = locale; printRequestPage(SrReportBaseServlet.initOutput(resp)); }
			}
		 }
	}
	
	
	public void printRequestPage(PrintWriter out) {		
		
	  StringBuffer sb = new StringBuffer();
	     
	     // Make the frame form
	     sb.append("<HTML>\n");
	     sb.append("<HEAD>");  
	     sb.append("<TITLE>");
	     sb.append(SrReportList.translate(locale, "list.reports"));
	     sb.append("</TITLE>\n");
	     sb.append("</HEAD>\n");
	     sb.append("<FRAMESET  frameborder=\"yes\"");
	     sb.append(" framespacing=\"1\"  border=\"1\"  rows=\"18,82\">\n");
	     sb.append("<FRAME SCROLLING=\"NO\"");
	     sb.append(" MARGINHEIGHT=\"0\" MARGINWIDTH=\"0\"");
	     sb.append(" SRC=\"masthead\" NAME=\"top\"></FRAME>\n");
	     sb.append("<FRAME src=\"reportList\" name=\"middle\"></FRAME>");
	     sb.append("</FRAMESET></HTML>");


	     out.print(sb.toString());
	     out.flush();
      	 out.close();
	}
	
	public void setRmiPort(int port) {
		 serverRmiPort = port;
	}
	
	public void doPost(HttpServletRequest req, HttpServletResponse resp)
    			throws ServletException, IOException {
    	doGet(req,resp);
	}
}
