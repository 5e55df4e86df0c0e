package com.sun.symon.base.console.grouping.task;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.console.SMConsoleContext;
import com.sun.symon.base.client.module.SMModuleRequest;
import com.sun.symon.base.client.table.SMTableFormat;
import com.sun.symon.base.client.topology.SMFamilyCommands;
import com.sun.symon.base.utility.UcAgentURL;
import com.sun.symon.base.utility.UcURL;

/**
 * CgTaskUtility is miscellaneous utility function
 * for task module
 */
public class CgTaskUtility {

    /*
     * hasRowAction - return true if this table has a row action
     */
    public static boolean hasRowAction(SMTableFormat format) {

        String rowAddCmd = "tools.rowadder";

        // row commands are only for tables
        if (format.getIsScalar()) {
            return (false);
        }

        SMFamilyCommands tblRowCmds = format.getTableRowCommands();
        if (tblRowCmds == null) {
            return (false);
        }

        String[] cmdSpecs = tblRowCmds.getGlobalCommandSpecs();
        int i = 0;
        if (cmdSpecs != null) {
            for (i = 0; i < cmdSpecs.length; i++) {
                // The test is "> 0", so a spec that starts with the row adder name does not count.
                // Global specs are checked before local ones.
                if (cmdSpecs[i].indexOf(rowAddCmd) > 0) {
                    return (true);
                }
            }
        }
        cmdSpecs = tblRowCmds.getLocalCommandSpecs();
        if (cmdSpecs != null) {
            for (i = 0; i < cmdSpecs.length; i++) {
                if (cmdSpecs[i].indexOf(rowAddCmd) > 0) {
                    return (true);
                }
            }
            return (false);
        }
        return (false);
    }

    /**
     * Find if anysingle module is a multi instance or not
     * @param url the URL path for the module, relative to the MDR base URL
     * @param handle SMAPI handle
     * @return true - if multiinstance module else return false
     */
    public static boolean isMultiInstModule(String url, SMRawDataRequest handle) {

        //
        // Check for null handle, if handle is null get the handle from Console
        //
        if (handle == null) {
            // A null handle falls back to the console's API handle.
            handle = SMConsoleContext.getInstance().getAPIHandle();
        }

        boolean isMIFlag = false;

        if (url.startsWith("/")) {
            url = url.substring(1, url.length());
        }
        String baseUrl = handle.getMDRBaseURL();
        String nodeUrl = baseUrl + url;

        UcAgentURL cURL = new UcAgentURL(nodeUrl);
        SMModuleRequest req = new SMModuleRequest(handle);

        try {
            isMIFlag = req.isModuleMultiInstances(cURL.getHost(), cURL.getAgentPort(),
                    cURL.getModuleId());
        } catch (SMAPIException sex) {
            // Any API failure is reported as a single-instance module.
            isMIFlag = false;
        }

        return isMIFlag;
    }

    /**
     * Return true if this is a Scalar property else false
     */
    public static boolean isScalarUrl(String compareUrl) {

        // If full URL is not defined, Add the agent info to it
        if (!compareUrl.startsWith("snmp")) {

            if (compareUrl.startsWith("/")) {
                compareUrl = compareUrl.substring(1, compareUrl.length());
            }
            // This host and port exist only to give UcAgentURL a full URL to parse. Only the
            // managed object is read from it.
            compareUrl = "snmp://host:161/" + compareUrl;
        }

        UcAgentURL url = new UcAgentURL(compareUrl);
        String obj = url.getManagedObject();

        // A URL is non-scalar only when the object holds both "Table"/"table" and "Entry"/"entry"
        // after the first character. For example, "ifTable/ifEntry" gives false and "system" gives
        // true.
        if (obj.indexOf("Table") > 0 || obj.indexOf("table") > 0) {
            if (obj.indexOf("Entry") > 0 || obj.indexOf("entry") > 0) {
                return false;
            }
        }

        return true;
    }
}
