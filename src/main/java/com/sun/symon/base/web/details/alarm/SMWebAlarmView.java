/*
 * Holds the alarm filter choices for severity, open/closed state and acknowledgement, renders them
 * as a checkbox form, and reads a posted form back into them. Each choice is kept twice: once as a
 * per-box field that holds its token or "" and decides whether that box is drawn checked, and once
 * inside a combined string built by joining the tokens of the checked boxes. display writes the
 * form, which posts to alarmServlet with task=s; doWork rebuilds both copies from the posted
 * parameters and then reloads allframe with ALARM_INIT. The fields persist between calls, so a
 * later display shows the last submitted choices.
 */
package com.sun.symon.base.web.details.alarm;

import com.sun.symon.base.web.common.SMWebServlet;
import com.sun.symon.base.web.common.SMWebSession;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * One instance carries filter state across requests; display and doWork both read and write its
 * fields and its cached session.
 */
public class SMWebAlarmView {
    /**
    * Filter tokens used as checkbox values and in the filter strings.
    */
    static final String SEVERITY1 = "{DWN}-";
    static final String SEVERITY2 = "{ERR}-";
    static final String SEVERITY3 = "{WRN}-";
    static final String SEVERITY4 = "{INF}-";
    /**
     * The fifth severity box carries two tokens, so checking it adds both {DIS} and {OFF} to the
     * severity filter.
     */
    static final String SEVERITY5 = "{DIS}-{OFF}-";

    static final String OPEN = "{O}-";
    static final String CLOSED = "{C}-";

    static final String ACK = "{A}-";
    static final String UNACK = "{N}-";
    
    SMWebSession webSession = null;
    /**
     * Combined severity filter: the tokens of every checked box joined in box order; it starts
     * with all five, so no severity is filtered out.
     */
    String severity = SEVERITY1 + SEVERITY2 + SEVERITY3 + SEVERITY4 + SEVERITY5;
    private String severity1 = SEVERITY1;
    private String severity2 = SEVERITY2;
    private String severity3 = SEVERITY3;
    private String severity4 = SEVERITY4;
    private String severity5 = SEVERITY5;

    /**
     * Only OPEN is selected at the start, so closed alarms are hidden until the closed box is
     * checked or viewAll runs.
     */
    String state = OPEN;
    private String open = OPEN;
    /**
     * An empty string marks a box as unchecked; the *Checked methods test for exactly "".
     */
    private String closed = "";
    
    String acknowledge = ACK + UNACK;
    private String ack = ACK;
    private String unack = UNACK;

    /**
     * These names are the checkbox parameter names written by display and looked up by doWork;
     * index i must line up with token SEVERITYi+1, or with OPEN/CLOSED and ACK/UNACK.
     */
    String[] sevName = {"severity1", "severity2", "severity3", "severity4", "severity5"};
    String[] stateName = {"open", "closed"};
    String[] ackName = {"ack", "unack"};

    // select every severity, state and acknowledgement filter
    //
    void viewAll() {
	this.severity = SEVERITY1 + SEVERITY2 + SEVERITY3 + SEVERITY4 + SEVERITY5;
	this.severity1 = SEVERITY1;
	this.severity2 = SEVERITY2;
	this.severity3 = SEVERITY3;
	this.severity4 = SEVERITY4;
	this.severity5 = SEVERITY5;

	// Unlike the field initializers, this also selects CLOSED, so both open and closed alarms pass
	// the filter.
	this.state = OPEN + CLOSED;
	this.open = OPEN;
	this.closed = CLOSED;

	this.acknowledge = ACK + UNACK;
	this.ack = ACK;
	this.unack = UNACK;
    }

    String getSeverity() {
	// Dashes become spaces, e.g. "{DWN}-{ERR}-" is returned as "{DWN} {ERR} " with a trailing
	// space.
	return severity.replace('-', ' ');
    }
    void setSeverity(String s) {
	// Only the combined string changes; the per-box fields keep their values, and display draws
	// the boxes from those fields.
	severity = s;
    }
    String getState() {
	return state.replace('-', ' ');
    }
    void setState(String s) {
	state = s;
    }
    String getAcknowledge() {
	return acknowledge.replace('-', ' ');
    }
    void setAcknowledge(String s) {
	acknowledge = s;
    }

