package com.sun.symon.base.xobject;

import com.sun.symon.base.utility.UcDDL;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Vector;

/**
  * Parser for X files.  It reads the tokens of XObjectLex and defines
  * the objects, slices and values they describe below the XObjectBase
  * it is given.  It does not activate objects unless the file asks for
  * it with an activate action.
  *
  * <pre>
  * # a comment runs to the end of the line
  * key = value                 key in the default slice
  * slice:key = value           key in the named slice
  * key = ;                     empty value (null)
  * name = {                    the inferior object "name"
  *     ...                     definitions and actions inside it
  * }
  * [ action word ... ]         an action, see below
  * </pre>
  *
  * Definitions
  * <ul>
  * <li>The default slice is the one the caller names, e.g. importData's
  *     "value", "param" or "global".  The first ':' of the left side
  *     ends the slice name: "?param:size?reqd" is key "size?reqd" of
  *     slice "?param".  Slices, keys and object names hold any character
  *     but blanks and = ; { } [ ] ", and do not start with '#'.
  * <li>A value is quoted or bare.  A quoted value runs to the closing
  *     quote, over lines if need be; inside it \" stands for a quote and
  *     \\ for a backslash, any other backslash is kept.  A bare value is
  *     the rest of the line up to a ';' or '}', trailing blanks dropped:
  *     "param:x = 1" and "color = #ff0000" are bare values.  A value
  *     holding ';', '}', a line break, leading or trailing blanks or a
  *     leading quote must be quoted.
  * <li>"key = ;", or "key =" with nothing after it on its line, gives an
  *     empty value: the key exists with a null value (ilookup returns
  *     null, lookup goes on to parents and the default), and a '}' right
  *     after the '=' leaves the value out too.  key = "" is the empty
  *     string.
  * <li>';' ends a definition.  It may be left out at the end of a line,
  *     so "a = "1"; b = "2"; " and one "param:x = 1" per line both
  *     parse.
  * <li>A key defined again takes the later value.
  * </ul>
  *
  * Objects
  * <ul>
  * <li>"name = { ... }" defines into the inferior object "name" of the
  *     current object (locate without searching superiors): an existing
  *     one gains the definitions, a missing one is created.  The name
  *     may be a path as locate reads it, e.g. ".templates.consoles" (from
  *     the root); only its last element is created when missing.
  * <li>A new object is an XObjectBase unless a class action names its
  *     class.
  * <li>'#' starts a comment where a key, an action or '}' may start;
  *     inside a value it is part of the value.
  * </ul>
  *
  * Actions
  * <ul>
  * <li>[ class classname ]: the object that the next "name = {" in the
  *     same block creates is of this class (defineClass: loaded through
  *     the root's loader, a descendant of XObjectBase with a public
  *     no-argument constructor); an object that exists keeps its class.
  *     exportToString writes one before each object.
  * <li>[ load name ]: reads the X file name through the loader
  *     (INTERFACE_PATH, or the server's xfile:/name for the console) and
  *     parses it into the current object with the same default slice.
  *     The console loads its consoles with "[ load consolename ]".
  * <li>[ inherit path ]: the current object inherits the object at path
  *     (locate, searching superiors) and its inferiors (recursiveInherit).
  * <li>[ direct slice:key name ]: the whole text of the file name, as
  *     the loader gives it, becomes the value of key (the default slice
  *     if no slice is given; importDirect).
  * <li>[ activate ] or [ activate path ]: recursiveActivate of the
  *     current object or of the object at path.  A bootstrap file
  *     (importBootstrap) ends with it, as nothing else brings its objects
  *     alive; the windows and consoles that the console code loads
  *     (CmWindowLoader, CmConsoleLoader) are activated by that code and
  *     carry none.
  * </ul>
  *
  * Example:
  * <pre>
  * # loaded with importData(false, "value", "sample-j.x")
  * title = "Sample"; width = 400
  * [ class com.sun.symon.base.xobject.XObjectBase ]
  * panel = {
  *     awx:bean = javax.swing.JPanel
  *     layout:hgap = 5
  *     help = ;
  *     button = {
  *         label = "Press \"OK\""
  *     }
  * }
  * [ direct res:text notice.txt ]
  * [ activate panel ]
  * </pre>
  *
  * A syntax error, an unknown action, a class that cannot be loaded or
  * an object that cannot be found or created is logged with the source
  * name and line; the parse stops there and returns false, keeping what
  * it defined before.  A file that a load or direct action cannot find
  * ends the parse with a FileNotFoundException.
  */

