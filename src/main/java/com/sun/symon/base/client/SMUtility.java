package com.sun.symon.base.client;

import com.sun.symon.base.utility.UcInternationalizer;

import java.util.Locale;

/**
 * Static helpers for client strings: decoding "?2e", looking up messages and checking characters.
 */
public class SMUtility {
	private static final String DOT2E			= "?2e";
	private static final String DOT				= ".";
	private static final String EXCLUDEDCHARS	= "\"^&%$#\\";
	private static final String CLIENTMSG = "base.client.ClientApiMessages:";

	/**
	 * This method takes a string that contains encoded '.' (?2e) chars and
	 * translates those characters back to '.' and returns the converted string.
	 *
	 * @param s the string to be translated.
	 * @return  the translated string
	 */
	public static String e2Dot(String s) {
		// s must be non-null; indexOf would throw otherwise. An empty s returns "".
		String  remaining	= s;
		int	 where 	= 0;
		// This must equal DOT2E.length() so the whole encoded fragment is skipped. For example,
		// "a?2eb?2ec" gives "a.b.c".
		int 	 fragLen 	= 3;
		StringBuffer	buf		= new StringBuffer();
		// The loop stops when the remainder is empty. A string ending in "?2e" therefore ends with
		// "." and no extra append.
		do {
			where = remaining.indexOf(DOT2E);
			if (where != -1) {
				// add the string upto there
				buf.append(remaining.substring(0,where));
				// add the clean char
				buf.append(DOT);
				// make the new string
				remaining = remaining.substring(where+fragLen);
			} else {
				// add the rest of the string
				buf.append(remaining);
				// make the new string
				remaining = "";
			}
		} while(remaining.length() > 0);

		return buf.toString();
	}

	/**
	 * This method returns the client API message for the given key,
	 * translated for the given locale.
	 *
	 * @param   l locale object
	 * @param 	key the message key
	 * @return  the translated message
	 */
	public static String getClientMessage(Locale l, String key) {
		// The key is prefixed with CLIENTMSG, so callers pass only the bare key, e.g.
		// "tableURLNull".
		return (UcInternationalizer.translateKey(l, CLIENTMSG+key));
	}

	/**
	 * This validate method validates a string to ensure that it has no invalid characters.
	 * "\"^&%$#\\" are considered invalid chars and should the string contain
	 * any of these characters, the location of the character is returned.
	 * -1 is returned if the string is valid, null or empty.
	 *
	 * @param s String to be vaidated
	 * @return  the position of illegal char or -1
	 */
	public static int validate(String s) {
		// Uses the default excluded set, which contains quote, caret, ampersand, percent, dollar,
		// hash and backslash.
		return (validate(s, EXCLUDEDCHARS));
	}

	/**
	 * This validate method validates a string to ensure that it has no invalid characters.
	 * The characters of <code>s2</code> are considered invalid chars and should the
	 * string contain any of them, the location of the character is returned.
	 *
	 * @param s1 String to be vaidated
	 * @param s2 String of invalid characters.
	 * @return  the position of illegal char or -1
	 */
	public static int validate(String s1, String s2) {
		// A null or empty value in either argument yields -1. That makes -1 mean "nothing found"
		// rather than "checked and valid".
		if (s1 == null || s1.length() == 0 || s2 == null || s2.length() == 0)
			return (-1);

		int status = -1;
		// The characters of s2 are tried in order, and the first one present wins. The result is
		// therefore not always the earliest bad position in s1. For example, s1 "a#b$" with s2
		// "$#" returns 3, not 1.
		for (int i=0; i < s2.length(); i++) {
			status = s1.indexOf(s2.charAt(i));
			if (status != -1)
				break;
		}
		return status;
	}
}
