package com.sun.symon.base.console.services.logger;

import java.io.Writer;

/**
 * Character stream of one DDL channel: each complete line written to it goes to the CsDDLBuffer.
 */
public class CsDDLBufferWriter extends Writer {

  private CsDDLBuffer Buffer;
  private int Channel;
  private StringBuffer Line = new StringBuffer();

  public CsDDLBufferWriter(CsDDLBuffer buffer, int channel) {
    Buffer = buffer;
    Channel = channel;
  }

  public void write(char[] cbuf, int off, int len) {
    for (int i = off; i < off + len; i++) {
      char c = cbuf[i];
      if (c == '\n') {
        // a "\r\n" line end loses its '\r' as well
        int n = Line.length();
        if (n > 0 && Line.charAt(n - 1) == '\r')
          Line.setLength(n - 1);
        String line = Line.toString();
        Line.setLength(0);
        Buffer.sendLine(line, Channel);
      } else {
        Line.append(c);
      }
    }
  }

  /**
   * A line is passed on only when it is complete, so flush keeps a partial line.
   */
  public void flush() {
  }

  /**
   * Passes on a last line that has no line end.
   */
  public void close() {
    if (Line.length() > 0) {
      String line = Line.toString();
      Line.setLength(0);
      Buffer.sendLine(line, Channel);
    }
  }
}
