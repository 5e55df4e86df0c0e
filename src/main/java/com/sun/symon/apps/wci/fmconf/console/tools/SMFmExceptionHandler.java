/*
 * Turns fabric manager exceptions into localized, readable error messages for named commands.
 * handleException is the entry point: it writes a debug line, then joins the command prefix from
 * getADHOCCommandString to the detail built by getExceptionString. The detail text is picked by
 * the exception's numeric ID and filled in from named entries of the exception's data map. Every
 * translated piece is looked up by key through SMFmConfGlobal.getI18NString, and
 * generateDebugADHOCCommands lists the prefix for every known command.
 */
package com.sun.symon.apps.wci.fmconf.console.tools;

import com.sun.symon.apps.wci.fmconf.common.SMFmException;

import java.util.Map;

/**
* The <code>SMFmExceptionHandler</code> is used to handle all the wcis manager
* error constants as well as all the error messages which depend on the
* locale.
*/
public class SMFmExceptionHandler {

    /**
     * Looked up once, when the class is initialized, so every later message reuses the text that
     * SMFmConfGlobal returned at that moment.
     */
    private static final String ERROR_STRING = getI18NString("ADHOC_COMMAND_ERROR");
    /**
     * Separators for joining message parts: a label and its value are joined by SPACE, fields by
     * COMMA_SPACE, and the command prefix, exception title and details by COLON_SPACE.
     */
    private static final String SPACE = " ";
    private static final String COLON_SPACE = ": ";
    private static final String COMMA_SPACE = ", ";
    private static final String PERIOD_SPACE = ". ";
    
    /**
     * Builds one line for each of the 21 command names, each passed through getADHOCCommandString,
     * joined by "\n" with no trailing newline; each name must exist as a key in the properties
     * file.
     */
    public static String generateDebugADHOCCommands()  {
	return getADHOCCommandString("GetFabricsList") + "\n" +
	    getADHOCCommandString("GetFabricObject") + "\n" +
	    getADHOCCommandString("GetFileList") + "\n" +
	    getADHOCCommandString("GetTextFile") + "\n" +
	    getADHOCCommandString("SaveTextFile") + "\n" +
	    getADHOCCommandString("ApplyCfgToFab") + "\n" +
	    getADHOCCommandString("CreatePartition") + "\n" +
	    getADHOCCommandString("DeletePartition") + "\n" +
	    getADHOCCommandString("UpgradePartitionMap") + "\n" +
	    getADHOCCommandString("UpgradePartitionList") + "\n" +
	    getADHOCCommandString("UpgradePartitionStripe") + "\n" +
	    getADHOCCommandString("DowngradePartition") + "\n" +
	    getADHOCCommandString("UpdateNodes") + "\n" +
	    getADHOCCommandString("UpdatePartition") + "\n" +
	    getADHOCCommandString("StartDiscovery") + "\n" +
	    getADHOCCommandString("IsDiscoveryDone") + "\n" +
	    getADHOCCommandString("StopDiscovery") + "\n" +
	    getADHOCCommandString("GetDiscoveryData") + "\n" +
	    getADHOCCommandString("AddNodeToFabric") + "\n" +
	    getADHOCCommandString("RemNodeFromFabric") + "\n" +
	    getADHOCCommandString("UpdateNodeProperties");
    }

    /**
    * Constructs the ERROR_STRING + SPACE + getI18NString(commandName).
    *
    * @param commandName a String containing the name of the message to fetch
    * @return a <code>String</code> containing the appropriate message.
    */
    public static String getADHOCCommandString(String commandName) {
        // commandName is used as a property key, so "StartDiscovery" yields ERROR_STRING, one
        // space, then the text stored under the key "StartDiscovery".
        return ERROR_STRING + SPACE + getI18NString(commandName);
    }

