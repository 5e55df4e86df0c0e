/*
 * Handles a form submitted from an attribute editor page. It turns each data parameter into an
 * update record, then does one of three things: loads a module on an agent when moduleId is
 * present, adds or edits a table row when mode is present, and otherwise updates a group of
 * attributes. Each path checks the submitted values and turns failures into translated Exception
 * messages. doGet catches those messages and either redirects to the session's host tab URL or
 * writes an HTML error page. doPost handles requests the same way.
 */
package com.sun.symon.base.web.attreditor;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMManagedEntityRequest;
import com.sun.symon.base.client.SMRowStatusRequest;
import com.sun.symon.base.client.attribute.SMAttributeEntryData;
import com.sun.symon.base.client.attribute.SMAttributeUpdateData;
import com.sun.symon.base.client.module.SMModuleRequest;
import com.sun.symon.base.client.table.SMTableEntryData;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.server.types.StString;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.utility.UcListUtil;
import com.sun.symon.base.web.common.SMWebServlet;
import com.sun.symon.base.web.common.SMWebSession;
import com.sun.symon.base.web.common.SMWebUtil;
import com.sun.symon.base.xobject.XObjectBase;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet entry point; the only state is per request, so no fields are shared between calls.
 */
public class SMWebSaveAttrServlet extends SMWebServlet
{

