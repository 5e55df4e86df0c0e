package com.sun.symon.base.console.services.logger;

/**
 * Receives each line a CsDDLBuffer collects.
 */
public interface CsDDLBufferListener {

  /**
   * Called once for every complete line.
   * @param mymsg the line, without its line end
   * @param channel the channel it was written to (CsDDLBuffer.DDL_ERROR_BUFF ... STDOUT_BUFF)
   */
  public void sendLine(String mymsg, int channel);
}
