package com.sun.symon.base.mgmtservice.collect.task;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.mgmtservice.collect.McCollectConstants;
import com.sun.symon.base.mgmtservice.collect.McCollectService;

/**
 * <p>Title: McPatchOperation.java</p>
 * <p>Description: Handles patch data by saving 
 * it into the database</p>
 */
public class McPatchOperation implements McCollectConstants, McBaseHandler {

  public McPatchOperation() {
  }

  /**
   * Saves the patch info into the database.
   *
   * @param data the patch data.
   * @param context pointer to the Probe command.
   * @return "PATCH" if the data was saved, an empty string otherwise.
   * @exception SMAPIException If we couldn't save the data
   */
  public String doOp(String data, Object context) throws SMAPIException {

    // Only a zero result from saveData counts as saved. Any other result returns the empty string,
    // so nothing is added to the probe command's notify reply.
    if (McCollectService.getInstance().getDataAccessor().saveData(2, data) == 0)
      return "PATCH";
    return "";
  }

  public String doOp(String data)throws SMAPIException {
    return this.doOp(data, null);
  }
}
