package com.sun.symon.base.mgmtservice.task;

import com.sun.symon.base.client.SMAPIException;

    /**
       This command introduces a pause of specified duration between other
       commands.
    */

public class MtDelayCommand extends MtBaseCommand {


    /**
       Constructor for MtDelayCommand
    */

    public MtDelayCommand() {
	super();
	isSync = true;
    }

    /**
      This method performs the actual work associated with this remote method
      invocation.
    */

    public void doit(String offset, int index) throws SMAPIException {
	SMAPIException exc = null;
	try {
	    Thread.sleep( ((Integer)value).intValue()*1000);
	} catch( Throwable t) {
	    exc = new SMAPIException("delay",t);
	} finally {
	    request.operationComplete(opIndex, index, exc);
	}
    }

}