    /**
     * Control parameters (gKey, sunmcURL, moduleId, mode, agentHost, agentPort) are kept aside,
     * names containing "_dummy" are dropped, and every other parameter becomes one update.
     * Dispatch priority is moduleId first, then mode, then a plain attribute update.
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException
    {
	SMWebSession session = null;
	String		gKey = null, sunmcURL = null, 
		moduleId = null, mode = null,
		agentHost = null;
	int agentPort = 0;
	String errMsg = null;
	Vector modVector = new Vector();
	boolean rc = false;
	
	session = initDoGet (request, response);
	if (session == null) // user not authorized
	    return;

	// go through all parameters
	Enumeration parameter_names = request.getParameterNames();

	// getParameterNames gives no promised order, so data fields may arrive before gKey.
	while (parameter_names.hasMoreElements()) {
	    String name = (String) parameter_names.nextElement();
	    String value = request.getParameter(name);

	    if (name.indexOf("_dummy") != -1) {
                // dummy parameters, ignore
                continue;
            }
	    if (name.equals("gKey")) {
		gKey = value;
		continue;
	    }
	    if (name.equals("sunmcURL")) {
		sunmcURL = value;
		continue;
	    }
	    if (name.equals("moduleId")) {
		moduleId = value;
		continue;
	    }
	    if (name.equals("mode")) {
		mode = value;
		continue;
	    }
	    if (name.equals("agentHost")) {
		agentHost = value;
		continue;
	    }
	    if (name.equals("agentPort")) {
		// agentPort must be a decimal integer; parseInt throws NumberFormatException otherwise,
		// and this runs outside the try block below.
		agentPort = Integer.parseInt(value);
		continue;
	    }

	    // Reading gKey directly gives the correct group to fields enumerated before the gKey
	    // parameter itself; otherwise they would get a null group.
	    if (gKey == null) {
		gKey = request.getParameter("gKey");           
	    }

	    // special case for alarm commands, 
	    // must know whether they are group or monitor commands
	    if(gKey != null && gKey.equals("Actions") && name.indexOf("alarmcommand") == 0) {
		if(name.indexOf("_type") != -1) { // the ..._type field, ignore it
		    continue;
		}
		// An existing "M:" or "A:" prefix is stripped first so a resubmitted value is not prefixed
		// twice. Example: "A:run" with a companion "alarmcommand1_type" parameter becomes "A:run",
		// not "A:A:run".
		if(value.indexOf("M:") == 0 || value.indexOf("A:") == 0) {
		    value = value.substring(2);
		}
		// The prefix depends only on whether the companion name + "_type" parameter exists, not on
		// its value.
		String t = request.getParameter(name + "_type");
		if(t != null) { // this is group command
		    value = "A:" + value;
		}
		else {
		    value = "M:" + value;
		}
	    }
	    // Every data update carries the same gKey group; updateAttribute reads the group from the
	    // first update only.
	    SMAttributeUpdateData avp = new SMAttributeUpdateData(gKey, name, value);

	    modVector.addElement(avp);
        }

	try {
	    if (moduleId != null) {
		loadModule(modVector, agentHost, agentPort, moduleId, session);
	    } else {
		if (mode != null) {
		    tableRowEdit(sunmcURL, modVector, mode, session);
		} else {
		    updateAttribute (sunmcURL, modVector, session);
		}
	    }
	    // rc becomes true only when the chosen path returns without throwing, so the finally block
	    // redirects only on success.
	    rc = true;
	} catch (Exception e) {
	    errMsg = e.getMessage();
	} finally {
	    if (rc) {
		response.sendRedirect(session.getHostTabURL());
	    } else {
		// errMsg may be null when the exception had no message; escapeHtml then prints "null".
		PrintWriter response_out = initOutput(response);
		response_out.println("<HTML><BODY><H1>");
		response_out.println(escapeHtml(errMsg) + "<br><br>" +
				session.translate("attribute.editor.reload.message"));
		response_out.println("</H1></BODY></HTML>");
	    }
	}	    
	
    }

    // error messages may carry submitted values, so they are escaped before output
    private static String escapeHtml(String text)
    {
	// String.valueOf turns null into "null". Ampersands are replaced first so the entities added
	// by later replacements are not escaped again, e.g. "<" becomes "&lt;", not "&amp;lt;".
	String s = String.valueOf(text);
	return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
		.replace("\"", "&quot;").replace("'", "&#39;");
    }

    public void doPost(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException
    {
	doGet (request, response);
    }

    /**
     * Reads the entry list for the group of the first update. Each update whose key matches an
     * entry is validated against that entry's description, type and format. Updates with no
     * matching entry are sent unchecked, and all updates go in one updateAttributes call.
     * Validation failures are plain Exceptions and pass through with their own message; only
     * SMAPIException is remapped.
     */
    public void updateAttribute(String sunmcURL, Vector attrVector, SMWebSession session)
	throws Exception
    {
	try {

	    SMAttributeEntryData attrs[] = null;
	    String     group = null;

	    // With no updates, attrs stays null and updateAttributes is called with an empty array.
	    if (attrVector.size() > 0) {
                SMAttributeUpdateData updData =
                    (SMAttributeUpdateData)attrVector.elementAt(0);
		group = updData.getGroup();
		attrs = session.getEntityRequest().getAttributeEntries(sunmcURL, group);
	    }

	    int idx = 0;
	    for (int i = 0; i < attrVector.size(); i++) {
		// idx restarts at zero for each update, so the matching entry is found by key regardless
		// of where it sits in the array.
		idx = 0;
		SMAttributeUpdateData updData =
		    (SMAttributeUpdateData)attrVector.elementAt(i);
		if (attrs != null) {
		    // idx is reset for each update, so every entry of the group is searched whatever the
		    // order of the submitted parameters.
		    while (idx < attrs.length) {
		        SMAttributeEntryData a = attrs[idx++];
			if (a.getKey().equals(updData.getKey())) {
			    validateData (updData, a.getDescId(), a.getType(),
					a.getFormat(), session);
			    break;
			}
		    }
                }
	    }

	    SMAttributeUpdateData upds[] = convertVector2Array(attrVector);
            new SMManagedEntityRequest(session.getRawRequest()).updateAttributes(sunmcURL, upds);
	} catch (SMAPIException e) {
	    SMWebUtil.log("Error in updating attributes.", e);
	    String msg = null;
            // Reason code 1 is shown as a no-access message translated with the session locale;
            // any other code gives the generic failure text.
            if (e.getReasonCode() == 1) {
	        msg = UcInternationalizer.translateKey(session.getLocale(),
		    "base.console.ConsoleMessages:attedit.noaccess");
	    } else {
	        msg = session.translateSMAPI("base.console.ConsoleMessages:attedit.failed");
	    }
	    throw new Exception(msg);
	}

    }

