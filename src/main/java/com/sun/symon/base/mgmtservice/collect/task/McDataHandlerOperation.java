/*
 * Appends each line of an agent's data response to the collection log and records the range of log
 * lines that this batch occupied on the agent's entry. The log object comes either from the probe
 * command's result data or is passed in directly.
 */
package com.sun.symon.base.mgmtservice.collect.task;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.mgmtservice.collect.McAgentLogData;
import com.sun.symon.base.mgmtservice.collect.McCollectConstants;
import com.sun.symon.base.mgmtservice.collect.McCollectService;
import com.sun.symon.base.mgmtservice.collect.McLogData;
import com.sun.symon.base.mgmtservice.common.MSLogPrintWriter;

import java.io.IOException;
import java.util.StringTokenizer;

public class McDataHandlerOperation implements McCollectConstants, McBaseHandler
{
    private String agent = null;
    private int port;
    private StringBuffer sb = null;
    private McLogData logData = null;
    private McAgentLogData agentData = null;
    private McCollectService handle = null;

    private static MSLogPrintWriter logWriter =  McCollectService.getLogWriter();

    public McDataHandlerOperation()
    {

    }

    public String doOp(String str, Object obj) throws SMAPIException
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
 
        // Line count and byte offset continue from earlier batches, so positions stay global
        // across the log.
        int linesCount = logData.totalLines();
        long offset = logData.getFileLength();
 
        StringTokenizer token = new StringTokenizer(str,"\n");

        McAgentLogData data = logData.getLastAgent();
        logWriter.println("McDataHandlerOperation: processing response for "
                          + data.getAgent());
 
        // A start line of -1 marks an agent with no lines yet, so its range begins at the current
        // count.
        if (data.getStartLine() == -1)
            data.setStartLine(linesCount);
 
        try 
        {
            while(token.hasMoreTokens()) {
                String line = token.nextToken();
                logData.setLinePosition(linesCount, offset);
                logData.write(line);
                linesCount++;
                // The offset grows by the line length plus one for the newline that the tokenizer
                // dropped, e.g. a 10-character line at offset 100 moves the offset to 111.
                offset += line.length()+1;
            }
 
          logWriter.println("McDataHandlerOperation : In this batch, "
                          + "lines = " + linesCount + "offset = " + offset);

        } catch (IOException e) {
            throw new SMAPIException(e);
        }
 
        // A start equal to the final count means nothing follows it, so the range is reset to
        // 0..0; otherwise it ends at the last line written, e.g. start 5 plus three lines gives
        // end 7.
        if (data.getStartLine() == linesCount) {
            data.setStartLine(0);
            data.setEndLine(0);
        } else {
            data.setEndLine(linesCount-1);
        }
 
        return null;
    }
}
