/*
 * Shows and saves the action bound to one alarm row. display reads the row's stored action string,
 * splits it into form fields and writes an HTML form; updateAction reads the submitted form,
 * rebuilds an action string in the same colon-separated format and sends it to the alarm request.
 * Both methods share this instance's fields, so updateAction needs an earlier display call on the
 * same object. That call sets alarmData and alarmRequest.
 */
package com.sun.symon.base.web.details.alarm;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.alarm.SMAlarmObjectRequest;
import com.sun.symon.base.client.alarm.SMAlarmPageSyncRequest;
import com.sun.symon.base.web.common.SMWebServlet;
import com.sun.symon.base.web.common.SMWebSession;
import com.sun.symon.base.web.common.SMWebUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Processes the modify alarm action by the user
 */
public class SMWebActionModify {
    /**
     * Form values filled in by parseAction. The three "Checked" fields each hold either "" or
     * "checked" and are pasted into the radio inputs.
     */
    String actionName = "";
    String actionAddress = "";
    String actionMessage = "";
    String actionArgs = "";
    String emailChecked = "";
    String otherChecked = "";
    String clearChecked = "";

    /**
     * Host and port of the agent whose script names are offered in the script list.
     */
    String agentHost;
    int agentPort;

    /**
     * Cached per instance from the HTTP session on first use. The other fields below are reloaded
     * by each display call.
     */
    SMWebSession webSession = null;
    SMRawDataRequest rawRequest;
    SMWebAlarmTable table;
    SMAlarmPageSyncRequest alarmRequest;
    SMWebAlarmList alarmList;
    SMWebAlarmData alarmData;

    /**
     * Constructs a new action handler for the specified agent.
     * @param agentHost agent's host name
     * @param agentPort agent's port number
     */
    public SMWebActionModify(String agentHost, int agentPort) {
	this.agentHost = agentHost;
	this.agentPort = agentPort;
    }

    /**
     * Escapes the five HTML-special characters so stored address, message and args text can sit
     * inside a value attribute or textarea. For example, a"b<c becomes a&quot;b&lt;c. s must not
     * be null.
     */
    private static String escapeHtml(String s) {
	StringBuffer sb = new StringBuffer();
	for (int i = 0; i < s.length(); i++) {
	    char c = s.charAt(i);
	    switch (c) {
	    case '&': sb.append("&amp;"); break;
	    case '<': sb.append("&lt;"); break;
	    case '>': sb.append("&gt;"); break;
	    case '"': sb.append("&quot;"); break;
	    case '\'': sb.append("&#39;"); break;
	    default: sb.append(c);
	    }
	}
	return sb.toString();
    }

    /**
     * Splits an action string on ':' into the form fields. Example: "email.sh:ops@host:disk: full"
     * gives name "email.sh", address "ops@host" and message "disk: full". "run.sh:-x:y" gives name
     * "run.sh" and args "-x:y". It only sets fields, so display must reset them first.
     */
    void parseAction(String action) {
	StringTokenizer st = new StringTokenizer(action, ":");

	actionName = st.nextToken();

	// Only the script named exactly email.sh is treated as an email action. Any other name selects
	// the "other" radio.
	if (actionName.compareTo("email.sh") == 0) {
	    if (st.hasMoreTokens() == true) {
		actionAddress = st.nextToken();
	    }
	    // nextToken("") switches to no delimiters and returns the rest of the string, starting
	    // with the ':' that follows the address. substring(1) drops that colon, so colons inside
	    // the message survive. "email.sh:a" leaves the message empty.
	    if (st.hasMoreTokens() == true) {
		// the rest after the address's ':', colons and all
		actionMessage = st.nextToken("").substring(1);
	    }
	    emailChecked = "checked";
	} else {
	    // Same trick as the email branch: everything after the first ':' becomes the argument
	    // text, colons included.
	    if (st.hasMoreTokens() == true) {
		actionArgs = st.nextToken("").substring(1);
	    }
	    otherChecked = "checked";
	}
    }