    /**
     * Fetches the module's description from the agent and imports it into an XObjectBase tree.
     * Each submitted value is checked against metadata looked up as key + "?reqd", "?description",
     * "?type" and "?format". Accepted values are written into the "param" table, all params are
     * flattened into module, instance and parameter strings, and these are passed to loadModule.
     */
    private void loadModule(Vector svp, String agentHost, int port, String moduleId, SMWebSession session)
    	throws Exception
    {
        boolean modNotLoaded = false;
        try {

	    SMModuleRequest smmodr = new SMModuleRequest(session.getRawRequest());
	    XObjectBase xio = XObjectBase.createRoot ();
            String xmlbuf = smmodr.getModuleXfile(agentHost, port, moduleId);
            xio.importData(true, "value", xmlbuf);

	    // set new values, update xio
	    for (int i = 0; i < svp.size(); i++) {
		SMAttributeUpdateData avp = (SMAttributeUpdateData)svp.elementAt(i);
		String key = avp.getKey();
		String value = avp.getValue();
		String reqd = xio.lookup ("?param", key + "?reqd", "");
		String descId = xio.lookup ("?param", key + "?description", "");
		descId = session.translateSMAPI(descId);
		String type = xio.lookup ("?param", key + "?type", "");
		String format = xio.lookup ("?param", key + "?format", "");
		// Instance values are trimmed and cut to 32 characters before the required and validity
		// checks; a 40-character name keeps its first 32.
		if (format.equals("instance")) {
		    value = value.trim();
		    if (value .length() > 32) {
			value = value.substring(0, 32);
		    }
		}
		// The required check sees the trimmed value only for the instance format; for other
		// formats, whitespace alone counts as non-empty.
		if (reqd.compareTo("yes") == 0 && (value == null || value.length() == 0)) {
		    String msg = "\"" + descId + "\" " + 
			session.translateSMAPI("base.console.tools.editor.Messages:required");
		    throw new Exception(msg);
		}
		validateData (avp, descId, type, format, session);
		// define overwrites the entry so the export below sends the submitted value in place of
		// the one from the module description.
		xio.define ("param", key, value);
	    }

	    // get all params, export to string
	    String paramStr = "";
	    String moduleStr = "";
	    String instanceStr = "";
	    // Keys come from the whole table, so params that were not submitted are forwarded with the
	    // values from the module description.
	    Vector keys = xio.keys("param");
	    for (int k = 0; k < keys.size(); k++) {
		String key = (String)keys.elementAt(k);
		String val = xio.lookup("param", key, "");
		if (key.equals("module")) {
		    moduleStr = val;
		} else if (key.equals("instance")) {
		    instanceStr = val;
		} else {
		    // Example: interval=60 and file=x give `interval = "60"; file = "x"; `. validateData
		    // rejects double quotes and backslashes in submitted values; a double quote would end
		    // the quoted value early.
		    paramStr = paramStr + key + " = \"" + val + "\"; ";
		}
	    }
	    // A false return from the agent call is treated as the module already being loaded.
	    modNotLoaded = !smmodr.loadModule(agentHost, port, moduleStr, instanceStr, paramStr);

            if (modNotLoaded) {
		// This plain Exception is not an SMAPIException, so the catch below does not handle it and
		// it reaches doGet unchanged.
		throw new Exception(session.translateSMAPI("base.console.ConsoleMessages:modload.already"));
	    }
        }
        catch(SMAPIException e) {
	    SMWebUtil.log("Error in loading module " + moduleId, e);
	    String msg;
            if (modNotLoaded)
	        msg = session.translateSMAPI("base.console.ConsoleMessages:modload.already");
            else if (e.getReasonCode() == 1)
		msg = UcInternationalizer.translateKey(session.getLocale(),
		    "base.console.ConsoleMessages:modload.noaccess");
	    else
		msg = session.translateSMAPI(e.getMessage()) + ". \n" +
		    session.translateSMAPI("base.console.ConsoleMessages:modload.fail");
	    throw new Exception(msg);
	}
    }

