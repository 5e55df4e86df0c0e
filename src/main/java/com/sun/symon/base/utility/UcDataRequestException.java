package com.sun.symon.base.utility;

/**
 * An Exception thrown when a data request is not satisfied. 
 * This exception designates the different reasons for 
 * failure and the one mechanism to call back the client 
 * no matter which failure mechanism is encountereed.
 */

public class UcDataRequestException extends Exception {
    /**
     * The ArcCode indicates the mechanism that failed and 
     * provided the originator of this exception.
     */
    private int ArcCode; 

   /**  
    *  Constructor from a mechanism error code which was generated at the point at which the exception is built.
    *
    */
    public UcDataRequestException(int anArcCode){
        // No message. getMessage returns null for this form.
        super();
	// The code is stored as given. This class attaches no meaning to its values, which the thrower
	// defines.
	ArcCode = anArcCode;
    }                                                                    
   

   /**  
    *  Constructor from an explanatory string and an arc code which was generated at the point at 
    *  which the exception is built.
    *
    */
    public UcDataRequestException(int anArcCode, String aString){
	super(aString);
	ArcCode = anArcCode;
    }

    /**
     * Gets the error code indicating which point in the arc failed.
     *
     * @return int The error code that indicates which point in the arc failed.
     */
    public int getArcCode() {
	// Callers use this to tell which mechanism failed.
	return ArcCode;
    }
}
