/*
 * Collects output lines from the four UcDDL log channels and from System.err and System.out, keeps
 * the newest 500 of them, and passes each line to registered listeners. The constructor installs
 * one writer or stream per channel, each built with this buffer and a channel id from the
 * constants below. sendLine stamps standard-stream lines, stores the line and notifies a snapshot
 * of the listeners, sharing one lock with the add and remove methods.
 */
package com.sun.symon.base.console.services.logger;

import com.sun.symon.base.utility.UcDDL;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

public class CsDDLBuffer {

  // run-time data members
  public String LogInfo[] = new String[500];
  /**
   * Number of filled LogInfo slots, from 0 to 500; it stays at 500 once full, and readers walk
   * LogInfo only up to this count.
   */
  public int LogInfoLength = 0;

  //Data Members
  public PrintStream RealStderr;

  //Channel identifiers
  public final static int DDL_ERROR_BUFF = 0;
  public final static int DDL_WARNING_BUFF = 1;
  public final static int DDL_DEBUG_BUFF = 2;
  public final static int DDL_INFO_BUFF = 3;
  public final static int STDERR_BUFF = 4;
  public final static int STDOUT_BUFF = 5;
  /****Line Listeners****/
  private Vector LineListeners;

  /**
   * System.err is saved before it is replaced, so RealStderr keeps the stream that was in place
   * before construction; a second buffer would save the first buffer's stream instead.
   */
  public CsDDLBuffer () {
    LineListeners = new Vector();

    //save handle to original stderr
    RealStderr = System.err;

    //DDL ERROR STREAM
    UcDDL.channelSetStream(UcDDL.DDL_ERROR,
                           new PrintWriter(
                               new CsDDLBufferWriter(
                                   this, DDL_ERROR_BUFF)));
    //DDL WARNING STREAM
    UcDDL.channelSetStream(UcDDL.DDL_WARNING,
                           new PrintWriter(
                               new CsDDLBufferWriter(
                                   this, DDL_WARNING_BUFF)));

    //DDL DEBUG STREAM
    UcDDL.channelSetStream(UcDDL.DDL_DEBUG,
                           new PrintWriter(
                               new CsDDLBufferWriter(
                                   this, DDL_DEBUG_BUFF)));
    //DDL INFO STREAM
    UcDDL.channelSetStream(UcDDL.DDL_INFO,
                           new PrintWriter(
                               new CsDDLBufferWriter(
                                   this, DDL_INFO_BUFF)));
    //STDERROR STREAM
    System.setErr(
        new PrintStream(
            new CsDDLBufferStream(this, STDERR_BUFF)));

    //STDOUT STREAM
    System.setOut(
        new PrintStream(
            new CsDDLBufferStream(this, STDOUT_BUFF)));
  }


  //
  // Route the messages to the listeners
  //
  public void sendLine(String mymsg, int channel) {
    Vector listenList;

    // Only standard-stream lines get a prefix of label, time as month day hh:mm:ss, and thread
    // name; DDL channel lines are stored as given.
    if (channel == STDERR_BUFF || channel == STDOUT_BUFF) {
      Date today = new Date();
      // string for date piece
      DateFormat dateFmt = new SimpleDateFormat("MMM d HH:mm:ss");
      dateFmt.setTimeZone(TimeZone.getDefault());
      String myLabel = "stderr ";
      if (channel == STDOUT_BUFF)
        myLabel = "stdout ";
      String dtstring = myLabel + dateFmt.format(today) + " "
          + Thread.currentThread().getName() + ": ";
      mymsg = dtstring + mymsg;
    }

    // Listeners are cloned under the lock but called outside it, so a slow listener does not hold
    // up other writers.
    synchronized (this) {
      if (LogInfoLength < 500)
        LogInfo[LogInfoLength++] = mymsg;
      else {
        // When full, entries 1 to 499 move down one slot and the new line goes last, keeping
        // arrival order; the 501st line evicts the first.
        System.arraycopy(LogInfo, 1, LogInfo, 0, 499);
        LogInfo[499] = mymsg;
      }

      // clone listener list while synchronized.
      listenList = (Vector) LineListeners.clone();
    }

    // Run through listeners and send notification.

    for (int i = 0; i < listenList.size(); i++) {
      ((CsDDLBufferListener) listenList.elementAt(i)).sendLine(mymsg, channel);
    }
    return;
  }


  public synchronized void addCsDDLBufferListener(CsDDLBufferListener e) {
    LineListeners.addElement(e);
    return;
  }


  public synchronized void removeCsDDLBufferListener(CsDDLBufferListener e) {
    LineListeners.removeElement(e);
    return;
  }

}
