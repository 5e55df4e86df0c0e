/*
 * Serves an HTML form for editing one group of attributes, taking its entries from one of three
 * sources chosen by request parameters. When moduleId is given, a module's parameter description
 * is fetched from its agent. When mode is given, table-entry columns are used, and otherwise the
 * entity's attribute group. Each source yields an array of SMAttributeEntryData, which
 * createContents turns into table rows by dispatching on the format text before its first colon.
 * Hidden inputs matching the source are written before the rows, so the form, which submits to
 * "saveattr", carries back the keys needed to locate what was edited.
 */
package com.sun.symon.base.web.attreditor;

import com.sun.symon.base.client.SMManagedEntityRequest;
import com.sun.symon.base.client.attribute.SMAttributeDataException;
import com.sun.symon.base.client.attribute.SMAttributeEntryData;
import com.sun.symon.base.client.module.SMModuleRequest;
import com.sun.symon.base.client.table.SMTableEntryData;
import com.sun.symon.base.client.topology.SMTopologyEntityData;
import com.sun.symon.base.utility.UcAgentURL;
import com.sun.symon.base.utility.UcListUtil;
import com.sun.symon.base.utility.UcURL;
import com.sun.symon.base.web.common.SMWebServlet;
import com.sun.symon.base.web.common.SMWebSession;
import com.sun.symon.base.web.common.SMWebUtil;
import com.sun.symon.base.xobject.XObjectBase;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This class contains methods to process a get attribute request.
 */
public class SMWebGetAttrServlet extends SMWebServlet {

