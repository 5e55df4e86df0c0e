package com.sun.symon.base.mgmtservice.task;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMRowStatusRequest;

/** 

    This root class implements operation RowDisable
*/

public class MtDisableRowCommand extends MtBaseCommand {
    /**
       Constructor for MtDisableRowCommand
    */

    public MtDisableRowCommand() {
	super();
	isSync = true;
    }

    /**
      This method performs the actual work associated with this remote method
      invocation.
    */

    public void doit(String offset, int index) {
	SMAPIException exc = null;
	try {
	    String base = "snmp://"+offset;
	    SMRawDataRequest rq = request.getRawDataRequest();
            SMRowStatusRequest smrsr = new SMRowStatusRequest(rq);
	    String rowPath = (String)operand;
	    String instance = userData;

	    smrsr.suspend(base+rowPath,instance, "rowstatus");

        } catch(Exception e) {
	    if ( e instanceof SMAPIException)
		exc = (SMAPIException)e;
	    else 
		exc = new SMAPIException(e);
	}

	request.operationComplete(opIndex, index, exc);
    }
}
