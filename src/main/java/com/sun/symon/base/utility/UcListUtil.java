package com.sun.symon.base.utility;

import java.util.Vector;

/**
 * A static class that has a number of routines for dealing with lists.
 */
public class UcListUtil {

    /**
     * Bit flags, so ScanElement can OR them together and ConvertElement can test each one on its
     * own.
     */
    private static final int  DONT_USE_BRACES = 1;
    private static final int  USE_BRACES      = 2;
    private static final int  UNMATCHED_BRACES = 4;	// if true one of the opening/closing braces
													// in the element are backslashed so we have
													// to backslash the corresponding closing/opening one

	/**
	 * Return true if the passed in String is an ascii string
	 */
	public static boolean isAsciiString(String s) {
		// Accepts only 0x20 through 0x7f inclusive; an empty string returns true.
		int size = s.length();
		for (int i=0; i < size; i++) {
			char c = s.charAt(i);
			if (c < 0x20 || c > 0x7f)
				return false;
		}
	    return true;
	}

	/**
	 * Each char outside 0x20..0x7F becomes "~~~", four letters 'A'..'P' (low nibble first), then
	 * "~". For example 0xE9 gives nibbles 9,E,0,0, so "~~~JOAA~". The capacity of size*8 covers
	 * the case where every char is encoded.
	 */
	public static String UnicodeToAscii(String sin) {
		int size = sin.length();
		StringBuffer sbout = new StringBuffer(size*8);
		for (int i=0; i < size; i++) {
			char c = sin.charAt(i);
			if (c >= 0x20 && c <= 0x7F) 
				sbout.append(c);
			else {
				sbout.append("~~~");
				sbout.append((char)((c & 0x0f) + 'A'));
				sbout.append((char)(((c>>4) & 0x0f) + 'A'));
				sbout.append((char)(((c>>8) & 0x0f) + 'A'));
				sbout.append((char)(((c>>12) & 0x0f) + 'A'));
				sbout.append('~');
			}
		}
		return sbout.toString();
	}

	public static String AsciiToUnicode(String sin) {
		int size = sin.length();
		StringBuffer sbout = new StringBuffer(size);
		for (int i=0; i < size; i++) {
			char c = sin.charAt(i);
			if (c == '~') {
				// Needs seven more chars after this '~'. Otherwise the '~' is copied as is.
				if (i < size - 7) {
					char tc1 = sin.charAt(i+1);
					char tc2 = sin.charAt(i+2);
					char tc7 = sin.charAt(i+7);
					if (tc1 == '~' && tc2 == '~' && tc7 == '~') {
						int c1 = sin.charAt(i+3) - 'A';
						int c2 = sin.charAt(i+4) - 'A';
						int c3 = sin.charAt(i+5) - 'A';
						int c4 = sin.charAt(i+6) - 'A';
						// Each letter must be 'A'..'P' (0..15). A char below 'A' gives a negative
						// int, whose high bits fail this test.
						if ((c1 & 0xFFF0) == 0 && (c2 & 0xFFF0) == 0 &&
						    (c3 & 0xFFF0) == 0 && (c4 & 0xFFF0) == 0) {
							// Together with the loop's i++ this consumes all eight chars of the
							// sequence.
							i += 7;
							c = (char)( (c1 & 0x0F) | 
									   ((c2 & 0x0F) << 4) |
									   ((c3 & 0x0F) << 8) |
									   ((c4 & 0x0F) << 12) );
							sbout.append(c);
						} else
							sbout.append(c);
					} else
						sbout.append(c);
				} else 
					sbout.append(c);
			} else 
				sbout.append(c);
		}
		return sbout.toString();
	}

