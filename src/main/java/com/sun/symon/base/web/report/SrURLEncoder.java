package com.sun.symon.base.web.report;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.BitSet;


/**
 * Utility class for encoding and decoding URL parts of a web page,
 * in the manner of java.net.URLEncoder.
 *
 * @see java.net.URLEncoder
 */

public class SrURLEncoder {
    /**
     * Characters whose bit is set are copied as-is, and everything else is percent-escaped.
     * BitSet.get returns false beyond the set bits, so chars above 255 are always escaped.
     */
    static BitSet dontNeedEncoding;
    /**
     * Equals 32. Subtracting it turns the lowercase hex digits from Character.forDigit into
     * uppercase, e.g. 'c' into 'C'.
     */
    static final int caseDiff = ('a' - 'A');
    static String dfltEncName = null;

    private SrURLEncoder() { }

    static {
        dontNeedEncoding = new BitSet(256);
        int i;
        for (i = 'a'; i <= 'z'; i++) {
            dontNeedEncoding.set(i);
        }
        for (i = 'A'; i <= 'Z'; i++) {
            dontNeedEncoding.set(i);
        }
        for (i = '0'; i <= '9'; i++) {
            dontNeedEncoding.set(i);
        }
        // Space is allowed here only so that encode can turn it into '+'.
        dontNeedEncoding.set(' '); 
        dontNeedEncoding.set('-');
        dontNeedEncoding.set('_');
        dontNeedEncoding.set('.');
        dontNeedEncoding.set('*');

        dfltEncName = System.getProperty("file.encoding");
    }

    /**
     * Translates a string into <code>application/x-www-form-urlencoded</code>
     * format using a specific encoding scheme. This method uses the
     * supplied encoding scheme to obtain the bytes for unsafe
     * characters.
     *
     * @param   s   <code>String</code> to be translated.
     * @param   enc   The name of a supported character encoding.
     * @return  the translated <code>String</code>.
     * @exception  UnsupportedEncodingException
     *             If the named encoding is not supported.
     * @see #decode(java.lang.String, java.lang.String) 
     */
    public static String encode(String s, String enc)
	throws UnsupportedEncodingException {

	boolean needToChange = false;
	boolean wroteUnencodedChar = false;
	int maxBytesPerChar = 10;// initial buffer size
	StringBuffer out = new StringBuffer(s.length());
	ByteArrayOutputStream buf = new ByteArrayOutputStream(maxBytesPerChar);

	BufferedWriter writer;

        // Creating the writer up front makes an unsupported enc fail with
        // UnsupportedEncodingException even when s needs no escaping.
        writer = new BufferedWriter(new OutputStreamWriter(buf, enc));

	for (int i = 0; i < s.length(); i++) {
	    int c = (int) s.charAt(i);
	    if (dontNeedEncoding.get(c)) {
		if (c == ' ') {
		    c = '+';
		    needToChange = true;
		}
		out.append((char)c);
                wroteUnencodedChar = true;
	    } else {
		// convert to external encoding before hex conversion
		try {
                    // A run of escaped characters that follows plain ones gets a new writer, so
                    // state a stateful charset kept from the previous run does not carry across
                    // the plain characters.
                    if (wroteUnencodedChar) {
                        writer = new BufferedWriter(new OutputStreamWriter(buf, enc));
                        wroteUnencodedChar = false;
                    }
                    writer.write(c);
		    /*
		     * If this character represents the start of a Unicode
		     * surrogate pair, then pass in two characters. It's not
		     * clear what should be done if a bytes reserved in the
		     * surrogate pairs range occurs outside of a legal
		     * surrogate pair. For now, just treat it as if it were
		     * any other character.
		     */
		    if (c >= 0xD800 && c <= 0xDBFF) {
			// A high surrogate followed by a low one is written as a pair, so the charset sees one
			// code point: U+1F600 becomes %F0%9F%98%80 in UTF-8. A high surrogate with no low one
			// after it is written alone.
			if ( (i+1) < s.length()) {
			    int d = (int) s.charAt(i+1);
			    if (d >= 0xDC00 && d <= 0xDFFF) {
				writer.write(d);
				i++;
			    }
			}
		    }
		    writer.flush();
		} catch(IOException e) {
		    // A character the writer cannot write is dropped from the output without an error.
		    buf.reset();
		    continue;
		}
		byte[] ba = buf.toByteArray();
		for (int j = 0; j < ba.length; j++) {
		    out.append('%');
		    // The mask removes sign extension. Byte 0xC3 is -61, -61 >> 4 is -4, and & 0xF then
		    // gives 0xC.
		    char ch = Character.forDigit((ba[j] >> 4) & 0xF, 16);
		    // converting to use uppercase letter as part of
		    // the hex value if ch is a letter.
		    if (Character.isLetter(ch)) {
			ch -= caseDiff;
		    }
		    out.append(ch);
		    ch = Character.forDigit(ba[j] & 0xF, 16);
		    if (Character.isLetter(ch)) {
			ch -= caseDiff;
		    }
		    out.append(ch);
		}
		buf.reset();
		needToChange = true;
	    }
	}

	// Returns s itself when every character was copied unchanged. With UTF-8, "a b" gives "a+b"
	// and "é" gives "%C3%A9".
	return (needToChange? out.toString() : s);
    }