    /**
     * Adds or edits one table row. The writable columns are read with their current values, and
     * submitted values are laid over them. The index and required columns are checked, values are
     * converted with UnicodeToAscii, and the row is either created with createAndGo or written
     * column by column with setURLValue.
     */
    private void tableRowEdit(String attrURL, Vector svp, String mode, 
				SMWebSession session) 
	throws Exception
    {
	String rowName = "";

        if (mode.equals("add")) {
	    // In add mode, everything from the last '#' is dropped so getTableEntries receives the
	    // table URL itself.
	    int pos = attrURL.lastIndexOf("#");
	    if (pos != -1)
	        attrURL = attrURL.substring(0, pos);
	}

        SMManagedEntityRequest req = new SMManagedEntityRequest(session.getRawRequest());
        SMTableEntryData tblEntries[] = req.getTableEntries(attrURL);

 	Vector Required = new Vector();

	// overwrite index to be editable 
    	for (int i = 0; i < tblEntries.length; i++) {
	    if (tblEntries[i].getColumnType() == 1 && mode.equals("add")) {
		tblEntries[i] = new SMTableEntryData(tblEntries[i].getColumnType(), 
		((SMAttributeEntryData)tblEntries[i]).getKey(), 
		((SMAttributeEntryData)tblEntries[i]).getDescId(), 
		tblEntries[i].getDisplayHint(), 
		true, ((SMAttributeEntryData)tblEntries[i]).getRequired(), 
		((SMAttributeEntryData)tblEntries[i]).getType(), 
		((SMAttributeEntryData)tblEntries[i]).getFormat(), 
		((SMAttributeEntryData)tblEntries[i]).getValue(), 
		((SMAttributeEntryData)tblEntries[i]).getDefault());
	    }

	    // Required may hold index or instance keys too; confirmData only checks keys that appear
	    // in updateKey.
	    if (((SMAttributeEntryData)tblEntries[i]).getRequired())
		Required.addElement(((SMAttributeEntryData)tblEntries[i]).getKey());
	}


	for (int i = 0; i < svp.size(); i ++) {
	    SMAttributeUpdateData avp = (SMAttributeUpdateData)svp.elementAt(i);
	    String format = getFormat(tblEntries, avp.getKey());
	    // getFormat returns "" for unknown keys, so those values skip this check.
	    if (format.equals("nospace") && avp.getValue().indexOf(" ") != -1) {
		String msg = session.translateSMAPI("base.console.ConsoleGeneric:tableRow.nospace");
		SMWebUtil.log(msg);
	        throw new Exception(msg);
	    }
	}

 
	int num = 0;
	String index = "";
	String indexKey = "";
	String instance = "";
	
	// getDimension uses the same condition as the loop below, so exactly n slots get filled and
	// none stay null.
	int n = getDimension(tblEntries);
	String updateKey[] = new String[n];
	StString updateVal[] = new StString[n];

	// If several columns have type 1 or type 2, the last one wins. Note that instance takes the
	// column's key, while index takes the column's value.
	for (int x = 0; x < tblEntries.length; x++ ) {
	    if (tblEntries[x].getColumnType() == 1) {
		index = ((SMAttributeEntryData)tblEntries[x]).getValue();
		indexKey = ((SMAttributeEntryData)tblEntries[x]).getKey();
	    }
	    if (tblEntries[x].getColumnType() == 2) {
		instance = ((SMAttributeEntryData)tblEntries[x]).getKey();
	    }
	    if (((SMAttributeEntryData)tblEntries[x]).getAccess() == true && 
		tblEntries[x].getColumnType() != 2 && tblEntries[x].getColumnType() != 1) {
		updateKey[num] = ((SMAttributeEntryData)tblEntries[x]).getKey();
		updateVal[num] = new StString(((SMAttributeEntryData)tblEntries[x]).getValue());
		num = num + 1;
	    }
	}

	// The current index value is kept unless the index column was submitted with non-blank text.
	String correctIndex = updateData(updateKey, indexKey, svp, updateVal);
	if (correctIndex != null && correctIndex.length() != 0) {
	    index = correctIndex;
	}

	String msg = confirmData(Required, svp, updateVal, tblEntries, updateKey, indexKey, index, session); 
	if (msg != null) { 
	    SMWebUtil.log(msg);
	    throw new Exception (msg);
	}

	SMRowStatusRequest rr = new SMRowStatusRequest(session.getRawRequest());

	// The values are converted after confirmData has checked them, so the check sees the submitted
	// text.
	for (int k = 0; k < updateVal.length; k++) {
	    String tmp = updateVal[k].toString();
	    updateVal[k] = new StString(UcListUtil.UnicodeToAscii(tmp));
	}

	if (mode.equals("add")) {
	    boolean rowAdded = false;
	    try {
		// The limit counts the index after percent-encoding, where each ',' already takes three
		// characters.
		if (index.length() > 64) {
		    index = index.substring(0, 64);
		}
	        rowAdded = rr.createAndGo(attrURL, index, instance, updateKey, updateVal);

	    }
	    catch(SMAPIException e) {
		String failedMsg;
		if (e.getReasonCode() == 1)
		    failedMsg = session.translateSMAPI("base.console.ConsoleGeneric:tableRow.addNoaccess");
		else
		    failedMsg = session.translateSMAPI("base.console.ConsoleGeneric:tableRow.addFailed");
		SMWebUtil.log(failedMsg, e);
		throw new Exception(failedMsg);
	    }

	    // A false result from createAndGo is reported as an existing row, naming the index.
	    if (!rowAdded) {
		String existMsg = session.translateSMAPI("base.console.ConsoleGeneric:tableRow.rowExist") + " " + index;
		SMWebUtil.log(existMsg);
		throw new Exception(existMsg);
	    }
	} else if (mode.equals("edit")) {

	    StObject updateVals[][] = new StObject[updateKey.length][1];
	    StringBuffer encodedStr = new StringBuffer(64);

	    if (index == null || index.length() == 0) {
		index = "";
	    }
	    // Characters are mapped one at a time, so encoding '%' cannot touch the escapes added for
	    // ',' or '#'. Example: "a,b#1" becomes "a%2cb%231".
	    for (int j = 0; j < index.length(); j ++) { 
		if (index.charAt(j) == ',') {
		    encodedStr.append("%2c");
		} else if (index.charAt(j) == '%') {
		    encodedStr.append("%25");
		} else if (index.charAt(j) == '#') {
		    encodedStr.append("%23");
		} else {
		    encodedStr.append(index.charAt(j));
		}
	    }
	    
	    String encoded = new String(encodedStr);

	    // The fragment is dropped so each column URL is built from the table base.
	    int pos = attrURL.lastIndexOf("#");
	    if (pos != -1) 
		attrURL = attrURL.substring(0, pos);

	    try {
	        String modvals[] = new String[updateKey.length];
	        for (int k = 0; k < updateKey.length; k++) {
	    	    // Each cell URL has the form table/column#index, e.g. "tbl/name#a%2cb". The value
	    	    // goes in the matching slot of updateVals.
	    	    modvals[k] = attrURL + "/" + updateKey[k] + "#" + encoded;
	    	    updateVals[k][0] = updateVal[k];
	        }
	        // All changed columns are sent together in a single setURLValue call.
	        session.getRawRequest().setURLValue(modvals, updateVals);
	    }
	    catch(SMAPIException e) {
		SMWebUtil.log("Editting row failed for: " + attrURL + "#" + encoded, e);
		String failedMsg;
		if (e.getReasonCode() == 1)
		    failedMsg = session.translateSMAPI("base.console.ConsoleGeneric:tableRow.editNoaccess");
		else
		    failedMsg = session.translateSMAPI("base.console.ConsoleGeneric:tableRow.editFailed");
		SMWebUtil.log(failedMsg);
		throw new Exception(failedMsg);
	    }
	}
    }


