/*
 * Builds the HTML form for choosing an alarm action: an email with address and message, another
 * script with arguments, or clear. doGet reads an optional "action" parameter of the form
 * name:arg[:arg] and has parseAction split it into instance fields. It lists the scripts that
 * raw.getAllAlarmActions returns for the host and port, and writes an OK button that passes the
 * "key" parameter to updateAction. The instance fields are shared by every request this servlet
 * serves, so doGet resets them, parses into them and copies them to locals inside one synchronized
 * block.
 */
package com.sun.symon.base.web.attreditor;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.utility.UcListUtil;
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
 * Displays Action selection window for attribute property.
 * 
 */

public class SMWebActionSelectionServlet extends SMWebServlet {

  /**
   * These fields carry state from doGet into parseAction and validateData. doGet resets them at
   * the start of every call, under the servlet's lock, and copies them for the page output.
   */
  SMWebSession webSession    = null;

  String   actionName         ;
  String   actionAddress      ;
  String   actionMessage      ;
  String   actionArgs         ;

  /**
   * Each of these holds either "" or "checked" and is written into the matching radio input, which
   * marks the preselected action type.
   */
  String   emailChecked  = "";
  String   otherChecked  = "";
  String   clearChecked  = "";

  SMRawDataRequest rawRequest;

  /**
   * Expects the fields already reset by doGet: a missing token leaves the field at "", not null.
   * StringTokenizer skips empty tokens, so "email.sh::hello" sets the address to "hello" and
   * leaves the message "". The value needs at least one non-colon character, or the first
   * nextToken throws NoSuchElementException.
   */
  void parseAction(String value) throws ServletException
  {
    StringTokenizer tokens = new StringTokenizer(value, ":");
    actionName  = tokens.nextToken();
    if (actionName.compareTo("email.sh") == 0) {
      if (tokens.hasMoreTokens()) {
        actionAddress  = tokens.nextToken();
      }
      if (tokens.hasMoreTokens()) {
        actionMessage  = tokens.nextToken();
      }
      // Only the email message is validated. It is "" when absent, so the reset done by doGet is
      // what prevents a null here.
      validateData(actionMessage);
      emailChecked   = "checked";
    } else {
      if (tokens.hasMoreTokens()) {
        actionArgs  = tokens.nextToken();
      }
      otherChecked   = "checked";
    }
  }

