/*
 * Adds a table row through a row-status request built on the task request's raw data request. It
 * then reports the outcome to the request under this command's operation index, both on success
 * and on error.
 */
package com.sun.symon.base.mgmtservice.task;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMRowStatusRequest;

/**
 This root class implements operation RowAdd
 */

public class MtAddRowCommand extends MtTableCommand {
    /**
       Constructor for MtAddRowCommand
    */

    public MtAddRowCommand() {
	super();
	isSync = true;
    }
    
    /**
      This method performs the actual work associated with this remote method
      invocation.
    */

    public void doit(String offset, int index ) {
	SMAPIException exc = null;
	try {
	    SMRawDataRequest rq = request.getRawDataRequest();

            SMRowStatusRequest smrsr = new SMRowStatusRequest(rq);
            String [] dbg = new String[fields.length];

	    String base = "snmp://"+offset;
	    if (!smrsr.createAndGo(base+tableUrl, rowInstance, "rowstatus", fields, values))
	      throw new SMAPIException( " Error creating a row or row already exists");

        } catch(Throwable t) {
	    // Any other throwable is wrapped, so completion always carries an SMAPIException or null.
	    if ( t instanceof SMAPIException) {
		exc = (SMAPIException)t;
	    } else 
		exc = new SMAPIException(t);
	}
	
	// Reached on both paths; exc is null only when the row was created.
	request.operationComplete(opIndex, index, exc);
    }

}
