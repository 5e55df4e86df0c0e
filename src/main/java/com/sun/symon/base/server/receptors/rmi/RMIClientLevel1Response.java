package com.sun.symon.base.server.receptors.rmi;

import com.sun.symon.base.server.types.StObject;

/**
  RMIClientLevel1Response defines the interface responses from the RMI brokers
  during transactions with the Server using the level 1 API's.
 */
public interface RMIClientLevel1Response {

/**
  Receipt of unsolicited DataResult information.
  <p>
  @return true if successfully received result.
 */
	public boolean receiveDataResult( StObject[][] dr );

/**
  Receipt of unsolicited exception information.
  <p>
  @return true if successfully received exception.
 */
	public boolean receiveException( RMIResponseException re, String URL );

}