public class XObjectParse {

    private XObjectLex   Lex;
    private XObjectToken Pushed;
    private String       SrcName;
    private String       DefaultSlice;


    public XObjectParse() { }


    /////////////////////////////////////////////////////////////////////
    //
    // parseSource
    //
    // Parses the X source A_in into A_object; unqualified keys go to
    // the slice A_slice.  A_srcname names the source in messages.
    //
    /////////////////////////////////////////////////////////////////////

    public boolean parseSource(XObjectBase A_object,
			       String	   A_slice,
			       InputStream A_in,
			       String	   A_srcname)
	    throws FileNotFoundException {

	Lex = new XObjectLex(A_in);
	Pushed = null;
	SrcName = A_srcname;
	DefaultSlice = A_slice;

	try {
	    return parseBlock(A_object, null);
	} catch (FileNotFoundException ex) {
	    throw ex;
	} catch (IOException ex) {
	    UcDDL.logErrorMessage(SrcName + ": " + ex.getMessage());
	    return false;
	}
    }


    /////////////////////////////////////////////////////////////////////
    //
    // parseDirect
    //
    // The whole text of A_in becomes the value of A_slice:A_key.
    //
    /////////////////////////////////////////////////////////////////////

    public boolean parseDirect(XObjectBase A_object,
			       String	   A_slice,
			       String	   A_key,
			       InputStream A_in,
			       String	   A_srcname) {
	StringBuffer buf = new StringBuffer();
	char tmp[] = new char[1024];
	int count;

	try {
	    Reader reader = new InputStreamReader(A_in);
	    while ((count = reader.read(tmp)) >= 0)
		buf.append(tmp, 0, count);
	} catch (IOException ex) {
	    UcDDL.logErrorMessage(A_srcname + ": " + ex.getMessage());
	    return false;
	}

	A_object.define(A_slice, A_key, buf.toString());
	return true;
    }


    /////////////////////////////////////////////////////////////////////
    //
    // parseFile
    //
    // Parses the file A_path (read directly, not through the loader)
    // into A_object with the default slice "value".
    //
    /////////////////////////////////////////////////////////////////////

    public boolean parseFile(String A_path, XObjectBase A_object) {
	InputStream in = null;

	try {
	    in = new FileInputStream(A_path);
	    return parseSource(A_object, "value", in, A_path);
	} catch (FileNotFoundException ex) {
	    UcDDL.logErrorMessage(A_path + ": " + ex.getMessage());
	    return false;
	} finally {
	    try {
		if (in != null)
		    in.close();
	    } catch (IOException ex) { }
	}
    }


    ///////////////////////////////[static]//////////////////////////////
    //
    // quote
    //
    // Writes A_value as a quoted value that the lexer reads back.
    //
    /////////////////////////////////////////////////////////////////////

    static String quote(String A_value) {
	StringBuffer buf = new StringBuffer("\"");
	char c;

	for (int i=0; i<A_value.length(); i++) {
	    c = A_value.charAt(i);
	    if (c == '"' || c == '\\')
		buf.append('\\');
	    buf.append(c);
	}
	return buf.append('"').toString();
    }


    ///////////////////////////////[private]/////////////////////////////
    //
    // parseBlock
    //
    // Parses definitions into A_object up to the '}' that closes the
    // block opened by A_open, or up to the end when A_open is null.
    //
    /////////////////////////////////////////////////////////////////////