    public void doGet(HttpServletRequest getRequest, HttpServletResponse getResponse) throws IOException, ServletException {
	PrintWriter out;
	SMWebSession session;

        // initDoGet returns null when the request cannot proceed; output is only opened after this
        // check, so nothing is written for such requests.
        session = super.initDoGet(getRequest, getResponse);
	if(session == null) {
	    return;
	}

	out = SMWebServlet.initOutput(getResponse);

	// Any of these parameters may be null; moduleId is checked before mode, and that same order
	// picks both the data source and the hidden fields.
	String sunmcURL = getRequest.getParameter("sunmcURL");
	String moduleId = getRequest.getParameter("moduleId");
	String groupKey = getRequest.getParameter("groupKey");
	String mode = getRequest.getParameter("mode");
	String agentHost = null;
	int agentPort = 0;

	SMAttributeEntryData[] attrData = null;

	try {
	    /*
	     * Get Attribute data
	     */
	    if(moduleId != null) {
		/* dealing with module */
		/** 
		 * First of all, get the agent host and port from SunMC Url
		 */
		try {
		    // The module path needs the agent's host and port, which are not request parameters;
		    // they come from the topology entity named by sunmcURL, with the port parsed out of
		    // its target URL.
		    SMTopologyEntityData topoData = SMWebUtil.getSMTopologyEntityData(session.getRawRequest(), sunmcURL);
		    agentHost = topoData.getHostName();
		    agentPort = Integer.parseInt(new UcAgentURL(topoData.getTargetUrl()).getPort());
		}
		catch (Exception e) {
		    // Any failure here, including a non-numeric port, writes a translated inline error and
		    // returns without a form, instead of rethrowing as the outer catch does.
		    SMWebUtil.log("Cannot find agent host and port from " + sunmcURL, e);
		    SMWebUtil.inlineError(out, session.translate("attribute.editor.getport.error"));
		    return;
		}
		SMModuleRequest modReq = new SMModuleRequest(session.getRawRequest());
		XObjectBase xobj = XObjectBase.createRoot();
		// The module description is imported into an XObjectBase root so the overloaded
		// getAttributeEntries can look up params and console hints by key.
		xobj.importData(true, "value", modReq.getModuleXfile(agentHost, agentPort, moduleId));
		attrData = getAttributeEntries(xobj, groupKey, session);
	    }
	    else if(mode != null){
		/* dealing with table entry */
		attrData = getAttributeEntries(sunmcURL, mode, session);
	    }
	    else {
		/* dealing with attribute */
		SMManagedEntityRequest emReq = session.getEntityRequest();
		// Plain attributes come straight from the entity request for the group named by groupKey.
		attrData = emReq.getAttributeEntries(sunmcURL, groupKey);
	    }

	    /* generate result to client */
	    out.println("<html><head>");

	    out.println("<script src='scripts/ActionUtil.js' ></script>");
	    out.println("<link rel=stylesheet href=styles/EditorStyle.css type=text/css></head>");
	    out.println("<body onUnload=closeWindow()><form name=dataform method=GET action=\"saveattr\" target=\"contents\">");


	    // The hidden fields follow the same three-way choice as the fetch above so the save target
	    // gets matching keys: moduleId, agentHost and agentPort; or gKey, sunmcURL and mode; or
	    // gKey and sunmcURL.
	    if(moduleId != null) {
		out.println(addHiddenKeys(moduleId, agentHost, agentPort));
	    }
	    else if(mode != null){
		out.println(addHiddenKeys(sunmcURL, groupKey, mode));
	    }
	    else {
		out.println(addHiddenKeys(sunmcURL, groupKey));
	    }

	    out.println(createContents(sunmcURL, groupKey, attrData, session));
	    out.println("</form></body></html>");
	}
	catch(Exception ex) {
	    // Any failure while fetching or rendering is logged and rethrown as a ServletException
	    // carrying only the message; lines printed before the failure may already be in the
	    // output.
	    SMWebUtil.log("Error in getting attribute data", ex);
	    throw new ServletException(ex.getMessage());
	}
    }

    
    /**
     * Returns an empty string rather than an empty table when attrData is null, which the module
     * and table paths can produce.
     */
    private String createContents(String sunmcURL, String groupKey, SMAttributeEntryData[] attrData, SMWebSession session) throws IOException, ServletException {
	String replacedDesc;
	StringBuffer buff;

	if(attrData == null) return "";
	buff = new StringBuffer();
	buff.append("<table>");

	try {
	    for(int i = 0; i < attrData.length; i++) {
		SMAttributeEntryData smad = attrData[i];
		// Formats may carry options after a colon, so dispatch compares only the part before it;
		// for example "list:a|b" is handled as "list".
		String format = getRealFormat(smad.getFormat());
		String value = smad.getValue();
		String desc = smad.getDescId();
		String key = smad.getKey();
		boolean access = smad.getAccess();
		// Tabs in the description become spaces for the header, comment, i18n and read-only rows;
		// the other row builders read getDescId themselves.
		replacedDesc = desc.replace('\t', ' ');
		// Formats not matched by any branch fall to the final else, where the access flag chooses
		// between an editable text field and a read-only row.
		if(format.equals("separator")) {
		    buff.append(addSeparator());
		}
		else if(format.equals("blank")) {
		    buff.append(addBlankLine());
		}
		else if(format.equals("header")) {
		    buff.append(addHeader(replacedDesc, value, session, groupKey));
		}
		else if(format.equals("comment")) {
		    /* comments are only logged, not displayed */
                    System.out.println("before addComments(desc, value)");
                    System.out.println("desc:" + replacedDesc);
                    System.out.println("value:" + value);
		}
		else if(format.equals("i18ncomment")) {
		    buff.append(addInternationalizedComments(replacedDesc, value, session));
		}
		else if(format.equals("i18n")) {
		    buff.append(addInternationalizedText(replacedDesc, value, session));
		}
		else if(format.equals("boolean")) {
		    buff.append(addCheckBox(smad, session));
		}
		else if(format.equals("list")) {
		    buff.append(addList(smad, session));
		}
		else if(format.equals("password")) {
		    /* "password" format is not displayed */
		}
		else if(format.equals("timex")) {
		    buff.append(addTimex(smad, false));
		}
		else if(format.equals("timewindow")) {
		    buff.append(addTimex(smad, true));
		}
		else if(format.equals("multi-line")) {
		    /* "multi-line" format is not displayed */
		}
		else if(format.equals("action")) {
		    buff.append(addAction(smad, sunmcURL, session));
		}
		else if(format.length() > 5 && format.substring(0, 5).equals("width")) {
		    buff.append(addFixedLengthText(smad));
		}
		else {
		    // Read-only entries with format "nodisplay" produce no row; writable ones get a text
		    // field whatever their format.
		    if(!access) {
			if(!format.equals("nodisplay")) {
			    buff.append(addReadonlyField(replacedDesc, value));
			}
		    }
		    else {
			buff.append(addTextField(smad));
		    }
		}
	    }
	    buff.append("</table>");
	}
        catch(Exception e){
            e.printStackTrace();
            throw new ServletException(e.getMessage());
        }
	return buff.toString();
    }

