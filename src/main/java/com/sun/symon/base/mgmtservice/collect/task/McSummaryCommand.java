package com.sun.symon.base.mgmtservice.collect.task;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.mgmtservice.collect.McCollectConstants;
import com.sun.symon.base.mgmtservice.collect.McCollectService;
import com.sun.symon.base.mgmtservice.collect.McProbeConnection;
import com.sun.symon.base.mgmtservice.task.MtBaseCommand;

import java.util.StringTokenizer;

/**
 * <p>Title: McSummaryCommand.java</p>
 * <p>Description: Command class for retrieving the summary info
 */
public class McSummaryCommand extends MtBaseCommand 
                              implements McCollectConstants {
       
   public McSummaryCommand() {
      super.isSync = false;
   }

   /**
    * Makes the induced summary request
    * @param target the host name and port number of the agent
    * @param opid the operation id for this operation
    */
   public void doit(String target, int opid) {
      // we need create probe connection for this agent

      StringBuffer buffer = new StringBuffer("NOTIFY ");

      SMAPIException err= null;

      // Both tokens are parsed outside the try block. A target without a numeric port after ':'
      // therefore throws out of doit, and operationComplete is not called.
      StringTokenizer tokenizer = new StringTokenizer(target,":");

      String ip = tokenizer.nextToken().trim();
      int port = Integer.parseInt(tokenizer.nextToken());
      try {
         McCollectService handle=McCollectService.getInstance();
         McProbeConnection connection = handle.getProbeConnection(ip, port);
         // The summary is handled without a probe command, so the local time offset is used for
         // its records.
         String result = connection.requestResponse("HISTORYSUMMARY", false);

         McSummaryOperation op = new McSummaryOperation();
         String nextOp= op.doOp(result);
         buffer.append(nextOp);
         // Sends e.g. "NOTIFY SUMMARY alpha ENDSUMMARY".
         connection.request(buffer.toString());
      }
      catch(Exception e) {
         if(e instanceof SMAPIException)
            err = (SMAPIException)e;
         else
            err = new SMAPIException(e);
      }
      super.request.operationComplete(super.opIndex, opid, err);
   }
}
