/*
 * Holds the shared integer and string constants that the fmconf code compares against, plus three
 * static helpers. The two status-to-severity tables are indexed directly by status value, so each
 * table's order must follow its status constants. The two lookup methods clamp any out-of-range
 * status to the matching UNKNOWN entry before indexing, so they never index outside their tables.
 * concatSCNameDomain builds the key that joins an SC host and a domain with scNameDomainSeparator.
 */
package com.sun.symon.apps.wci.fmconf.common;

/**
 * Class SMFmConfGlobalShared is where some global values needed by
 * the whole gui are located.
 */
public class SMFmConfGlobalShared
{
	/**
	 * Each of these six flags is exactly three characters, the value kept in FLAG_LENGTH; a new
	 * flag of another length would no longer match it.
	 */
	public static final String EXCEPTION_FLAG = "EXC";
	public static final String ABSENT_HW_FLAG = "ABS";
	public static final String ERROR_FLAG = "ERR";
	public static final String COMPLETE_FLAG = "CPT";
	public static final String WARNING_FLAG = "WRN";
	public static final String READY_FLAG = "RDY";
	public static final int FLAG_LENGTH = 3;

	/**
	 * Operating modes; SMFmChassisData.containsFreeNode compares each node's mode against
	 * MODE_FREE.
	 */
	public static final int MODE_FREE = 0;
	public static final int MODE_RSM = 1;
	public static final int MODE_SSM = 2;
	public static final int MODE_RSM_SSM = 3;
	public static final int MODE_UNKNOWN = 4;

	public static final int TOPOLOGY_DIRECT_CONNECT = 0;
	public static final int TOPOLOGY_CENTRAL_SWITCH = 1;
	public static final int TOPOLOGY_WCIX = 2;
	public static final int TOPOLOGY_UNKNOWN = 3;

	/**
	 * Stripe levels are the powers of two from 1 to 8, with -1 standing outside that set as the
	 * unknown marker.
	 */
	public static final int STRIPE_LEVEL_UNKNOWN = -1;
	public static final int STRIPE_LEVEL_1 = 1;
	public static final int STRIPE_LEVEL_2 = 2;
	public static final int STRIPE_LEVEL_4 = 4;
	public static final int STRIPE_LEVEL_8 = 8;
	
	public static final int MAX_PAROLIS = 8;
	
	public static final int NODE_TYPE_UNKNOWN = 0;
	public static final int NODE_TYPE_COMPUTE = 1;
	public static final int NODE_TYPE_WCIX = 2;
	public static final int NODE_TYPE_CENTRAL_SWITCH = 3;

	/**
	 * Sixteen domain ids, A to P, take the values 0 to 15, so DOMAIN_ID_UNKNOWN at 16 sits just
	 * past the last valid id.
	 */
	public static final int DOMAIN_ID_A = 0;
	public static final int DOMAIN_ID_B = 1;
	public static final int DOMAIN_ID_C = 2;
	public static final int DOMAIN_ID_D = 3;
	public static final int DOMAIN_ID_E = 4;
	public static final int DOMAIN_ID_F = 5;
	public static final int DOMAIN_ID_G = 6;
	public static final int DOMAIN_ID_H = 7;
	public static final int DOMAIN_ID_I = 8;
	public static final int DOMAIN_ID_J = 9;
	public static final int DOMAIN_ID_K = 10;
	public static final int DOMAIN_ID_L = 11;
	public static final int DOMAIN_ID_M = 12;
	public static final int DOMAIN_ID_N = 13;
	public static final int DOMAIN_ID_O = 14;
	public static final int DOMAIN_ID_P = 15;
	public static final int DOMAIN_ID_UNKNOWN = 16;

	public static final int CHASSIS_SERENGETI_DC = 0;
	public static final int CHASSIS_SERENGETI_ME = 1;
	public static final int CHASSIS_SERENGETI_MD = 2;
	public static final int CHASSIS_SERENGETI_SP = 3;
	public static final int CHASSIS_STARCAT      = 4;
	public static final int CHASSIS_WCIX         = 5;
	
	/**
	 * SMFmChassisData starts with this type when none is given and, in addWnode, replaces it with
	 * the type of the first node whose SC host matches; after that, nodes of any other type are
	 * rejected with -2.
	 */
	public static final int CHASSIS_UNKNOWN = 6;

	/* Alarm Severities */
	public static final int ALARM_SEVERITY_OK = 0;
	/**
	 * SMFmChassisData.updateChassisStatusAndSeverity starts from ALARM_SEVERITY_OK and keeps the
	 * largest of these values reported by its nodes.
	 */
	public static final int ALARM_SEVERITY_DOWN = 1;
	public static final int ALARM_SEVERITY_ERROR = 2;
	public static final int ALARM_SEVERITY_WARNING = 3;
	public static final int ALARM_SEVERITY_INFO = 4;
	public static final int ALARM_SEVERITY_OFF = 5;
	public static final int ALARM_SEVERITY_UNKNOWN = 6;
	

