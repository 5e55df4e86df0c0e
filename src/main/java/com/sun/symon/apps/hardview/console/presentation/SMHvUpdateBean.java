package com.sun.symon.apps.hardview.console.presentation;

import com.sun.symon.apps.pv.console.presentation.SMPvGlobals;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMRawDataResponseAdapter;
import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.utility.UcListUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

/**
 * This class update the dataTree or status of the
 * nodes when some component dataTree is update or alarm status is
 * changed.
 */
public class SMHvUpdateBean extends SMRawDataResponseAdapter {

    SMHvUpdateListener dataListener = null;
    SMHvUpdateListener alarmListener = null;
    Object dataThread = null;
    Object alarmThread = null;
    String moduleName;
    SMHvBean bean;
    ArrayList alarmCache;
    private String oldAlarmData;
    private boolean dataEmptyFlag;
    final static String A5X00_PREFIX = new String("a5x00");
					
    /**
     * constructs an SMHvUpdateBean object that extends a <code>SMRawDataResponseAdapter</code>
     * for the supplied bean and module.
     * 
     * @param bean the <code>SMHvBean</code> associated with this class
     * @param configdName the module name
     */
    public SMHvUpdateBean(SMHvBean bean, String configdName) {
	this.bean = bean;
	this.moduleName = new String(configdName);
	this.oldAlarmData = null;
        alarmCache = new ArrayList();
	dataEmptyFlag = false;
    }

    /**
     * sets the configd name for the current module.
     * @param configdName current module name.
     */
    public void setModuleName(String configdName) {
	this.moduleName = new String(configdName);
    }

    /**
     * registers a new listener for detecting updated data. First, the current data listener
     * <code>SMHvUpdateListener</code> is removed. Then an snmp url that has a 
     * <code>total_config_changes</code> extension is constructed and added to the 
     * <code>Vector</code> of values to be monitored for a change. The value is requested
     * with an interval of 120.
     * @param dataListener data listener
     */
    public void addDataUpdateListener(SMHvUpdateListener dataListener) 
	throws Exception {
        // The earlier request is cancelled first, so each bean runs at most one data poll.
        removeDataUpdateListener();
	String updateChkURL  = SMRawDataRequest.createURL(
	    bean.getAgentHost(), bean.getAgentPort(),
	    this.moduleName, "", "", "", "", "");

        String treeChangeURL;
        Vector updateChkURLs = new Vector();
	/* is a5x00? */
	if(this.moduleName.startsWith(A5X00_PREFIX)){
	    treeChangeURL = updateChkURL + "/sena/senaTbl/sena-entry/total_config_changes";
	}
	else{
	    treeChangeURL = SMRawDataRequest.createURL(
	        updateChkURL, "system", "total_config_changes#" + "0","","");
	}
        updateChkURLs.addElement(treeChangeURL);
        int checkInterval = 120;
	// The tag "dataTreeUpdate" must match the string tested in getURLResponse. Unlike the alarm
	// path, the handle is not checked for null here.
	this.dataThread = bean.getRawRequestHandle().getURLValue(updateChkURLs, 
		      checkInterval +"", this, "dataTreeUpdate");
        this.dataListener = dataListener;
    }

    /**
     * registers a new listener for detecting updated alarms. First, the current alarm listener
     * <code>SMHvUpdateListener</code> is removed. Then an snmp url that has a 
     * <code>statuslist</code> extension which has an embedded status shadow url is constructed 
     * and added to the <code>Vector</code> of values to be monitored for a change. The value is 
     * requested with an interval of 60.
     * @param alarmListener alarm listener
     */
    public void addAlarmUpdateListener(SMHvUpdateListener alarmListener) throws Exception {
        removeAlarmUpdateListener();
	String updateChkURL  = SMRawDataRequest.createURL(
	    this.bean.getAgentHost(), this.bean.getAgentPort(),
	    this.moduleName, "", "", "", "", "");

        Vector updateChkURLs = new Vector();
        String alarmURL = SMRawDataRequest.buildShadowURL(updateChkURL, "statuslist", null);
        updateChkURLs.addElement(alarmURL);
        int checkInterval = 60;
	if (bean.getRawRequestHandle() != null) 
	    this.alarmThread = bean.getRawRequestHandle().getURLValue(updateChkURLs, 
		       checkInterval +"", this, "alarmUpdate");
        this.alarmListener = alarmListener;
    }