    /**
     * Decodes a <code>x-www-form-urlencoded</code> 
     * into string using a specific encoding scheme.
     * The supplied encoding is used to determine
     * what characters are represented by any consecutive sequences of the
     * form "<i>{@code %xy}</i>".
     *
     * @param s the <code>String</code> to decode
     * @param enc   The name of a supported character encoding.
     * @return the newly decoded <code>String</code>
     * @exception UnsupportedEncodingException
     *  If character encoding needs to be consulted, but
     *  named character encoding is not supported
     * @see #encode(java.lang.String, java.lang.String)
     */
    public static String decode(String s, String enc)
	throws UnsupportedEncodingException {
	
        boolean needToChange = false;
        StringBuffer sb = new StringBuffer();
        int numChars = s.length();
        int i = 0;

        // An empty encoding name is rejected before any input is read, even if s has no escapes.
        if (enc.length() == 0) {
	    throw new UnsupportedEncodingException ("SrURLEncoder: empty string enc parameter");
        }

        while (i < numChars) {
            char c = s.charAt(i);
            switch (c) {
            case '+':
                sb.append(' ');
                i++;
                needToChange = true;
                break;
            case '%':
                /*
                 * Starting with this instance of %, process all
                 * consecutive substrings of the form %xy. Each
                 * substring %xy will yield a byte. Convert all
                 * consecutive  bytes obtained this way to whatever
                 * character(s) they represent in the provided
                 * encoding.
                 */
                try {

                    // (numChars-i)/3 is an upper bound for the number
                    // of remaining bytes
                    byte[] bytes = new byte[(numChars-i)/3];
                    int pos = 0;
                    
                    // All consecutive %xy groups are collected before decoding, so a character
                    // split across several escapes is rebuilt: "%C3%A9" in UTF-8 gives "é". For
                    // "%41%42" at i = 0, the bound is 6/3 = 2 bytes.
                    while ( ((i+2) < numChars) && 
                            (c=='%')) {
                        bytes[pos++] = 
			    (byte)Integer.parseInt(s.substring(i+1,i+3),16);
                        i+= 3;
                        if (i < numChars)
                            c = s.charAt(i);
                    }                    
                    
                    // A trailing, incomplete byte encoding such as
                    // "%x" will cause an exception to be thrown
                    
                    if ((i < numChars) && (c=='%'))
                        throw new IllegalArgumentException(
			    "SrURLEncoder: Incomplete trailing escape (%) pattern");
                    
                    // Only the first pos bytes are filled, and the array may be longer.
                    sb.append(new String(bytes, 0, pos, enc));
                } catch (NumberFormatException e) {
                    // Non-hex digits after % are reported as IllegalArgumentException, the same
                    // type thrown for an incomplete escape.
                    throw new IllegalArgumentException(
		    "SrURLEncoder: Illegal hex characters in escape (%)"
                     + " pattern - " + e.getMessage());
                }
                needToChange = true;
                break;
            default:
                sb.append(c);
                i++;
                break;
            }
        }

        // Returns s itself when it contained no '+' or '%'.
        return (needToChange? sb.toString() : s);
    }
}