    /**
     * Returns the text before the first colon, or the whole string when there is none; "list:x|y"
     * gives "list".
     */
    private String getRealFormat(String formatWithList) {
	int index = formatWithList.indexOf(':', 0);
	if(index == -1) return formatWithList;
	return formatWithList.substring(0, index);
    }

    private String addBlankLine() {
	StringBuffer buff = new StringBuffer();
	buff.append("<tr><td><br></td></tr>\n");
	return buff.toString();
    }

    /**
     * "No" is checked only when the trimmed value is "0", so a null, empty or any other value
     * checks "yes"; the submitted values are 0 and 1 under the attribute key.
     */
    private String addCheckBox(SMAttributeEntryData data, SMWebSession session) {
	String yesString = session.translateSMAPI("base.console.ConsoleGeneric:edit.boolean.yes");
	String noString = session.translateSMAPI("base.console.ConsoleGeneric:edit.boolean.no");

	StringBuffer buff = new StringBuffer();
	String value = data.getValue();
	buff.append("<tr><td align=right nowrap><div>" + SMWebUtil.replaceSpecialChar(data.getDescId()) + " :</div></td><td align=left>");

	if(value != null && value.trim().equals("0")) {
	    buff.append("<input type=radio checked name=" + data.getKey() + " value=0>&nbsp;" + noString + "&nbsp;&nbsp;&nbsp;");
	    buff.append("<input type=radio name=" + data.getKey() + " value=1>&nbsp;");
	}
	else {
	    buff.append("<input type=radio name=" + data.getKey() + " value=0>&nbsp;" + noString + "&nbsp;&nbsp;&nbsp;");
	    buff.append("<input type=radio checked name=" + data.getKey() + " value=1>&nbsp;");
	}
	buff.append(yesString + "</td></tr>\n");
	return buff.toString();
    }

    /**
     * The current value, with tabs turned into spaces, falls back to the entry's default when it
     * is null or empty, and marks the option whose value equals it as selected.
     */
    private String addList(SMAttributeEntryData data, SMWebSession session) {
	String value = data.getValue() == null ? null : data.getValue().replace('\t', ' ');
	Vector list = new Vector();
	Vector listLabel = new Vector();

	getListValues(data.getFormat(), list, listLabel, session);

	if(value == null || value.length() == 0) {
	    value = data.getDefault();
	}

	String labelString = SMWebUtil.replaceSpecialChar(data.getDescId());
	StringBuffer buff = new StringBuffer("<tr><td align=right nowrap><div>" + 
		labelString + " :</div></td><td align=left>");
	buff.append("<select name=" + data.getKey() + ">");
	for(int i = 0; i < list.size(); i++) {
	    buff.append("<option value=" + (String)list.elementAt(i));
	    // The match is on the option value, not its label, so for "list:1,On|0,Off" a value of "0"
	    // selects the Off option.
	    if(value.equals((String)list.elementAt(i))) {
		buff.append(" selected");
	    }
	    buff.append(">" + (String)listLabel.elementAt(i) + "\n");
	}
	buff.append("</select>");
	buff.append("</td></tr>\n");
	return buff.toString();
    }

    private String addSeparator() {
	StringBuffer buff = new StringBuffer();
	buff.append("<tr><td colspan=3><hr></td></tr>\n");
	return buff.toString();
    }

    /**
     * Hidden keys for the module path; the port is written as an unquoted number, while the id and
     * host are escaped for a double-quoted attribute.
     */
    private String addHiddenKeys(String moduleId, String agentHost, int agentPort) {
	StringBuffer buff = new StringBuffer();
	buff.append("<input type=hidden name=moduleId value=\"" + escapeAttribute(moduleId) + "\">\n");
	buff.append("<input type=hidden name=agentHost value=\"" + escapeAttribute(agentHost) + "\">\n");
	buff.append("<input type=hidden name=agentPort value=" + agentPort + ">\n");
	return buff.toString();
    }

