/*
 * Unloads a module when given a module string of the form "name:version" and an operand id of the
 * form "type" or "type:data". The host name, operand and request come from the base command. Every
 * outcome, success or failure, is reported through the request's operationComplete.
 */
package com.sun.symon.base.mgmtservice.task;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.module.SMModuleRequest;

import java.util.StringTokenizer;

public class MtUnloadModuleCommand extends MtBaseCommand {

    public MtUnloadModuleCommand() {
	// Sets the inherited synchronous flag on every instance of this command.
	super.isSync = true;
    }

    // Any failure is not thrown here but handed to operationComplete.

    public void doit(String module, int opIndex) {
	SMAPIException smex = null;
	try {
	    String hostName = super.userData;
	    String id = (String)super.operand;
	    SMRawDataRequest sdr = super.request.getRawDataRequest();
	    SMModuleRequest smr = new SMModuleRequest (sdr);
	    // Example: "mod:2" gives name "mod" and version 2. A string with no colon, or a version
	    // that is not a number, throws, and that exception is caught below.
	    StringTokenizer st = new StringTokenizer (module, ":");
	    String name     = st.nextToken().trim();
	    String verText    = st.nextToken();
	    Integer version = new Integer (verText);
	    int vers = version.intValue();
	    String type = id;
	    String data = null;
	    // The id is split at its first colon, so "t:a:b" gives type "t" and data "a:b". Because
	    // the test is index > 0, a leading colon or no colon keeps the whole id as the type and
	    // leaves data null.
	    int index = type.indexOf(':');
	    if (index > 0) {
		type = id.substring(0, index);
		data = id.substring(index + 1);
	    }
	    smr.unloadModule(name, vers, type, data);
	} catch (Exception ex) {
	    if (ex instanceof SMAPIException) {
		smex = (SMAPIException)ex;
	    } else {
		// Exceptions of other types are wrapped, so the report below always carries an
		// SMAPIException, or null on success.
		smex = new SMAPIException(ex);
	    }
	}
	super.request.operationComplete(super.opIndex, opIndex, smex);
    }

}