	/* Linkset Status */
	public static final int LINKSET_STATUS_OK = 0;
	/**
	 * Linkset statuses run from 0 to 3 and double as the indices into linksetStatusSeverities.
	 */
	public static final int LINKSET_STATUS_DEGRADED = 1;
	public static final int LINKSET_STATUS_FAILED = 2;
	public static final int LINKSET_STATUS_UNKNOWN = 3;
	
	/* Linkset Status Severity values */
	public static final int LINKSET_STATUS_OK_SEVERITY                = ALARM_SEVERITY_OK;
	/**
	 * Degraded maps to a warning, while failed and unknown both map to an error.
	 */
	public static final int LINKSET_STATUS_DEGRADED_SEVERITY          = ALARM_SEVERITY_WARNING;
	public static final int LINKSET_STATUS_FAILED_SEVERITY            = ALARM_SEVERITY_ERROR;
	public static final int LINKSET_STATUS_UNKNOWN_SEVERITY           = ALARM_SEVERITY_ERROR;
	
	/* Make sure that the array indeces correspond to the above Linkset Status Values */
	public static final int linksetStatusSeverities[] = new int[] {
		LINKSET_STATUS_OK_SEVERITY,
			LINKSET_STATUS_DEGRADED_SEVERITY,
			LINKSET_STATUS_FAILED_SEVERITY,
			LINKSET_STATUS_UNKNOWN_SEVERITY
			};	
	
	/* Link Status values */
	public static final int LINK_STATUS_UP = 0;
	public static final int LINK_STATUS_DOWN = 1;
	public static final int LINK_STATUS_NOT_THERE = 2;
	
	public static final int LINK_STATUS_SC_WAIT_DOWN = 3;
	public static final int LINK_STATUS_SC_WAIT_UP = 4;
	public static final int LINK_STATUS_SC_WAIT_ERROR_DOWN = 5;
	
	//link invalid
	public static final int LINK_INVALID = 6;

	//error takedowns greater threshold
	public static final int LINK_ERR_TAKEDOWN_GRT_THRESH = 7;
	//config takedown greater threshold
	public static final int CONFIG_TAKEDOWN_GRT_THRESH = 8;
	//failed bringups greater threshold
	public static final int FAILED_BRINGUP_GRT_THRESH = 9;
	//max error counter greater threshold
	public static final int MAX_LINK_ERROR_GRT_THRESH = 10;
	//average link error greater threshold
	public static final int AVG_LINK_ERR_GRT_THRESH = 11;
	/**
	 * LINK_STATUS_UNKNOWN is the highest link status and the upper bound checked in
	 * getDefaultLinkSeverity; a status added after it must move this value and extend
	 * linkStatusSeverities in the same order.
	 */
	public static final int LINK_STATUS_UNKNOWN = 12;
		
	/* Link Status Severity values */
	public static final int LINK_STATUS_UP_SEVERITY                = ALARM_SEVERITY_OK;
	/**
	 * Every link status from DOWN through INVALID, plus UNKNOWN, maps to an error except
	 * SC_WAIT_UP, which is a warning; the five threshold statuses are all warnings.
	 */
	public static final int LINK_STATUS_DOWN_SEVERITY              = ALARM_SEVERITY_ERROR;
	public static final int LINK_STATUS_NOT_THERE_SEVERITY         = ALARM_SEVERITY_ERROR;
	public static final int LINK_STATUS_SC_WAIT_DOWN_SEVERITY      = ALARM_SEVERITY_ERROR;
	public static final int LINK_STATUS_SC_WAIT_UP_SEVERITY        = ALARM_SEVERITY_WARNING;
	public static final int LINK_STATUS_SC_WAIT_ERROR_DOWN_SEVERITY= ALARM_SEVERITY_ERROR;
	public static final int LINK_INVALID_SEVERITY                  = ALARM_SEVERITY_ERROR;
	public static final int LINK_ERR_TAKEDOWN_GRT_THRESH_SEVERITY  = ALARM_SEVERITY_WARNING;
	public static final int CONFIG_TAKEDOWN_GRT_THRESH_SEVERITY    = ALARM_SEVERITY_WARNING;
	public static final int FAILED_BRINGUP_GRT_THRESH_SEVERITY     = ALARM_SEVERITY_WARNING;
	public static final int MAX_LINK_ERROR_GRT_THRESH_SEVERITY     = ALARM_SEVERITY_WARNING;
	public static final int AVG_LINK_ERR_GRT_THRESH_SEVERITY       = ALARM_SEVERITY_WARNING;
	public static final int LINK_STATUS_UNKNOWN_SEVERITY           = ALARM_SEVERITY_ERROR;
	