    /**
     * Double quotes and backslashes are always rejected. Format and type checks run only if the
     * format is "unicode" or the value is all ASCII; any other value fails as non-ASCII. The type
     * checks accept an empty value.
     */
    private void validateData(SMAttributeUpdateData svp, String displayName, String type,
    			String format, SMWebSession session)
    	throws Exception
    {
	String value = svp.getValue();

	// check quotes and backslash
	if (value.indexOf("\"") != -1 || value.indexOf("\\") != -1) {
	    throw new Exception("\"" + displayName + "\" " + 
	        session.translateSMAPI ("base.console.tools.editor.Messages:crash"));
	}

	if (format.equals("unicode") || UcListUtil.isAsciiString(value)) {
	    if (format.equals("instance")) {
		// Example: "1abc" is rejected because its trimmed form starts with a digit.
		if (Character.isDigit(value.trim().charAt(0))) {
		    throw new Exception("\"" + displayName + "\" " + 
	        	session.translateSMAPI ("base.console.tools.editor.Messages:instance1"));
		}
		// The special-character set includes '.', so "my.inst" is rejected.
		if (containSpecialChar (value) == true) { 
		     throw new Exception("\"" + displayName + "\" " + 
	        	session.translateSMAPI ("base.console.tools.editor.Messages:instance2"));
		}
		// Only inner spaces fail here: " ab " passes, "a b" does not.
		if (value.trim().indexOf(" ") != -1) {
		     throw new Exception("\"" + displayName + "\" " + 
	        	session.translateSMAPI ("base.console.tools.editor.Messages:nospace"));
		}
	    } else if (format.equals("filename_nopath")) {
		// The trimmed copy is local; the update record keeps its original value. The type checks
		// below see trimmed text only for this format and nospecial_char.
		value = value.trim();
		if (value.indexOf("/") != -1 || value.indexOf("#") != -1 || 
			value.indexOf(";") != -1 || value.indexOf(":") != -1 || 
			value.indexOf("?") != -1) {
		     throw new Exception("\"" + displayName + "\" " + 
	        	session.translateSMAPI ("base.console.tools.editor.Messages:filename_nopath"));
		}
	    } else if (format.equals("nospecial_char")){
		value = value.trim();
		if (containSpecialChar (value) == true) {
		     throw new Exception("\"" + displayName + "\" " + 
	        	session.translateSMAPI ("base.console.tools.editor.Messages:instance2"));
		}
		if (value.indexOf(" ") != -1) {
		     throw new Exception("\"" + displayName + "\" " + 
	        	session.translateSMAPI ("base.console.tools.editor.Messages:nospace"));
		}
	    }
	    if (type.equals("int")) {
		if (!typeMatch (value, type) && value.length() != 0) {
	            throw new Exception("\"" + displayName + "\" " + 
    		        session.translateSMAPI ("base.console.tools.editor.Messages:notint"));
		} 
	    } else if (type.equals("uint")) {
		if (!typeMatch (value, type) && value.length() != 0) {
	            throw new Exception("\"" + displayName + "\" " + 
		        session.translateSMAPI ("base.console.tools.editor.Messages:notuint"));
		}
	    } else if (type.equals("float")) {
		if (!typeMatch (value, type) && value.length() != 0) {
	            throw new Exception("\"" + displayName + "\" " + 
		        session.translateSMAPI ("base.console.tools.editor.Messages:notfloat"));
		}
	    } else if (type.equals("nospace")) {
		// Since the value is trimmed, any space found lies inside it; a space at position 0 cannot
		// occur.
		if (value.trim().indexOf(" ") > 0) {
	            throw new Exception("\"" + displayName + "\" " + 
		        session.translateSMAPI ("base.console.tools.editor.Messages:nospace"));
		}
	    }
	} else {
	    throw new Exception("\"" + displayName + "\" " + 
	        session.translateSMAPI ("base.console.tools.editor.Messages:nonascii"));
	}
    }
	    
