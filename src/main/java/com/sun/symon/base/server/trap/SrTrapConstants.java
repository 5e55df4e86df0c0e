/*
 * Shared constants of the trap code: internal trap type codes, SNMP generic and specific trap
 * codes, and default trap settings.
 */
package com.sun.symon.base.server.trap;

public interface SrTrapConstants
{
    int PACKET_SIZE = 64 * 1024;	// UDP 
    
    int DEFAULT_TRAP_FREQ = 5*60;

    /**
     * Every type code below, the largest being 22, is less than this value.
     */
    int MAXTRAPTYPE = 30;
    
    // trap types
    int STATUS_TRAP           		= 1;
    int REFRESH_TRAP          		= 2;
    int EVENT_TRAP             		= 3;
    int MODULELOADED_TRAP      		= 4;
    int MODULEUNLOADED_TRAP    		= 5;
    int USERCONFIG_TRAP        		= 6;
    int TRAPCLIENT_TRAP        		= 7;
    int USERUPDATE_TRAP        		= 8;
    int TOPOLICREFRESH_TRAP    		= 9;
    int MIBRESTRUCTURE_TRAP    		= 10;
    int WARMSTART_TRAP         		= 21;
    int COLDSTART_TRAP         		= 22;
    /**
     * Lists all twelve type codes above in ascending order.
     */
    int [] trapTypes = { 
		        STATUS_TRAP, 
			REFRESH_TRAP, 
			EVENT_TRAP, 
			MODULELOADED_TRAP, 
			MODULEUNLOADED_TRAP, 
			USERCONFIG_TRAP, 
			TRAPCLIENT_TRAP, 
			USERUPDATE_TRAP, 
			TOPOLICREFRESH_TRAP, 
			MIBRESTRUCTURE_TRAP, 
			WARMSTART_TRAP, 
			COLDSTART_TRAP 
			};

    String SERVER_CFG = "javaserver.properties";

    // generic traps
    int GENERIC                         = 1;

    // generic types
    int GEN_COLD_START                  = (byte)0;
    /**
     * The byte casts leave these values unchanged, since 0 to 5 fit in a byte.
     */
    int GEN_WARM_START                  = (byte)1;
    int GEN_LINK_DOWN                   = (byte)2;
    int GEN_LINK_UP                     = (byte)3;
    int GEN_AUTHENTICATION_FAILURE      = (byte)4;
    int GEN_EGP_NEIGHBOR_LOSS           = (byte)5;

    // specific traps
    int SPECIFIC			= 6;

    // specific types
    int SPEC_STATUS            		= 1;
    /**
     * Each specific code equals the internal type code of the same name, from 1 for status to 10
     * for MIB restructure.
     */
    int SPEC_REFRESH           		= 2;
    int SPEC_EVENT             		= 3;
    int SPEC_MODULELOADED      		= 4;
    int SPEC_MODULEUNLOADED    		= 5;
    int SPEC_USERCONFIG        		= 6;
    int SPEC_TRAPCLIENT        		= 7;
    int SPEC_USERUPDATE        		= 8;
    int SPEC_TOPOLICREFRESH    		= 9;
    int SPEC_MIBRESTRUCTURE    		= 10;

    // default trap parameters
    String DEFAULT_TRAP_COMMUNITY   	= "public";
    String DEFAULT_TRAP_ENTERPRISE  	= "1.3.6.1.4.1.42.2.12.2";
    String DEF_TRAP_HOST                = "localhost";
    /**
     * 162 is the standard SNMP trap port.
     */
    int DEF_TRAP_PORT                   = 162;
}
