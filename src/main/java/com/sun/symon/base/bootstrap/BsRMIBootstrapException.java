/*
 * Exception that carries an integer reason code along with its message, so callers can tell
 * bootstrap failures apart without parsing text.
 */
package com.sun.symon.base.bootstrap;

/**
   Exceptions associated with the BsRMIBootstrap class.
*/


public class BsRMIBootstrapException extends Exception
{
    /**
     * The reason codes are distinct integers from 1 to 17.
     */
    public final static int REMOTE_EXCEPTION = 1;
    public final static int REGISTRY_MISSING = 2;
    public final static int SERVER_UNBOUND = 3;
    public final static int INVALID_URL = 4;
    public final static int NO_USER_SESSION = 5;
    public final static int LOGIN_REJECT = 6;
    public final static int LOGIN_UNKNOWN = 7;
    public final static int LOGIN_ERROR = 8;
    public final static int CLASS_ERROR = 9;
    public final static int INITIALIZE_ERROR = 10; 
    public final static int BOOT_FILE_FAILED = 11; 
    public final static int LOGIN_UNSUPPORTED_SECURITY = 12; 
    public final static int LOGIN_TIMEOUT_ERROR = 13; 
    public final static int LOGIN_INVALID_USER = 14;
    public final static int LOGIN_UNKNOWN_USER = 15;
    public final static int LOGIN_INVALID_PASSWORD = 16;
    public final static int SESSION_LIMIT_REACHED = 17;

   /**
     Private variable holds the reason code..
   */

     private int Reason;


   /**
    * The reason is stored exactly as given and is not checked against the constants above.
    */
   public BsRMIBootstrapException( int reason, String why)
   {
     super( why );
     Reason = reason;
   }

   
   /**
     obtain the reason the exception occurred.
     @return returns the reason the connect failed.
   */


   public int getReason()
   {
      // Returns the code passed to the constructor.
      return( Reason );
   }
}
