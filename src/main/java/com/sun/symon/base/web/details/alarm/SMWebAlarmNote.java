/*
 * Shows the notes stored for one alarm and lets the user add a new one. The alarm comes from a row
 * index into the session's alarm list. display looks up the SMWebSession, the alarm table, its
 * list and its alarm request, and sets alarmId. It then writes a form that lists the existing
 * notes and offers a textarea. setNote and getNote reuse the alarmId and request fields that
 * display leaves behind, so display must run first on the same instance. Every user name and note
 * text goes through escapeHtml before it is written to the page.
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
 * User Interface web class that sets and displays
 * the Alarm notes.
 *
 */
public class SMWebAlarmNote {
    /**
     * Id of the alarm picked in display; setNote and getNote read it without setting it.
     */
    String alarmId;
    SMWebAlarmTable alarmTable;
    SMWebAlarmList alarmList;
    /**
     * Alarm request taken from the alarm table in display; the display parameter of the same name
     * hides it, hence this.request there.
     */
    SMAlarmObjectRequest request;
    /**
     * Looked up from the HTTP session on the first display or setNote call and kept afterwards;
     * getNote uses it without a lookup.
     */
    SMWebSession webSession = null;

    /**
    * Creates a String containing all of the notes for a particular Alarm.
    * @return String representation of all Alarm Notes.
    */
    public String getNote() {

	SMAlarmMessage[] tempVector = null;

	try {
	   // Needs request and alarmId from an earlier display call on this instance.
	   tempVector = request.getAlarmNotes(alarmId);

   } catch (SMAPIException me) {

       SMWebUtil.log(webSession.translate("getNoteException"));
       // An empty array on failure makes the loop below a no-op, so the result is "".
       tempVector = new SMAlarmMessage[0];
   }

   StringBuffer output = new StringBuffer();
   String delimiter = "";

    DateFormat dt = DateFormat.getDateTimeInstance(DateFormat.SHORT,
						   DateFormat.SHORT,
						   webSession.getLocale());

  for (int i = 0; i < tempVector.length; i++) {
 	 // The note time is a string in seconds; it is trimmed, parsed and multiplied by 1000 to get
 	 // the milliseconds Date expects, e.g. " 1000 " gives 1000000 ms; a non-numeric time throws
 	 // NumberFormatException.
 	 long time = (Long.parseLong((tempVector[i].getTime()).trim()) * 1000);

	String timestamp = dt.format(new Date(time));

   	// Each note becomes "time user: message<br>"; the message is first converted by
   	// UcListUtil.AsciiToUnicode, then escaped, the same order display uses.
   	output.append(timestamp + " " + escapeHtml(tempVector[i].getUser()) + ": ");
	output.append(escapeHtml(UcListUtil.AsciiToUnicode(tempVector[i].getMessage())) + "<br>");
  }

   return output.toString();

  }