    /**
     * Replaces the five characters that are special in HTML attribute text with entities;
     * String.valueOf makes a null input come out as the text "null" instead of throwing.
     */
    private static String escapeAttribute(String s) {
	String str = String.valueOf(s);
	StringBuffer buff = new StringBuffer(str.length());
	for(int i = 0; i < str.length(); i++) {
	    char c = str.charAt(i);
	    switch(c) {
	    case '&': buff.append("&amp;"); break;
	    case '<': buff.append("&lt;"); break;
	    case '>': buff.append("&gt;"); break;
	    case '"': buff.append("&quot;"); break;
	    case '\'': buff.append("&#39;"); break;
	    default: buff.append(c);
	    }
	}
	return buff.toString();
    }

    private static String escapeScriptString(String s) {
	String str = String.valueOf(s);
	StringBuffer buff = new StringBuffer(str.length());
	for(int i = 0; i < str.length(); i++) {
	    char c = str.charAt(i);
	    if((c < 128 && Character.isLetterOrDigit(c)) || c == '.' || c == '-') {
		buff.append(c);
	    }
	    else {
		String hex = Integer.toHexString(c);
		buff.append("\\u");
		for(int j = hex.length(); j < 4; j++) buff.append('0');
		buff.append(hex);
	    }
	}
	return buff.toString();
    }

    private String addHiddenKeys(String sunmcURL, String groupKey, String mode) {
	StringBuffer buff = new StringBuffer();
	buff.append("<input type=hidden name=gKey value=\"" + escapeAttribute(groupKey) + "\">\n");
	buff.append("<input type=hidden name=sunmcURL value=\"" + escapeAttribute(sunmcURL) + "\">\n");
	buff.append("<input type=hidden name=mode value=\"" + escapeAttribute(mode) + "\">\n");
	return buff.toString();
    }

    private String addHiddenKeys(String sunmcURL, String groupKey) {
	StringBuffer buff = new StringBuffer();
	buff.append("<input type=hidden name=gKey value=\"" + escapeAttribute(groupKey) + "\">\n");
	buff.append("<input type=hidden name=sunmcURL value=\"" + escapeAttribute(sunmcURL) + "\">");
	return buff.toString();
    }

    /**
     * In the "Actions" group a header spans two cells and shows only the translated description;
     * in other groups both the translated description and value are shown as th cells.
     */
    private String addHeader(String desc, String value, SMWebSession session, String groupKey) {
	StringBuffer buff;
	String valueString = session.translateSMAPI(value);
	String descString = session.translateSMAPI(desc);
	String s = "";

	if(groupKey.equals("Actions")) {
	    buff = new StringBuffer("<tr><td colspan=2 align=right nowrap><div>" + descString + "</div></td></tr>\n");
	}
	else {
	    buff = new StringBuffer("<tr><th align=right nowrap><div>" + descString + "<div></th><th align=left>" + valueString + "</th></tr>\n");
	}
	return buff.toString();
    }

    /**
     * Shows the translated value beside the description in a cell spanning two columns.
     */
    private String addInternationalizedText(String desc, String value, SMWebSession session) {
	String tmpstr = session.translateSMAPI(value);
	StringBuffer buff = new StringBuffer("<tr><td align=right nowrap><div>" + desc + " :</div></td><td align=left colspan=2>");
	buff.append(tmpstr + "</td></tr>\n");
	return buff.toString();
    }

    private String addReadonlyField(String desc, String value) {
	StringBuffer buff = new StringBuffer("<tr><td align=right nowrap><div>" + desc + " :</div></td><td align=left>");
	buff.append(value + "</td></tr>\n");
	return buff.toString();
    }

    /**
     * Like addInternationalizedText, except that the translated value goes through
     * replaceSpecialChar and the label is top-aligned, so longer text lines up with it.
     */
    private String addInternationalizedComments(String desc, String value, SMWebSession session) {
	String tmpstr = session.translateSMAPI(value);
	StringBuffer buff = new StringBuffer("<tr><td align=right valign=top nowrap><div>" + desc + " :</div></td><td align=left colspan=2>");
	buff.append(SMWebUtil.replaceSpecialChar(tmpstr) + "</td></tr>\n");
	return buff.toString();
    }