    /**
     * Displays the window for modifying action information.
     * @param   req         The client's request
     * @param   res         The servlet connection back to the client
     * @exception IOException               I/O error.
     * @exception ServletException          Servlet error.
     */
    public void display(HttpServletRequest req, HttpServletResponse res)
	throws IOException, ServletException {
	// Stays empty if the agent query fails. The empty case is turned into a single placeholder
	// entry further down.
	String actionNameTable[] = new String[0];
	PrintWriter out = SMWebServlet.initOutput(res);

	// getSession(false) requires an existing HTTP session holding the SMWebSession attribute.
	if (webSession == null) {
	    webSession = (SMWebSession) req.getSession(false).getValue("SMWebSession");
	}

	rawRequest = webSession.getRawRequest();
	table = webSession.getAlarmTable();
	alarmRequest = table.getAlarmRequest();
	alarmList = table.getAlarmList();
	String row = req.getParameter("row");

	// Exactly one row index is accepted. An empty value or a comma-separated list shows the
	// "onePending" error window instead of the form.
	if (row == null || row.length() == 0 || row.indexOf(",") != -1) {
	    SMWebUtil.error(req, res, "onePending", 350, 110);
	    return;
	} else {
	    // The row is an index into the session alarm table's current list.
	    int rowNum = Integer.parseInt(row);
	    alarmData = (SMWebAlarmData)alarmList.get(rowNum);

            // Only rows whose action status index is 1 may have their action modified. Any other
            // status gets the same error as a bad row choice.
            if (alarmData.getActionStatusIndex() != 1) {
	        SMWebUtil.error(req, res, "onePending", 320, 110);
		return;
	    }
	    String action;
	    action = alarmData.getAction();
	    // The fields are cleared before parsing because this instance keeps them from a previous
	    // display call.
	    actionName = "";
	    actionAddress = "";
	    actionMessage = "";
	    actionArgs = "";
	    emailChecked = "";
	    otherChecked = "";
	    clearChecked = "";
	
	    // A null action or one of at most two characters counts as "no action", so the clear radio
	    // is preselected.
	    if (action != null && action.length() > 2) { 
		parseAction(action);
	    } else {
		clearChecked = "checked";
	    }
	    // A failure to list the agent's scripts is only logged. The form is still drawn.
	    try {
		actionNameTable = rawRequest.getAllAlarmActions(
			agentHost, agentPort);
	    } catch (SMAPIException e) {
		SMWebUtil.log("Exception occurred while getting alarm action");
	    }

	    // With no scripts, the list shows one translated "noScripts" entry.
	    if (actionNameTable.length == 0) {
		actionNameTable = new String[1];
		actionNameTable[0] = webSession.translate("noScripts");
	    }
	    out.println(new StringBuffer().append("<script src='scripts/AlarmUtil.js'></script>").
        	   append("<body>").
		    append("<form name=modifyChooser method=POST action=alarmServlet")
			.append("?servlet=MODIFY_ACTION&task=submit>")
		    .append("<table border=0 align=center cellspacing=5 cellpadding=0>")
		    .append("<tr nowrap><td align=left colspan=2 nowrap>")
			.append("<input type=radio name=actionType value=\"email\" ")
			.append(emailChecked).append("><b> ")
			.append(webSession.translate("action.email")).append("</b>")
		
		    .append("<tr><td align=right>").append(webSession.translate("action.to"))
		    .append("<td align=left>")
			.append("<input type=text name=address size=40 value=\"")
			.append(escapeHtml(actionAddress)).append("\" onFocus=verifyEmail()>")

		    .append("<tr>").append("<td align=right valign=top>")
		    .append(webSession.translate("action.message"))
		    .append("<td align=left valign=top>")
			.append("<textarea name=message cols=40 rows=5")
			.append(" wrap=physical onFocus=verifyEmail()>")
			.append(escapeHtml(actionMessage)).append("</textarea>")

		    .append("<tr><td colspan=2>&nbsp;")
		    .append("<tr nowrap><td align=left colspan=2 nowrap>")
			.append("<input type=radio name=actionType value=\"other\" ")
			.append(otherChecked).append("><b> ")
			.append(webSession.translate("action.other")).append("</b>")
		    .append("<tr nowrap><td align=right nowrap>")
		    .append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;")
		    .append(webSession.translate("action.scripts"))
		    .append("<td align=left>").append("<select name=list onClick=verifyOther()>").toString());
	 
	    // Writes one option per script name. The entry equal to the parsed actionName is
	    // preselected, so an email.sh action preselects email.sh if the agent lists it.
	    for (int i = 0; i < actionNameTable.length; i++) {
		out.println(new StringBuffer().append("<option value=\"")
			.append(actionNameTable[i])
			.append(actionNameTable[i].equals(actionName) ? "\" selected>" : "\">")
			.append(actionNameTable[i]).toString());
	    }
	    out.println(new StringBuffer().append("</select>")
		    .append("<tr><td align=right>")
		    .append(webSession.translate("action.args"))
		    .append("<td align=left>")
			.append("<input type=text name=args size=40 value=\"")
			.append(escapeHtml(actionArgs)).append("\" onFocus=verifyOther()>")
		    .append("<tr><td colspan=2>&nbsp;").append("<tr nowrap>")
		    .append("<td align=left colspan=2 nowrap>")
			.append("<input type=radio name=actionType value=\"clear\" ")
			.append(clearChecked).append("><b> ")
			.append(webSession.translate("action.clear")).append("</b>")

		    .append("<tr><td height=5 colspan=2> ")
		    .append("<tr><td align=right colspan=2>")
			.append("<input type=button onClick=modifyChooser.submit()")
			.append(" value=\" ").append(webSession.translate("button.ok.label"))
			.append(" \">&nbsp;")

			.append("<input type=button onClick=window.close() value=\" ")
			.append(webSession.translate("button.cancel.label")).append(" \">")
		    .append("</table>").append("</form>")
		    .append("</body>").toString());
	}
    }

