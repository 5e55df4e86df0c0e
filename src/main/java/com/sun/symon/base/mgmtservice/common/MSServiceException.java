package com.sun.symon.base.mgmtservice.common;

/**
* Service Exception for Management Services.
*/
public
class MSServiceException extends Exception{

    private String message;

  /**
    * Constructs a service exception object with message from a regular exception, for use
    * by services and supporting classes.
    * @param e exception
    */
    public MSServiceException(Exception e) {
        super (e.getMessage());
	message = super.getMessage();
    }

   /**
    * Constructs a service exception object with specified message, for use
    * by services and supporting classes.
    * @param msg A meaningful message for logging or for display at the admin console
    */
    public MSServiceException(String msg) {
	super (msg);
	message = super.getMessage();
    }
  /**
    * Constructs a service exception object with specified  message and a regular exception,
    * for use by services and supporting classes.
    * @param msg A meaningful message for logging or for display at the admin console
    * @param e A context exception
    */

    public MSServiceException(String msg, Exception e) {
	super(msg);
	message = msg + "\n" + e.getMessage();
    }

   /**
    * Gets message
    */
    public String getMessage()
    {
	return message;
    }
}
