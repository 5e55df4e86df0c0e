/*
 * Looks up one topology entity and forwards its attributes to an edit service chosen by the
 * entity's kind. run builds a fixed 26-entry array of "key=value" strings from the first returned
 * record. It then tests entity type, target URL module id and poll type in a set order to pick the
 * service and fill typekey. For agent-module and proxy entries it also queries the modules loaded
 * at the target host and port, so the module spec can be replaced by the loaded module's name. A
 * failed entity lookup is logged and no service is triggered.
 */
package com.sun.symon.base.console.manager;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.module.SMModuleRequest;
import com.sun.symon.base.client.topology.SMTopologyEntityData;
import com.sun.symon.base.client.topology.SMTopologyRequest;
import com.sun.symon.base.console.awx.AwxServiceProvider;
import com.sun.symon.base.utility.UcAgentURL;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.utility.UcURL;

/**
 * looks up a topology entity and triggers the matching edit service. run
 * in its own thread so that the lookup does not block the awt thread.
 */
class CmTopologyEditRunnable implements Runnable {
    
    private SMTopologyRequest RequestHandle;
    private String BaseUrl;
    private String EntityId;
    private AwxServiceProvider SvcProvider;
    private SMModuleRequest moduleHandle;

    /**
     * constructs the runnable from a single entity url of the form
     * baseurl#entityid. without a '#' the entity id stays null and run does
     * nothing.
     */
    CmTopologyEditRunnable(SMTopologyRequest requestHandle,
			   SMModuleRequest moduleHandle,
			   String entityUrl,
			   AwxServiceProvider svcProvider) 
    {
	RequestHandle = requestHandle;
	this.moduleHandle  = moduleHandle;
	SvcProvider = svcProvider;
	BaseUrl = null;
	EntityId = null;

	// break the url into baseurl and entity id
	int delimeterIdx = entityUrl.indexOf('#');
	// Splitting uses the first '#', so "a#b#c" gives BaseUrl "a" and EntityId "b#c"; with no '#'
	// the whole string becomes BaseUrl.
	if(delimeterIdx < 0) {
	    BaseUrl = entityUrl;
	}else {
	    BaseUrl = entityUrl.substring(0, delimeterIdx);
	    EntityId = entityUrl.substring(delimeterIdx + 1);
	}
    }

    /**
     * <p>constructs the runnable for the entity denoted by baseUrl and
     * entityId.
     */
    CmTopologyEditRunnable(SMTopologyRequest requestHandle, 
			   SMModuleRequest moduleHandle,
			   String baseUrl, 
			   String entityId,
			   AwxServiceProvider svcProvider) 
    {
	RequestHandle = requestHandle;
	this.moduleHandle = moduleHandle;
	SvcProvider = svcProvider;
	BaseUrl = baseUrl;
	EntityId = entityId;
    }

      
    