    private boolean containSpecialChar (String value)
    {
	// Returns true as soon as the value holds any listed punctuation. Space is not in the list and
	// is checked separately by callers.
	if (value.indexOf("\"") == -1 && value.indexOf("\\") == -1 &&
	    value.indexOf("<") == -1 &&   value.indexOf(">") == -1 &&
	    value.indexOf("#") == -1 &&   value.indexOf("%") == -1 &&
	    value.indexOf("{") == -1 &&   value.indexOf("}") == -1 &&
	    value.indexOf("|") == -1 &&   value.indexOf("^") == -1 &&
	    value.indexOf("~") == -1 &&   value.indexOf("`") == -1 &&
	    value.indexOf("[") == -1 &&   value.indexOf("]") == -1 &&
	    value.indexOf(":") == -1 &&   value.indexOf(".") == -1 &&
	    value.indexOf("$") == -1 &&   value.indexOf("(") == -1 &&
	    value.indexOf(")") == -1 &&   value.indexOf("!") == -1 &&
	    value.indexOf("@") == -1 &&   value.indexOf("&") == -1 &&
	    value.indexOf("*") == -1 &&   value.indexOf("=") == -1 &&
	    value.indexOf("'") == -1 &&   value.indexOf("?") == -1 &&
	    value.indexOf(",") == -1 &&   value.indexOf(";") == -1)  {

	    return false;
	}
	return true;
    }
	

