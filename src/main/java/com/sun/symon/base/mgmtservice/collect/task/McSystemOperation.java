package com.sun.symon.base.mgmtservice.collect.task;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.mgmtservice.collect.McCollectConstants;
import com.sun.symon.base.mgmtservice.collect.McCollectService;
import com.sun.symon.base.mgmtservice.common.MSServiceException;

/**
 * <p>Title: McSystemOperation.java</p>
 * <p>Description: Handles system data by saving 
 * it into the database.</p>
 */
public class McSystemOperation implements McCollectConstants, McBaseHandler  {

   public McSystemOperation() {
   }

   /**
    * This overload always returns null and touches nothing.
    */
   public String doOp(Object factory, String ip, Object systemData) 
                throws SMAPIException {
     return null;
   }

   /**
    * Every system info received from agent is saved through
    * the data accessor.
    *
    * @param data This would be system data in the following format:
    *     {203.0.113.10} {4444} {SunOS} {5.8} {360.00}
    *    {sun4} {Ultra-4} {sun4u} {12345-1234} {2} {1082821509}
    *    {8} {0}
    * @param factory not used.
    * @exception SMAPIException If we couldn't save the data.
    * @return "SYSTEM" if the data was saved, an empty string otherwise.
    */
   public String doOp(String data, Object factory) 
                         throws SMAPIException {
      McSystemInfo systemInfo =null;
      try {
         // Malformed data returns the empty string, so no "SYSTEM" word is added to the notify
         // reply and no exception propagates.
         systemInfo = new McSystemInfo(data);
      }
      catch(MSServiceException e) {
         return "";
      }
      catch(NumberFormatException e) {
         return "";
      }

      // Only a zero result from saveData counts as saved.
      if (McCollectService.getInstance().getDataAccessor().saveData(systemInfo) == 0)
         return "SYSTEM";
      return "";
   }
}
