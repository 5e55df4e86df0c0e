package com.sun.symon.base.xobject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
  * Lexical scanner for X files.
  * Each call of yylex returns the next XObjectToken of the source, or
  * null at its end. The scanner knows three places: the left side of a
  * definition (KEYLIST, EQUALS, OPENDEFINE, ENDDEFINE, SEMI, ACTIONBEGIN),
  * the right side after an EQUALS (VALUE, OPENDEFINE or SEMI) and the
  * inside of brackets (ACTION words up to ACTIONEND). The syntax itself
  * is described in XObjectParse.
  */

class XObjectLex
{
	private Reader		Source;
	private int		Ahead;		// next character, -2 when not yet read
	private int		Line;		// line of the next character
	private int		Position;	// offset of the next character
	private boolean		InAction;	// between '[' and ']'
	private boolean		AfterEquals;	// a value may follow

	XObjectLex(InputStream A_in)
	{
		// The bytes are read in the platform charset, the one importData encodes with.
		Source = new InputStreamReader(A_in);
		Ahead = -2;
		Line = 1;
		Position = 0;
		InAction = false;
		AfterEquals = false;
	}

	private int peek() throws IOException
	{
		if (Ahead == -2)
			Ahead = Source.read();
		return Ahead;
	}

	private int read() throws IOException
	{
		int c = peek();

		Ahead = -2;
		if (c >= 0) {
			Position++;
			if (c == '\n')
				Line++;
		}
		return c;
	}

	private static boolean isBlank(int c)
	{
		return (c == ' ' || c == '\t' || c == '\r' || c == '\f');
	}

	/**
	 * Returns the next token, or null at the end of the source.
	 */
	XObjectToken yylex() throws IOException
	{
		int c, line, begin;

		while (true) {
			if (AfterEquals) {
				// A value stands on the line of its '='. Nothing but blanks up to the end of
				// the line leaves the value out.
				while (isBlank(peek()))
					read();
				AfterEquals = false;
				c = peek();
				line = Line;
				begin = Position;
				if (c == '{') {
					read();
					return new XObjectToken(XObjectToken.OPENDEFINE, "{", line, begin, Position);
				}
				if (c == ';') {
					read();
					return new XObjectToken(XObjectToken.SEMI, ";", line, begin, Position);
				}
				if (c == '"')
					return new XObjectToken(XObjectToken.VALUE, readQuoted(), line, begin, Position);
				if (c >= 0 && c != '\n' && c != '}')
					return new XObjectToken(XObjectToken.VALUE, readBare(), line, begin, Position);
			}

			c = peek();
			if (c < 0)
				return null;
			if (isBlank(c) || c == '\n') {
				read();
				continue;
			}

			line = Line;
			begin = Position;

			if (InAction) {
				if (c == ']') {
					read();
					InAction = false;
					return new XObjectToken(XObjectToken.ACTIONEND, "]", line, begin, Position);
				}
				if (c == '"')
					return new XObjectToken(XObjectToken.ACTION, readQuoted(), line, begin, Position);
				StringBuffer word = new StringBuffer();
				while ((c = peek()) >= 0 && !isBlank(c) && c != '\n' && c != ']')
					word.append((char) read());
				return new XObjectToken(XObjectToken.ACTION, word.toString(), line, begin, Position);
			}

			switch (c) {
				case '#':
					// A comment runs to the end of its line.
					while ((c = peek()) >= 0 && c != '\n')
						read();
					continue;
				case '[':
					read();
					InAction = true;
					return new XObjectToken(XObjectToken.ACTIONBEGIN, "[", line, begin, Position);
				case '=':
					read();
					AfterEquals = true;
					return new XObjectToken(XObjectToken.EQUALS, "=", line, begin, Position);
				case '{':
					read();
					return new XObjectToken(XObjectToken.OPENDEFINE, "{", line, begin, Position);
				case '}':
					read();
					return new XObjectToken(XObjectToken.ENDDEFINE, "}", line, begin, Position);
				case ';':
					read();
					return new XObjectToken(XObjectToken.SEMI, ";", line, begin, Position);
				case '"':
					// A quoted text where a key belongs: the parser reports it.
					return new XObjectToken(XObjectToken.VALUE, readQuoted(), line, begin, Position);
				case ']':
					read();
					return new XObjectToken(XObjectToken.ACTIONEND, "]", line, begin, Position);
				default:
					StringBuffer key = new StringBuffer();
					while ((c = peek()) >= 0 && !isBlank(c) && "\n=;{}[]\"".indexOf(c) < 0)
						key.append((char) read());
					return new XObjectToken(XObjectToken.KEYLIST, key.toString(), line, begin, Position);
			}
		}
	}

	/**
	 * Reads a quoted text, the quotes dropped. Inside it \" stands for a quote and \\ for a
	 * backslash; any other backslash is kept as it is.
	 */
	private String readQuoted() throws IOException
	{
		StringBuffer buf = new StringBuffer();
		int c, line = Line;

		read();
		while (true) {
			c = read();
			if (c < 0)
				throw new IOException("line " + line + ": unterminated quoted text");
			if (c == '"')
				return buf.toString();
			if (c == '\\' && (peek() == '"' || peek() == '\\'))
				c = read();
			buf.append((char) c);
		}
	}

	/**
	 * Reads a bare value: the rest of the line up to a ';' or '}', trailing blanks dropped.
	 */
	private String readBare() throws IOException
	{
		StringBuffer buf = new StringBuffer();
		int c, end = 0;

		while ((c = peek()) >= 0 && c != '\n' && c != ';' && c != '}') {
			buf.append((char) read());
			if (!isBlank(c))
				end = buf.length();
		}
		buf.setLength(end);
		return buf.toString();
	}
}
