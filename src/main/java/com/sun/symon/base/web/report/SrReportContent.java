/*
 * Streams one stored report file to a logged-in user, as plain text or HTML. doGet checks the
 * session through the base class and decodes the report parameter. It writes the file only if it
 * exists, is a readable regular file inside the reports directory, and has no /../ in either its
 * raw or decoded path. Otherwise it prints an error page naming the report exactly as it was
 * requested.
 */
package com.sun.symon.base.web.report;

import com.sun.symon.base.web.common.SMWebUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SrReportContent extends SrReportBaseServlet {

    String reportDir;

    @Override
    public void init() {
	SMWebUtil.setServletContext(getServletContext());
	// reportDir is the ESDIR property plus /reports/; for example, /opt/es gives
	// /opt/es//reports/, and the doubled slash disappears once the path is made canonical.
	String esDir = System.getProperty("ESDIR", "/var/opt/SUNWsymon/");
	reportDir = new StringBuffer().append(esDir).append("/reports/").
				       toString();
    }


    @Override
    public void doGet(HttpServletRequest req, HttpServletResponse resp)
        throws ServletException, IOException {

         if (super.initDoGet(req, resp) == null)
	       return;

	     PrintWriter out = initOutput(resp);		  
		 req.setCharacterEncoding("UTF-8");

	     String report = req.getParameter("report");
	     if (report == null) {
	         printError(out, "");
	         return;
	     }
	     String originalReport = report;

	     // This check uses the raw, undecoded value; the decoded value is checked separately
	     // below, so a /../ in either form rejects the request.
	     int cdPtr = report.indexOf("/../");  // check CD attempts

	     try {
	   	   report = SrURLEncoder.decode(report, "UTF-8");
		   if(report.endsWith(".txt")) {
		   	    resp.setContentType("text/plain");
	   	   } else {
	   	    resp.setContentType("text/html");
	   	   }

		   //create a File object out of the report parameter
		   File fl = new File(report);

		   // check report exists, is readable, and path points to file
		   if( !(fl.exists()) || !(fl.canRead()) ||
		   	!(fl.isFile()) ||
	    		!(fl.getCanonicalPath().startsWith(new File(reportDir).getCanonicalPath() + File.separator)) || (cdPtr > -1) ||
	    		(report.indexOf("/../") > -1)  ) {	
		    		 // The separator added to the canonical report directory makes a sibling such
		    		 // as /opt/es/reports2/x fail the prefix test against /opt/es/reports/.
		    		 printError(out, originalReport);
		    		 return;
		   }

		   // print report
		   char[] cbuf = new char[(int)fl.length()];
		   // The buffer holds the file's length in bytes, which is never fewer than the characters
		   // UTF-8 decoding yields; for an empty file the buffer has length zero, read returns 0
		   // and the loop ends at once.
		   InputStreamReader in =
		        new InputStreamReader(new FileInputStream(report), "UTF-8");

		    try {
		        int n;
		        while ((n = in.read(cbuf, 0, cbuf.length)) > 0) {
		            out.write(cbuf, 0, n);
		        }
		    } finally {
		        in.close();
		    }
		    out.flush();
		    out.close();

	     } catch(Exception e) {
	     	e.printStackTrace();
	     	printError(out, originalReport);
	    }

	}
		
    private void printError(PrintWriter out, String orgRpt) {
    	out.println("<HTML>");
		out.println("<HEAD><TITLE>Report error</TITLE>");
		out.println("</HEAD>");
		out.println("<BODY>");
		out.println(new StringBuffer().
		        append("<P><B><I>report: ").
		        append(SrReportList.escapeHtml(orgRpt)).
		        append(" not found ").
		        append("</I></B></P>").
		        toString());
        out.println("</BODY>");
        out.println("</HTML>");
        out.close();
    }
	
    public void doPost(HttpServletRequest req, HttpServletResponse resp)
        throws ServletException, IOException {

	    doGet(req,resp);   
	
    }
}
