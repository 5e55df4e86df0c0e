/*
 * Callback contract for receiving probe data strings or an SMAPIException.
 */
package com.sun.symon.base.client.probe;

import com.sun.symon.base.client.SMAPIException;

public interface SMProbeListener {
  public void receiveData(String data);
  public void receiveException(SMAPIException exception);
}