    /**
    * Gets the <code>String</code> description from the <code>SMFmException</code> that was
    * thrown.
    *
    * @param e a <code>SMFmException</code> containing the exception information
    * @return a <code>String</code> containing the info in the exception.
    */
    public static String getExceptionString(SMFmException e) {
        // A null exception skips the switch and falls through to the generic message returned at
        // the end, under a different key than the default case uses.
        if (e != null) {
            // The ID picks the message template and the map supplies its values; a key the map
            // lacks comes back null from get and is written as the word "null".
            int key = e.getExceptionID();
            // Every case except 0 and 100-103 reads from this map, so those IDs need getDataValues
            // to return a non-null map whose values are Strings, or the cast or lookup throws.
            Map h = e.getDataValues();

            // IDs 0-23 carry details from the map (except 0), IDs 100-103 map to fixed texts, and
            // any other ID reaches the default branch.
            switch (key) {
                case 0: {
                    // Only this case uses the exception's own default message instead of the data
                    // map.
                    return getI18NString("FM_UNKNOWN_EX") + COLON_SPACE + e.getDefaultMessage();
                }

                case 1: {
                    // Example: type "int" and parameter_name "x" give the FM_BAD_PARAMETER_EX
                    // text, ": ", the TYPE text, " int, ", the PARAMETER_NAME text, " x".
                    String type = (String)h.get("type");
                    String parameterName = (String)h.get("parameter_name");
                    return getI18NString("FM_BAD_PARAMETER_EX") + COLON_SPACE +
                        getI18NString("TYPE") + SPACE + type + COMMA_SPACE +
                        getI18NString("PARAMETER_NAME") + SPACE + parameterName;
                }

                case 2: {
                    // Only the user name is reported here; case 3 adds the SC name and domain for
                    // the same kind of failure.
                    String username = (String)h.get("username");
                    return getI18NString("FM_SECURITY_EX") + COLON_SPACE +
                        getI18NString("USERNAME") + SPACE + username;
                }

                case 3: {
                    String username = (String)h.get("username");
                    // Three fields are joined in a fixed order, user name, SC name, SC domain,
                    // each preceded by its own translated label.
                    String scName = (String)h.get("sc_name");
                    String scDomain = (String)h.get("sc_domain");
                    return getI18NString("FM_SC_SECURITY_EX") + COLON_SPACE +
                        getI18NString("USERNAME") + SPACE + username + COMMA_SPACE +
                        getI18NString("SC_NAME") + SPACE + scName + COMMA_SPACE +
                        getI18NString("SC_DOMAIN") + SPACE + scDomain;
                }

                case 4: {
                    // Cases that carry only an SC name (4, 8, 19, 21, 22, 23) share this
                    // label-and-value form.
                    String scName = (String)h.get("sc_name");
                    return getI18NString("FM_SSC_SECURITY_EX") + COLON_SPACE +
                        getI18NString("SC_NAME") + SPACE + scName;
                }

                case 5: {
                    String partitionName = (String)h.get("partition_name");
                    return getI18NString("FM_NO_SUCH_PARTITION_EX") + COLON_SPACE +
                        getI18NString("PART_NAME") + SPACE + partitionName;
                }

                case 6: {
                    // Cases 6, 7, 11, 18 and 20 all report an SC name and SC domain pair and
                    // differ only in the title key.
                    String scName = (String)h.get("sc_name");
                    String scDomain = (String)h.get("sc_domain");
                    return getI18NString("FM_NO_SUCH_NODE_EX") + COLON_SPACE +
                        getI18NString("SC_NAME") + SPACE + scName + COMMA_SPACE +
                        getI18NString("SC_DOMAIN") + SPACE + scDomain;
                }

                case 7: {
                    String scName = (String)h.get("sc_name");
                    String scDomain = (String)h.get("sc_domain");
                    return getI18NString("FM_UNREACHABLE_NODE_EX") + COLON_SPACE +
                        getI18NString("SC_NAME") + SPACE + scName + COMMA_SPACE +
                        getI18NString("SC_DOMAIN") + SPACE + scDomain;
                }

                case 8: {
                    String scName = (String)h.get("sc_name");
                    return getI18NString("FM_UNREACHABLE_SWITCH_EX") + COLON_SPACE +
                        getI18NString("SC_NAME") + SPACE + scName;
                }

                case 9: {
                    // The host name is reported under the SOL_HOSTNAME label rather than an SC
                    // label.
                    String solarisHostname = (String)h.get("solaris_hostname");
                    return getI18NString("FM_UNREACHABLE_PROXY_EX") + COLON_SPACE +
                        getI18NString("SOL_HOSTNAME") + SPACE + solarisHostname;
                }

                case 10: {
                    // Cases 5, 10, 16 and 17 report only the partition name under the PART_NAME
                    // label.
                    String partitionName = (String)h.get("partition_name");
                    return getI18NString("FM_DUPLICATE_PARTITION_EX") + COLON_SPACE +
                        getI18NString("PART_NAME") + SPACE + partitionName;
                }

                case 11: {
                    String scName = (String)h.get("sc_name");
                    String scDomain = (String)h.get("sc_domain");
                    return getI18NString("FM_DUPLICATE_NODE_EX") + COLON_SPACE +
                        getI18NString("SC_NAME") + SPACE + scName + COMMA_SPACE +
                        getI18NString("SC_DOMAIN") + SPACE + scDomain;
                }

                case 12: {
                    // Cases 12 and 13 put the partition name first, then the SC name and domain.
                    String partitionName = (String)h.get("partition_name");
                    String scName = (String)h.get("sc_name");
                    String scDomain = (String)h.get("sc_domain");
                    return getI18NString("FM_FAILED_NC_SLICE_ALLOC_EX") + COLON_SPACE +
                        getI18NString("PART_NAME") + SPACE + partitionName + COMMA_SPACE +
                        getI18NString("SC_NAME") + SPACE + scName + COMMA_SPACE +
                        getI18NString("SC_DOMAIN") + SPACE + scDomain;
                }

                case 13: {
                    String partitionName = (String)h.get("partition_name");
                    String scName = (String)h.get("sc_name");
                    String scDomain = (String)h.get("sc_domain");
                    return getI18NString("FM_NO_SUCH_NC_SLICE_EX") + COLON_SPACE +
                        getI18NString("PART_NAME") + SPACE + partitionName + COMMA_SPACE +
                        getI18NString("SC_NAME") + SPACE + scName + COMMA_SPACE +
                        getI18NString("SC_DOMAIN") + SPACE + scDomain;
                }

                case 14: {
                    // Cases 14 and 15 pair the partition name with a host name instead of an SC.
                    String partitionName = (String)h.get("partition_name");
                    String solarisHostname = (String)h.get("solaris_hostname");
                    return getI18NString("FM_CONFIG_FAILED_EX") + COLON_SPACE +
                        getI18NString("PART_NAME") + SPACE + partitionName + COMMA_SPACE +
                        getI18NString("SOL_HOSTNAME") + SPACE + solarisHostname;
                }

                case 15:{
                    String partitionName = (String)h.get("partition_name");
                    String solarisHostname = (String)h.get("solaris_hostname");
                    return getI18NString("FM_RSM_CONFIG_LOCKED_EX") + COLON_SPACE +
                        getI18NString("PART_NAME") + SPACE + partitionName + COMMA_SPACE +
                        getI18NString("SOL_HOSTNAME") + SPACE + solarisHostname;
                }

                case 16: {
                    String partitionName = (String)h.get("partition_name");
                    return getI18NString("FM_ILLEGAL_DC_PART_SWITCH_EX") + COLON_SPACE +
                        getI18NString("PART_NAME") + SPACE + partitionName;
                }

                case 17: {
                    String partitionName = (String)h.get("partition_name");
                    return getI18NString("FM_ILLEGAL_RESERVE_WCIS_EX") + COLON_SPACE +
                        getI18NString("PART_NAME") + SPACE + partitionName;
                }

                case 18: {
                    String scName = (String)h.get("sc_name");
                    String scDomain = (String)h.get("sc_domain");
                    return getI18NString("FM_SC_FM_NODE_ID_NOT_SET_EX") + COLON_SPACE +
                        getI18NString("SC_NAME") + SPACE + scName + COMMA_SPACE +
                        getI18NString("SC_DOMAIN") + SPACE + scDomain;
                }

                case 19: {
                    String scName = (String)h.get("sc_name");
                    return getI18NString("FM_SSC_FM_NODE_ID_NOT_SET_EX") + COLON_SPACE +
                        getI18NString("SC_NAME") + SPACE + scName;
                }

                case 20: {
                    String scName = (String)h.get("sc_name");
                    String scDomain = (String)h.get("sc_domain");
                    return getI18NString("FM_SC_ILLEGAL_ARGUMENT_EX") + COLON_SPACE +
                        getI18NString("SC_NAME") + SPACE + scName + COMMA_SPACE +
                        getI18NString("SC_DOMAIN") + SPACE + scDomain;
                }

                case 21: {
                    String scName = (String)h.get("sc_name");
                    return getI18NString("FM_SSC_ILLEGAL_ARGUMENT_EX") + COLON_SPACE +
                        getI18NString("SC_NAME") + SPACE + scName;
                }

                case 22: {
                    String scName = (String)h.get("sc_name");
                    return getI18NString("FM_SC_VERSION_INCOMPATIBILITY_EX") + COLON_SPACE +
                        getI18NString("SC_NAME") + SPACE + scName;
                }

                case 23: {
                    String scName = (String)h.get("sc_name");
                    return getI18NString("FM_SSC_VERSION_INCOMPATIBILITY_EX") + COLON_SPACE +
                        getI18NString("SC_NAME") + SPACE + scName;
                }

                // IDs 100 to 103 read nothing from the data map and return a single translated
                // text.
                case 100: {
                    return getI18NString("SUNMC_UNKNOWN_EX");
                }

                case 101: {
                    return getI18NString("SUNMC_UNREACHABLE_FM_EX");
                }

                case 102: {
                    return getI18NString("SUNMC_FAILED_PROBE_READ_EX");
                }

                case 103: {
                    return getI18NString("SUNMC_INVALID_ARGS_EX");
                }

                // A new exception ID gets this generic text until a case is added for it above.
                default: {
                    return getI18NString("UNKNOWN_EX");
                }
            }
        }
        // no exception given, so there is no message to add
        return getI18NString("UNKOWN_EXCEPTION");
    }

