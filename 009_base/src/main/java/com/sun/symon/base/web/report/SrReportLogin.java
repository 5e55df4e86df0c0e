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
	   "687a8398ad4a85077d33b72a94e16ffde0c4ba023e9c9ba77b247cc25b" +
	   "d3cd0015bc24b7429916751e681fd02e5ad6eb5345eb7c75b39a1c304e0f000" +
	   "846aa470b755b0640af974e7fc70daa6191dff6efa31a09431bb5e9848b7dc4" +
	   "cf4b97e1dbca31792d2860ca5a5990dfb369e1bcf296274a4e4984c80893296" +
	   "79dd304cd";
  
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
		if (smSession != null)  {
			smSession.clear();
		  	httpSession.removeValue("SMWebSession");
		}
		
		// set error -- status: 0 = okay,  1 = failed
        int errorStatus = 0;
		locale = req.getLocale();
		
		// make connection
		try {
		  smSession = new SMWebSession(locale);
	      smSession.connect("localhost", serverRmiPort, userName, password, publicKey);	   	
	      httpSession.putValue("SMWebSession", smSession);
		 } catch (Exception e) {
		     errorStatus = 1;
		     message = e.getMessage();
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
	       	     printRequestPage(SrReportBaseServlet.initOutput(resp));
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
