package com.sun.symon.tools.migration.util;

import java.util.Vector;

/**
 * Static helpers only; the private constructor blocks instantiation.
 */
public final class MuUtil {
    /**
     * Numbers successive test1 runs for the life of the class, starting at 1.
     */
    private static int testCount = 1;

    /**
     * No instantiation
     */
    private MuUtil() {
    }


    /**
     * Assembles text in a separated list. Parameters are
     * placed in the list in the same order
     * they are passed in.
     *   
     * <pre>
     *   Example:
     *     args[] = {"X", "Y", "Z"}
     *     assembleCSV(args, ',') = "X,Y,Z"
     * </pre>
     * 
     * @param args Object[]
     * @param delimiter character
     * @return String
     */
    public static String assembleCSV(Object[] args, char delimiter) {
        StringBuffer buf = new StringBuffer();

        // The delimiter goes only between elements, so n elements give n-1 delimiters; an empty
        // array gives "" and null elements print as "null".
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                buf.append(delimiter);
            }

            buf.append(args[i]);
        }

        return buf.toString();
    }


    /**
     * Assembles text in a separated list, each value enclosed in
     * the string delimiter. Parameters are placed in the list in
     * the same order they are passed in.
     *   
     * <pre>
     *   Example:
     *     args[] = {"X", "Y", "Z"}
     *     sepChar = ','
     *     stringDelim = '"'
     *     assembleCSV(args, sepChar, stringDelim) = "\"X\",\"Y\",\"Z\""
     * </pre>
     * 
     * @param args Object[]
     * @param sepChar character
     * @param stringDelim character
     * @return String
     */
    public static String assembleCSV(Object args[], char sepChar, char stringDelim) {
        StringBuffer buf = new StringBuffer();

        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                buf.append(sepChar);
            }

            // Values are written as-is; a delimiter character inside a value is not doubled or
            // escaped.
            buf.append(stringDelim);
            buf.append(args[i]);
            buf.append(stringDelim);
        }

        return buf.toString();
    }

    /**
     * TEST   
     */
    public static void main(String args[]) throws Exception {

        // COMBOS
        test2(" 'dele, b., t', taylor, X\"y\" ");
        test2(" 'dele, b., t' , 'taylor', X\"y\" ");
        test2(" 'dele, b., t', taylor, X'y' ");
        test2("[3:31],\",Ultra-60\"");
        test2("[3:31],\",Ultra-60");
        test2("[3:31],\" , Ultra-60\"");
        test2("[3:31],\" ,, Ultra-60\"");
        test2("[3:31],\" , , Ultra-60\"");
        test2("[3:31],\" ,, , Ultra-60\"");
        test2("[3:31] ,\" ,, , Ultra-60\"");
        test2("[3:31] , \" ,, , Ultra-60\"");
        test2("[3:31] , \" ,, , Ultra-60\",");
        test2("[3:31],\" ,, , Ultra-60\",,");
        test2("\"[3:31],\" ,, , Ultra-60\"");
        test2("\"[3:31]\",\" ,, , Ultra-60\"");
        test2(",\"[3:31],\" ,, , Ultra-60\"");
        test2(",\"[3:31]\",\" ,, , Ultra-60\"");
        test2(",\"[3:31]\",\" ,, , Ultra-60\"");
        test2(",\"[3:31]\",\"\" ,, , Ultra-60\"");
        test2(",\"[3:31]\",\" ,, , Ultra-60\"\"");
        test2(",\"[3:31]\",\"\" ,, , Ultra-60\"\"");
    }


    /**
     * Parse a Comma Separated Value (CSV) line into individual strings. The
     * lines most be delimited with the provided seperator <b><code>sepChar</code></b>
     * and individual strings containting the seperator must be delimited 
     * with <b><code>stringDelim</code></b>.
     *
     * @param line String
     * @param sepChar character
     * @param stringDelim character
     * @return String[]
     */
    public static String[] parseCSV(String line, char sepChar, char stringDelim) {

        // No line, no strings
        if (line == null) {
            // Null input yields an empty array rather than an exception; "" or all-blank input
            // also ends with no tokens.
            return new String[0];
        }

        // Leading/trailing white space not required
        char chars[] = line.trim().toCharArray();

        // Must be in quoted string if TRUE
        boolean inString = false;

        // Build individual token
        StringBuffer tok = new StringBuffer();

        // Accumulates parsed tokens
        Vector strings = new Vector();

        // Step through line
        for (int i = 0; i < chars.length; i++) {

            // Convenience
            char ch = chars[i];

            // Inside a string
            if (inString == true) {

                // At end of string
                if (ch == stringDelim) {
                    tok.append(ch);
                    // Nothing is collapsed here: a doubled delimiter closes and reopens the
                    // string, so "a""b" keeps its inner quotes and becomes a""b.
                    inString = false;
                }

                // Regular character, part of a token
                else {
                    tok.append(ch);
                }
            }

            // Outside of a string
            else {

                // At a string
                if (ch == stringDelim) {
                    // Delimiters stay in the token so trimQuotes can strip the enclosing pair; a
                    // quote that starts mid-token, as in X"y", survives because the token does not
                    // both start and end with it.
                    tok.append(ch);
                    inString = true;
                }

                // At separator
                else if (ch == sepChar) {

                    // Trim quotes from strings
                    String newTok = trimQuotes(tok.toString().trim(), stringDelim);

                    // Add string to vector 
                    strings.add(newTok);

                    // Reset token
                    tok.setLength(0);

                    // This fixes an input string like: 'Free, Swapfile',,
                    // by forcing the string count to be consistent
                    tok.append(' ');
                }

                // Build token
                else {
                    // Part of a token
                    tok.append(ch);
                }
            }
        }

        // Check for loose ends
        if (inString == true) {
            // An unmatched delimiter aborts the whole line with an unchecked exception; with '"'
            // the input [3:31],",Ultra-60 ends here.
            throw new RuntimeException(
                    "Unterminated string in: " + line);
        }

        // Get the final token and add it to vector
        if (tok.length() > 0) {
            // Strip quotes, if any
            String newTok = trimQuotes(tok.toString().trim(), stringDelim);
            // The space appended after each separator keeps tok non-empty, so a trailing separator
            // still yields a final empty token: "a," gives ["a", ""], not ["a"]. Each token is
            // trimmed before its quotes are removed, so blanks inside quotes survive: ' " a " '
            // gives " a ".
            strings.add(newTok);
        }

        // Build the token array from the vector
        String strArray[] = new String[strings.size()];
        // Tokens keep their order in the line.
        strings.copyInto(strArray);

        return strArray;
    }	// End parseCSV(...)


    ///////////////////////////////////////////////////////////////////////////
    // TEST
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Execute experiment 
     */
    public static void test1(String line, char sepChar, char stringDelimeter) throws Exception {

        MuDebug.println("TEST: " + testCount++);
        MuDebug.println("-----------------------------------------------------");

        try {
            MuDebug.println("line            = " + line);
            MuDebug.println("fieldSeparator  = " + sepChar);
            MuDebug.println("stringDelimeter = " + stringDelimeter);
            MuDebug.println();

            String values[] = parseCSV(line, sepChar, stringDelimeter);
            for (int i = 0; i < values.length; i++) {
                MuDebug.println("values[" + i + "] = [" + values[i] + "]");
            }

        } catch (Exception e) {
            // Failures are printed and the run continues, so every case in main executes.
            e.printStackTrace();
        }

        MuDebug.println("-----------------------------------------------------");
    }	// End test1


    /**
     * Execute experiment 
     */
    public static void test2(String line) throws Exception {
        // Each input is parsed twice, once with double and once with single quotes, to show how
        // the delimiter choice changes the split.
        test1(line, ',', '\"');
        test1(line, ',', '\'');
    }


    /** 
     * Trims leading white space or other non-printable characters from a string.
     */
    public static String trimLeadingSpaces(String str) {
        int sLen = str.length();

        int i = 0;
        char c[] = str.toCharArray();

        while (i < sLen) {
            // Anything at or below a space counts as blank, control characters included.
            if (c[i] <= ' ') {
                i++;
            } else {
                break;
            }
        }

        // sLen never changes here, so this reduces to i > 0; the same instance is returned when
        // nothing was trimmed.
        return (i > 0 || sLen < str.length())
                ? str.substring(i, sLen)
                : str;
    }


    /** 
     * Trims enclosing quotes
     */
    public static String trimQuotes(String tok, char stringDelim) {
        int len = tok.length();

        // Length must exceed 1 so a lone delimiter is not taken as both opening and closing; "''"
        // becomes "" and only one pair is removed, so "''x''" becomes "'x'".
        if (len > 1) {
            if (tok.charAt(0) == stringDelim &&
                    tok.charAt(len - 1) == stringDelim) {
                tok = tok.substring(1, len - 1);
            }
        }

        return tok;
    }


    public static StringBuffer trimQuotes(StringBuffer tok, char stringDelim) {
        int len = tok.length();

        if (len > 1 && tok.charAt(0) == stringDelim &&
                tok.charAt(len - 1) == stringDelim) {
            // The closing character goes first: removing index 0 first shortens the buffer, and
            // delete(len - 1, len) would then remove nothing. The buffer is changed in place and
            // returned.
            tok.delete(len - 1, len);
            tok.delete(0, 1);
        }

        return tok;
    }


    /** 
     * Trims trailing white space or other non-printable characters from a string.
     */
    public static String trimTrailingSpaces(String str) {
        int i = 0;
        int sLen = str.length();
        char c[] = str.toCharArray();

        // The loop stops when sLen reaches 0, so an all-blank string returns "".
        while (i < sLen) {
            if (c[sLen - 1] <= ' ') {
                sLen--;
            } else {
                break;
            }
        }

        return (i > 0 || sLen < str.length())
                ? str.substring(i, sLen)
                : str;
    }
}
