/*
 * An SNMP failure that records the position in the request's URL or OID list where it happened, an
 * error index, and an optional underlying exception. The shorter constructors set the error index
 * to -1 and the cause to null. getFullMessage appends the cause's message after ": " when a cause
 * is present.
 */
package com.sun.symon.base.server.emitters.snmp;

public class SeSnmpException extends Exception {

  /**
   * These values are used as error indexes and are matched by SeSnmpEmitterSink.handleException.
   */
  public static final int FINDER_ERROR = 1000;
  public static final int TIMEOUT_ERROR = 1001;

  private int urlOrOidIndex;
  private int errIndex;
  private Exception exception;

  SeSnmpException(String msg, int urlOrOidIndex) {
    this(msg, urlOrOidIndex, -1, null);
  }

  SeSnmpException(String msg, int urlOrOidIndex, Exception ex) {
    this(msg, urlOrOidIndex, -1, ex);
  }

  SeSnmpException(String msg, int urlOrOidIndex, int errIndex) {
    this(msg, urlOrOidIndex, errIndex, null);
  }

  SeSnmpException(String msg, int urlOrOidIndex, int errIndex, Exception ex) {
    super(msg);
    this.urlOrOidIndex = urlOrOidIndex;
    this.errIndex = errIndex;
    exception = ex;
  }

  public int getErrorIndex() {
    return errIndex;
  }

  public Exception getException() {
    return exception;
  }

  public String getFullMessage() {
    String msg = getMessage();
    if (exception != null)
      msg += ": " + exception.getMessage();
    return msg;
  }

  public int getUrlOrOidIndex() {
    return urlOrOidIndex;
  }
}
