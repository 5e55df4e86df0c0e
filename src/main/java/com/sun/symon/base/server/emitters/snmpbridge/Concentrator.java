/*
 * Connects over TCP to a concentrator process and trades text messages with it, each ended by a
 * 0x04 byte. The constructor opens the socket and starts a reader thread. Its run loop gathers
 * bytes into frames and passes each frame to processBuffer. processBuffer parses the TYPE=, ID=
 * and CONTENTS= fields, finds the job for the ID through SnmpJobBase.lookup, and sends the
 * contents to handleError or handleResponse. sendRequest and removeJob write request frames under
 * a lock on the output stream, so callers on other threads can share the connection.
 */
package com.sun.symon.base.server.emitters.snmpbridge;

import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcListUtil;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Vector;

class Concentrator implements Runnable {
  private InputStream InStream;
  private OutputStream OutStream;


  Concentrator(String host, int port) throws UnknownHostException, IOException {
    InetAddress.getByName(host);
    Socket socket = new Socket(host, port);
    InStream = new BufferedInputStream(socket.getInputStream());
    OutStream = socket.getOutputStream();

    // The thread starts only after both streams are assigned, because run reads InStream at once.
    new Thread(this, "Bridge-Reader").start();
  }


  /**
   * A null job means the tid had no registered job, so the message can only be logged.
   */
  private void handleError(SnmpJobBase job, String errMsg) {
    if (job == null) {
      UcDDL.logErrorMessage(errMsg);
    } else {
      job.handleClientError(errMsg);
    }
  }


  /**
   * The contents must split into exactly three TCL list items. The first is the code and the third
   * is the payload that is passed on.
   */
  private void handleResponse(SnmpJobBase job, String tid, String arc) {
    Vector cargv = new Vector();

    if (!UcListUtil.decomposeList(arc, cargv)) {
      UcDDL.logErrorMessage(new StringBuffer("Invalid contents: '").append(arc).append("' (not a TCL list)").toString());
      return;
    }
    if (cargv.size() != 3) {
      UcDDL.logErrorMessage(new StringBuffer("Invalid ARC argument count - ").append(cargv.size()).toString());
      UcDDL.logErrorMessage(new StringBuffer("ARC contents: '").append(arc).append("'").toString());
      return;
    }

    String arcCode = (String) cargv.elementAt(0);
    // "data" payloads go to the job's handleData. "error" and "warning" both go through
    // handleError. "control" is accepted and dropped, and any other code is logged.
    if (arcCode.compareTo("data") == 0) {
      String data = (String) cargv.elementAt(2);
      if (job == null) {
        UcDDL.logWarningMessage(new StringBuffer("No job registered for tid '").append(tid).append("'").toString());
      } else {
        job.handleData(data);
      }

    } else if (arcCode.compareTo("error") == 0 || arcCode.compareTo("warning") == 0) {
      handleError(job, (String) cargv.elementAt(2));

    } else if (arcCode.compareTo("control") != 0) {
      UcDDL.logErrorMessage(new StringBuffer("Invalid ARC code: '").append(arcCode).append("'").toString());
    }
  }


  /**
   * For "TYPE=response ID=bid3 CONTENTS=x" the indexes are 0, 14 and 22. The type is "response",
   * the tid is "bid3" and the contents are "x".
   */
  private void processBuffer(String mstr) {
    boolean hadErr;
    int i1 = mstr.indexOf("TYPE=");
    int i2 = mstr.indexOf("ID=");
    int i3 = mstr.indexOf("CONTENTS=");
    // Each tag must follow the previous one with at least one character after it, so "TYPE=ID=..."
    // is rejected.
    if (i1 < 0 || i2 <= (i1 + 5) || i3 <= (i2 + 3)) {
      UcDDL.logErrorMessage("Concentrator protocol tags out of order or missing");
      UcDDL.logErrorMessage(new StringBuffer("Packet:").append(mstr).append(":").toString());
      return;
    }

    i1 = i1 + 5;
    int spc = mstr.indexOf(' ', i1);
    if (spc < 0) {
      UcDDL.logErrorMessage("TYPE specifier missing spacer");
      UcDDL.logErrorMessage(new StringBuffer("Packet:").append(mstr).append(":").toString());
      return;
    }

    String tmp = mstr.substring(i1, spc);
    // Error frames carry plain message text. Data frames are ignored here, and response frames
    // carry an ARC list.
    if (tmp.compareTo("error") == 0) {
      hadErr = true;
    } else if (tmp.compareTo("data") == 0) {
      return;
    } else if (tmp.compareTo("response") == 0) {
      hadErr = false;
    } else {
      UcDDL.logErrorMessage(new StringBuffer("Invalid TYPE specification - ").append(tmp).toString());
      return;
    }

    i2 = i2 + 3;
    spc = mstr.indexOf(' ', i2);
    if (spc < 0) {
      UcDDL.logErrorMessage("ID specifier missing spacer");
      UcDDL.logErrorMessage(new StringBuffer("Packet:").append(mstr).append(":").toString());
      return;
    }

    String tid = mstr.substring(i2, spc);
    // job is null when the tid is unknown or already removed; both handlers accept that.
    SnmpJobBase job = SnmpJobBase.lookup(tid);
    // The contents take everything after CONTENTS=, spaces included, up to the frame end.
    String contents = mstr.substring(i3 + 9);
    if (hadErr) {
      handleError(job, contents);

    } else {
      handleResponse(job, tid, contents);
    }
  }


  /**
   * A request with empty contents for a tid asks the concentrator to drop that job.
   */
  void removeJob(String tid) {
    sendRequest(tid, "");
  }


  public void run() {
    int byteIn;
    byte[] inBuf;
    int inByteCnt;

    inBuf = new byte [100];    // initial size (in bytes)
    inByteCnt = 0;

    while (true) {
      // A failed read leaves -1, so the end-of-stream check below also runs after croak.
      byteIn = -1;

      try {
        byteIn = InStream.read();
      } catch (IOException ex) {
        UcDDL.croak("Error receiving data return", ex);

      }

      if (byteIn < 0) {
        UcDDL.croak("Concentrator connection closed.");
      }

      // The 0x04 terminator is not stored. The bytes are decoded with the platform charset, and
      // the count is reset so the buffer is reused.
      if (byteIn == 0x04) {
        processBuffer(new String(inBuf, 0, inByteCnt));
        inByteCnt = 0;

      } else {
        // The buffer grows when one slot is left: at 99 bytes in 100 it becomes 200 before byte
        // 100 is stored.
        if (inByteCnt >= (inBuf.length - 1)) {
          byte[] newBuf = new byte[2 * inBuf.length];
          System.arraycopy(inBuf, 0, newBuf, 0, inByteCnt);
          inBuf = newBuf;
        }
        inBuf[inByteCnt++] = (byte) byteIn;
      }
    }
  }


  void sendRequest(String tid, String arc) {
    String mstr = new StringBuffer("TYPE=request ID=").append(tid).append(" CONTENTS=").append(arc).toString();

    try {
      // Holding the lock keeps a frame's text and its 0x04 together when several jobs send at
      // once.
      synchronized (OutStream) {
        OutStream.write(mstr.getBytes());
        OutStream.write(0x04);
        OutStream.flush();
      }
    } catch (IOException ex) {
      UcDDL.croak("Write exception during request ", ex);
    }
  }


}
