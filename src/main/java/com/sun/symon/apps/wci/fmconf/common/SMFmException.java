package com.sun.symon.apps.wci.fmconf.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Exception carrying an FM-SC specific error type and a mapping of
 * name/value pairs describing the error.
 */
public class SMFmException extends Exception
{

    private static final long serialVersionUID = 1L;
    
    // Constants defining the exception types
    public final static int FM_UNKNOWN_EX                    = 0;	
    // issued when some of the paramters are not set correctly
    public final static int FM_BAD_PARAMETER_EX              = 1;
    // issued when the client doesn't have the right permission to perform the task
    public final static int FM_SECURITY_EX                   = 2;
    /**
     * The FM types run without gaps from 0 to 24. The SunMC ids further down start at 100 so the
     * two ranges cannot clash.
     */
    public final static int FM_SC_SECURITY_EX                = 3;
    public final static int FM_SSC_SECURITY_EX               = 4;
    public final static int FM_NO_SUCH_PARTITION_EX          = 5;
    public final static int FM_NO_SUCH_NODE_EX               = 6;
    public final static int FM_UNREACHABLE_NODE_EX           = 7;
    public final static int FM_UNREACHABLE_SWITCH_EX         = 8;
    public final static int FM_UNREACHABLE_PROXY_EX          = 9;
    public final static int FM_DUPLICATE_PARTITION_EX        = 10;
    public final static int FM_DUPLICATE_NODE_EX             = 11;
    public final static int FM_FAILED_NC_SLICE_ALLOC_EX      = 12;
    public final static int FM_NO_SUCH_NC_SLICE_EX           = 13;
    public final static int FM_CONFIG_FAILED_EX              = 14;
    public final static int FM_RSM_CONFIG_LOCKED_EX          = 15;
    public final static int FM_ILLEGAL_DC_PART_SWITCH_EX     = 16;
    public final static int FM_ILLEGAL_RESERVE_WCIS_EX       = 17;
    public final static int FM_SC_FM_NODE_ID_NOT_SET_EX      = 18;
    public final static int FM_SSC_FM_NODE_ID_NOT_SET_EX     = 19;
    public final static int FM_SC_ILLEGAL_ARGUMENT_EX        = 20;
    public final static int FM_SSC_ILLEGAL_ARGUMENT_EX       = 21;
    // version incompatibility exception types
    public final static int FM_SC_VERSION_INCOMPATIBILITY_EX = 22;
    public final static int FM_SSC_VERSION_INCOMPATIBILITY_EX = 23;
    public final static int FM_INCOMPATIBLE_CONFIG_METHOD_EX = 24;
    
   
    // meta data values relative to the exception
    public final static String TYPE                     = "type";
    /**
     * These names are the keys used with addDataValue and getDataValues.
     */
    public final static String PARAMETER_NAME		= "parameter_name";
    public final static String USERNAME                 = "username";	
    public final static String SC_NAME                  = "sc_name";	
    public final static String SC_DOMAIN                  = "sc_domain";	
    public final static String PART_NAME                = "partition_name";	    
    public final static String SOL_HOSTNAME             = "solaris_hostname";	
    
    // IDS for sunmc specific exceptions
    public final static int SUNMC_UNKNOWN_EX          = 100;
    /**
     * These ids share exceptionID with the FM types above and differ from them only by value.
     */
    public final static int SUNMC_UNREACHABLE_FM_EX   = 101;   
    public final static int SUNMC_INVALID_ARGS_EX     = 103;   
	
    // exception type of the exception
    private int exceptionID       = 0;
    // mapping of properties associated to the exceptions
    private Map dataValues;
    
    /**
     * Constructor
     * Constructor setting the 'Exception type' and passes up the message string to the superclass
     * 
     * @param exceptionID : exception type
     * @param message : message to be sent to the superclass
     */
    public SMFmException(int exceptionID, String message)
    {
	super(message);
	// The id is not checked, so any int is accepted as a type.
	this.exceptionID = exceptionID;
	// The map is never null after either constructor, so addDataValue can put into it at once.
	dataValues       = new HashMap();
    }
    
    /**
     * Constructor setting the 'Exception type' and the data values, and passes up the message string
     * to the superclass
     * 
     * @param exceptionID : exception type
     * @param message : message to be sent to the superclass
     * @param dataValues : mapping of name/value pairs associated to the exception type
     */
    public SMFmException(int exceptionID, String message, Map dataValues)
    {
	super(message);
	this.exceptionID = exceptionID;
	if (dataValues != null) { 
	    // The caller's map is kept, not copied. addDataValue then writes into that same map, which
	    // must allow put.
	    this.dataValues = dataValues;
	} else {
	    this.dataValues =  new HashMap();
	}
    }
    
    /**
     * Adds a key/value to the mapping of properties associated to the exception
     * @param key : property name
     * @param value : property value
     */
    public void addDataValue(String key, String value)
    {
	// Entries with a null key or value are dropped silently; an existing key has its value
	// replaced.
	if ( ! (key == null || value == null)) dataValues.put(key, value);
    }
    
    /**
     * Returns the mapping of properties associated to the exception
     *
     * @return the mapping of name/value pairs associated to the exception type
     */
    public Map getDataValues()
    {
	// This is the live map; changes made through it show in this exception.
	return dataValues;
    }
	
    /**
     * Returns the exception message held by the superclass
     * @return the exception message
     */
    public String getDefaultMessage()
    {
	// Calling the superclass directly keeps the constructor message even if a subclass overrides
	// getMessage.
	return super.getMessage();
    }

	/**
     * Returns the exception type
     * @return the exception type
     */
    public int getExceptionID()
    {
	return exceptionID;
    }

    /**
     * Sets the exception type
     */	
    public void setExceptionId(int exceptionID)
    {
	// The type can change after construction, so callers that decide on it should read it when
	// handling the exception.
	this.exceptionID = exceptionID;
    }
}