   /**
    * Creates HTML that displays the Alarm Notes for a particular Alarm.
    * @param request  An HttpServletRequest to track the various session data.
    * @param response An HttpServletResponse to handle response from server.
    * @throws java.io.IOException
    * @throws javax.servlet.ServletException
    * @see com.sun.symon.base.web.details.alarm.SMWebAlarmAction
    *
    */
    public void display(HttpServletRequest request,
		     HttpServletResponse response)
	throws IOException, ServletException {

        if (webSession == null)
        	webSession = (SMWebSession) request.getSession(false).getValue("SMWebSession");

	alarmTable = webSession.getAlarmTable();
	alarmList = alarmTable.getAlarmList();
	this.request = alarmTable.getAlarmRequest();

	// The row parameter is an index into the session's alarm list; a missing or non-numeric value
	// throws NumberFormatException before any output is written.
	int row = Integer.parseInt(request.getParameter("row"));

 	alarmId = ((SMWebAlarmData)alarmList.get(row)).getId();

  	PrintWriter out = SMWebServlet.initOutput(response);

	// The form posts back with servlet=ALARM_NOTE and task=set, which the servlet routes to
	// setNote on this same instance.
	out.println("<script src='scripts/AlarmUtil.js'></script>" +
		    "<body><form name=alarm_note "  +
		    "method=POST action=alarmServlet?servlet=ALARM_NOTE&task=set>" +
		    "<table border=0 align=center>" +
		    "<tr><th align=left>" + webSession.translate("alarmNote"));

	SMAlarmMessage [] oldNotes;

	try {
	    oldNotes = this.request.getAlarmNotes(alarmId);

 	   // The notes table is written only when at least one note exists; if fetching fails, the
 	   // error is logged and the form below is still written.
 	   if (oldNotes.length > 0) {

	        out.println("<tr><td>");
		out.println("<table border=0>");

		DateFormat dt = DateFormat.getDateTimeInstance(DateFormat.SHORT,
							       DateFormat.SHORT,
							       webSession.getLocale());

		out.println("<tr bgcolor=#aaaaaa>");
		out.println("<td><b>");
		out.println(webSession.translate("note.time"));
		out.println("</b></td>");
		out.println("<td><b>");
		out.println(webSession.translate("note.operator"));
		out.println("</b></td>");
		out.println("<td><b>");
		out.println(webSession.translate("note.text"));
		out.println("</b></td>");
		out.println("</tr>");

		int tempSize = oldNotes.length;

	  	for (int i = 0; i < tempSize; i++) {
		    // Seconds to milliseconds, the same conversion as in getNote.
		    long time = (Long.parseLong((oldNotes[i].getTime()).trim()) * 1000);

		    out.println("<tr bgcolor=#dddddd>");
		    out.println("<td>");
		    out.println(dt.format(new Date(time)));
		    out.println("</td>");
		    out.println("<td>");
		    out.println(escapeHtml(oldNotes[i].getUser()));
		    out.println("</td>");
		    out.println("<td>");
		    out.println(escapeHtml(UcListUtil.AsciiToUnicode(oldNotes[i].getMessage())));
		    out.println("</td>");
		    out.println("</tr>");
		}

		out.println("</table>");
		out.println("<br></td></tr>");
	  }

	} catch (SMAPIException me) {
	    SMWebUtil.log(webSession.translate("getNoteException"));
	}

	// The textarea is named "note", the parameter setNote reads.
	out.println("<tr><td align=left>" +
                    "<textarea wrap=physical cols=60 rows=5 name=note></textarea>" +
                    "</td></tr><tr><td height=5></td></tr>" +
                    "<tr><td align=right>" +
                    "<input type=submit value=\" "
		    + webSession.translate("button.ok.label")
		    + " \">&nbsp;" +
                    "<input type=button onClick=window.close() value=\" "
		    + webSession.translate("button.cancel.label")
		    + " \">" +
                    "</td></tr> " +
                    "</table>" +
                    "</form>" +
                    "</body>");


	}
/**
 * Processes the Note and sets it on the server via an SMAlarmObjectRequest.
 * @param req An HttpServletRequest to track the various session data.
 * @param resp An HttpServletResponse to handle response from server.
 * @see com.sun.symon.base.web.details.alarm.SMWebAlarmTable
 * @throws java.io.IOException
 * @throws javax.servlet.ServletException
 *
 */
    public void setNote(HttpServletRequest req,
		     HttpServletResponse resp)
	throws IOException, ServletException {

        if (webSession == null)
        	webSession = (SMWebSession) req.getSession(false).getValue("SMWebSession");

	// Text typed into the textarea written by display.
	String notes = req.getParameter("note");

  	PrintWriter out = SMWebServlet.initOutput(resp);

	try {
	    // UnicodeToAscii is applied before storing, and AsciiToUnicode is applied when notes are
	    // shown.
	    request.setAlarmNotes(alarmId, UcListUtil.UnicodeToAscii(notes));
	} catch (SMAPIException e) {
	    SMWebUtil.log(webSession.translate("setNoteException"), e);
  	    // On failure an error page with a back button is written, and the popup stays open.
  	    SMWebAlarmAction.showError(out, e.getMessage(),
				       webSession.translate("back"));
	    return;
	}

	// On success the page only runs a script that closes the popup window.
	out.println("<script language='javascript'>window.close()</script>");

    }

    /**
     * Returns null for null input and escapes the five HTML-special characters, e.g. "a<b & 'c'"
     * becomes "a&lt;b &amp; &#39;c&#39;".
     */
    private static String escapeHtml(String s) {
	if (s == null)
	    return null;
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