    String getSev1() {
	return severity1;
    }
    void setSev1(boolean b) {
	// true stores the token and false stores "", the value sev1Checked reads as unchecked.
	severity1 = b?SEVERITY1:"";
    }
    String sev1Checked() {
	// The result is placed directly inside the input tag, so "checked" checks the box and ""
	// leaves it unchecked.
	return severity1.compareTo("") == 0?"":"checked";
    }
    String getSev2() {
	return severity2;
    }
    void setSev2(boolean b) {
	severity2 = b?SEVERITY2:"";
    }
    String sev2Checked() {
	return severity2.compareTo("") == 0?"":"checked";
    }
    String getSev3() {
	return severity3;
    }
    void setSev3(boolean b) {
	severity3 = b?SEVERITY3:"";
    }
    String sev3Checked() {
	return severity3.compareTo("") == 0?"":"checked";
    }
    String getSev4() {
	return severity4;
    }
    void setSev4(boolean b) {
	severity4 = b?SEVERITY4:"";
    }
    String sev4Checked() {
	return severity4.compareTo("") == 0?"":"checked";
    }
    String getSev5() {
	return severity5;
    }
    void setSev5(boolean b) {
	severity5 = b?SEVERITY5:"";
    }
    String sev5Checked() {
	return severity5.compareTo("") == 0?"":"checked";
    }

    String getOpen() {
	return open;
    }
    void setOpen(boolean b) {
	open = b?OPEN:"";
    }
    String openChecked() {
	return open.compareTo("") == 0?"":"checked";
    }
    String getClosed() {
	return closed;
    }
    void setClosed(boolean b) {
	closed = b?CLOSED:"";
    }
    String closedChecked() {
	return closed.compareTo("") == 0?"":"checked";
    }

    String getAck() {
	return ack;
    }
    void setAck(boolean b) {
	ack = b?ACK:"";
    }
    String ackChecked() {
	return ack.compareTo("") == 0?"":"checked";
    }
    String getUnack() {
	return unack;
    }
    void setUnack(boolean b) {
	unack = b?UNACK:"";
    }
    String unackChecked() {
	return unack.compareTo("") == 0?"":"checked";
    }

    public void display(HttpServletRequest request, HttpServletResponse response) 
	throws IOException, ServletException {

	// The session wrapper is read once from the HTTP session attribute and then cached on this
	// object for later calls.
	if ( webSession == null ) {
	    HttpSession session = request.getSession(false);
	    webSession = (SMWebSession)session.getValue("SMWebSession");
	}

	// output the items inside the window
	//
	PrintWriter out = SMWebServlet.initOutput(response);

	/**
	 * Alarm View Screen Content
	 */
	StringBuffer sb = new StringBuffer();

	sb.append("<script src='scripts/AlarmUtil.js'></script><body>");
	sb.append("<center>");

	// Submitting sends only the checked boxes to the alarm servlet with task=s, and the response
	// is shown in the allframe frame.
	sb.append("<form name=filter method=POST target=allframe action=alarmServlet?servlet=ALARM_VIEW&task=s>");

	sb.append("<table border=0 align=center cellspacing=6 cellpadding=0>");

	sb.append("<tr nowrap>").append("<th align=left height=35>").append(webSession.translate("viewSpecificAlarms")).append("</th>");
	sb.append("<th> </th>").append("<th> </th>");

	sb.append("<tr nowrap>");
	// The value of each box is its token, so a checked box posts, for example, "{DWN}-", and
	// doWork appends that value directly to the filter.
	sb.append("<td align=left>").append("<input type=checkbox ").append(sev1Checked()).append(" name=").append(sevName[0]).append(" value=").append(SEVERITY1).append(">");
	sb.append("<img align=absmiddle hspace=5").append(" src=stdimages/alarmSev1.gif>").append(webSession.translate("alarm.sev1"));
	sb.append("<td> ");
	sb.append("<td align=left>").append("<input type=checkbox ").append(openChecked()).append(" name=").append(stateName[0]).append(" value=").append(OPEN).append(">");
	sb.append("<img align=absmiddle hspace=5").append(" src=stdimages/alarmOpen.gif>").append(webSession.translate("alarm.open"));

	sb.append("<tr nowrap>");
	sb.append("<td align=left>").append("<input type=checkbox ").append(sev2Checked()).append(" name=").append(sevName[1]).append(" value=").append(SEVERITY2).append(">");
	sb.append("<img align=absmiddle hspace=5").append(" src=stdimages/alarmSev2.gif>").append(webSession.translate("alarm.sev2"));
	sb.append("<td> ");
	sb.append("<td align=left>").append("<input type=checkbox ").append(closedChecked()).append(" name=").append(stateName[1]).append(" value=").append(CLOSED).append(">");
	sb.append("<img align=absmiddle hspace=5").append(" src=stdimages/alarmClosed.gif>").append(webSession.translate("alarm.closed"));

	sb.append("<tr nowrap>");
	sb.append("<td align=left>").append("<input type=checkbox ").append(sev3Checked()).append(" name=").append(sevName[2]).append(" value=").append(SEVERITY3).append(">");
	sb.append("<img align=absmiddle hspace=5").append(" src=stdimages/alarmSev3.gif>").append(webSession.translate("alarm.sev3"));
	sb.append("<td> ");
	// The third row has no state or acknowledgement box; empty cells keep the two columns lined
	// up.
	sb.append("<td> ");

	sb.append("<tr nowrap>");
	sb.append("<td align=left>").append("<input type=checkbox ").append(sev4Checked()).append(" name=").append(sevName[3]).append(" value=").append(SEVERITY4).append(">");
	sb.append("<img align=absmiddle hspace=5").append(" src=stdimages/alarmSev4.gif>").append(webSession.translate("alarm.sev4"));
	sb.append("<td> ");
	sb.append("<td align=left>").append("<input type=checkbox ").append(ackChecked()).append(" name=").append(ackName[0]).append(" value=").append(ACK).append(">");
	sb.append("<img align=absmiddle hspace=5").append(" src=stdimages/alarmAck-16x16.gif>").append(webSession.translate("alarm.ack"));

	sb.append("<tr nowrap>");
	sb.append("<td align=left>").append("<input type=checkbox ").append(sev5Checked()).append(" name=").append(sevName[4]).append(" value=").append(SEVERITY5).append(">");
	sb.append("<img align=absmiddle hspace=5").append(" src=stdimages/alarmSev5.gif>").append(webSession.translate("alarm.sev5"));
	sb.append("<td> ");
	sb.append("<td align=left>").append("<input type=checkbox ").append(unackChecked()).append(" name=").append(ackName[1]).append(" value=").append(UNACK).append(">");
	sb.append(webSession.translate("alarm.unack"));
	sb.append("<td> ");
	sb.append("<td> ");
	sb.append("<td> ");

	sb.append("<tr nowrap>");
	sb.append("<td height=25>");
	sb.append("<td> ");
	sb.append("<td align=right>").append("<input type=submit value=\"").append(webSession.translate("button.ok.label")).append("\">");
	// Cancel closes the window without posting, so the filter fields stay as they were.
	sb.append(" ").append("<input type=button onClick=window.close() value=\"").append(webSession.translate("button.cancel.label")).append("\">");
	sb.append("</table>");
	
	sb.append("</center>");
	sb.append("</form>");
	sb.append("</body>");

	out.println(sb.toString());
    }

