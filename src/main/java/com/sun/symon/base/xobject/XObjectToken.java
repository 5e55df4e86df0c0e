package com.sun.symon.base.xobject;

/**
  * Contains the components of an XObject token.
  * This is the output of the lexical scanner and the input
  * to the parser.
  */

class XObjectToken
{
	// Token identifiers

	static final short ACTIONBEGIN  = 300;
	/**
	 * Token codes run consecutively from 300; Identifier holds one of these values.
	 */
	static final short ACTION       = 301;
	static final short ACTIONEND    = 302;
	static final short KEYLIST      = 303;
	static final short EQUALS       = 304;
	static final short OPENDEFINE   = 305;
	static final short ENDDEFINE    = 306;
	static final short VALUE        = 307;
	static final short SEMI         = 308;

	/**
	 * Line, BeginChar and EndChar locate the token in the scanned source for messages.
	 */
	public int Identifier;	// Token identifier
	public int Line;     	// Line number
	public int BeginChar;  	// Starting character position
	public int EndChar;  	// Ending character position
	public String Text; 	// Token text

	XObjectToken(int ident, String sptr, int lineno, int bchar, int echar)
	{
		Identifier = ident;
		Text       = sptr;
		Line       = lineno;
		BeginChar  = bchar;
		EndChar    = echar;
	}
}