    /*
    * The purpose of this method is for convenience in getting a string from
    * the properties file.
    */
    private static String getI18NString(String key) {
        // Every translated piece in this class comes through this one lookup.
        return SMFmConfGlobal.getI18NString(key);
    }

   /**
    * Handles the <code>SMFmException</code> thrown by a particular
    * <code>SMFabricAccess</code> call.  Note: commandName must be the same as
    * the entries in the properties file which have the formal names for the
    * appropriate command in human readable form.
    *
    * @param commandName a String containing the appropriate ADHOC command name
    * @param e the <code>SMFmException</code> to handle
    * @return a <code>String</code> containing an error handling info from the
              <code>SMFmException</code>.
    */
    public static String handleException(String commandName, SMFmException e) {
        // e.getMessage() is called here, so e must be non-null on this path; the debug line joins
        // ERROR_STRING and the raw command name with no space between them.
        SMFmConfGlobal.DebugPrint(ERROR_STRING + commandName + ":" + e.getMessage());
        // Example: "CreatePartition" with exception ID 5 and partition_name "p1" gives the prefix
        // for CreatePartition, ": ", the FM_NO_SUCH_PARTITION_EX text, ": ", the PART_NAME text, "
        // p1".
        return getADHOCCommandString(commandName) + COLON_SPACE + getExceptionString(e);
    }
}