    /**
     * Renders the same text input as addTextField; the text after "width" is not read here.
     */
    private String addFixedLengthText(SMAttributeEntryData data) {
	StringBuffer buff = new StringBuffer();
	buff.append("<tr><td align=right nowrap><div>" + SMWebUtil.replaceSpecialChar(data.getDescId()) + " :</div></td><td align=left colspan=2>");
	buff.append("<input type=text size=30 maxlength=256 ");
	buff.append("name=\"" + data.getKey() + "\" ");
	buff.append("value=\"" + (data.getValue() == null ? "" : data.getValue()) + "\"");
	// For a non-writable entry "readonly" is appended right after the value's closing quote, so
	// the input is marked read-only.
	buff.append(data.getAccess() ? "" : "readonly");
	buff.append("></td></tr>\n");
	return buff.toString();
    }

    /**
     * The window flag is not read, so timex and timewindow rows render the same as a plain text
     * field.
     */
    private String addTimex(SMAttributeEntryData data, boolean window) {
	StringBuffer buff = new StringBuffer();
	buff.append("<tr><td align=right nowrap><div>" + SMWebUtil.replaceSpecialChar(data.getDescId()) + " :</div></td><td align=left colspan=2>");
	buff.append("<input type=text size=30 maxlength=256 ");
	buff.append("name=\"" + data.getKey() + "\" ");
	buff.append("value=\"" + (data.getValue() == null ? "" : data.getValue()) + "\"");
	buff.append(data.getAccess() ? "" : "readonly");
	buff.append("></td></tr>\n");
	return buff.toString();
    }

    private String addTextField(SMAttributeEntryData data) {
	StringBuffer buff = new StringBuffer();
	buff.append("<tr><td align=right nowrap><div>" + SMWebUtil.replaceSpecialChar(data.getDescId()) + " :</div></td><td align=left colspan=2>");
	buff.append("<input type=text size=30 maxlength=256 ");
	buff.append("name=\"" + data.getKey() + "\" ");
	buff.append("value=\"" + (data.getValue() == null ? "" : data.getValue()) + "\"");
	buff.append(data.getAccess() ? "" : "readonly");
	buff.append("></td></tr>\n");
	return buff.toString();
    }

    /**
     * The value is read as a one-character type, one separator character, then the action text. A
     * leading "A" checks the type box, and the text from index 2 becomes both the hidden value
     * and, with colons shown as spaces, the visible name. For example, "A;x:y" gives checked,
     * value "x:y" and name "x y".
     */
    private String addAction(SMAttributeEntryData smad, String sunmcURL, SMWebSession session) {
	int		port = 161;
	String		agentName = "localhost";
	String		key = smad.getKey();
	String		checked = "";
	StringBuffer	buff = new StringBuffer();
	String		value = smad.getValue();
	String		name;

	if(value != null && value.length() >= 2) {
	    checked = value.startsWith("A") ? "checked" : "";
	    name = value.substring(2).replace(':', ' ');
	    value = value.substring(2);
	}
	else {
	    name = "";
	}
	// The host and port handed to selectAction come from sunmcURL, so the initial values above are
	// always replaced; a non-numeric port throws NumberFormatException, which createContents
	// rethrows as a ServletException.
	UcURL uurl = new UcURL(sunmcURL);
	agentName = uurl.getHost();
	port = Integer.parseInt(uurl.getPort());

	// The hidden input named key carries the action value and the checkbox named key_type carries
	// the type flag; the visible key_dummy field only displays the name and drops focus. The agent
	// name is escaped because it is placed inside a quoted script argument.
	buff.append("<tr><td align=right nowrap><div>" 
		+ SMWebUtil.replaceSpecialChar(smad.getDescId()) 
		+ "<td align=left>"
		+ "<input type=text size=30 maxlength=30 name=\"" 
		+ key
		+ "_dummy\" value=\"" 
		+ name 
		+ "\" onFocus=blur() readonly>&nbsp;&nbsp;"
		+ "<input type=hidden name=\""
		+ key
		+ "\" value=\"" 
		+ value
		+ "\">"
		+ "<input type=button value=\"" 
		+ session.translate("attribute.action.button.label")
		+ "\" onClick=\"" 
		+ "selectAction('" 
		+ value 
		+ "', '"
		+ key 
		+ "', '" 
		+ escapeScriptString(agentName) 
		+ "', '" 
		+ port
		+ "');"
		+ "\">"
		+ "&nbsp;&nbsp;"
		+ "<input type=checkbox " + checked + " name=\"" + key + "_type\">&nbsp;&nbsp;"
                );
	return buff.toString();
    }