    /**
     * Copies the updates in order into a typed array for the request API.
     */
    private SMAttributeUpdateData[] convertVector2Array ( Vector avp_vector )
    {
        // get the Vector size of result and make result array
        int vSize = avp_vector.size();
        SMAttributeUpdateData[] avp_array = new SMAttributeUpdateData[vSize];
   
        for ( int i = 0;  i < vSize;  i++ ) {     
            avp_array[i] = (SMAttributeUpdateData)avp_vector.elementAt(i);
        }
   
        return avp_array;
    }
    
    /**
     * Returns the format of the first column with this key, or "" when none matches, so format
     * comparisons on unknown keys simply fail.
     */
    private String getFormat(SMTableEntryData tblData[], String key)
    {
    	for (int i = 0; i < tblData.length; i++) {
	    SMAttributeEntryData ae = (SMAttributeEntryData)tblData[i];
	    if (ae.getKey().equals(key)) {
                 return ae.getFormat();
            }
        }
        return "";
    }
      
    /**
     * Every submitted value whose key is an update column replaces that slot's current value. The
     * index column's value is trimmed and percent-encoded (',', '%', '#'). The result is "" when
     * the index was not submitted or was blank.
     */
    private String updateData(String updateKey[], String indexKey, Vector svp, StString updateVal[])
    {
	String index = "";
	for (int x = 0; x < svp.size(); x ++) {
	    SMAttributeUpdateData avp = (SMAttributeUpdateData)svp.elementAt(x);
	    if (matchKey(updateKey, avp.getKey()) != -1) {
		updateVal[matchKey(updateKey, avp.getKey())] = new StString(avp.getValue());
	    }	
	    if (avp.getKey().equals(indexKey)) {
		String indexTrim = avp.getValue().trim();
		StringBuffer encodedStr = new StringBuffer(64);
		if (indexTrim == null || indexTrim.length() == 0) {
		    indexTrim = "";
		}
		for (int y = 0; y < indexTrim.length(); y ++) { 
		    if (indexTrim.charAt(y) == ',') {
	    	    	encodedStr.append("%2c");
		    } else if (indexTrim.charAt(y) == '%') {
	    	    	encodedStr.append("%25");
		    } else if (indexTrim.charAt(y) == '#') {
	    	    	encodedStr.append("%23");
		    } else {
    	    	    	encodedStr.append(indexTrim.charAt(y));
		    }
	        }
		index = new String(encodedStr); 
	    }
	}
	return index;
    }