    private boolean parseBlock(XObjectBase  A_object,
			       XObjectToken A_open) throws IOException {
	XObjectToken token, next;
	Class newclass = null;
	XObjectBase obj;
	Vector words;

	while (true) {
	    token = nextToken();
	    if (token == null) {
		if (A_open != null)
		    return error(A_open, "missing } for this block");
		return true;
	    }

	    switch (token.Identifier) {

	    case XObjectToken.SEMI:
		break;

	    case XObjectToken.ENDDEFINE:
		if (A_open == null)
		    return error(token, "} without a block");
		return true;

	    case XObjectToken.ACTIONBEGIN:
		words = new Vector();
		while (((next = nextToken()) != null) && 
			(next.Identifier == XObjectToken.ACTION))
		    words.addElement(next.Text);
		if ((next == null) || (next.Identifier != XObjectToken.ACTIONEND))
		    return error(token, "missing ] for this action");
		if ((words.size() == 2) && words.elementAt(0).equals("class")) {
		    // The class is kept for the next block that creates an object.
		    newclass = A_object.defineClass((String) words.elementAt(1));
		    if (newclass == null)
			return error(token, "cannot load class " + words.elementAt(1));
		} else if (action(A_object, words, token) == false)
		    return false;
		break;

	    case XObjectToken.KEYLIST:
		next = nextToken();
		if ((next == null) || (next.Identifier != XObjectToken.EQUALS))
		    return error(token, "= expected after " + token.Text);

		next = nextToken();
		if ((next != null) && (next.Identifier == XObjectToken.OPENDEFINE)) {
		    if (token.Text.indexOf(':') >= 0)
			return error(token, "an object name has no slice: " + token.Text);
		    obj = A_object.locate(token.Text, false, 
			    (newclass != null) ? newclass : XObjectBase.class, null);
		    newclass = null;
		    if (obj == null)
			return error(token, "cannot create object " + token.Text);
		    if (parseBlock(obj, next) == false)
			return false;
		} else if ((next != null) && (next.Identifier == XObjectToken.VALUE)) {
		    define(A_object, token.Text, next.Text);
		} else {
		    // No value: the key gets an empty (null) value. A token other than ';' starts
		    // the next definition.
		    define(A_object, token.Text, null);
		    if ((next != null) && (next.Identifier != XObjectToken.SEMI))
			Pushed = next;
		}
		break;

	    default:
		return error(token, "unexpected " + token.Text);
	    }
	}
    }


    ///////////////////////////////[private]/////////////////////////////
    //
    // action
    //
    // Runs the action A_words (all but class) on A_object.
    //
    /////////////////////////////////////////////////////////////////////

    private boolean action(XObjectBase  A_object,
			   Vector       A_words,
			   XObjectToken A_token) throws IOException {
	String verb, arg, data, key;
	XObjectBase obj;
	int ipos;

	verb = (A_words.size() > 0) ? (String) A_words.elementAt(0) : "";
	arg = (A_words.size() > 1) ? (String) A_words.elementAt(1) : null;

	if (verb.equals("load") && (A_words.size() == 2)) {
	    data = A_object.loadXFileByName(arg);
	    return new XObjectParse().parseSource(A_object, DefaultSlice,
		    new ByteArrayInputStream(data.getBytes()), arg);
	}

	if (verb.equals("inherit") && (A_words.size() == 2)) {
	    obj = A_object.locate(arg, true);
	    if (obj == null)
		return error(A_token, "no object " + arg + " to inherit");
	    A_object.recursiveInherit(obj);
	    return true;
	}

	if (verb.equals("direct") && (A_words.size() == 3)) {
	    ipos = arg.indexOf(':');
	    key = arg.substring(ipos+1);
	    A_object.importDirect((ipos < 0) ? DefaultSlice : arg.substring(0, ipos),
		    key, (String) A_words.elementAt(2));
	    return true;
	}

	if (verb.equals("activate") && (A_words.size() <= 2)) {
	    obj = (arg == null) ? A_object : A_object.locate(arg, true);
	    if (obj == null)
		return error(A_token, "no object " + arg + " to activate");
	    obj.recursiveActivate();
	    return true;
	}

	return error(A_token, "unknown action " + A_words);
    }


    private void define(XObjectBase A_object, String A_left, String A_value) {
	int ipos = A_left.indexOf(':');

	if (ipos < 0)
	    A_object.define(DefaultSlice, A_left, A_value);
	else
	    A_object.define(A_left.substring(0, ipos), A_left.substring(ipos+1), A_value);
    }


    private boolean error(XObjectToken A_token, String A_msg) {

	UcDDL.logErrorMessage(SrcName + ":" + A_token.Line + ": " + A_msg);
	return false;
    }


    private XObjectToken nextToken() throws IOException {
	XObjectToken token = Pushed;

	if (token != null) {
	    Pushed = null;
	    return token;
	}
	return Lex.yylex();
    }
}
