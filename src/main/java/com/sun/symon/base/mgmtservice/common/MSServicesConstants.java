/*
 * Holds fixed error message texts for failed SNMP set requests, as interface constants that are
 * implicitly public, static and final.
 */
package com.sun.symon.base.mgmtservice.common;

public interface MSServicesConstants {

    /** SnmpSetRequest related error strings */
    static final String NO_ACCESS = "Insufficient security privilege for SNMP set request";    
    static final String WRONG_TYPE = "Invalid Type or value in SNMP set";
    /**
     * This message ends with a trailing space, unlike the other three.
     */
    static final String NOT_WRITEABLE = "The target URL is not writeable ";
    static final String GENERIC_ERR = "Error in SNMP set request";
}
