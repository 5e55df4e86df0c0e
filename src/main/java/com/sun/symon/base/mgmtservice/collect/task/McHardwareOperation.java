/*
 * Stores a hardware response through the data accessor and returns HARDWARE when the save returns
 * 0, otherwise an empty string.
 */
package com.sun.symon.base.mgmtservice.collect.task;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.mgmtservice.collect.McCollectConstants;
import com.sun.symon.base.mgmtservice.collect.McCollectService;

public class McHardwareOperation implements McCollectConstants, McBaseHandler
{

    // Constructor 
    public McHardwareOperation() {;}

    public String doOp(String response, Object obj) throws SMAPIException
    {
      // 3 selects the hardware data node
      if (McCollectService.getInstance().getDataAccessor().saveData(3, response) == 0)
        return "HARDWARE";    
      else
        return "";  
    }
}
