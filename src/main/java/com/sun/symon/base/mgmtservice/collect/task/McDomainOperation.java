/*
 * Ignores the response and its argument and tells the shared collection service to refresh its
 * domains.
 */
package com.sun.symon.base.mgmtservice.collect.task;

import com.sun.symon.base.mgmtservice.collect.McCollectService;

public class McDomainOperation implements McBaseHandler
{
    private McCollectService service;
    public McDomainOperation() 
    {
	
    }

    public String doOp(String response, Object obj)
    {
	this.service = McCollectService.getInstance();
	service.updateDomains();

	return null;
    }
}