    /**
     * Processes the modify alarm button click action by the user
     * @param   req         The client's request
     * @param   res         The servlet connection back to the client
     * @exception IOException               I/O error.
     * @exception ServletException          Servlet error.
     */
    public void updateAction(HttpServletRequest req, HttpServletResponse res) 
	throws ServletException, IOException {

	// May run in a separate request from display, so the session is looked up again if this
	// instance has none.
	if (webSession == null) {
	    webSession = (SMWebSession) req.getSession(false).getValue("SMWebSession");
	}

        String newAction;
        String actionType = req.getParameter("actionType");

	// Rebuilds the format parseAction reads. Email with address a and message m gives
	// "email.sh:a:m". Clear gives "". Other with script s and args x gives "s:x".
	if (actionType.compareTo("email") == 0) {
	    String address = req.getParameter("address");
	    String message = req.getParameter("message");
	    newAction = new StringBuffer().append("email.sh:").append(address).
		    append(":").append(message).toString();
	} else if (actionType.compareTo("clear") == 0) {
	    newAction = "";
	} else { 
	    String list = req.getParameter("list");
	    String args = req.getParameter("args");
	    newAction = new StringBuffer().append(list).append(":").append(args).
		    toString();
	}
	// Precondition: display has already loaded alarmData for the chosen row. The old value is kept
	// so the local copy can be restored if the remote update fails.
	String oldAction = alarmData.getAction();
	alarmData.setAction(newAction);
	PrintWriter out = SMWebServlet.initOutput(res);
	try {
	    ((SMAlarmObjectRequest) alarmRequest).updateAlarmAction(alarmData.getId(), newAction);
	} catch (SMAPIException e) {
	    // On failure the row shows its previous action again, and an error page with a back link
	    // replaces the window close.
	    alarmData.setAction(oldAction);
	    SMWebUtil.log("exception while trying to update alarm action", e);
	    SMWebAlarmAction.showError(out, e.getMessage(), 
			webSession.translate("back"));
	    return;
	}
	// After a successful update, the script below closes the popup window.
	alarmData.setAction(newAction);
	out.println("<script language='javascript'>" +
			    "window.close()" +
			    "</script>");
    }
}
