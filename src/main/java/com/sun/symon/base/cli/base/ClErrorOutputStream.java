/*
 * Buffers the bytes written to it and, at each line separator, appends the buffered line to a
 * file, opening and closing the file for every line.
 */
package com.sun.symon.base.cli.base;

import java.io.File;
import java.io.FileWriter;
import java.io.OutputStream;
import java.io.PrintWriter;

class ClErrorOutputStream extends OutputStream {
    StringBuffer sbLine = new StringBuffer();
    int iLineSeparator = System.getProperty("line.separator").charAt(0);
    String sFile;

    ClErrorOutputStream(String sFilename) {
	// Elsewhere each '/' becomes the platform separator, e.g. logs/err.txt becomes logs\err.txt on
	// Windows.
	if (File.separator.equals("/")) {
	    this.sFile = sFilename;
	} else {
	    // need to rewrite the filename with a File.separator
	    StringBuffer sb = new StringBuffer();
	    int iPos = sFilename.indexOf("/");
	    while (iPos != -1) {
		if (iPos != -1) {
		    if (iPos > 0) {
			sb.append(sFilename.substring(0, iPos));
		    }
		    sb.append(File.separator);
		    if (iPos + 1 < sFilename.length()) {
			sb.append(sFilename.substring(iPos+1));
		    }

		    sFilename = sb.toString();
		    sb.setLength(0);
		    iPos = sFilename.indexOf("/",iPos+1);
		}
	    }
	    this.sFile = sFilename;
	}
    }

    public void write(int iValue) {
	// The first separator character ends a line and other separator characters are dropped, so
	// "\r\n" yields one line. Write failures are ignored and the buffer is cleared anyway.
	if (iValue == iLineSeparator) {
	    try {
		PrintWriter pw = new PrintWriter(new FileWriter(sFile, true), true);
		pw.println(new String(sbLine.toString().getBytes("ISO-8859-1")));
		pw.close();
	    } catch (Exception e) {
	    }
	    sbLine.setLength(0);
	} else if (System.getProperty("line.separator").indexOf(iValue) < 0) {
	    sbLine.append((char)(iValue & 0xFF));
	}
    }
}