	/**
	 * Convert the passed in String 'string' as a list element and copy the
	 * resulting element into 'buffer.'
	 *
	 * @param buffer The buffer into which the list element is constructed.
	 * @param string The string to be converted into a list element.
	 * @param flags  Flags controlling the generation of the element.
	 */
	private static void ConvertElement(StringBuffer buffer, String string, int flags, boolean nouc) {
		/* Empty strings require braces */
		if ((string == null) || (string.length() == 0)) {
			// nextElement reads "{}" back as one empty element.
			buffer.append("{}");
			return;
		}
		/* Backslash-quote the element unless only USE_BRACES is requested. */
		if ((flags & USE_BRACES) == 0 || (flags & DONT_USE_BRACES) != 0) {
			// Reached when DONT_USE_BRACES is set, or when USE_BRACES is not set. Flags of 0 also
			// land here, since such a string has nothing that needs escaping.
			int start = 0;
			/*
			 * Open braces in the beginning of element must be backslashed.
			 * So copy the first character prior to the loop.
			 */
			if (string.charAt(0) == '{') {
				// An unescaped leading '{' would make nextElement treat the element as braced.
				// Setting UNMATCHED_BRACES makes every later brace escaped too.
				buffer.append('\\');
				buffer.append('{');
				start += 1;
				flags |= UNMATCHED_BRACES;
			}
			//
			// loop through remaining characters of string
			//
			for (int i = start; i < string.length(); i++) {
				char c = string.charAt(i);
				switch (c) {
					/*
					 * Whitespace is written as a backslash escape sequence.
					 */
					case '\t':
						// Whitespace is written as an escape so it cannot split the element.
						// decodeBackslash maps these letters back to the chars.
						buffer.append("\\t");
						continue;
					case '\n':
						buffer.append("\\n");
						continue;
					case 0x0b	:
						buffer.append("\\v");
						continue;
					case '\f':
						buffer.append("\\f");
						continue;
					case '\r':
						buffer.append("\\r");
						continue;
					case ' ':
					case '[':
					case ']':
					case '"':
					case ';':
					case '$':
					case '\\':
						// break (not continue) so the character itself is still appended below,
						// after its backslash.
						buffer.append('\\');
						break;
						
					case '}':
					case '{':
						if ((flags & UNMATCHED_BRACES) != 0) {
							buffer.append('\\');
						}
						break;
				}
				// Without nouc, chars outside 0x20..0x7f are replaced by '?' and lost. Callers who
				// need them can encode first with UnicodeToAscii.
				if (nouc) {
					if (c != ' ' && Character.isWhitespace(c)) {
						buffer.append('\\');
					}
					buffer.append(c);
				} else if (c < (char)0x20 || c > (char)0x7f) {
					buffer.append('?');	// non-printable characters are replaced
				} else
					buffer.append(c);
			}
			return;
		}
		/*
		 * Generate the result with the whole string braced.
		 */
		buffer.append('{');
		// Copied verbatim. nextElement returns braced text without backslash decoding, so it reads
		// back unchanged when its braces balance.
		buffer.append(string);
		buffer.append('}');
		
	} // ConvertElement

	/**
	 * Determine whether and how to convert the passed in String string.
	 *
	 * @param string The string to be converted into a list element.
	 * @return       Flags indicating how the element is to be converted.
	 *               The flags are either DONT_USE_BRACES or USE_BRACES
	 *               possibly or'ed with UNMATCHED_BRACES.
	 */
	private static int ScanElement(String string) {
		int flags =0;
		int braceCount = 0;

		// empty string must be converted to '{}'

		if ((string == null) || (string.length() == 0)) {
			return USE_BRACES;
		}

		/*
		 * Check for characters that require whole-element brace quoting.
		 * If the first character is an open brace or a quote, the element
		 * has to be quoted. Keep scanning to keep track of the braces.
		 */

		char c = string.charAt(0);
		if (c == '{' || c == '"') {
			// A bare leading '{' or '"' would be read by nextElement as the start
			// of a braced or quoted element.
			flags |= USE_BRACES;
		}

        int i = 0;
		while (i < string.length()) {
            c = string.charAt(i);
            switch(c) {
                case ' ' :
				case '\t':
				case '\n':
				case '\f':
				case '\r':
				case 0x0b:
				case '[' :
				case '$' :
				case ';' :
                    flags |= USE_BRACES;
                    i++;
                    continue;
				case '}' :
					braceCount--;
					if (braceCount < 0) {
						// A '}' before its matching '{' cannot sit inside braces, so backslashing
						// is used instead.
						flags |= DONT_USE_BRACES | UNMATCHED_BRACES;
					}
                    i++;
                    continue;
				case '{' :
					braceCount++;
					i++;
					continue;
				case '\\' :
					// skip the escaped character unless '\' is followed by '\n' or ends the string
					if (i < string.length()-1 && string.charAt(i+1) != '\n') {
						// Skips the whole escape sequence, so an escaped brace is not counted.
						bckslsh decodedBackslash = decodeBackslash(string, i+1);
						i = decodedBackslash.nextIndex;
						flags |= USE_BRACES;
						continue;
					} else {
						// Plain assignment drops any flags gathered so far. Inside braces
						// nextElement skips the char after a backslash, so a trailing one would
						// swallow the closing brace.
						flags = DONT_USE_BRACES;
						i++;
						continue;
					}
				default :
					i++;
            }
        }
		if (braceCount != 0) {
			// Unbalanced braces override USE_BRACES. For example "a}b" becomes "a\}b", while "a b"
			// becomes "{a b}".
			flags = DONT_USE_BRACES |UNMATCHED_BRACES;
		}
		return flags;
    } // ScanElement

