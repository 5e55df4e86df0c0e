package com.sun.symon.base.client.alarm;

import com.sun.symon.base.client.SMRequestStatus;

import java.util.Vector;

/**
 * Empty adapter implementation of <code>SMAlarmPageResponse</code>.
 */
public  class SMAlarmPageResponseAdapter
       extends SMAlarmObjectResponseAdapter
       implements SMAlarmPageResponse {

   /**
    * Called when response to select alarm page was received <code>SMAlarmPageResponseAdapter</code>.
    * @param status the  response status of whether the operation was a success or failure
    * @param counts : the number of data
    * @param obj the asyncUserData passed into selectRequst method
    */
	
	 public void selectHostAlarmResponse(SMRequestStatus status,
                        int counts,
                        Object obj){}

	 /**
	  * Called when response to get alarm page was received using <code>SMAlarmPageResponseAdapter</code>.
	  * @param status the  response status of whether the operation was a success or failure
	  * @param rawAlarmVector : vector of SMAlarmObjectData
	  * @param obj the asyncUserData passed into selectRequst method
	  */
	public void pageHostAlarmResponse(SMRequestStatus status,
			Vector rawAlarmVector, Object obj) {
	}

	/**
	 * Called when response to update alarm page was received using 
	 * <code>SMAlarmPageResponseAdapter</code>.
	 * @param status the  response status of whether the operation was a success or failure
	 * @param pagecounts : the number of data once a time to display
	 * @param obj the asyncUserData passed into selectRequst method
	 */
	public void updateHostAlarmResponse(SMRequestStatus status, int pagecounts,
			Object obj) {
	}

	 /**
	  * Called when response to sort alarm page was received using 
	  * <code>SMAlarmPageResponseAdapter</code>.
	  * @param status the  response status of whether the operation was a success or failure
	  * @param obj the asyncUserData passed into selectRequst method
	  */
	public void sortHostAlarmResponse(SMRequestStatus status, Object obj) {
	}

	 /**
	  * Called when response to set an alarm page size was received using 
	  * <code>SMAlarmPageResponseAdapter</code>.
	  * @param status the  response status of whether the operation was a success or failure
	  * @param obj the asyncUserData passed into selectRequst method
	  */
	public void setAlarmPageSizeResponse(SMRequestStatus status, Object obj) {
	}

	/**
	 * Called when response to get an exception was received using 
	 * <code>SMAlarmPageResponseAdapter</code>.
	 * @param status the  response status of whether the operation was a success or failure
	 * @param obj the asyncUserData passed into selectRequst method
	 */
	public void getExceptionResponse(SMRequestStatus status, Object obj) {
	}  
}
