/*
 * Shows the suggested fixes stored for one alarm's object and lets the user append to them.
 * display picks the row, remembers its object URL, and writes a form whose textarea is prefilled
 * by getFix. getFix also records in offset how long that prefilled text is. When the form is
 * posted, setFix drops that many leading characters and stores only the remainder through
 * setSuggestedFixes. The instance keeps the session, request, object URL and offset between the
 * two requests, so display must run before setFix.
 */
package com.sun.symon.base.web.details.alarm;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.alarm.SMAlarmMessage;
import com.sun.symon.base.client.alarm.SMAlarmObjectRequest;
import com.sun.symon.base.utility.UcListUtil;
import com.sun.symon.base.web.common.SMWebServlet;
import com.sun.symon.base.web.common.SMWebSession;
import com.sun.symon.base.web.common.SMWebUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** 
* Fixes an alarm.
*/
public class SMWebAlarmFix {
	
	SMWebSession webSession = null;
	SMAlarmMessage fixes[];
	/**
	 * This is the length of the prefilled text as counted by getFix. setFix skips this many
	 * characters of the posted text.
	 */
	int offset;
	SMWebAlarmTable alarmTable;
	SMWebAlarmList alarmList;
	SMAlarmObjectRequest request;
	String objectUrl;
/** 
* getFix.
* @return a string containing the fix.
*/
	public String getFix(){ 
		try{
			// On failure the error is logged and no fixes are shown.
			fixes = request.getSuggestedFixes(objectUrl);
		}catch(SMAPIException e){
			SMWebUtil.log(webSession.translate("getFixException"),e);
			// An empty array keeps the loop below from running, so the textarea starts empty and
			// offset becomes 0.
			fixes = new SMAlarmMessage[0];
		}

		StringBuffer fixBuf = new StringBuffer();
		String user;

		// set up date formatter
		DateFormat date = DateFormat.getDateTimeInstance(DateFormat.SHORT,
												DateFormat.SHORT,
												webSession.getLocale());


		for(int i=0; i<fixes.length;i++){
			// Fix times are second counts held as strings, so each is trimmed and scaled to
			// milliseconds.
			long longTime = Long.parseLong(fixes[i].getTime().trim()) * 1000;
			String timeString = date.format(new Date(longTime)); 
			fixBuf.append(timeString+" "+fixes[i].getUser()+"\n");
			fixBuf.append(UcListUtil.AsciiToUnicode(fixes[i].getMessage())+"\n\n");
		}

		// Each fix adds three to the text length. With one fix whose text is 40 characters, offset
		// is 43; with no fixes it is 0.
		offset = fixBuf.length() + (3*fixes.length);
		return fixBuf.toString();
	}
/** 
* display the fix to the screen.
* @param HttpServletRequest
* @param HttpServletResponse
* @exception IOException
* @exception ServletException
*/
	public void display(HttpServletRequest req, HttpServletResponse res)
			throws IOException, ServletException {

	  	// Set a few things globally
		if(webSession == null) {
			// These are set only on the first call, so later rows reuse the same table, list and
			// request.
			webSession = (SMWebSession)(req.getSession(false)).getValue("SMWebSession");
			alarmTable = webSession.getAlarmTable();
			alarmList = alarmTable.getAlarmList();
			request = alarmTable.getAlarmRequest();
		}

		int row = Integer.parseInt(req.getParameter("row"));
		SMWebAlarmData alarmData = (SMWebAlarmData)alarmList.get(row);
		objectUrl=alarmData.getUrl();

		// print out some basic info first
		PrintWriter  out = SMWebServlet.initOutput(res);
		// getFix runs while the page is built and sets fixes and offset for the later setFix. The
		// escaped entities are decoded by the browser, so the posted text holds the raw characters
		// again.
		out.println(
				 "<script src='scripts/AlarmUtil.js'></script>"+
				 "<body><form name=fixForm method=POST action=alarmServlet?servlet=ALARM_FIX&task=set>"+
				 "<table border=0 align=center>"+
			   	 "<tr><td align=left><b>"+webSession.translate("sunmcFix")+"</b>"+
				 "<tr><td align=left>"+webSession.translate("sunmcFixText")+
				 "<tr><td height=12>"+
				 "<tr><td align=left><b>"+webSession.translate("userFix")+"</b>"+
				 "<tr><td align=left><textarea wrap=physical cols=60 rows=10 name=fix>"+
				escapeHtml(getFix())+"</textarea>"+
				 "<tr><td height=5>"+
				 "<tr><td align=right><input type=submit value=\" "+webSession.translate("button.ok.label")+" \">&nbsp;"+
				 "<input type=button onClick=window.close() value=\" "+webSession.translate("button.cancel.label")+" \">"+
                 "<tr><td> "+
				 "</table>"+
				 "</form>"+
			   	 "</body>");
	}
/** 
* Store the fix text the user appended.
* @param HttpServletRequest
* @param HttpServletResponse
* @exception IOException
* @exception ServletException
*/
	public void setFix(HttpServletRequest req, HttpServletResponse res)
			throws IOException, ServletException {
	  	// Set a few things globally
		if(webSession == null) {
			webSession = (SMWebSession)(req.getSession(false)).getValue("SMWebSession");
		}
		String fixString = req.getParameter("fix");
		// If the posted text is shorter than the prefilled part, the user removed some of it.
		// offset then drops to 0 and the whole text is stored.
		if(fixString.length() < offset) // user deleted string
			offset = 0;
		fixString = fixString.substring(offset);
		PrintWriter out = SMWebServlet.initOutput(res);
		// Call API 
		try{
			// Uses the request and objectUrl left on this instance by display.
			request.setSuggestedFixes(objectUrl,UcListUtil.UnicodeToAscii(fixString));
		}catch(SMAPIException e){
			SMWebUtil.log(webSession.translate("setFixException"),e);
			SMWebAlarmAction.showError(out,
				e.getMessage(),
				webSession.translate("back"));
			return;
		}
		// Closes the popup window once the fixes are stored.
		out.println("<script language='javascript'>window.close()</script>");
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