    public void doWork(HttpServletRequest request, HttpServletResponse response) 
	throws IOException, ServletException {

	if ( webSession == null ) {
	    HttpSession session = request.getSession(false);
	    webSession = (SMWebSession)session.getValue("SMWebSession");
	}
	webSession.getAlarmInit();

	StringBuffer severities = new StringBuffer();

	String check;
	// A parameter is present only when its box was checked. The combined string gets the posted
	// value, while the per-box field gets the constant token.
	if ((check = request.getParameter(sevName[0])) != null) {
	    severities.append(check);
	    severity1 = SEVERITY1;
	} else severity1 = "";

	if ((check = request.getParameter(sevName[1])) != null) {
	    severities.append(check);
	    severity2 = SEVERITY2;
	} else severity2 = "";

	if ((check = request.getParameter(sevName[2])) != null) {
	    severities.append(check);
	    severity3 = SEVERITY3;
	} else severity3 = "";

	if ((check = request.getParameter(sevName[3])) != null) {
	    severities.append(check);
	    severity4 = SEVERITY4;
	} else severity4 = "";

	if ((check = request.getParameter(sevName[4])) != null) {
	    severities.append(check);
	    severity5 = SEVERITY5;
	} else severity5 = "";

	// For example, with boxes 1 and 3 checked the filter becomes "{DWN}-{WRN}-"; with none checked
	// it becomes "".
	severity = severities.toString();

	// The same buffer is reused for each group, so it is emptied first to keep severity tokens out
	// of the state filter.
	severities.delete(0, severities.length());
	if ((check = request.getParameter(stateName[0])) != null) {
	    severities.append(check);
	    open = OPEN;
	} else open = "";

	if ((check = request.getParameter(stateName[1])) != null) {
	    severities.append(check);
	    closed = CLOSED;
	} else closed = "";

	// Example: only the closed box checked gives "{C}-"; both boxes give "{O}-{C}-".
	state = severities.toString();

	severities.delete(0, severities.length());
	if ((check = request.getParameter(ackName[0])) != null) {
	    severities.append(check);
	    ack = ACK;
	} else ack = "";

	if ((check = request.getParameter(ackName[1])) != null) {
	    severities.append(check);
	    unack = UNACK;
	} else unack = "";

	acknowledge = severities.toString();

	// output the items inside the window
	//
	PrintWriter out = SMWebServlet.initOutput(response);

	// window.open with the name viewWin returns the window already open under that name; the
	// script points allframe at ALARM_INIT to reload the alarms and then closes that window.
	out.println("<script language='javascript'>" +
		    "var viewWin = window.open(\"\",\"viewWin\");" +
		    "url = \"alarmServlet?servlet=ALARM_INIT\";" +
		    "parent.allframe.location = url;" +
		    "viewWin.close();" +
		    "</script>");
    }
}
