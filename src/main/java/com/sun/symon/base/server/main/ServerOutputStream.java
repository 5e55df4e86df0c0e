/*
 * Turns bytes written to stdout or stderr into whole lines, and logs each completed line to the
 * UcDDL channel given when the stream was created.
 */
package com.sun.symon.base.server.main;

import com.sun.symon.base.utility.UcDDL;

import java.io.OutputStream;

class ServerOutputStream extends OutputStream {
int Channel = -1;
StringBuffer line = new StringBuffer();
/**
 * Only the first character of the separator ends a line; every other byte, including any later
 * separator characters, is appended to the buffer.
 */
int LineSeparator = System.getProperty("line.separator").charAt(0);

public ServerOutputStream(int channel) {
	Channel = channel;
}
public void write(int c) {
	if (c == LineSeparator) {
		UcDDL.logMessage(Channel, line.toString());
		line = new StringBuffer();
	} else {
		line.append((char)c);
	}
}
}