	/**
	 * Appends a String to a list represented as a StringBuffer, inserting a
	 * space if needed to separate the new element from preceding text.
	 *
	 * @param buffer The buffer that currently holds the list. All list element
	 *               related modification should be done through this buffer.
	 *
	 * @param element  The String to be appended to the list. The specified
	 *                 String is copied to the list. No further reference is
	 *                 made to this parameter after this call completes.
	 */
	public static void appendElement(StringBuffer buffer, String element) {
		appendElement(buffer, element, false);
	}

	/**
	 * If nouc is true, don't convert unicode, leave it in ucode format
	 */
	public static void appendElement(StringBuffer buffer, String element, boolean nouc) {
		/*
		 * Insert a space separator if needed, and then the new element.
		 */
		if (buffer.length() != 0) {
			// Only a non-empty buffer gets a separator, so the first element has no leading space.
			buffer.append(' ');
		}
		ConvertElement(buffer, element, ScanElement(element), nouc);
	
	} // appendElement


	/**
	 * Constructs and returns a String containing the string representation of list.
	 * The string representation is constructed using the following rules:
	 * <PRE>
	 *   list elements are separated by a space character
	 *   list elements that contain whitespace characters or list element
	 *   are quoted or escaped.
	 * </PRE>
	 *
	 * @param list Array representing the list to get the string representation of.
	 * @return A String with the string representation of the list.
	 *
	 * @see #appendElement(StringBuffer, String)
	 */
	public static String composeList(String [] list) {

		StringBuffer buffer = new StringBuffer();
		for (int i=0; i<list.length; i++) {
			// A null entry is written as "{}".
			appendElement(buffer, list[i]);
		}
		return buffer.toString();
	} // composeList

	/**
	 * backslash decoding. only decodes the escape sequence starting at index
	 */
	private static bckslsh decodeBackslash(String string, int index) {

		// A backslash at the very end stands for itself, and the index does not move.
		if (index >= string.length()) {
			return new bckslsh('\\', index);
		}

		char c = string.charAt(index);
        switch (c) {
            case 'a':
                return new bckslsh((char) 7, index+1);
            case 'b':
                return new bckslsh((char) 8, index+1);
            case 'f':
                return new bckslsh((char) 12, index+1);
            case 'n':
                return new bckslsh((char) 10, index+1);
            case 'r':
                return new bckslsh((char) 13, index+1);
            case 't':
                return new bckslsh((char) 9, index+1);
            case 'v':
                return new bckslsh((char) 11, index+1);

            // an escaped line break becomes a space
            case '\r':
            case '\n':
                // nextIndex is always the index just after the decoded sequence. Chars without a
                // special meaning, including digits, decode to themselves.
                return new bckslsh((char) 32, index+1);

            default:
                return new bckslsh(c, index+1);
        }

    } // decodeBackslash


	/**
	 * Parse the string representation of a list into its elements. The string should
	 * contain one or more elements separated by whitespace characters
	 * with elements that contain whitespace enclosed in curly braces.
	 * <P>
	 * The format of the <b>list</b> string should follow the rules for
	 * list elements described for the ConvertElement method. Refer to
	 * information on that method for details.
	 *
	 * @param string String containing the list information to (attempt to) decode.
	 * @param listVec Vector to contain the elements of the list.
	 * @return false if the list could not be parsed.
	 */
	public static boolean decomposeList(String string, Vector listVec) {
		StringBuffer sb = new StringBuffer();
		listVec.removeAllElements();
		// rval counts from the start of the current remainder, so the string is cut after each
		// element. On error listVec keeps the elements parsed so far. An empty or all-blank string
		// gives true and an empty vector.
		for (int rval; (rval = nextElement(string, sb)) != 0; string = string.substring(rval)) {
			if (rval < 0) {
				return false;
			}
			listVec.addElement(sb.toString());
		}
		return true;
	} // decomposeList


