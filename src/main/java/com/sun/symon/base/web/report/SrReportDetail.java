/*
 * Builds the two-row frameset for the reports view, with no session check. The top frame loads
 * masthead, carrying the description, paging, sorting and report parameters when desc is present.
 * The lower frame, named middle, loads reportContent for the chosen report when desc is present,
 * and otherwise loads reportList with the paging and sorting parameters. Each value is URL-encoded
 * as UTF-8 before it goes into a frame URL.
 */
package com.sun.symon.base.web.report;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SrReportDetail extends HttpServlet {

    Locale locale = null;
	
	@Override
	public void init() {
	}
	
	public void doGet(HttpServletRequest req, HttpServletResponse resp)
	    				throws ServletException, IOException {

        Locale locale = req.getLocale();
        
        PrintWriter out = SrReportBaseServlet.initOutput(resp);
        
         req.setCharacterEncoding("UTF-8");
	     String description = req.getParameter("desc");
	     String pageNumber = req.getParameter("pageNumber");
	     String sortType = req.getParameter("sortType");
	     String sortCol = req.getParameter("sortCol");
		 String report = req.getParameter("report");
	     
	     StringBuffer sb = new StringBuffer();
	     
	     // Make the frame form
	     sb.append("<HTML>\n");
	     sb.append("<HEAD>");  
	     sb.append("<TITLE>");
	     sb.append(SrReportList.translate(locale, "reportDetails"));
	     sb.append("</TITLE>\n");
	     sb.append("</HEAD>\n");
	     sb.append("<FRAMESET  frameborder=\"yes\"");
	     // The rows give 18 percent of the window to the masthead and 82 percent to the content
	     // frame.
	     sb.append(" framespacing=\"1\"  border=\"1\"  rows=\"18,82\">\n");
	     sb.append("<FRAME SCROLLING=\"NO\"");
	     sb.append(" MARGINHEIGHT=\"0\" MARGINWIDTH=\"0\"");
	     sb.append(" SRC=\"masthead");
	     // desc selects the mode: with a description the page shows one report, and without one it
	     // shows the report list.
	     if (description != null) {
	     	   sb.append("?desc=");
	           sb.append(SrURLEncoder.encode(description, "UTF-8"));
	           sb.append("&pageNumber=");
	           sb.append(encodeParam(pageNumber));
	           sb.append("&sortType=");
	           sb.append(encodeParam(sortType));
	           sb.append("&sortCol=");
	           sb.append(encodeParam(sortCol));
	       	   sb.append("&report=");
	              sb.append(encodeParam(report));	   
	     }
	     sb.append(" \" NAME=\"top\"></FRAME>\n");

		if (description != null) {

	           sb.append("<FRAME src=\"reportContent?report=");
	           sb.append(encodeParam(report));	           
	    	}
	    	else {
          	  sb.append("<FRAME src=\"reportList");
           
	          sb.append("?pageNumber=");
              sb.append(encodeParam(pageNumber));

	          sb.append("&sortType=");
              sb.append(encodeParam(sortType));

	          sb.append("&sortCol=");
              sb.append(encodeParam(sortCol));	          

            }
            sb.append("\" name=\"middle\"></FRAME>");

			sb.append("</FRAMESET></HTML>");

      out.print(sb.toString());
      out.flush();
      out.close();
	}
	
	 public void doPost(HttpServletRequest req, HttpServletResponse resp)
	    		throws ServletException, IOException {
	    	doGet(req,resp);
	 }

	 private static String encodeParam(String value)
	    		throws ServletException, IOException {
	    	// A null parameter stays null, and StringBuffer.append writes null as the text null,
	    	// so a missing sortType, for example, becomes sortType=null in the frame URL.
	    	return value == null ? null : SrURLEncoder.encode(value, "UTF-8");
	 }
	
}