    /**
     * Text up to the first colon is the format name, and the items after it are separated by '|'.
     * An item "v,label" gives value v and a translated label, and an item without a comma is used
     * as both. "list:1,On|0,Off" yields values 1 and 0 with translated labels for On and Off.
     */
    private void getListValues(String format, Vector value, Vector label, SMWebSession session) {
	int index = format.indexOf(':', 0);
	int last_index = 0;
	Vector list = new Vector();
	Vector labellist = new Vector();

	// Tracing "list:1,On|0,Off": the colon at 4 adds "list", the '|' at 9 adds "1,On", then no '|'
	// is left, index becomes -1 and the loop ends with last_index at 10.
	while(index != -1 && last_index < format.length()) {
	    list.addElement(format.substring(last_index, index));
	    last_index = index + 1;
	    if(last_index < format.length()) {
		index = format.indexOf('|', last_index);
	    }
	}
	// Adds the tail after the last separator, "0,Off" in the trace above; a format ending in '|'
	// leaves last_index at its length and adds nothing more.
	if(last_index != format.length()) {
	    list.addElement(format.substring(last_index, format.length()));
	}

	// Starts at 1 to skip the format name collected before the colon.
	for(int i = 1; i < list.size(); i++) {
	    String strval = (String)list.elementAt(i);
	    int index1 = strval.indexOf(',');
	    if(index1 < 0) {
		value.addElement(strval);
		label.addElement(strval);
	    }
	    else {
		value.addElement(strval.substring(0, index1));
		String myStr = strval.substring(index1 + 1);
		myStr = session.translateSMAPI(myStr);
		label.addElement(myStr);
	    }
	}
    }

    /**
     * Parameter names come from the "param" keys unless a consoleHint for moduleParams(groupKey)
     * exists, in which case its whitespace-separated names replace them, in the hint's order.
     * Returns null when no names remain.
     */
    private SMAttributeEntryData[] getAttributeEntries(XObjectBase moduleObj, String groupKey, SMWebSession session) throws SMAttributeDataException {
	if(moduleObj == null) return null;
	Vector paramNames = moduleObj.keys("param");
	String constraint = "moduleParams(" + groupKey + ")";
	String value = moduleObj.lookup("consoleHint", constraint, null);
	if(value != null) {
	    paramNames.removeAllElements();
	    StringTokenizer strtok = new StringTokenizer(value);
	    while(strtok.hasMoreTokens()) {
		paramNames.addElement(strtok.nextToken());
	    }
	}
	if(paramNames.size() == 0) return null;
	SMAttributeEntryData attrArray[] = new SMAttributeEntryData[paramNames.size()];

	for(int i = 0; i < paramNames.size(); i++) {
	    String key = (String)paramNames.elementAt(i);
	    // Each parameter's details are looked up under "?param" as key?attribute; the description
	    // defaults to the key and access to "rw". Only an access of exactly "rw" makes the entry
	    // writable, and only reqd "yes" makes it required.
	    String value2 = moduleObj.lookup("param", key, "");
	    String desc = moduleObj.lookup("?param", key + "?description", key);
	    desc = session.translateSMAPI(desc);
	    String access = moduleObj.lookup("?param", key + "?access", "rw");
	    String required = moduleObj.lookup("?param", key + "?reqd", "");
	    String type = moduleObj.lookup("?param", key + "?type", "");
	    String format = moduleObj.lookup("?param", key + "?format", "");

	    boolean bool = false;
	    if(required.compareTo("yes") == 0) {
		bool = true;
	    }
	    boolean bool2 = false;
	    if(access.compareTo("rw") == 0) {
		bool2 = true;
	    }
	    String tmpstr;
	    // Values flagged i18n "yes" are translated, and all others go through AsciiToUnicode; the
	    // resulting string is passed as both the value and the default.
	    if(moduleObj.lookup("?param", key + "?i18n", "no").equals("yes")) {
		tmpstr = session.translateSMAPI(value2);
	    }
	    else {
		tmpstr = UcListUtil.AsciiToUnicode(value2);
	    }

	    attrArray[i] = new SMAttributeEntryData(key, desc, bool2, bool, type, format, tmpstr, tmpstr);
	}
	return attrArray;
    }