	/**
	 * Copies the first element of the string referred to by "list" into
	 * "stringBuf" (with braces stripped off, and backslash sequences decoded
	 * for elements that are not braced).
	 *
	 *     0 - list is empty
	 *    -1 - error, stringBuf untouched
	 *    >0 - index just past the element and the whitespace following it
	 */
 	public static int nextElement(String list, StringBuffer stringBuf) {

		boolean inBraces = false;
		boolean inQuotes = false;
		boolean brace = false;

		int offset = 0;
		int size = 0;

		int start;
		int length = -1;	// stays negative until the end of the element is found
		char c;
		/*
		 * Like native Tcl - skip over leading white spaces.
		 */
		while ((offset < list.length()) && Character.isWhitespace(list.charAt(offset))) {
			offset++;
		}
		/*
		 * Are we at the end of the list?
		 */
		if (offset == list.length()) {
			stringBuf.setLength(0);
			return 0;
		}
		/*
		 * Remember if a brace has been introduced.
		 */
		if (list.charAt(offset) == '{') {
			inBraces = true;
			brace = true;
			offset++;
		} else if (list.charAt(offset) == '"') {
			inQuotes = true;
			offset++;
		}
		start = offset;
		/*
		 * Skip until the end of the list or a white space.
		 */
		while (offset < list.length()) {
			c = list.charAt(offset);
			if (c == '{') {
				if(inBraces) {
					// Nested braces are counted so only the matching '}' ends the element. For
					// example "{a {b} c} d" gives "a {b} c" and returns 10.
					size++;
				}
			} else if (c == '}') {
				if (inBraces) {
					if (size == 0) {
						/*
						 * eliminate white spaces after the element
						 */
						length = offset - start;
						offset++;
						if (offset < list.length()) {
							// Text glued to a closing brace, such as "{a}b", is rejected.
							if (!Character.isWhitespace(list.charAt(offset))) {
								UcDDL.logErrorMessage("Braced list element followed by non-space");
								return(-1);
							}
						}
						break;
					} else {
						size--;
					}
				}
			} else if (c == '"') {
				if (inQuotes) {
					/*
					 * eliminate white spaces after the element
					 */
					length = offset - start;
					offset++;
					if (offset < list.length()) {
						if (!Character.isWhitespace(list.charAt(offset))) {
							UcDDL.logErrorMessage("Quoted list element followed by non-space");
							return(-1);
						}
					}
					break;
				}
			} else if (c == '\\' ) {
				bckslsh decodedBackslash = decodeBackslash(list, offset+1);
				// One less than the next index because offset++ follows. This way an escaped
				// brace, quote or space neither nests nor ends the element.
				offset = decodedBackslash.nextIndex-1;
			} else if (Character.isWhitespace(c) && !inBraces && !inQuotes) {
				length = offset - start;
				break;
			}
			offset++;
		}
		// A negative length means the end of the string was reached. That ends a bare element but
		// is an error inside braces or quotes.
		if (length < 0) {
			/*
			 * Report an error if a brace/quote was in progress.
			 */
			if (inBraces) {
				UcDDL.logErrorMessage("Unmatched open brace in list");
				return -1;
			}
			if (inQuotes) {
				UcDDL.logErrorMessage("Unmatched open quote in list");
				return -1;
			}
			length = offset - start;
		}
		/*
		 * Skip over trailing white spaces.
		 */
		while ((offset < list.length()) && Character.isWhitespace(list.charAt(offset))) {
			offset++;
		}
		stringBuf.setLength(0);
		// Only bare and quoted elements get backslash decoding. Braced text is returned raw.
		if(!brace) {
			/*
			 * Perform backslash subst and copy non-brace element to reply(stringBuf).
			 */
			String s = list.substring(start, start+length);
			for (int i = 0; i < s.length(); i++) {
				char cc = s.charAt(i);
				if (cc == '\\') {
					bckslsh decodedBackslash = decodeBackslash(s, i+1);
					i = decodedBackslash.nextIndex-1;
					stringBuf.append(decodedBackslash.decodeChar);
				} else
					stringBuf.append(cc);
			}
		} else
			stringBuf.append(list.substring(start, start+length));
        
		// Counted from the start of list, including skipped leading whitespace, so decomposeList
		// can substring with it directly.
		return offset;
		
	} //nextElement

}
