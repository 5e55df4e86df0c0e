package com.sun.symon.base.console.services.logger;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

/**
 * Byte stream standing in for stderr or stdout: each complete line written to it goes to the
 * CsDDLBuffer, decoded with the platform's default charset.
 */
public class CsDDLBufferStream extends OutputStream {

  private CsDDLBuffer Buffer;
  private int Channel;
  private ByteArrayOutputStream Line = new ByteArrayOutputStream();

  public CsDDLBufferStream(CsDDLBuffer buffer, int channel) {
    Buffer = buffer;
    Channel = channel;
  }

  public void write(int b) {
    if (b == '\n') {
      String line = Line.toString();
      Line.reset();
      // a "\r\n" line end loses its '\r' as well
      if (line.endsWith("\r"))
        line = line.substring(0, line.length() - 1);
      Buffer.sendLine(line, Channel);
    } else {
      Line.write(b);
    }
  }

  /**
   * Passes on a last line that has no line end.
   */
  public void close() {
    if (Line.size() > 0) {
      String line = Line.toString();
      Line.reset();
      Buffer.sendLine(line, Channel);
    }
  }
}