  /**
   * Escapes the five characters that could end a double-quoted attribute or element text early.
   * For example, a<"b" becomes a&lt;&quot;b&quot;. A null input returns null, and concatenating
   * that prints "null".
   */
  private static String escapeHtml(String s) {
    if (s == null) {
      return null;
    }
    StringBuffer buf = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '&':  buf.append("&amp;");  break;
        case '<':  buf.append("&lt;");   break;
        case '>':  buf.append("&gt;");   break;
        case '"':  buf.append("&quot;"); break;
        case '\'': buf.append("&#39;");  break;
        default:   buf.append(c);
      }
    }
    return buf.toString();
  }

  private static String escapeJs(String s) {
    if (s == null) {
      return null;
    }
    StringBuffer buf = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
          || (c >= '0' && c <= '9') || c == '.' || c == '-' || c == '_') {
        buf.append(c);
      } else {
        String hex = Integer.toHexString(c);
        buf.append("\\u");
        for (int j = hex.length(); j < 4; j++) {
          buf.append('0');
        }
        buf.append(hex);
      }
    }
    return buf.toString();
  }

  /**
   * Rejects double quotes and backslashes first, then any non-ASCII text. Both messages are
   * translated through webSession, so webSession must be set before parseAction runs.
   */
  private void validateData(String data) throws ServletException {
    if (data.indexOf("\"") != -1 || data.indexOf("\\") != -1) {
       throw new ServletException(webSession.translateSMAPI("base.console.tools.editor.Messages:crash"));
    }
    if (!UcListUtil.isAsciiString(data)) {
      throw new ServletException(webSession.translateSMAPI("base.console.tools.editor.Messages:nonascii_web"));
    }
    return;
  }

  /**
   * Handle HTTP GET requests.
   *
   * @param request Servlet request object
   * @param response Servlet response object
   *
   * @throws IOException when an I/O error occurs processing the request
   */
  public void doGet(HttpServletRequest request,
                    HttpServletResponse response)
    throws IOException, ServletException {

    String action;
    String host;
    int    port;
    String key;

    // Create a new session for this servlet
    SMWebSession session = super.initDoGet(request, response);
    if (session == null) {
      return;
    }
    SMRawDataRequest raw = session.getRawRequest();
    action = request.getParameter("action");
    host = request.getParameter("host");
    // A missing or non-numeric port throws NumberFormatException before any output is written.
    port  = Integer.parseInt(request.getParameter("port"));
    key = request.getParameter("key");

    String addressValue;
    String messageValue;
    String argsValue;
    String emailValue;
    String otherValue;
    String clearValue;
    // Holding the lock on this servlet keeps a concurrent request from overwriting the fields
    // between the reset, the parse and the copy. The page is written after the lock from the local
    // copies only.
    synchronized (this) {
    webSession = session;
    rawRequest = raw;
    actionName         = "";
    actionAddress      = "";
    actionMessage      = "";
    actionArgs         = "";
    emailChecked         = "";
    otherChecked         = "";
    clearChecked         = "";

    // An action of two characters or fewer, or none at all, preselects the email radio with every
    // field empty.
    if (action != null && action.length() > 2) {
      // Every '*' becomes a space before tokenizing, so a parsed value never contains '*'.
      parseAction(action.replace('*', ' '));
    } else {           // default if nondefined
      emailChecked = "checked";
    }
    addressValue = actionAddress;
    messageValue = actionMessage;
    argsValue    = actionArgs;
    emailValue   = emailChecked;
    otherValue   = otherChecked;
    clearValue   = clearChecked;
    }

    // Starts empty so that a failed lookup falls through to the placeholder below rather than
    // leaving scripts null.
    String[] scripts = new String[0];

    try {
      scripts = raw.getAllAlarmActions(host, port);
    } catch (SMAPIException smae) {
      SMWebUtil.log("Exception occurred while getting alarm action");
    }
    // An empty result is replaced by one translated "noScripts" entry, so the select list always
    // has at least one option.
    if (scripts.length == 0) {
      scripts = new String[1];
      scripts[0] = session.translate("noScripts");
    }

    // The stored address, message and arguments go into double-quoted value attributes or textarea
    // text, so they are passed through escapeHtml.
    PrintWriter out = SMWebServlet.initOutput(response);
    out.println(
            "<script src='scripts/ActionUtil.js'></script>"
      +     "<body>"
      +     "<form name=actionChooser>"
      +     "<table border=0 align=center cellspacing=5 cellpadding=0>"
      +     "<tr nowrap><td align=left colspan=2 nowrap>"
      +     "<input type=radio name=actionType value=\"email\" "+emailValue+"><b> "
                 + session.translate("action.email")+"</b>"
      +     "<tr>"
      +     "<td align=right>"+ session.translate("action.to")
      +     "<td align=left>"
      +     "<input type=text name=address size=40 value=\""+escapeHtml(addressValue)+"\" onFocus=verifyEmail()>"
      +     "<tr>"
      +     "<td align=right valign=top>" + session.translate("action.message")
      +     "<td align=left valign=top>"
                 + "<textarea name=message cols=40 rows=5"
                 + " wrap=physical onFocus=verifyEmail()>"+escapeHtml(messageValue)+"</textarea>"
      +     "<tr>"
      +     "<td colspan=2>&nbsp;"
      +     "<tr nowrap>"
      +     "<td align=left colspan=2 nowrap>"
                 + "<input type=radio name=actionType value=\"other\" "+otherValue+"><b> "
                 + session.translate("action.other")+"</b>"
      +     "<tr nowrap><td align=right nowrap>"
                 + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + session.translate("action.scripts")
      +     "<td align=left>"
                 + "<select name=list onClick=verifyOther()>");
    // Each script name is used both as the option value and as its visible label. It is escaped
    // for both uses.
    for (int i=0; i<scripts.length; i++) {
      out.println("<option value=\""+escapeHtml(scripts[i])+"\">"+escapeHtml(scripts[i]));
    }
    // The key is placed inside a single-quoted JavaScript argument within a double-quoted onClick
    // attribute, which is why it goes through escapeJs rather than escapeHtml.
    out.println("</select>"
                  + "<tr><td align=right>" + session.translate("action.args")
      +     "<td align=left>"
                 + "<input type=text name=args size=40 value=\""+escapeHtml(argsValue)+"\" onFocus=verifyOther()>"
      +     "<tr>"
      +     "<td colspan=2>&nbsp;"
      +     "<tr nowrap>"
      +     "<td align=left colspan=2 nowrap>"
                 + "<input type=radio name=actionType value=\"clear\" "+clearValue+"><b> "
                 + session.translate("action.clear")+"</b>"
      +     "<tr>"
      +     "<td height=5 colspan=2> "
                   + "<tr><td align=right colspan=2>"
                 + "<input type=button onClick=\"updateAction('" + escapeJs(key) + "','"
                                         + session.translate("action.illegalChars") + "','"
                                         + session.translateSMAPI("base.console.tools.editor.Messages:nonascii_web")
                                         +"')\" value=\" "
                 + session.translate("button.ok.label")+" \">&nbsp;"
                 + "<input type=button onClick=window.close() value=\" "
                 + session.translate("button.cancel.label")+" \">"
      +     "</table>"
      +     "</form>"
      +     "</body>"
    );
  }

  /**
   * Handle HTTP POST requests.
   *
   * @param request Servlet request object
   * @param response Servlet response object
   *
   * @throws IOException when an I/O error occurs processing the request
   */
  public void doPost(HttpServletRequest request,
                     HttpServletResponse response)
    throws ServletException, IOException {
    // POST parameters are read in the same way as GET parameters, so both methods produce the same
    // page.
    doGet(request, response);
  }
}