    /**
     * Returns null when the row is acceptable, otherwise a translated message naming one column.
     * Blank required columns are checked first; each failure overwrites the name, so with columns
     * A and B both blank, only B is named.
     */
    private String confirmData(Vector Required, Vector svp, StString updateVal[], 
					SMTableEntryData tblEntries[], String updateKey[], 
					String indexKey, String index, SMWebSession session)
    {
	String s = null;
	String errMsg = null;
	for (int i = 0; i < Required.size(); i++) {
	    int x = matchKey(updateKey, (String)Required.elementAt(i));
	    if (x < 0) {
		continue;
	    } else if (updateVal[x] == null || updateVal[x].toString().trim().equals("")) {
		errMsg = getDescId(tblEntries, (String)Required.elementAt(i)); 
	    }
	}
  
	// A blank index replaces any name found above, so it is the one reported.
	if (index.trim().equals("")) {
	    errMsg = getDescId(tblEntries, indexKey);
	}

	if (errMsg != null) {
	    s = errMsg + " " + 
		session.translateSMAPI("base.console.ConsoleGeneric:tableRow.required");
	    return s;
	}

	for (int x = 0; x < svp.size(); x ++) {
	    String format; 
	    String displayName;
	    SMAttributeUpdateData avp = (SMAttributeUpdateData)svp.elementAt(x);
	    // Values for any format other than "unicode", including keys with no column, must be
	    // ASCII; the first failure ends the check.
	    if (!(format = getFormat(tblEntries, avp.getKey())).equals("unicode") && 
			!UcListUtil.isAsciiString(avp.getValue())) {
		displayName = getDescId(tblEntries, avp.getKey());
		s = displayName + " " + 
			session.translateSMAPI("base.console.ConsoleGeneric:tableRow.noascii");
		return s;
		
	    }
        }
	return null;
    }

    /**
     * Returns the description of the first column with this key, or "" if none matches.
     */
    private String getDescId(SMTableEntryData tblData[], String key)
    {
	for (int i = 0; i < tblData.length; i++) {
	    SMAttributeEntryData ae = (SMAttributeEntryData)tblData[i];
	    if (ae.getKey().equals(key)) {
                return ae.getDescId();
            }
        }
        return "";
    }

    
    /**
     * Counts writable columns that are neither index nor instance; this condition must match the
     * one in tableRowEdit or the update arrays would be the wrong size.
     */
    private int getDimension(SMTableEntryData tblData[])
    {
	 int num = 0;
         for (int x = 0; x < tblData.length; x++ ) {
            if (((SMAttributeEntryData)tblData[x]).getAccess() == true && 
                tblData[x].getColumnType() != 2 && tblData[x].getColumnType() != 1) {
                num = num + 1;
            }
         }
	 return num;
    }

    /**
     * Linear search returning the first position equal to valueKey, or -1; valueKey must not be
     * null.
     */
    private int matchKey(String updateKey[], String valueKey) 
    {
	for (int x = 0; x < updateKey.length; x++) {
	    if (valueKey.equals(updateKey[x])) {
		return x;
	    }
	}
	return -1;
    }

    /**
     * "int" accepts any value parseInt can read; "uint" also rejects negatives, and values above
     * Integer.MAX_VALUE fail, e.g. 3000000000. "float" uses Float.valueOf, which allows
     * surrounding whitespace and forms like "1e3". An empty string fails here, but validateData
     * ignores that case; any other type returns true.
     */
    private boolean typeMatch(String value, String type) {
        if (type.equals("int")) {
            try
            {
                Integer.parseInt(value);
            }
            catch(NumberFormatException e)
            {
                return false;
            }
            return true;
        } else if (type.equals("uint")) {
            try
            {
                int v = Integer.parseInt(value);
                if (v < 0)
                    return false;
            }
            catch(NumberFormatException e)
            {
                return false;
            }
            return true;
        }  
        else if (type.equals("float")) {
            try
            {
                Float.valueOf(value).floatValue();
            }
            catch(NumberFormatException e)
            {
                return false;
            }
            return true;
        }  
        return true;
    }
}
