package com.sun.symon.base.mgmtservice.collect.task;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.report.SMProcessData;
import com.sun.symon.base.mgmtservice.collect.McCollectConstants;

import java.util.StringTokenizer;

/**
 * <p>Title: McProcessDataOperation.java</p>
 * <p>Description: Handles process data (serial data from process request) by 
 * saving it into a report</p>
 */
public class McProcessDataOperation implements McCollectConstants, McBaseHandler {

   /**
    * Creates the process ops object.
    *
    */
   public McProcessDataOperation() {
   }

   /**
    * Every process so far is saved into the report.
    *
    * @param data This would be the process data.
    * @param context pointer to result entry (or report) to add data to
    * @return null.
    * @exception SMAPIException If we couldn't add the data to the report.
    */
   public String doOp(String data, Object context) throws SMAPIException { 
      // A null context ignores the data. The probe command's result data must be an SMProcessData;
      // any other context is ignored.
      if (context == null) return null;
      Object res = null;
      if (context instanceof McProbeCommand)
     res = ((McProbeCommand)context).getResultData();
      else if (context instanceof SMProcessData) 
     res = (SMProcessData)context;
      else
         return null;

      StringTokenizer tokenizer = new StringTokenizer(data, "\n");
      String process = null;
      // Each non-empty line becomes one process entry. The null return adds nothing to the notify
      // reply.
      while(tokenizer.hasMoreTokens()) {
     process = tokenizer.nextToken();
     ( (SMProcessData)res).addProcessData(process);
   }
   return null;
   }
}
