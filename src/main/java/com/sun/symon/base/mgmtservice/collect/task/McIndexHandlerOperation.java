/*
 * Parses an index response line by line and stores each line's values on the most recent agent's
 * log entry, under the index that the line begins with. The log object comes from the probe
 * command's result data or is passed in directly.
 */
package com.sun.symon.base.mgmtservice.collect.task;

import com.sun.symon.base.mgmtservice.collect.McAgentLogData;
import com.sun.symon.base.mgmtservice.collect.McCollectConstants;
import com.sun.symon.base.mgmtservice.collect.McCollectService;
import com.sun.symon.base.mgmtservice.collect.McLogData;
import com.sun.symon.base.mgmtservice.common.MSLogPrintWriter;
import com.sun.symon.base.utility.UcListUtil;

import java.util.StringTokenizer;
import java.util.Vector;

public class McIndexHandlerOperation implements McCollectConstants, McBaseHandler
{
    private MSLogPrintWriter errorWriter = McCollectService.getErrorWriter();

    public McIndexHandlerOperation() 
    {

    }

    public String doOp(String response, Object obj)
    {
        if (obj == null)
            return null;
 
        McLogData logData = null;
 
        if(obj instanceof McProbeCommand) {
            logData = (McLogData)((McProbeCommand)obj).getResultData();
        } else {
            if (obj instanceof McLogData) {
                logData = (McLogData)obj;
            } else {
                return null;
            } 
        }
 
        McAgentLogData data = logData.getLastAgent();

        StringTokenizer token = new StringTokenizer(response,"\n");
        Vector result = new Vector(); 

        while(token.hasMoreTokens()) {
            String line = token.nextToken();

            UcListUtil.decomposeList(line, result);

            // an index line holds the index followed by seven values
            if (result.size() != 8) {
               // Malformed lines are logged to the error writer and skipped, so one bad line does
               // not stop the rest.
               errorWriter.println(line+" has incorrect format");
               continue; 
            }

            // A non-numeric index throws NumberFormatException, which doOp does not catch.
            int lastId = new Integer((String)result.elementAt(0)).intValue();
            result.removeElementAt(0);
            String[] strArray = new String[result.size()];
            result.copyInto(strArray);
            // The seven values after the index are recomposed into one list, e.g. a line of index
            // 5 and values a to g stores {a b c d e f g} under index 5.
            data.setPropertyByIndex(lastId, UcListUtil.composeList(strArray));
        }
 
        return null;
    }


}
