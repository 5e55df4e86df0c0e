package com.sun.symon.base.server.receptors.rmi;

import com.sun.symon.base.server.types.StObject;

/**
  RMIClientLevel1BulkResponse defines the interface responses from the RMI brokers
  during get bulk transactions with the Server using the level 1 API's.
 */
public interface RMIClientLevel1BulkResponse {

/**
  Receipt of a get bulk result: the items found and their values.
  <p>
  @return true if successfully received result.
 */
	public boolean receiveDataResult( StObject[] items, StObject[] values );

/**
  Receipt of unsolicited exception information.
  <p>
  @return true if successfully received exception.
 */
	public boolean receiveException( RMIResponseException re, String URL );

}
