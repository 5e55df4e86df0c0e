package com.sun.symon.base.mgmtservice.collect.task;

import com.sun.symon.base.mgmtservice.collect.McAgentUptimeData;
import com.sun.symon.base.mgmtservice.collect.McCollectConstants;
import com.sun.symon.base.mgmtservice.collect.McCollectService;
import com.sun.symon.base.mgmtservice.common.MSLogPrintWriter;
import com.sun.symon.base.utility.UcListUtil;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * <p>Title: McUptimeHistOperation.java</p>
 * <p>Description: Command for handling collected uptime and history summary data</p>
 */
public class McUptimeHistOperation implements McCollectConstants, McBaseHandler {
  private MSLogPrintWriter errorWriter;

  public McUptimeHistOperation() {
    errorWriter = McCollectService.getErrorWriter();
  }

  /**
   * This method handles the Uptime / history summary data and appends the data to the array of properties
   * @param info This would be the uptime data.
   * @param context the McProbeCommand object or the Vector of uptime data
   * @return null.
   */
  public String doOp(String info, Object context) {
    // A null context ignores the data.
    if (context == null) return null;
    Object res = null;
    // The result data must be a non-empty Vector of McAgentUptimeData; lastElement fails on an
    // empty Vector.
    if (context instanceof McProbeCommand)
      res = ((McProbeCommand)context).getResultData();
    else if (context instanceof Vector)
      res = (Vector)context;
    else
      return null;
    // the values are added to the last uptime entry
    McAgentUptimeData curAgentUptimeData = (McAgentUptimeData)((Vector)res).lastElement();

    StringTokenizer tokenizer = new StringTokenizer(info, "\n");
    Vector entries = new Vector();
    String uptimeInfo = null;
    while(tokenizer.hasMoreTokens()) {
      uptimeInfo = tokenizer.nextToken();
      if (!UcListUtil.decomposeList(uptimeInfo, entries)) {
        errorWriter.println("McUptimeHistOperation: Unable to process data from agent");
        continue;
      }

      // Only lines of exactly four elements are kept. Other lines are logged and skipped, and the
      // whole line text is passed on, not the parsed elements.
      if (entries.size() != 4) {
        errorWriter.println("McUptimeHistOperation: "+uptimeInfo+" has incorrect format");
        continue;
      }
      curAgentUptimeData.setPropertyValue(uptimeInfo);
    }

    // The null return adds nothing to the notify reply.
    return null;
  }
}
