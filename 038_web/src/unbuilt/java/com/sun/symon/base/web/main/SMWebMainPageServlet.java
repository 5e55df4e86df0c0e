package com.sun.symon.base.web.main;

import com.sun.symon.base.web.common.SMWebServlet;
import com.sun.symon.base.web.common.SMWebSession;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The servlet handles main page display.
 */

public class SMWebMainPageServlet extends SMWebServlet {
	
	/**
	 * Handles the HTTP <code>GET</code> method.
	 * 
	 * @param req the client request
	 * @param res the client response
	 */
	public void doGet (HttpServletRequest req, HttpServletResponse res)
	    throws ServletException, IOException {

		// check the session and the request parameters
		SMWebSession s = super.initDoGet(req, res);
		// A null session means nothing more is written by this method.
		if (s == null) {
			return;
		}
		
		PrintWriter writer = SMWebServlet.initOutput(res);
		
		// generates the html
		writer.println("<html>");
		writer.println(new StringBuffer("<head><title>").append(s.translate("main.title")).append("</title></head>").toString());
		
		// The value is a message key from the login redirect. It is translated before display.
		String message = req.getParameter("msg");
		if (message != null && message.length() != 0) {
			writer.println(new StringBuffer("<script>alert('").append(escapeScript(s.translate(message))).append("')</script>").toString());
		}
		
		writer.println("<frameset rows=*,56 framespacing=0 border=0 frameborder=no>" +
			           "<frame name=contents src=getdomaininfo marginheight=0 scrolling=no frameborder=no noresize>" +
			           "<frame name=buttonframe src=getbuttons?page=main marginheight=0 scrolling=no noresize>" +
			           "</frameset>" +
			           "</html>");
	}
	
	/**
	 * Handles the HTTP <code>POST</code> method.
	 * 
	 * @param req the client request
	 * @param res the client response
	 */
	public void doPost (HttpServletRequest req, HttpServletResponse res)
	    throws ServletException, IOException {
		doGet(req, res);
	}

	// makes text safe inside a single-quoted script string
	private static String escapeScript(String text) {
		// A null value passes through, and the caller's append would then write the text "null".
		if (text == null) {
			return null;
		}
		// Backslashes are replaced first so the escapes added for quotes are not doubled again, as
		// in it's becoming it\'s. The less-than sign becomes \x3c so a translated "</script>"
		// cannot end the element. Line breaks are escaped because a raw one ends the string
		// literal.
		return text.replace("\\", "\\\\").replace("'", "\\'").replace("<", "\\x3c")
				.replace("\r", "\\r").replace("\n", "\\n");
	}
}
