/*
 * Renders the additional-information panel for one alarm, showing its close time and its
 * acknowledgement time and user. updateInfo formats these from the chosen row into the endTime and
 * ackTime fields, clearInfo blanks them, and doWork writes them into an HTML table. webSession is
 * assigned only in doWork, so doWork must have run once on this instance before updateInfo can
 * reach the alarm table.
 */
package com.sun.symon.base.web.details.alarm;

import com.sun.symon.base.web.common.SMWebServlet;
import com.sun.symon.base.web.common.SMWebSession;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SMWebAlarmInfo {
	
SMWebSession webSession = null;
/**
 * Holds the formatted close time, or an empty string when the alarm has none.
 */
String endTime = "";
String ackTime = "";
	
	String getEndTime(){
		return endTime;
	}

	String getAckTime(){
		return ackTime;
	}

	/** 
	 * Clear the information panel 
	 */
	public void clearInfo(HttpServletRequest req, HttpServletResponse res) throws IOException, ServletException {
		// strings have to be emptied explicitly.
		endTime = "";
		ackTime = "";
	}
	
	/** 
	 * Update the information panel from the selected row 
	 */
	public void updateInfo(HttpServletRequest req, HttpServletResponse res)	throws IOException, ServletException {
		// Get local references to all objects.

		int row = Integer.parseInt(req.getParameter("row"));
		SMWebAlarmTable alarmTable = webSession.getAlarmTable();
		ArrayList alarmList = alarmTable.getAlarmList();
		// row is an index into the session's alarm list.
		SMWebAlarmData data = (SMWebAlarmData)alarmList.get(row);

		long longTime = data.getEndTime();
		// Uses long date and time styles in the session's locale, shown in the server's default
		// time zone.
		DateFormat date = DateFormat.getDateTimeInstance(DateFormat.LONG,
												DateFormat.LONG,
												webSession.getLocale());

		date.setTimeZone(TimeZone.getDefault());



		// A 0 timestamp means the alarm has no close time, so the field is left empty instead of
		// showing the epoch.
		if(longTime!=0)
			endTime = date.format(new Date(longTime));
		else
			endTime = "";

		longTime = data.getAckTime();
		// Also 0 when the alarm is unacknowledged. Otherwise the text reads "<time> by <user>".
		if(longTime!=0)
			ackTime = date.format(new Date(longTime))+" by "+data.getAckUser();
		else
			ackTime = "";
	}	

/** 
* Create the information panel 
 */
	public void doWork(HttpServletRequest req, HttpServletResponse res)
		   throws IOException, ServletException {
      
        // Initialize once.
	    if(webSession == null) {
	        webSession = (SMWebSession)(req.getSession(false)).getValue("SMWebSession");  
		}  
		PrintWriter  out = SMWebServlet.initOutput(res);
	    // The ack text contains the user name, so it is escaped before being written into the
	    // page.
	    out.println( 
	    "<html>"+ 
		"<body>"+
	    "<table>"+
	     "<tr><th align=right>"+webSession.translate("addInfo")+" "+
	    "<td> "+
	    "<tr><td align=right>"+webSession.translate("ended")+
	     "<td align=left><b>"+getEndTime()+"</b>"+
	    "<tr><td align=right>"+webSession.translate("acked")+
	     "<td align=left><b>"+escapeHtml(getAckTime())+"</b>"+
	    "</table>"+
        "</body>"+
        "</html>");
 	}

	/**
	 * Replaces the five HTML special characters with entities; null is returned unchanged.
	 */
	private static String escapeHtml(String s) {
		if (s == null)
			return s;
		StringBuffer buf = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': buf.append("&amp;"); break;
				case '<': buf.append("&lt;"); break;
				case '>': buf.append("&gt;"); break;
				case '"': buf.append("&quot;"); break;
				case '\'': buf.append("&#39;"); break;
				default: buf.append(c);
			}
		}
		return buf.toString();
	}
}
