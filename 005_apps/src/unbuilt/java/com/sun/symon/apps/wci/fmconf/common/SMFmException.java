/*
 * Carries a numeric error code, a message, an optional stack trace held as text, and a map of
 * extra string details for fault-manager configuration failures. One constructor renders a live
 * cause's trace into a string and starts an empty map. The other accepts a trace string and a map
 * that are already built. Details can be added after construction through addDataValue and read
 * back through the live map.
 */
package com.sun.symon.apps.wci.fmconf.common;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

public class SMFmException extends Exception {

    private static final long serialVersionUID = 1L;


    /**
     * Codes 0 to 23 are fault-manager errors; nothing ties exceptionID to this range.
     */
    public static final int FM_UNKNOWN_EX = 0;
    public static final int FM_BAD_PARAMETER_EX = 1;
    public static final int FM_SECURITY_EX = 2;
    public static final int FM_SC_SECURITY_EX = 3;
    public static final int FM_SSC_SECURITY_EX = 4;
    public static final int FM_NO_SUCH_PARTITION_EX = 5;
    public static final int FM_NO_SUCH_NODE_EX = 6;
    public static final int FM_UNREACHABLE_NODE_EX = 7;
    public static final int FM_UNREACHABLE_SWITCH_EX = 8;
    public static final int FM_UNREACHABLE_PROXY_EX = 9;
    public static final int FM_DUPLICATE_PARTITION_EX = 10;
    public static final int FM_DUPLICATE_NODE_EX = 11;
    public static final int FM_FAILED_NC_SLICE_ALLOC_EX = 12;
    public static final int FM_NO_SUCH_NC_SLICE_EX = 13;
    public static final int FM_CONFIG_FAILED_EX = 14;
    public static final int FM_RSM_CONFIG_LOCKED_EX = 15;
    public static final int FM_ILLEGAL_DC_PART_SWITCH_EX = 16;
    public static final int FM_ILLEGAL_RESERVE_WCIS_EX = 17;
    public static final int FM_SC_FM_NODE_ID_NOT_SET_EX = 18;
    public static final int FM_SSC_FM_NODE_ID_NOT_SET_EX = 19;
    public static final int FM_SC_ILLEGAL_ARGUMENT_EX = 20;
    public static final int FM_SSC_ILLEGAL_ARGUMENT_EX = 21;
    public static final int FM_SC_VERSION_INCOMPATIBILITY_EX  = 22;
    public static final int FM_SSC_VERSION_INCOMPATIBILITY_EX = 23;

    public static final String TYPE = "type";
    public static final String PARAMETER_NAME = "parameter_name";
    public static final String USERNAME = "username";
    public static final String SC_NAME = "sc_name";
    public static final String SC_DOMAIN = "sc_domain";
    public static final String PART_NAME = "partition_name";
    public static final String SOL_HOSTNAME = "solaris_hostname";

    /**
     * A second code range starting at 100, kept apart from the 0 to 23 set above.
     */
    public static final int SUNMC_UNKNOWN_EX = 100;
    public static final int SUNMC_UNREACHABLE_FM_EX = 101;
    public static final int SUNMC_INVALID_ARGS_EX = 103;


    /**
     * Both constructors overwrite this default, and setExceptionId can change it later.
     */
    private int exceptionID = FM_UNKNOWN_EX;

    private Map dataValues;

    /**
     * Stays null when the first constructor gets a null cause.
     */
    private String stackTrace = null;

	/**
	 * A null ex is allowed and leaves stackTrace null; the data map always starts empty here.
	 */
	public SMFmException(int id, String message, Exception ex){
        super(message);
        exceptionID = id;

        if (ex != null) {
            stackTrace = getStackTrace(ex);
        }
        dataValues = new HashMap();
    }

    public SMFmException(int id, String message, String stack_trace, Map  map){
        super(message);
        exceptionID = id;
        stackTrace = stack_trace;
        // The given map is kept by reference, not copied, so later addDataValue calls also change
        // the caller's map; null falls back to a fresh map.
        if (map != null) {
            dataValues = map;
        } else {
            dataValues = new HashMap();
        }
    }

    /**
     * A null type or value is dropped silently rather than stored; a repeated type replaces the
     * earlier value.
     */
    public void addDataValue(String type, String value) {
        if (type == null || value == null) {
            return;
        }
        dataValues.put(type, value);
    }
    /**
     * Returns the live map, so callers can change its entries directly.
     */
    public Map getDataValues() {
        return dataValues;
    }

    public String getDefaultMessage() {
        return super.getMessage();
    }

    public int getExceptionID() {
        return exceptionID;
    }

    /**
     * Overloads Throwable.getStackTrace() by taking a parameter rather than overriding it; prints
     * e's trace into an in-memory buffer and decodes the bytes with the platform default charset.
     */
    private String getStackTrace(Exception e) {
        ByteArrayOutputStream fos = new ByteArrayOutputStream();
        PrintStream ps = new PrintStream(fos);
        e.printStackTrace(ps);
        String result = fos.toString();
        return result;
    }

    /**
     * Accepts any int, with no check against the defined codes.
     */
    public void setExceptionId(int id) {
        exceptionID = id;
    }
}
