package com.sun.symon.base.console.grouping.task;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMManagedEntityRequest;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.client.alarm.SMAlarmStatusData;
import com.sun.symon.base.client.table.SMTableFormat;
import com.sun.symon.base.client.table.SMTableRequest;
import com.sun.symon.base.client.table.SMTableResponse;
import com.sun.symon.base.client.topology.SMHierarchyViewData;
import com.sun.symon.base.console.views.CvNavigationEvent;
import com.sun.symon.base.console.views.CvNavigationListener;
import com.sun.symon.base.console.views.hierarchy.CvHierarchyData;
import com.sun.symon.base.console.views.hierarchy.CvHierarchyIdentifier;
import com.sun.symon.base.console.views.hierarchy.CvHierarchyManager;
import com.sun.symon.base.console.views.hierarchy.CvHierarchyTreeModel;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcURL;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Property navigation nodes expand into one child per table layout instead of normal hierarchy
 * children. Navigating to such a child notifies the drill-down listeners.
 */
class CgHierarchyManager extends CvHierarchyManager 
			implements CvNavigationListener, SMTableResponse {
    private SMManagedEntityRequest entReq;
    private SMTableRequest tabReq;
    private Hashtable tabHash = new Hashtable();
    private Vector ddListeners = new Vector();
    // tab format physical context prefix
    static final String TAB_INDICATOR = "tabFormat#";
    /**
     * Nav URLs of tab children have the form tabFormat#<index>#. For example, index 2 gives
     * tabFormat#2#.
     */
    private boolean isProp;

    public CgHierarchyManager (SMRawDataRequest dataReq) {
	entReq = new SMManagedEntityRequest(dataReq);
	tabReq = new SMTableRequest(dataReq);
	super.setDataSource(dataReq);
	addCvNavigationListener(this);
    }

    public synchronized void addDrillDownListener(CgDrillDownListener ddl) {
	// A listener that is already registered is not added twice.
	if (!ddListeners.contains(ddl)) {
	    ddListeners.addElement(ddl);
	}
    }

    private void fireDDEvents(String navUrl, String targetUrl, SMTableFormat tf) {
	CgDrillDownEvent ddEvent = 
	    new CgDrillDownEvent(this, navUrl, targetUrl, tf);
	Vector ddls;
	synchronized (this) {
	    // The list is copied under the lock so listeners are called without holding it, and
	    // listeners added during dispatch do not change this pass.
	    ddls = (Vector)ddListeners.clone();
	}
	for (int i = 0; i < ddls.size(); i++) {
	    CgDrillDownListener ddl = (CgDrillDownListener)ddls.elementAt(i);
	    try {
		ddl.drillDownOccurred(ddEvent);
	    } catch (Exception e) {
		UcDDL.logWarningMessage("fireDrillDownEvents() - client error in drillDownOccurred: " + e);
	    }
	}
    }

    /**
     * This method is called in response by the hierarchy data request
     * @param  status Request status.
     * @param  results The results.
     * @param  context Some context information.
     */
    public void getHierarchyChildResponse(SMRequestStatus status,
		SMHierarchyViewData[] results, Object context) {

	// look up whether this node is a propertyTab node and set it.
	for (int i = 0; i < results.length; i++) {
	    SMHierarchyViewData h = results[i];
	    String navUrl = results[i].getNavigationUrl();
	    try {
		// If the lookup fails, this entry is logged and left unchanged, and the loop continues.
		String[] disInfo = entReq.getConsoleDisplayInfo(navUrl);
		if (disInfo[1].compareTo("objectprop-nav") == 0) {
		    // The entry is replaced in place, so the parent class receives the flagged copy.
		    results[i] = new SMHierarchyViewData(
			h.getObjectId(),
			h.getName(),
			h.getFamilyImages(),
			h.getFamilyCommands(),
			h.getNavigationUrl(),
			h.getTargetUrl(),
			true,
			h.getIsSoftGroupLink());
		}
	    } catch (SMAPIException sme) {
		UcDDL.logWarningMessage("CgHierarchyManager.getHierarchyChildResponse - request console display info error : " + sme);
	    }
	}
	// pass off to hierarchy mgr. to process normally.
	super.getHierarchyChildResponse(status, results, context);
    }

    /**
     * This method is called in response by the table alarm status request
     * @param  statusdata Request status.
     * @param  results The results.
     * @param  context Some context information.
     */
    public void getTableAlarmStatusResponse(SMRequestStatus statusdata,
				    SMAlarmStatusData[][] results,
				    Object context) {}

    /**
     * This method is called in response by the table field data request
     * @param  statusdata Request status.
     * @param  result The results.
     * @param  context Some context information.
     */
    public void getTableFieldResponse(SMRequestStatus statusdata,
				String[][] result,
				Object context) {}

    /**
     * This method is called in response by the table layout data request
     * @param  statusdata Request status.
     * @param  results The results.
     * @param  context Some context information.
     */
    public void getTableLayoutResponse(SMRequestStatus statusdata, 
				    SMTableFormat[] results, 
				    Object context) {
	// A non-zero return code means the request failed; the node is left as it was.
	if (statusdata.getReturnCode() != 0) {
	    UcDDL.logErrorMessage("Data Request Error receiving layout data.");
	    return;
	}

	if (results == null || results.length == 0) {
	    UcDDL.logErrorMessage("Null data received while retrieving layout data ->" + (results == null ? "null" : String.valueOf(results.length)));
	    return;
	}
	
	// The context is the identifier that treeExpanded passed with the layout request.
	CvHierarchyIdentifier hIdent = (CvHierarchyIdentifier)context;
	DefaultMutableTreeNode treeNode = hIdent.getTreeNode();
	CvHierarchyData nodeData = (CvHierarchyData)treeNode.getUserObject();
	String targetUrlStr = UcURL.standardizeURL(nodeData.getTargetUrl());
	
	// Update tree or add node using table format. Manually create the hierarchy data 
	//   and navigation urls like those retrieved from the getHierarchyChildResponse
	SMHierarchyViewData[] hData = new SMHierarchyViewData[results.length];
	for (int i = 0; i < results.length; i++) {
	    // For object id n and three layouts, this builds ids n-0, n-1, n-2 with nav URLs
	    // tabFormat#0#, tabFormat#1#, tabFormat#2#, all sharing the parent target URL.
	    hData[i] = new SMHierarchyViewData(
		nodeData.getObjectId()+"-"+i, 
		results[i].getTitle(), 
		null, 
		null, 
		TAB_INDICATOR+i+"#", 
		targetUrlStr, 
		false, 
		false);		
	}
	// Swing tree models must be changed on the event dispatch thread, so calls from other threads
	// are queued there.
	if (SwingUtilities.isEventDispatchThread()) {
	    super.mibTreeModel.updateChildrenData(treeNode, hData);
	} else {
	    SwingUtilities.invokeLater(new updateRunnable(super.mibTreeModel, hData, treeNode));

	}
	// save results in cm (context specific) table cache
	if (! tabHash.containsKey(targetUrlStr)) {
	    tabHash.put(targetUrlStr, results);
	}	    
    }
    
    /**
     * This method is called to notify us that some navigation has occurred.
     */
    public void navigationOccurred(CvNavigationEvent event) {
	String navUrlStr = UcURL.standardizeURL(event.getNavigationUrl());
	String targetUrlStr = UcURL.standardizeURL(event.getTargetUrl());
	
	// Find out if this is the special CM or CG context.  If it is, it 
	// needs special handling, otherwise just pass it along.
	if (navUrlStr.startsWith(TAB_INDICATOR)) {
	    // The key is the standardized target URL, matching the key stored in
	    // getTableLayoutResponse.
	    SMTableFormat[] results = (SMTableFormat[])tabHash.get(targetUrlStr);
	    if (results == null) {
		System.out.println("We lost data");
	    } else {
		// For tabFormat#2#, this leaves 2#, then 2. The index must lie within the cached array.
		String indStr = navUrlStr.substring((TAB_INDICATOR).length());
		indStr = indStr.substring(0, indStr.indexOf("#"));
		Integer tabInt = new Integer(indStr);
		SMTableFormat tf = results[tabInt.intValue()];
		// We come in a number of ways.  Here we come from the tab
		// navigation menu.  Send the formatted context along.
		fireDDEvents(navUrlStr, targetUrlStr, tf);
	    }
	} 
    }

    /**
     * Requests the table layouts for property nodes, otherwise expands normally.
     */
    public void treeExpanded(TreeExpansionEvent event) {
	DefaultMutableTreeNode expandedTreeNode = 
			(DefaultMutableTreeNode)event.getPath().getLastPathComponent();
	CvHierarchyData nodeData = (CvHierarchyData)expandedTreeNode.getUserObject();
	String   navigationUrl = nodeData.getNavigationUrl();
	// Used to track the associated tree node with the hierarchy children
	// data request
	CvHierarchyIdentifier hIdent = new CvHierarchyIdentifier(expandedTreeNode);
	try {
	    String[] disInfo = entReq.getConsoleDisplayInfo(navigationUrl);
	    // Property nodes get their children from table layouts, not from the normal hierarchy
	    // request.
	    if (disInfo[1].compareTo("objectprop-nav") == 0) {
		isProp = true;
		// The answer comes to getTableLayoutResponse with hIdent as its context.
		tabReq.getTableLayoutRequest(navigationUrl, this, hIdent);	    
	    } else {
		super.treeExpanded(event);
	    }
	} catch (SMAPIException sme) {
	    // If the display info lookup fails, the node gets no children.
	    UcDDL.logWarningMessage("CgHierarchyManager.treeExpanded - Failed to request hierarchy child data for " + expandedTreeNode + ": " + sme);
	}
    }
    
    /**
     * Carries the child data to the event dispatch thread for the tree model update.
     */
    class updateRunnable implements Runnable {
	private CvHierarchyTreeModel mibTreeModel; 
	private DefaultMutableTreeNode parentNode;
	private SMHierarchyViewData[] datas;
	updateRunnable(CvHierarchyTreeModel mibTreeModel, 
		       SMHierarchyViewData[] datas,
		       DefaultMutableTreeNode parentNode) {
	    this.mibTreeModel = mibTreeModel;
	    this.parentNode = parentNode;
	    this.datas = datas;
	}
	public void run() {
	    // Update the tree model for MIB browser
	    mibTreeModel.updateChildrenData(parentNode, datas);
	}
    }
}
