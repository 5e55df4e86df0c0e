/*
 * Splits a topology address into a base URL and an entity id, and later, on a worker thread, reads
 * that entity's description and passes it to the "renameObject" service. Both constructors fill
 * the same pair of fields. run does nothing unless both are set. If the lookup fails, run logs the
 * error and rings a translated failure message.
 */
package com.sun.symon.base.console.manager;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.topology.SMTopologyEntityData;
import com.sun.symon.base.client.topology.SMTopologyRequest;
import com.sun.symon.base.console.awx.AwxServiceProvider;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcInternationalizer;

/**
 * Async running renaming or relabeling of topology
 */
class CmTopologyRenameRunnable implements Runnable {
    private SMTopologyRequest RequestHandle;
    private String BaseUrl;
    private String EntityId;
    private AwxServiceProvider SvcProvider;

    //
    // Constructor
    //
    CmTopologyRenameRunnable(SMTopologyRequest request, String url,
      AwxServiceProvider provider)
    {
	RequestHandle = request;
	SvcProvider = provider;
	BaseUrl = null;
	EntityId = null;
	// Only the first '#' counts. "host/path#42" gives BaseUrl "host/path" and EntityId "42". A URL
	// with no '#' leaves EntityId null, so run returns at once.
	int idx = url.indexOf('#');
	if (idx < 0) {
	    BaseUrl = url;
	} else {
	    BaseUrl = url.substring(0, idx);
	    EntityId = url.substring(idx+1);
	}
    }

    //
    // Alternate constructor
    //
    CmTopologyRenameRunnable(SMTopologyRequest request, String baseURL,
      String entityId, AwxServiceProvider provider)
    {
	RequestHandle = request;
	SvcProvider = provider;
	BaseUrl = baseURL;
	EntityId = entityId;
    }


    //
    // Implement Runnable
    //
    public void run() {
	if (BaseUrl == null || EntityId == null) {
	    return;
	}

	try {
	    SMTopologyEntityData[] data;
	    // Only data[0] is read. Its description goes through translateKey before it is handed to
	    // the rename service along with the id and base URL.
	    data = RequestHandle.getTopologyInfo(BaseUrl, new String[] {EntityId});

	    //
	    // Trigger rename
	    //
	    SvcProvider.triggerService("renameObject",
	      new String[] {
		"desc=" + UcInternationalizer.translateKey(data[0].getDesc()),
		"entityId=" + EntityId,
		"baseUrl=" + BaseUrl
	    });
	} catch(SMAPIException e) {
	    UcDDL.logErrorMessage("Error getting topology object info", e);
	    SvcProvider.triggerService("messageBell",  new String[] {
		UcInternationalizer.translateKey("base.console.ConsoleTopology:objectrename.fail")
	    });
	}
    }
}
