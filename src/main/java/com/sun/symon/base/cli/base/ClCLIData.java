/*
 * Holds command parameters or command results as an XML DOM. The DOM has either an NVList root
 * whose Row holds Property elements keyed by a Name attribute, or a Table root whose Rows carry a
 * Type of Data or Error. Constructors fill it from a file, from a Hashtable, or from name=value
 * arguments. The Hashtable and argument paths also keep a sorted TreeMap of the same pairs, which
 * getHashtable and print prefer over the DOM while it is non-null. A column list from setColumns
 * filters which Properties the Table path of print, and printHTML and printXML, show.
 */
package com.sun.symon.base.cli.base;

import org.apache.crimson.jaxp.DocumentBuilderFactoryImpl;
import org.apache.crimson.tree.XmlDocument;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ClCLIData implements Cloneable {
    /**
     * appendRow maps ROW_TYPE_DATA to Type "Data" and any other value to "Error".
     */
    public static int ROW_TYPE_DATA  = 1;
    public static int ROW_TYPE_ERROR = 2;
    /**
     * Installed through setDoctype by createDocument and getDocument: an NVList holds one or more
     * Rows, each with one or more Property elements that need a Name.
     */
    private static String nvListDTD_ = 
        "<!ELEMENT NVList (Row)+>\n" +
        "<!ELEMENT Row (Property)+>\n" +
        "<!ELEMENT Property (#PCDATA)>\n" +
        "<!ATTLIST Property Name CDATA #REQUIRED>";
    /**
     * Same shape as the NVList grammar, but with a Table root.
     */
    private static String propertiesDTD_ = 
        "<!ELEMENT Table (Row)+>\n" +
        "<!ELEMENT Row (Property)+>\n" +
        "<!ELEMENT Property (#PCDATA)>\n" +
        "<!ATTLIST Property Name CDATA #REQUIRED>";
    private ClSession     session_;
    private XmlDocument   doc_;
    /**
     * Sorted name-to-value copy of the parameters; while non-null it takes precedence over doc_ in
     * getHashtable and print.
     */
    private TreeMap       treeMap_;
    /**
     * Comma-separated column names; null means every column is shown.
     */
    private String        sColumns_ = null;

    /**
     * The document starts with no root, so appendNVList or appendTable must come before appendRow
     * or appendColumn, which both reach through the document element.
     */
    public ClCLIData(ClSession sess) {
	session_ = sess;
        doc_ = new XmlDocument();
    }

    /**
     * Names ending in .xml or .XML are parsed as XML; anything else is read as a Java properties
     * file and turned into an NVList. A missing file only prints a message and keeps the empty
     * document. Other failures print the exception message, and the stream is closed either way.
     */
    public ClCLIData(ClSession sess, String sFilename) {
	this(sess);

	FileInputStream in = null;
	try {
	    File file = new File(sFilename);
	    if (file.exists()) {
		in = new FileInputStream(sFilename);
		
		// set the document
		if (sFilename.endsWith(".xml") || sFilename.endsWith(".XML")) {
		    // Whitespace between the elements that the file's DTD declares element-only is left
		    // out, so a Row holds only its Properties.
		    DocumentBuilderFactory factory = new DocumentBuilderFactoryImpl();
		    factory.setIgnoringElementContentWhitespace(true);
		    // The cast relies on the Crimson builder returning its own XmlDocument type.
		    doc_ = (XmlDocument) factory.newDocumentBuilder().parse(in);
		    // Merging adjacent text nodes makes each Property's value its first child, which is
		    // what every reader here fetches with item(0).
		    doc_.getDocumentElement().normalize();
		} else {
		    Properties prop = new Properties();
		    prop.load(in);
		    createDocument(prop);
		}
	    } else {
		session_.printI18NMessage("Base.FileNotFound", sFilename);
	    }
	} catch (Exception e) {
	    if (e.getMessage() != null) {
		session_.println(e.getMessage());
	    }
	} finally {
	    try {
		if (in != null) {
		    in.close();
		}
	    } catch (Exception e) {
	    }
	}
    }

    /**
     * createDocument may remove global parameters that the session rejects from the given table.
     */
    public ClCLIData(ClSession sess, Hashtable ht) {
	this(sess);

	// create the document
	createDocument(ht);
    }

    /**
     * Each name=value argument becomes a Property and a map entry, with quotes stripped, so
     * name="a b" stores a b. An argument without '=' after position 0 is kept with an empty value
     * only if it is a key of ClBase.RESERVED_PARAMS; otherwise it is dropped.
     */
    public ClCLIData(ClSession sess, String[] args) {
	this(sess);

	treeMap_ = new TreeMap();
	String sName, sValue;
	int iPos = 0;

	// create a non null document
	appendNVList();
	appendRow();

	for (int i = 0; i < args.length; i++) {
	    iPos = args[i].indexOf("=");
	    if (iPos > 0) {
		// name and value
		sName  = args[i].substring(0, iPos);
		sValue = stripQuotes(args[i].substring(iPos + 1));
		// A repeated name overwrites the map entry, but appendColumn still adds a second Property,
		// so map and DOM can then differ.
		treeMap_.put(sName, sValue);
		appendColumn(sName, sValue);
	    } else {
		// test for logical parameters (eg: -q)
		sName  = args[i];
		if (ClBase.RESERVED_PARAMS.containsKey(sName)) {
		    treeMap_.put(sName, "");
		    appendColumn(sName, null);
		}
	    } // end if iPos > 0
	} // end for i

    }

    /**
     * Attaches the Property to the root's last child, so the current Row must be the last thing
     * appended. A null name becomes "" and a null value an empty text node, so Properties built
     * here always have a text child.
     */
    public void appendColumn(String sName, String sValue) {
	Element elm;

	if (sName == null) {
	    sName = "";
	}
	
	// select the last Row to append an element
	Node rows = doc_.getDocumentElement().getLastChild();
	elm = doc_.createElement("Property");
	rows.appendChild(elm);
	elm.setAttribute("Name", sName);

	if (sValue != null) {
	    elm.appendChild(doc_.createTextNode(sValue));
	} else {
	    elm.appendChild(doc_.createTextNode(""));
	}
    }
    
    /**
     * Adds the NVList root; call it once, on a document without a root.
     */
    public void appendNVList() {
	Element elm;
	elm = doc_.createElement("NVList");
	doc_.appendChild(elm);
    }

    public void appendRow() {
	appendRow(ROW_TYPE_DATA);
    }

    /**
     * Rows typed "Error" are the ones printHTML gathers into its separate errors table.
     */
    public void appendRow(int iType) {
	Element elm;
	elm = doc_.createElement("Row");
	doc_.getDocumentElement().appendChild(elm);
	elm.setAttribute("Type", (iType == ROW_TYPE_DATA ? "Data" : "Error"));
    }
    
    public void appendTable() {
	appendTable("");
    }

    /**
     * print puts a non-empty Command into each row header line.
     */
    public void appendTable(String sCommand) {
	Element elm;
	elm = doc_.createElement("Table");
	doc_.appendChild(elm);
	elm.setAttribute("Command", sCommand);
    }
    
    /**
     * With no root and no map, getHashtable returns null and getDocument returns the empty
     * document until something rebuilds them.
     */
    public void clear() {
	doc_ = new XmlDocument();
	treeMap_ = null;
    }

    /**
     * A null Hashtable means no root or a Table root; such data is deep-copied into a fresh
     * instance. Otherwise the copy is rebuilt from a cloned table, which also reapplies more,
     * height and width to the session. Column selection is unset in the copy.
     */
    public Object clone() {
	Hashtable hashtable = getHashtable();
	if (hashtable == null) {
	    ClCLIData data = new ClCLIData(session_);
	    if (doc_.getDocumentElement() != null) {
		data.doc_.appendChild(data.doc_.importNode(doc_.getDocumentElement(), true));
	    }
	    return data;
	}
	return new ClCLIData(session_,(Hashtable)hashtable.clone());
    }

    /**
     * First pushes more, height and width into the session; a setter that throws has its message
     * printed and its key removed. Then doc_ and treeMap_ are rebuilt from the remaining entries,
     * so accepted global parameters also become columns.
     */
    protected void createDocument(Hashtable value) {
	Hashtable ht = value;
	String sName, sValue;

	Enumeration keys = ht.keys();
	if (keys == null) {
	    return;
	}

	// look for the global parameters
	String[] globalParams = new String[] {"more", "height", "width"};
	for (int i = 0; i < globalParams.length; i++) {
	    try {
		switch (i) {
		case 0:
		    session_.setMore((String)ht.get("more"));
		    break;

		case 1:
		    session_.setHeight((String)ht.get("height"));
		    break;

		case 2:
		    session_.setWidth((String)ht.get("width"));
		    break;
		}
	    } catch (Exception e) {
		session_.println(e.getMessage());
		// remove the bad parameter
		ht.remove(globalParams[i]);
	    }
	}

	treeMap_ = new TreeMap();
	
	doc_ = new XmlDocument();
	doc_.setDoctype(null,null,nvListDTD_);
	appendNVList();
	appendRow();

	while (keys.hasMoreElements()) {
	    sName = (String)keys.nextElement();
	    sValue = (String)ht.get(sName);

	    // skip aliases
	    if (sName.equals("alias")) {
		continue;
	    }

	    // A set entry carries its own pair: set="color=red" stores color -> red; a null value or
	    // one without '=' is dropped.
	    if (sName.equals("set")) {
		if (sValue == null) {
		    continue;
		}

		int iPos = sValue.indexOf("=");
		if (iPos == -1) {
		    continue;
		}

		sName   = sValue.substring(0, iPos);
		sValue  = sValue.substring(iPos+1);
	    }

	    treeMap_.put(sName, sValue);
	    appendColumn(sName, sValue);
	}
    }

    /**
     * Rebuilds only when a map exists but doc_ has no root, for instance after setDocument with a
     * rootless document. Entries are appended in sorted key order. Empty-valued entries whose
     * names don't start with "-" are removed from treeMap_ itself: {-q:"", host:"", port:"161"}
     * yields Properties -q and port, and host is gone from later getHashtable and print too.
     */
    public XmlDocument getDocument() {
	if (treeMap_ != null && doc_.getDocumentElement() == null) {
	    // create non-empty document based on treemap contents
	    doc_ = new XmlDocument();
	    doc_.setDoctype(null,null,nvListDTD_);
	    
	    String sName;
	    String sValue;
	    
	    appendNVList();
	    appendRow();

	    Set keyset = treeMap_.keySet();
	    Iterator itr = keyset.iterator();
	    while (itr.hasNext()) {
		sName = (String)itr.next();
		sValue = (String)treeMap_.get(sName);
		if (sValue.equals("") && !sName.startsWith("-")) {
		    // remove all parameters with empty values
		    itr.remove();
		} else {
		    appendColumn(sName, sValue);
		}
	    }
	}
	return doc_;
    }

    /**
     * Returns a new Hashtable over treeMap_ when present. Otherwise an NVList root is scanned
     * across every Row, a later duplicate name winning, and the result is cached in treeMap_, so
     * later calls and print use the map. A Table root or no root gives null.
     */
    public Hashtable getHashtable() {
	if (treeMap_ != null) {
	    return new Hashtable(treeMap_);
	}

	Node root = doc_.getDocumentElement();
	if (root == null) {
	    return null;
	}

	if (root.getNodeName().equals("NVList")) {
	    treeMap_ = new TreeMap();

	    NodeList nlrow = root.getChildNodes();
	    for (int j = 0, l = nlrow.getLength(); j < l; j++) {
		Node row = nlrow.item(j);
		NodeList nlcol = row.getChildNodes();
		for (int i = 0, m = nlcol.getLength(); i < m; i++) {
		    // The cast expects Rows to hold only elements, which is why the XML loader drops
		    // element-content whitespace.
		    Element col = (Element) nlcol.item(i);
		    treeMap_.put(col.getAttribute("Name"), 
                        col.getChildNodes().item(0).getNodeValue());
		}
	    }
	    return new Hashtable(treeMap_);
	}
	return null;
    }

    /**
     * Reads the DOM even when treeMap_ is set. Returns every matching value across all Rows in
     * document order, an empty Vector when none match, and null when there is no root.
     */
    public Vector getValue(String sName) {
	Node root = doc_.getDocumentElement();
	if (root == null) {
	    return null;
	}

	NodeList nlrow = root.getChildNodes();
	Vector result = new Vector();
	for (int j = 0, l = nlrow.getLength(); j < l; j++) {
	    Node row = nlrow.item(j);
	    NodeList nlcol = row.getChildNodes();
	    for (int i = 0, m = nlcol.getLength(); i < m; i++) {
		Element col = (Element) nlcol.item(i);
		if (col.getAttribute("Name").equals(sName)) {
		    result.addElement(col.getChildNodes().item(0).getNodeValue());
		}
	    }
	}

	return result;
    }

    private boolean matchColumnName(String sColumn) {
	// Tokens are trimmed, so "a, b" matches "b"; the comparison is exact and case-sensitive.
	if (sColumns_ == null) {
	    // no column selection: every column matches
	    return true;
	} else {
	    // check if the node is in the column name
	    StringTokenizer st = new StringTokenizer(sColumns_, ",");
	    while (st.hasMoreTokens()) {
		String sCol = st.nextToken().trim();
		if (sColumn.equals(sCol)) {
		    return true;
		}
	    }
	}
	
	return false;
    }

    public void print(Writer os) throws IOException {
	print(os, true);
    }

    /**
     * With a map, prints one line per entry in key order: the name alone for an empty value, else
     * name=value. A value with a space and no double quote is quoted, so msg=hello world prints
     * msg="hello world". Column selection is not applied on this path. Otherwise each Row gets a
     * header line, then its selected pairs, with a rule of '=' after the last row.
     */
    public void print(Writer os, boolean more) throws IOException {
	if (treeMap_ != null) {
	    String sName;
	    String sValue;
	    
	    // print each entry using the more format
	    Iterator itr = treeMap_.keySet().iterator();
	    Vector v = new Vector();
	    
	    while (itr.hasNext()) {
		sName = (String)itr.next();
		sValue = (String)treeMap_.get(sName);
		StringBuffer sb = new StringBuffer(sName);
		if (!sValue.equals("")) {
		    sb.append("=");

		    // add the quotes if necessary
		    boolean bQuoted = false;
		    if (sValue.indexOf(' ') != -1 
			&& sValue.indexOf('"') == -1) {
			bQuoted = true;
			sb.append("\"");
		    }

		    sb.append(sValue);

		    if (bQuoted) {
			sb.append("\"");
		    }
		}
		
		v.addElement(sb.toString());
	    }

	    session_.printToMore(v, os, more);

	} else {
	    Node root = doc_.getDocumentElement();
	    if (root == null) {
		return;
	    }
	    
	    NodeList nlrow = root.getChildNodes();
	    String sCommand = ((Element)root).getAttribute("Command");
	    String sSubLine;
	    if (sCommand.equals("")) {
		sSubLine = "== Results ";
	    } else {
		sSubLine = new StringBuffer("== ").append(sCommand).append(": Results ").toString();
	    }
	    Vector v = new Vector();
	    StringBuffer sbEndLine = new StringBuffer();
	    for (int i=0; i<session_.getWidth(); i++) {
		sbEndLine.append('=');
	    }

	    for (int j = 0, l = nlrow.getLength(); j < l; j++) {
		Node row = nlrow.item(j);
		
		// The header is padded with '=' to the session width. For Command "get", row 2 of 3 and
		// width 30, "== get: Results 2/3 " is 20 characters, so 10 '=' follow.
		StringBuffer sbLine = new StringBuffer(sSubLine).append(j + 1)
		    .append("/").append(l).append(" ");
		String sEndLine = sbEndLine.toString();
		sbLine.append(sEndLine.substring(0, sEndLine.length() - sbLine.length()));
		v.addElement(sbLine.toString());
		
		NodeList nlcol = row.getChildNodes();
		for (int i = 0, m = nlcol.getLength(); i < m; i++) {
		    Element col = (Element) nlcol.item(i);
		    String sColumn = col.getAttribute("Name");
		    // print only selected columns
		    if (matchColumnName(sColumn)) {
			v.addElement(new StringBuffer(sColumn).append("=")
			    .append(col.getChildNodes().item(0).getNodeValue()).toString());
		    }
		}
	    }

	    if (nlrow.getLength() > 0) {
		v.addElement(sbEndLine.toString());
	    }

	    session_.printToMore(v, os, more);

	}
    }

    /**
     * Builds the HTML in a StringWriter, then splits it on newlines for printToMore. Empty values
     * get a gray cell. Any exception prints its message in place of the output.
     */
    public void printHTML(Writer o, boolean more) {
        try {
	    Node root = doc_.getDocumentElement();
	    if (root == null) {
		return;
	    }
	    
            StringWriter text = new StringWriter();
	    NodeList nlrow = root.getChildNodes();

            Vector vErrorMsgs = new Vector();

	    // indicate nothing
	    if (nlrow.getLength() == 0) {
		text.write("&nbsp;&nbsp;&nbsp;&nbsp;EMPTY<BR>");
	    }
	    
	    // top of the new table
            text.write("<TABLE BORDER=1 CELLPADDING=5 CELLSPACING=0 BGCOLOR=\"#FFFFCC\">\n");

	    // An NVList shows only its first Row as a Parameter/Value table.
	    if (root.getNodeName().equals("NVList")) {
		// single row
		NodeList nlcol = nlrow.item(0).getChildNodes();

		text.write("  <TR VALIGN=TOP>\n");
		// header row
		text.write("    <TD ALIGN=CENTER BGCOLOR=0><FONT COLOR=WHITE><B>Parameter</B></FONT></TD>\n");
		text.write("    <TD ALIGN=CENTER BGCOLOR=0><FONT COLOR=WHITE><B>Value</B></FONT></TD>\n");
		text.write("  </TR>\n");

		for (int i = 0, l = nlcol.getLength(); i < l; i++) {
		    Element e = (Element) nlcol.item(i);

		    text.write("  <TR VALIGN=TOP>\n");
		    // add the table cell
		    String sValue = e.getChildNodes().item(0).getNodeValue();
		    text.write(new StringBuffer("    <TD>").append(e.getAttribute("Name"))
			.append("</TD>\n").toString());
		    if (sValue == null || sValue.length() == 0) {
			text.write("    <TD BGCOLOR=GRAY>&nbsp;</TD>\n");
		    } else {
			text.write(new StringBuffer("    <TD>").append(sValue)
			    .append("</TD>\n").toString());
		    }
		    text.write("  </TR>\n");
		}
	    } else {
		boolean bHeaderRow = true;
                Vector vColumnNames = new Vector();
		for (int j = 0, l = nlrow.getLength(); j < l; j++) {
		    Element row = (Element) nlrow.item(j);

                    // test the row type
                    String sRowType = row.getAttribute("Type");

		    // columns
		    NodeList nlcol = row.getChildNodes();

		    // add header
                    if (sRowType.equals("Data")) {
                        // The header comes from the first Data row's selected columns. Later rows
                        // show only names recorded here, so a column missing from that row is
                        // never shown.
                        if (bHeaderRow) {
                            bHeaderRow = false;
                            text.write("  <TR VALIGN=TOP>\n");
                            // header row
                            text.write("    <TD ALIGN=CENTER BGCOLOR=0><FONT COLOR=WHITE><B>Row</B></FONT></TD>\n");

                            for (int i = 0, m = nlcol.getLength(); i < m; i++) {
                                Element e = (Element) nlcol.item(i);
                                String sColumnName = e.getAttribute("Name");
                                if (matchColumnName(sColumnName)) {
                                    vColumnNames.addElement(sColumnName);
                                    text.write(new StringBuffer("    <TD ALIGN=CENTER BGCOLOR=0><FONT COLOR=WHITE><B>")
                                        .append(sColumnName).append("</B></FONT></TD>\n")
                                        .toString());
                                }
                            }

                            text.write("  </TR>\n");
                        }
		    }
		    text.write("  <TR VALIGN=TOP>\n");

                    for (int i = 0, m = nlcol.getLength(); i < m; i++) {
                        Element e = (Element) nlcol.item(i);
                        String sColumnName = e.getAttribute("Name");
                        String sValue = e.getChildNodes().item(0).getNodeValue();

                        if (sRowType.equals("Error")) {
                            // collect error row
                            vErrorMsgs.addElement(sValue);
                        } else {
                            // display data row
                            if (vColumnNames.contains(sColumnName)) {
                                // add cell row index
                                if (i == 0) {
                                    text.write(new StringBuffer("    <TD ALIGN=CENTER>")
                                        .append(j+1).append("</TD>\n").toString());
                                }

                                if (sValue == null || sValue.length() == 0) {
                                    text.write("    <TD BGCOLOR=GRAY>&nbsp;</TD>\n");
                                } else {
                                    text.write(new StringBuffer("    <TD>").append(sValue)
                                        .append("</TD>\n").toString());
                                }
                            }
                        }
                    }

                    text.write("  </TR>\n");
                }
	    }

            text.write("</TABLE>\n");

            int iMsgSize = vErrorMsgs.size();
            if (iMsgSize > 0) {
                // print errors
                text.write("<BR><BR>\n");
                text.write("<H3>Errors</H3>\n");

                text.write("<TABLE BORDER=1 CELLPADDING=5 CELLSPACING=0 BGCOLOR=\"#FFFFCC\">\n");
                text.write("  <TR VALIGN=TOP>\n");
                text.write("    <TD ALIGN=CENTER BGCOLOR=0><FONT COLOR=WHITE><B>Row</B></FONT></TD>\n");
                text.write("    <TD ALIGN=CENTER BGCOLOR=0><FONT COLOR=WHITE><B>State</B></FONT></TD>\n");
                text.write("    <TD ALIGN=CENTER BGCOLOR=0><FONT COLOR=WHITE><B>Message</B></FONT></TD>\n");
                text.write("  </TR>\n");

                int iCounter = 1;
                // Error values are taken in pairs, the first as State and the second as Message.
                // An Error Row holding [state, message] gives one numbered line, and the counter
                // numbers pairs rather than source rows.
                for (int i=0; i<iMsgSize; i+=2) {
                    text.write("  <TR VALIGN=TOP>\n");
                    text.write(new StringBuffer("    <TD ALIGN=CENTER>").append(iCounter++).append("</TD>\n")
                        .toString());
                    text.write(new StringBuffer("    <TD>").append(vErrorMsgs.elementAt(i))
                        .append("</TD>\n").toString());
                    text.write(new StringBuffer("    <TD>").append(vErrorMsgs.elementAt(i+1))
                        .append("</TD>\n").toString());

                    text.write("  </TR>\n");
                }

                text.write("</TABLE>\n");
            }

            // print more format
            Vector lines = new Vector();
            StringTokenizer st = new StringTokenizer(text.toString(), "\n");
            while (st.hasMoreTokens()) {
                lines.addElement(st.nextToken());
            }
            session_.printToMore(lines, o, more);

        } catch (Exception e) {
            session_.println(e.getMessage());
        }
    }

    /**
     * Serializes all of doc_, then keeps a Property line only if its name passes matchColumnName.
     * 15 is the length of Property Name=", so <Property Name="host"> yields host. This relies on
     * each Property tag and its Name attribute sharing one line of the written text.
     */
    public void printXML(Writer o, boolean more) throws IOException {
	StringWriter sw = new StringWriter();
	doc_.write(sw);

	Vector v = new Vector();
	StringTokenizer st = new StringTokenizer(sw.toString(), "\n");
	while (st.hasMoreTokens()) {
	    String sLine = st.nextToken();
	    // select columns to display
	    int iPos = sLine.indexOf("Property Name=\"");
	    if (iPos == -1) {
		v.addElement(sLine);
	    } else {
		int iPosName = iPos+15;
		int iPosEnd = sLine.indexOf("\"", iPosName+1);
		String sName = sLine.substring(iPosName, iPosEnd);
		if (matchColumnName(sName)) {
		    v.addElement(sLine);
		}
	    }
	}
	session_.printToMore(v, o, more);
    }

    // set the columns to print
    void setColumns(String s) {
	// Null turns selection off; the string is re-tokenized on every match.
	sColumns_ = s;
    }

    /**
     * treeMap_ is left as is, so while it is non-null getHashtable and print keep reporting the
     * old pairs.
     */
    public void setDocument(XmlDocument doc) {
	doc_ = doc;
    }

    // strip the quotes
    private String stripQuotes(String sArg) {
	// Uses double quotes if any appear, else single quotes, and needs exactly two of that quote.
	// It returns only the text between them, so a"b c"d gives b c. One or three quotes print
	// Parameter.Invalid and give "".
	if (sArg == null) {
	    return "";
	}

	try {
	    String sQuote = sArg.indexOf("\"") != -1 ? "\"" : "'";
	    int iQuote = sArg.indexOf(sQuote);
	    if (iQuote == -1) {
		// no quote
		return sArg;
	    }

	    // at least 1 quote
	    int iQuote2 = sArg.lastIndexOf(sQuote);
	    if (iQuote2 <= iQuote || sArg.indexOf(sQuote, iQuote + 1) != iQuote2) {
		session_.printI18NMessage("Parameter.Invalid", sArg);
		return "";
	    }

	    return sArg.substring(iQuote + 1, iQuote2);
	    
	} catch (Exception e) {
	    session_.println(e.getMessage());
	    return "";
	}
    }
}