	/* Make sure that the array indeces correspond to the above Link Status Values */
	public static final int linkStatusSeverities[] = new int[] {
		LINK_STATUS_UP_SEVERITY,
               	LINK_STATUS_DOWN_SEVERITY,
	    	LINK_STATUS_NOT_THERE_SEVERITY,
        	LINK_STATUS_SC_WAIT_DOWN_SEVERITY,
        	LINK_STATUS_SC_WAIT_UP_SEVERITY,
        	LINK_STATUS_SC_WAIT_ERROR_DOWN_SEVERITY,
        	LINK_INVALID_SEVERITY,
        	LINK_ERR_TAKEDOWN_GRT_THRESH_SEVERITY,
        	CONFIG_TAKEDOWN_GRT_THRESH_SEVERITY,
        	FAILED_BRINGUP_GRT_THRESH_SEVERITY,
        	MAX_LINK_ERROR_GRT_THRESH_SEVERITY,
        	AVG_LINK_ERR_GRT_THRESH_SEVERITY,
        	LINK_STATUS_UNKNOWN_SEVERITY
	};

	//Proxy agent properties
	public static final String PROXY_HOST_PROPERTY = "proxy_host";
	public static final String AGENT_PORT_PROPERTY = "agent_port";	
	public static final String PHYSICAL_LOC_PROPERTY = "physical_loc";	
	public static final int AGENT_PORT_DEFAULT_VALUE = 161;	  

	/* PROPERTIES for WRSMAgent attributes */
	public static final String PROPERTY_WRSM_LINK_VALID = "linkValid";
	public static final String PROPERTY_WRSM_LINK_STATE = "linkStatus";
	public static final String PROPERTY_WRSM_LINK_ERROR_TAKEDOWNS = "linkErrorTakedowns";
	public static final String PROPERTY_WRSM_LINK_CFG_TAKEDOWNS = "linkCFGTakedowns";
	public static final String PROPERTY_WRSM_LINK_FAILED_BRINGUPS = "linkFailedBringups";
	public static final String PROPERTY_WRSM_MAX_LINK_ERRORS = "maxLinkErrors";
	public static final String PROPERTY_WRSM_AVG_LINK_ERRORS = "avgLinkErrors";
	
	/**
	 * This separator is used to separate a scHost and a domain
	 * to create a 'unique' nodeName
	 */
	public static final String scNameDomainSeparator = ":";

	/**
	 * Use this method to concatenate the 2 values and create the uniqueName
	 * used to identify a domain
	 * @param scName - the sc host name
	 * @param domain id
	 * @return sc_host : domain, or just sc_host if the domain is empty
	 */
	public static String concatSCNameDomain(String scName, String domain)
	{
	    // A null or empty domain yields just the trimmed host, so "sc1 " gives "sc1"; a domain of
	    // only spaces is not empty, so "sc1" with " " gives "sc1:". A null scName throws
	    // NullPointerException from trim.
	    if (domain == null || domain.equals("")) return scName.trim();
	    // Both parts are trimmed before joining, so "sc1 " and " A" give "sc1:A".
	    return new String(scName.trim()+SMFmConfGlobalShared.scNameDomainSeparator+domain.trim());
	}
	
	/**
	 * @return the default Linkset Status Severity
	 */
	public static int getDefaultLinkSetSeverity(int linksetState)
	{
	    // Any state below OK or above UNKNOWN is treated as UNKNOWN, so -1 and 7 both return
	    // LINKSET_STATUS_UNKNOWN_SEVERITY, which is ALARM_SEVERITY_ERROR (2).
	    if (linksetState < LINKSET_STATUS_OK || linksetState > LINKSET_STATUS_UNKNOWN) {
				linksetState = LINKSET_STATUS_UNKNOWN;
	    }
		
	    // Valid states index the table directly; for example, LINKSET_STATUS_DEGRADED (1) returns
	    // ALARM_SEVERITY_WARNING (3).
	    return linksetStatusSeverities[linksetState];
	}
	
	/**
	 * @return the default Link Status Severity
	 */
	public static int getDefaultLinkSeverity(int linkState)
	{
	    // Out-of-range states such as 13 or -1 fall back to LINK_STATUS_UNKNOWN (12), whose
	    // severity is ALARM_SEVERITY_ERROR.
	    if (linkState < LINK_STATUS_UP || linkState > LINK_STATUS_UNKNOWN) {
			linkState = LINK_STATUS_UNKNOWN;
	    }
	    
	    // For example, LINK_STATUS_SC_WAIT_UP (4) returns ALARM_SEVERITY_WARNING (3), and
	    // LINK_STATUS_DOWN (1) returns ALARM_SEVERITY_ERROR (2).
	    return linkStatusSeverities[linkState];	
	}
}