    /**
     * In "add" mode the part of sunmcURL from the last '#' onward is dropped before fetching the
     * columns, and identifier columns (type 1) are rebuilt with access true so a new row's
     * identifier can be typed in.
     */
    private SMAttributeEntryData[] getAttributeEntries(String sunmcURL, String mode, SMWebSession session) throws SMAttributeDataException {
	SMManagedEntityRequest emReq = new SMManagedEntityRequest(session.getRawRequest());

	/* get attribute list */
	if(mode.equals("add")) {
	    int index = sunmcURL.lastIndexOf("#");
	    if(index != -1) {
		sunmcURL = sunmcURL.substring(0, index);
	    }
	}
	SMTableEntryData[] smtData = emReq.getTableEntries(sunmcURL);

	for(int i = 0; i < smtData.length; i++) {
	    /* column type 1: identifier column */
	    if(smtData[i].getColumnType() == 1 && mode.equals("add")) {
		/* remove 'readonly' mark for identifier column */
		smtData[i] = new SMTableEntryData(smtData[i].getColumnType(), 
			((SMAttributeEntryData)smtData[i]).getKey(), 
			((SMAttributeEntryData)smtData[i]).getDescId(), 
			smtData[i].getDisplayHint(), 
			true, 
			((SMAttributeEntryData)smtData[i]).getRequired(), 
			((SMAttributeEntryData)smtData[i]).getType(), 
			((SMAttributeEntryData)smtData[i]).getFormat(), 
			((SMAttributeEntryData)smtData[i]).getValue(), 
			((SMAttributeEntryData)smtData[i]).getDefault());
	    }
	}

	SMAttributeEntryData smad[] = null;
	SMAttributeEntryData[] attrArray;

	/* smad is for display */
	smad = new SMAttributeEntryData[smtData.length - 1];

	/* attributeVector collects writable, non-index columns for the "add" case */
	int index = 0;
	Vector attributeVector = new Vector();

	// Each column is copied as a plain SMAttributeEntryData into up to two lists: attributeVector
	// gets writable non-index columns, smad gets every non-index column.
	for(int i = 0; i < smtData.length; i++) {
	    /* filter out read-only and index column (column type 2) */
	    if(smtData[i].getAccess() && smtData[i].getColumnType() != 2) {
		attributeVector.addElement(new SMAttributeEntryData(((SMAttributeEntryData)smtData[i]).getKey(),
			    ((SMAttributeEntryData)smtData[i]).getDescId(),
			    ((SMAttributeEntryData)smtData[i]).getAccess(),
			    ((SMAttributeEntryData)smtData[i]).getRequired(),
			    ((SMAttributeEntryData)smtData[i]).getType(),
			    ((SMAttributeEntryData)smtData[i]).getFormat(),
			    ((SMAttributeEntryData)smtData[i]).getValue(),
			    ((SMAttributeEntryData)smtData[i]).getDefault()));
	    }

	    /* entries for display: all but the index column */
	    if(smtData[i].getColumnType() != 2) {
		smad[index] = new SMAttributeEntryData(((SMAttributeEntryData)smtData[i]).getKey(),
			((SMAttributeEntryData)smtData[i]).getDescId(),
			((SMAttributeEntryData)smtData[i]).getAccess(),
			((SMAttributeEntryData)smtData[i]).getRequired(),
			((SMAttributeEntryData)smtData[i]).getType(),
			((SMAttributeEntryData)smtData[i]).getFormat(),
			((SMAttributeEntryData)smtData[i]).getValue(),
			((SMAttributeEntryData)smtData[i]).getDefault());
		index++;
	    }
	}
	/**
	 * In "add" case, we want to use attrArray for display.
	 */
	if(mode.equals("add")) {
	    attrArray = new SMAttributeEntryData[attributeVector.size()];
	    for(int i = 0; i < attributeVector.size(); i++) {
		attrArray[i] = (SMAttributeEntryData)attributeVector.elementAt(i);
	    }
	    return attrArray;
	}
	else {
	    return smad;
	}
    }

    /**
     * Counts writable columns that are neither identifier nor index type; for writable columns of
     * types 1, 2 and 3 it returns 1.
     */
    private int getDimension(SMTableEntryData[] smtData) {
	int index = 0;
	for(int i = 0; i < smtData.length; i++) {
	    /* count writable columns that are neither index (2) nor identifier (1) */
	    if(smtData[i].getAccess() && smtData[i].getColumnType() != 2 && smtData[i].getColumnType() != 1) {
		index++;
	    }
	}
	return index;
    }
}