    /**
     * removes the current data listener.
     */
    public void removeDataUpdateListener() {
        if (this.dataThread != null) {
            try{
		bean.getRawRequestHandle().removeURLRequest(this.dataThread);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.dataListener = null;
        }
    }

    /**
     * removes the current alarm listener.
     */
    public void removeAlarmUpdateListener() {
	if (this.alarmThread != null) {
	    try{
		if (bean.getRawRequestHandle() != null) 
	            bean.getRawRequestHandle().removeURLRequest(this.alarmThread);
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	    this.alarmListener = null;
	    // Clean out the alarm cache. A new list, so a response being handled keeps its own.
	    alarmCache = new ArrayList();
	    this.oldAlarmData = null;
	}
    }


    /** 
     * This method is used to both data tree update and alarm status update, the
     * <code>requestTag</code> parameter indicates the type of url that is being 
     * handled.
     * @param requestStatus for this request.
     * @param value of the url requested.
     * @param requestTag the tag to identify that the URL is a data tree url or a 
     * alarm status url.
     */
    public synchronized void getURLResponse(SMRequestStatus requestStatus,  Vector value, 
                                            Object requestTag) {
        // A failed poll returns without notifying anyone. Only return code 4 on the data tree
        // request sets dataEmptyFlag, which forces a refresh on the next successful reading even
        // if the count is unchanged.
        if (requestStatus.getReturnCode() != 0) {
	    if (requestTag != null) {
                if (requestTag.toString().equals("dataTreeUpdate")) {
                    if (requestStatus.getReturnCode() == 4) {
                        this.dataEmptyFlag = true;
                    }
                }
            }
	    return;
	}

        // The value used is the first element of the first returned row.
        String data = ((Vector)value.elementAt(0)).elementAt(0).toString();

	if (requestTag.toString().equals("dataTreeUpdate")) {
            SMHvUpdateListener listener = dataListener;
            if (listener == null)
                return;
            /* only cache the value when there is no cached total_config_changes yet */
            String totalChangeCache = (String)bean.compDataCache.get(moduleName + "." + "total_config_changes");
	    // The cache lives in the shared bean under "<module>.total_config_changes". The first
	    // reading only primes it and does not refresh the tree.
	    if (totalChangeCache == null) {
                bean.compDataCache.put(moduleName + "." + "total_config_changes", data);
                return;
            }
            /* update when data change or empty */
            if (!totalChangeCache.equals(data) ||
                this.dataEmptyFlag == true) {
                listener.updateDataTree();
		this.dataEmptyFlag = false;
                // Re-read changed cache
                bean.compDataCache.put(moduleName + "." + "total_config_changes", data);
            }
	} else if (requestTag.toString().equals("alarmUpdate")) {
            SMHvUpdateListener listener = alarmListener;
            if (listener == null)
                return;

            // Alarms are processed only when the raw statuslist text differs from the last
            // processed text.
            if (this.oldAlarmData == null || 
                !this.oldAlarmData.equals(data)) {
	       
		Vector alarmData = new Vector();
		UcListUtil.decomposeList(data, alarmData);
	       
		processAlarms(alarmData);
		// The listener sees entries just marked alarm_closed. They are removed afterwards, so each
		// closure is reported once.
		listener.updateAlarm(alarmCache);

		// Remove the entry that just indicates a closed alarm condition.
		for(Iterator i = alarmCache.iterator(); i.hasNext(); ){
		    Vector alarmEntry = (Vector)i.next();
		    if (alarmEntry.lastElement().toString().equals("alarm_closed")) {
			i.remove();
		    }
		}
		this.oldAlarmData = new String(data);
            }
        }
    }
    

    /**
     * processes the alarms taken from the <code>statuslist</code> of
     * the <code>Vector</code> of snmp alarms <code>valbuf</code> that were
     * requested. Cached alarms are marked as unchanged or closed against the
     * new alarms, and the alarm cache is replaced with the result.
     *
     * @param valbuf contains the alarms taken from the <code>statuslist</code>
     */
    private void processAlarms(Vector valbuf) {
	
	ArrayList newAlarms = new ArrayList();
	
	for(int ii = 0; ii < valbuf.size(); ii++){
	    
	    // Positions used below: element 0 is the status, 7 the node and 8 the description.
	    Vector settings = SMPvGlobals.processRawAlarmData(valbuf.elementAt(ii).toString());

	    String alarmStatus = settings.elementAt(0).toString();
	    // Entries whose status holds none of WRN, ERR or INF are dropped.
	    if( (alarmStatus.indexOf("WRN") != -1) ||
		(alarmStatus.indexOf("ERR") != -1) ||
		(alarmStatus.indexOf("INF") != -1)){
		newAlarms.add(settings);
	    }
	}
	
	for(int cacheIndex = 0; cacheIndex < this.alarmCache.size(); cacheIndex++){

	    Vector cacheAlarm = (Vector)this.alarmCache.get(cacheIndex);

	    String cacheStatus = cacheAlarm.elementAt(0).toString();
	    String cacheNode = 
		SMPvGlobals.getAlarmNodeName(cacheAlarm.elementAt(7).toString());
	    String cacheDesc = cacheAlarm.elementAt(8).toString();

	    if(cacheStatus.equals("alarm_closed")){
		continue;
	    } else {
		boolean nodeFound = false;
		for(int i = 0; i < newAlarms.size(); i++){

		    Vector currAlarm = (Vector)newAlarms.get(i);

		    String currStatus = currAlarm.elementAt(0).toString();
		    String currNode = 
			SMPvGlobals.getAlarmNodeName(currAlarm.elementAt(7).toString());
		    String currDesc = currAlarm.elementAt(8).toString();

		    // Alarms are matched on node name plus description. With the same status, the new
		    // entry gets "alarm_unchanged" as its last element. With a different status, the
		    // cached entry is marked closed and kept beside the new one.
		    if(cacheNode.equals(currNode) && cacheDesc.equals(currDesc)){
                        nodeFound = true;
			if(cacheStatus.equals(currStatus)){
			    // same status: mark the new alarm as unchanged
			    currAlarm.addElement("alarm_unchanged");
                            break;
			} else {
			    cacheAlarm.addElement("alarm_closed");
			    newAlarms.add(cacheAlarm);
			    break;
			}   
		    }
		}
		
		// A cached alarm with no match in the new list is reported as closed.
		if (nodeFound != true) {
		    cacheAlarm.addElement("alarm_closed");
		    newAlarms.add(cacheAlarm);
		}
	    }
	}

	alarmCache.clear();
	alarmCache = newAlarms;
    }
}
