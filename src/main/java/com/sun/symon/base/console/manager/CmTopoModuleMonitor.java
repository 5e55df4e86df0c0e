package com.sun.symon.base.console.manager;

import com.sun.symon.base.client.SMRawDataResponseAdapter;
import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcListUtil;

import java.util.Vector;

/**
 * Watches the modules loaded in the topology agent for a navigator console. The console asks
 * periodically for the module table (module specs and module URLs); each module of a topology
 * view that was loaded at the previous reply and is gone now is a deleted view, and is removed
 * from the console.
 */
class CmTopoModuleMonitor extends SMRawDataResponseAdapter {

    private CmNavigatorConsole Console;
    private Vector ModuleUrls = null;

    CmTopoModuleMonitor(CmNavigatorConsole console) {
	Console = console;
    }

    public void getURLResponse(SMRequestStatus stat, StObject[][] result, Object identifier) {

	// a failed reply keeps the previous list, so no view is taken as deleted
	if (stat.getReturnCode() != 0 || result == null || result.length != 2 ||
	    result[0] == null || result[0].length == 0 || result[1] == null || result[1].length == 0) {
	    UcDDL.logErrorMessage("CmTopoModuleMonitor: Error receiving topology module list");
	    return;
	}

	Vector specs = new Vector();
	Vector urls = new Vector();
	if (!UcListUtil.decomposeList(result[0][0].toString(), specs) ||
	    !UcListUtil.decomposeList(result[1][0].toString(), urls)) {
	    UcDDL.logErrorMessage("CmTopoModuleMonitor: Invalid topology module list");
	    return;
	}

	// the URLs of the topology modules (module spec "topology+...")
	Vector viewUrls = new Vector();
	for (int i = 0; i < specs.size() && i < urls.size(); i++) {
	    if (((String)specs.elementAt(i)).startsWith("topology"))
		viewUrls.addElement(urls.elementAt(i));
	}

	Vector previous = ModuleUrls;
	ModuleUrls = viewUrls;
	if (previous == null)
	    return;

	for (int i = 0; i < previous.size(); i++) {
	    if (!viewUrls.contains(previous.elementAt(i)))
		Console.viewDeleted((String)previous.elementAt(i), false);
	}
    }
}
