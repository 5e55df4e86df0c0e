/*
 * Saves a package response through the data accessor and returns PACKAGE when the save returns 0,
 * otherwise an empty string.
 */
package com.sun.symon.base.mgmtservice.collect.task;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.mgmtservice.collect.McCollectConstants;
import com.sun.symon.base.mgmtservice.collect.McCollectService;

public class McPackageOperation implements McCollectConstants, McBaseHandler
{
    public McPackageOperation() 
    {

    }

    public String doOp(String response, Object obj) throws SMAPIException  
    {
        // 1 selects the package data node
        if (McCollectService.getInstance().getDataAccessor().saveData(1, response) == 0)
          return "PACKAGE";
        else
          return "";

    }

    /**
     * For callers with no handler argument; the two-argument form does not read its second
     * argument.
     */
    public String doOp(String response) throws SMAPIException
    {
      return doOp(response, null);
    }
}
