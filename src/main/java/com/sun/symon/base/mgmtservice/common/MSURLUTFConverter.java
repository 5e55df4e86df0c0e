package com.sun.symon.base.mgmtservice.common;

import java.io.UnsupportedEncodingException;

/**
 * Turns a name into a string safe to use as a file or URL path element:
 * letters, digits, '-' and '_' stay, every other character is written
 * as its UTF-8 bytes, each as the escape character and two hex digits.
 */
public class MSURLUTFConverter {

    private static final String HEX = "0123456789ABCDEF";

    public static String encode(String name, char escape) {
	byte[] bytes;
	try {
	    bytes = name.getBytes("UTF-8");
	} catch (UnsupportedEncodingException e) {
	    bytes = name.getBytes();
	}
	StringBuffer sb = new StringBuffer();
	for (int i = 0; i < bytes.length; i++) {
	    int b = bytes[i] & 0xff;
	    if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9')
		|| b == '-' || b == '_')
		sb.append((char)b);
	    else
		sb.append(escape).append(HEX.charAt(b >> 4)).append(HEX.charAt(b & 0xf));
	}
	return sb.toString();
    }
}
