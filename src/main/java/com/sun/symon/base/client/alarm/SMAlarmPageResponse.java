package com.sun.symon.base.client.alarm;

import com.sun.symon.base.client.SMRequestStatus;

import java.util.Vector;

/**
 * Asynchronous callback interface to receive results from SMAlarmPageSelector service.
 * 
 */

 public interface SMAlarmPageResponse {
  /**
   * Called when response to select alarm page was received
   * @param status the  response status of whether the operation 
   *        was a success or failure
   * @param nbrPages the number of pages
   * @param obj the asyncUserData passed into selectRequst method
   */
  public void selectHostAlarmResponse(SMRequestStatus status,
		      int nbrPages,
                Object obj);

  /**
   * Called when response to get alarm page was received
   * @param status the  response status of whether the operation was a success or failure
   * @param rawAlarmDataVector vector of alarm data objects
   * @param obj the asyncUserData passed into selectRequst method
   */       
  public void pageHostAlarmResponse(SMRequestStatus status,
                Vector rawAlarmDataVector,
                Object obj);

  /**
   * Called when response to update alarm page was received
   * @param status the  response status of whether the operation was a success or failure
   * @param nbrPages the number of pages
   * @param obj the asyncUserData passed into selectRequst method
   */
  public void updateHostAlarmResponse(SMRequestStatus status,
                        int nbrPages,
                        Object obj);

  /**
   * Called when response to sort alarm page was received
   * @param status the  response status of whether the operation was a success or failure
   * @param obj the asyncUserData passed into selectRequst method
   */
  public void sortHostAlarmResponse(SMRequestStatus status,
                Object obj);

  /**
   * Called when response to set an alarm page size was received
   * @param status the  response status of whether the operation was a success or failure
   * @param obj the asyncUserData passed into selectRequst method
   */
  public void setAlarmPageSizeResponse(SMRequestStatus status,
                Object obj);

  /**
   * Called when response to get an exception was received
   * @param status the  response status of whether the operation was a success or failure
   * @param obj the asyncUserData passed into selectRequst method
   */
  public void getExceptionResponse(SMRequestStatus status,
                Object obj);
 }