    public void run() {
	// Both parts are needed for the lookup; a URL without an entity part ends here silently.
	if (BaseUrl == null || EntityId == null){
	    return;
	}
	
	// lookup topology entity for edit dialog invocation
        SMTopologyEntityData[] topologyInfo = null;

	try {
	    topologyInfo = RequestHandle.getTopologyInfo(BaseUrl, 
							 new String[] {EntityId});
	    // Positions are fixed because the branches below read info[7], info[9], info[10] and
	    // info[15] back as prefixed strings and overwrite slots 20 to 25.
	    String[] info = new String[26];
	    
	    info[0] = "arch=" + topologyInfo[0].getArch();
	    info[1] = "config=" + topologyInfo[0].getConfig();
	    info[2] = "desc=" + UcInternationalizer.translateKey(topologyInfo[0].getDesc());
	    info[3] = "entityId=" + topologyInfo[0].getEntityId();
	    info[4] = "family=" + topologyInfo[0].getFamily();
	    info[5] = "fulldesc=" + topologyInfo[0].getFullDesc();
	    info[6] = "hostname=" + topologyInfo[0].getHostName();
	    info[7] = "ipaddr=" + topologyInfo[0].getIpAddr();
	    info[8] = "ispoll=" + topologyInfo[0].getIsPoll();
	    info[9] = "netmask=" + topologyInfo[0].getNetmask();
	    info[10] = "polltype=" + topologyInfo[0].getPollType();
	    info[11] = "readinfo=" + topologyInfo[0].getReadInfo();
	    info[12] = "targethost=" + topologyInfo[0].getTargetHost();
	    info[13] = "targetip=" + topologyInfo[0].getTargetIP();
	    info[14] = "targeturl=" + topologyInfo[0].getTargetUrl();
	    info[15] = "type=" + topologyInfo[0].getType();
	    info[16] = "writeinfo=" + topologyInfo[0].getWriteInfo();
	    info[17] = "xcoord=" + topologyInfo[0].getXCoord();
	    info[18] = "ycoord=" + topologyInfo[0].getYCoord();
	    info[19] = "baseUrl=" + BaseUrl;
	    // Slots 20 and 22 to 25 start as bare keys and are filled only by the branch that applies.
	    info[20] = "typekey=";
	    
	    UcAgentURL url = new UcAgentURL(topologyInfo[0].getTargetUrl());
	    info[21] = "port=" + url.getPort();
	    info[22] = "modmodule=";
	    info[23] = "modmoduleurl=";
	    info[24] = "proxymodule=";
	    info[25] = "proxymoduleurl=";
	    
	    // segments first, then composite and child views, then nodes
	    if(info[15].equals("type=bus")) {
		info[20] = "typekey=bus";
		SvcProvider.triggerService("editSegmentObject", info); 
	    }else if(info[15].equals("type=ring")) {
		info[20] = "typekey=ring";
		SvcProvider.triggerService("editSegmentObject", info); 
	    }else if(info[15].equals("type=composite")) {
		info[20] = "typekey=objects";
		SvcProvider.triggerService("editCompositeViewObject", info); 
	    }else if(url.getModuleId().equals("topology")) {
		// A child view whose address and netmask are both empty strings is edited as general;
		// otherwise it is IP based.
		if (info[7].equals("ipaddr=") && info[9].equals("netmask=")) 
		    info[20] = "typekey=general";
		else {
		    info[20] = "typekey=ipbased";
		} 
		
		SvcProvider.triggerService("editChildViewObject", info); 
	    }else if(info[15].equals("type=platform")) {
		info[20] = "typekey=platform";
		SvcProvider.triggerService("editNodeObject", info); 
	    }else if(info[10].equals("polltype=ahost")) {
		info[20] = "typekey=host";
		SvcProvider.triggerService("editNodeObject", info); 
	    }else if(info[10].equals("polltype=amod")) {
		info[20] = "typekey=module";
		info[22] = "modmodule=" + url.getModuleSpec();
		
		//get loaded namespace module name.
		try { 
		    // The port comes from the target URL, while the host comes from the entity record.
		    String[][] modInfo = moduleHandle.getLoadedModuleInfo
			( topologyInfo[0].getHostName(), 
			  Integer.parseInt(url.getPort()));
		    
		    // Each loaded module whose URL has the same module spec overwrites slot 22, so the
		    // last match wins; with no match the spec itself remains.
		    for(int i=0; i<modInfo.length; i++){
			UcAgentURL loadedModuleUrl = new UcAgentURL(modInfo[i][1]);
			if (url.getModuleSpec().equals(loadedModuleUrl.getModuleSpec())) {
			    info[22] = "modmodule=" +  modInfo[i][0]; 
			}
		    }
		}
		catch (SMAPIException e) {
		    // A failed module query is only logged; the edit still proceeds with the module spec
		    // as the name.
		    UcDDL.logErrorMessage("CmTopologyControl --- " + e);
		}
		info[23] = "modmoduleurl=" +  url.getURL();
		
		SvcProvider.triggerService("editNodeObject", info); 
		    
	    }else if(info[10].equals("polltype=aprox")) {
		info[20] = "typekey=proxy";
		info[24] = "proxymodule=" + url.getModuleSpec();
		
		//get loaded namespace module name.
		try { 
		    // Same loaded-module lookup as the agent-module branch, writing the result to the
		    // proxy slots instead.
		    String[][] modInfo = moduleHandle.getLoadedModuleInfo
			( topologyInfo[0].getHostName(), 
			  Integer.parseInt(url.getPort()));
		    
		    for(int i=0; i< modInfo.length; i++) {
			UcAgentURL loadedModuleUrl = new UcAgentURL(modInfo[i][1]);
			if (url.getModuleSpec().equals(loadedModuleUrl.getModuleSpec())) {
			    info[24] = "proxymodule=" +  modInfo[i][0];		    
			}
		    }
		}
		
		catch (SMAPIException e) {
		    UcDDL.logErrorMessage("CmTopologyControl --- " + e);
		}
		info[25] = "proxymoduleurl=" +  url.getURL();
		SvcProvider.triggerService("editNodeObject", info); 
		
	    }else if(info[10].equals("polltype=snmp")) {
		// An entity matching none of these kinds triggers no edit service.
		info[20] = "typekey=snmp";
		SvcProvider.triggerService("editNodeObject", info); 
	    }else if(info[10].equals("polltype=ping")) {
		info[20] = "typekey=icmp";
		SvcProvider.triggerService("editNodeObject", info); 
	    }else if(info[10].equals("polltype=dummy")) {
		info[20] = "typekey=none";
		SvcProvider.triggerService("editNodeObject", info); 
	    }
	} catch(SMAPIException e) {
	    // Also covers the module-list queries, whose own failures are caught earlier; only a
	    // failed entity lookup reaches here.
	    UcDDL.logErrorMessage("Error getting topology object info", e);
	}
    }
    
}
