package com.sun.symon.base.console.awx;

/**
 * Thrown when a requested Awx service is undefined or fails while it runs.
 * The message tells the service and the reason.
 */
public class AwxServiceException extends Exception
{

   public AwxServiceException (String message)
   {
      super(message);
   }

} // class AwxServiceException
