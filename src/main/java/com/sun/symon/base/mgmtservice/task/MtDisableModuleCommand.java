/*
 * Disables a module on a host and port by reusing the enable command's doit, which parses the
 * offset and operand and then calls this override. A false result from disableModule is not an
 * error: it is only logged as already disabled, and the operation still completes without an
 * exception.
 */
package com.sun.symon.base.mgmtservice.task;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.module.SMModuleRequest;

/**

    This root class implements Module Disable command
*/

public class MtDisableModuleCommand extends MtEnableModuleCommand {

    protected void doEnableDisableOperation(String mdrHost, int mdrPort, String ftype,
					    String instanceName, int index) {
	SMAPIException exc = null;

	try {
	    SMRawDataRequest rq = request.getRawDataRequest();
	    SMModuleRequest smrefresh = new SMModuleRequest(rq);

            if (!smrefresh.disableModule(mdrHost, mdrPort, ftype, instanceName)) {
                StringBuffer sb = new StringBuffer();

                sb.append ("Module:"+ftype);

                if (instanceName != null)
                    sb.append(":"+instanceName);

                sb.append (" was already disabled on "+mdrHost+":"+mdrPort);
                if (logWriter != null) 
                    logWriter.println(sb.toString());
            }

	} catch(Throwable t) {
	    if ( t instanceof SMAPIException)
		exc = (SMAPIException)t;
	    else 
		exc = new SMAPIException(t);
	}
	// Completion is reported once, after either the disable call or the wrapped failure.
	request.operationComplete(opIndex, index, exc);
    }
}
