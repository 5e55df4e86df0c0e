/*
 * Declares the one method that collection handlers implement to process an agent's response.
 */
package com.sun.symon.base.mgmtservice.collect.task;

import com.sun.symon.base.client.SMAPIException;

public interface McBaseHandler 
{
    public String doOp(String strList, Object o) throws SMAPIException;
}
