package com.sun.symon.base.console.manager;

import com.sun.symon.base.beans.BcPod;
import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMManagedEntityRequest;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.client.module.SMModuleInfo;
import com.sun.symon.base.client.module.SMModuleRequest;
import com.sun.symon.base.client.module.SMModuleResponse;
import com.sun.symon.base.client.topology.SMFamilyCommands;
import com.sun.symon.base.console.awx.AwxComponent;
import com.sun.symon.base.console.awx.AwxObject;
import com.sun.symon.base.console.awx.AwxSplitPane;
import com.sun.symon.base.console.services.client.CsClientAPIStub;
import com.sun.symon.base.console.tools.buffer.CtTransferBuffer;
import com.sun.symon.base.console.views.CvContextPopupEvent;
import com.sun.symon.base.console.views.CvSelectionInfo;
import com.sun.symon.base.console.views.hierarchy.CvHierarchyManager;
import com.sun.symon.base.console.views.hierarchy.CvHierarchySelectEvent;
import com.sun.symon.base.console.views.hierarchy.CvHierarchySelectListener;
import com.sun.symon.base.console.views.shells.CvContextPopup;
import com.sun.symon.base.console.views.table.CvTable;
import com.sun.symon.base.console.views.table.CvTableSelectEvent;
import com.sun.symon.base.console.views.table.CvTableSelectListener;
import com.sun.symon.base.console.views.topology.CvTopologySelectEvent;
import com.sun.symon.base.console.views.topology.CvTopologySelectListener;
import com.sun.symon.base.console.views.topology.CvTopologyView;
import com.sun.symon.base.utility.UcAgentURL;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.utility.UcListUtil;
import com.sun.symon.base.utility.UcURL;
import com.sun.symon.base.xobject.XObjectBase;

import java.awt.Component;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

/**
 * Component that implements the browser console and that uses the CmNavigatorPanel object 
 * as a data viewer.
 */
public class CmBrowserConsole extends AwxObject
    implements CvTableSelectListener, CvTopologySelectListener, 
               CvHierarchySelectListener, SMModuleResponse  
{
    /**
     * Shared by every console instance, so generated panel names keep counting across consoles:
     * "panel-1", "panel-2", and so on.
     */
    private static int PanelIndex = 1;    // index for panel name generation
    
    private SMRawDataRequest RawHandle = null;        // handle to services API request object
    private SMManagedEntityRequest RequestHandle = null;  // handle to Console request object
    private SMModuleRequest moduleRequestHandle = null;   // Module request handle
    /**
     * Kept so destruct can remove the recurring module-list request.
     */
    private Object moduleRequestId = null;
    
    /**
     * Ensures the split pane divider is taken from resources only on the first panel switch.
     */
    private boolean FirstPanelInit = false;    // panel layout indicator
    
    private boolean ConsoleChangeInProgress = false; // navigation in progress indicator
    private boolean SelectionChangeInProgress = false; // selection change in progress indicator
    
    private CtTransferBuffer TheBuffer = null;    // transfer buffer for copy and paste

    private CvSelectionInfo SelectInfo = null;    // last received object selection event
    private Object LastSelectionSource = null;    // for multiple selecion view pad management
    
    // Console objects and management data.
    AwxSplitPane ViewPane = null;                       // split pane containing data view area
    private XObjectBase PanelTemplate = null;           // defines an empty data view area
    private AwxComponent ActionZone = null;             // contains all func and menu components
    
    private String CurrentPanelUrl = null;           // url of the current view panel
    private CmNavigatorPanel CurrentPanel = null;    // the current view panel
    private CmTopologyPath CurrentPath = null;       // the full path to the current object

    // Table used to store I (this) instances based on the agent's IP address
    private static Hashtable modBuilderTable_ = new Hashtable();   
    private String agentIP_ = "";
    
    // auxiliary list to track ordering of the history
    private Vector HistoricalUrls = new Vector();

    // auxiliary table that provides history support (keyed by URL, contains CmNavigatorPanel objects)
    private Hashtable AllPanels = new Hashtable();
    
    // Vector for module list so that we can compare and detect module unload
    private Vector previousModuleList = new Vector();
    
    // disable context navigation (by preventing any identifiable selection source)
    private final String DISABLE_DATAVIEW = "!dvcell !dvrow";      // exclusion URL part

    
    /**
     * Called by the loader to complete the switch to the newly-created view panel.
     * Note that the console change flag is not cleared until after the switch
     * completes.
     * 
     * @param path the path information to set
     * @param panel the panel to switch to
     * @param selectId the selection ID (class + instance), or null for no selection
     */
    public void consoleLoadComplete(CmTopologyPath path, CmNavigatorPanel panel, String selectId) {
	// SwingUtilities.invokeAndWait throws an Error when called on the event dispatch thread, so a
	// caller already on that thread switches directly; other callers block until the switch has
	// run there.
	if( SwingUtilities.isEventDispatchThread()) {  // use invokeAndWait only if not running on AWT thread
		switchToPanel(path, panel, selectId);
	} else {
		try {
		    SwingUtilities.invokeAndWait(new SwitchToPanelRunnable(path, panel, selectId));
		} catch (Exception e) {
	            e.printStackTrace();
		    };
    	};
	// Cleared only after the switch has finished (or invokeAndWait failed), so navigateToPathNow
	// keeps rejecting new navigations until the panel shown and CurrentPath agree.
	ConsoleChangeInProgress = false;           // console can now process next (queued) event
    }

    /**
     * Carries the switch arguments onto the event dispatch thread for invokeAndWait.
     */
    class SwitchToPanelRunnable implements Runnable {
	CmTopologyPath   path = null;
	CmNavigatorPanel panel = null;
	String           selectId = null; 

	SwitchToPanelRunnable ( CmTopologyPath path, CmNavigatorPanel panel, String selectId) {
		this.path = path;
		this.panel = panel;
		this.selectId = selectId; 
	}
	public void run() {
	    CmBrowserConsole.this.switchToPanel( path, panel, selectId);
	}
    }
    

    /**
     * Called when errors occur during path loading, to clear the console
     * change flag. 
     */
    public void consoleLoadFailed() {
	// Without this the console would ignore every later navigation request, since
	// navigateToPathNow returns while the flag is set.
	ConsoleChangeInProgress = false;
    }

    
    /**
     * Creates and returns a new CmNavigatorPanel.
     * 
     * @return the new panel
     */
    private CmNavigatorPanel createNavPanelInstance() {
	
	// allocate a unique name for the new view panel
	String panelId;
	synchronized (this) {
	    // The first panel created gets the name "panel-1".
	    panelId = new StringBuffer().append("panel-").append(PanelIndex++).toString();
	}
        return new CmNavigatorPanel(ViewPane, panelId, PanelTemplate);
    }
    
    
    /**
     * Upon activation, performs console initialization (looks up view objects)
     */
    public void activate() {
	String s = lookup("value", "dataSource", ".services.client");
	try {
	    // A missing or mistyped client API stub aborts activation through croak.
	    RawHandle = ((CsClientAPIStub)locate(s, false)).getClientAPIInstance();
            RequestHandle = new SMManagedEntityRequest(RawHandle);
            moduleRequestHandle = new SMModuleRequest(RawHandle);
	}catch(Exception e) {
	    UcDDL.croak("CmNavigatorConsole: Client API not found");
        }

	try {
            ViewPane = (AwxSplitPane)locate(lookup("value", "viewPane", null), true);
            PanelTemplate = locate(lookup("value", "panelTemplate", null), true);
            TheBuffer = (CtTransferBuffer)((AwxObject)locate(lookup("value", "transferBuffer", null), true)).getBean();
	    ActionZone = (AwxComponent)locate(lookup("value", "actionZone", null), true);
	} catch (Exception e) {
	    UcDDL.croak("CmNavigatorConsole: missing or invalid console management objects " +
			"(viewPane, hierarchyTemplate, panelTemplate, actionZone or transferBuffer)");
	};

	// Console initially establishes connection and switches to panel organized
	// from the object designated in the initial parameter set.
	String objectUrl = getConsoleParameter("objectUrl");
	if (objectUrl != null) {
	    CmTopologyPath p = new CmTopologyPath("root",null,UcURL.standardizeURL(objectUrl));
            try {
                UcURL u = new UcURL(objectUrl);
                String ip = u.getHost();
                // The port reaches the module request as a number; the initial object URL must
                // therefore carry a numeric port.
                int port = Integer.parseInt(u.getPort());
                moduleRequestId = moduleRequestHandle.getLoadedModules(ip, port, "300", this);
            } catch (SMAPIException ex) {
                UcDDL.logErrorMessage("Failed to set up module list request");
            }
	    // The initial navigation selects nothing and uses a cached panel if one exists.
	    navigateToPathNow(p,null,false);
	}

    }


    /**
     * Launches the probe viewer service.
     */
    public void launchProbe() {
	if (SelectInfo == null || SelectInfo.ContextInfo == null)
	    return;
	SMFamilyCommands fam = SelectInfo.ContextInfo.getFamilyCommands();
	StringBuffer probeInfo = new StringBuffer();
	if (fam != null) {
	String contextCmds[] = fam.getLocalCommandSpecs();
	if (contextCmds != null) {
	    for (int i=0; i<contextCmds.length; i++) {
		// Only commands whose trimmed spec starts with "probeview" count; the label is read from
		// the parallel labels array at the same index.
		if (contextCmds[i].trim().indexOf("probeview") != 0)
		continue;
		StringBuffer buf = new StringBuffer();
		UcListUtil.appendElement(buf, fam.getLocalCommandLabels()[i], true);
		UcListUtil.appendElement(buf, contextCmds[i].trim());
		UcListUtil.appendElement(probeInfo, buf.toString());
	    }
	}
	String globalCmds[] = fam.getGlobalCommandSpecs();
	if (globalCmds != null) {
	    for (int i=0; i<globalCmds.length; i++) {
		if (globalCmds[i].trim().indexOf("probeview") != 0)
		continue;
		StringBuffer buf = new StringBuffer();
		UcListUtil.appendElement(buf, fam.getGlobalCommandLabels()[i], true);
		UcListUtil.appendElement(buf, globalCmds[i].trim());
		UcListUtil.appendElement(probeInfo, buf.toString());
	    }
	}
	}
	// With no probe commands the probe service is never triggered.
	if (probeInfo.length() == 0)
	return;
	String parsedProbeInfo = ((AwxObject)ActionZone).substituteConsoleParameters(probeInfo.toString());
	triggerService("probeSelect", new String[] { "!probeInfo=" + parsedProbeInfo });
    }

    /**
     * Refresh Module Builder.
     */
    public static void refreshModuleBuilder(String agentIP) {
        int pos = agentIP.indexOf("snmp://");
        String key;
        if ( pos >= 0 ) {
            String str = agentIP.substring(pos+7);
            pos = str.indexOf('/');
            key = str.substring(0, pos);
        } else {
            key = agentIP;
        }

        // Off the event dispatch thread the lookup and navigation are deferred to it, so a console
        // removed by destruct in the meantime is not found.
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    Object[] args = (Object[]) modBuilderTable_.get(key);
                    // Calls the three-argument form directly, so the navigation is forced and the
                    // entry is not re-registered.
                    if (args == null) return;
                    ((CmBrowserConsole)args[0]).navigateToPath("false", (String)args[1], true);
                }
            });
        } else {
            Object[] args = (Object[]) modBuilderTable_.get(key);
            if (args == null) return;
            ((CmBrowserConsole)args[0]).navigateToPath("false", (String)args[1], true);
        }
    }

    
    /**
     * Responds to a navigationOccured event by parsing the new navigation path
     * and navigating to it. Module builder paths are registered by agent address
     * and always force a reload.
     *
     * @param select the selection indicator ("true" or "false")
     * @param path the navigation path information
     */
    public void navigateToPath(String select, String path) {
	boolean forced = false;   // no force by default
	
	// Check if the request is for a re-navigation to a module builder view
	if (path.indexOf("mod/builder") > 0 && path.indexOf("root") > 0) {
            int pos = path.indexOf("snmp://");
            if (pos >= 0) {
                agentIP_ = path.substring(pos+7);
                pos = agentIP_.indexOf('/');
                agentIP_ = agentIP_.substring(0, pos);
                // A later console for the same agent replaces the earlier entry.
                modBuilderTable_.put(agentIP_, new Object[]{this, path});
            }        
            
            forced = true;   // force a re-navigation to the view even if the panel exists in cache
	}
	
	navigateToPath(select, path, forced);
    }


    /**
     * Responds to a navigationOccured event by parsing the new navigation path
     * and navigating to it.
     *
     * @param select the selection indicator ("true" or "false")
     * @param path the navigation path information
     * @param forced the forced reload indicator
     */
    public void navigateToPath(String select, String path, boolean forced) {
	
	// parse the navigation path
	CmTopologyPath fullPath = CmTopologyPath.decode(path);
	if (fullPath == null) {
	    UcDDL.logErrorMessage(new StringBuffer().append("Invalid path navigation info ").append(path).toString());
	    return;
	}

	// translate any exception paths (e.g. level 1 URL) to a full path.
	CmTopologyPath usePath;      // path to use after translations
	// A single-node path that is not "root" is treated as a child of the current path. It is
	// appended to a copy, so CurrentPath itself is not changed.
	if (fullPath.getLength() ==1 && fullPath.getNodeId().compareTo("root") != 0) {
	    usePath = new CmTopologyPath(CurrentPath);
	    usePath.push(fullPath.getNodeId(),fullPath.getNodeName(),fullPath.getNodeUrl());
	} else
	    usePath = fullPath;
	
	// determine if a selection operation is also necessary.  The select value
	// will be either true, requiring that the end path element be selected upon
	// completion, or false if a selection is not needed.
	String selectId = null;
	// With select "true" the last node becomes the object to select, and its parent becomes the
	// path to show. The path therefore needs at least two nodes so that root remains.
	if (select.equals("true")) {
	    if (usePath.getLength() < 2) {
		UcDDL.logErrorMessage("Path with select to root?");
		return;
	    }
	    selectId = usePath.getEnd().getNodeId();
	    usePath.pop();
	}
	
	// url parsed and validated, start the navigation
	navigateToPathNow(usePath, selectId, forced);
    }


    /**
     * Responds to a navigationOccured event by retrieving the named navigation
     * path and navigating to it.
     *
     * @param select the selection indicator ("true" or "false")
     * @param pathID name of defined path information
     */
    public void navigateToPathByName(String select, String pathID) {

      // retrieve the named navigation path
        CmTopologyPath usePath;
        // A null result (unknown name) ends the request without a message.
        usePath = CmConsoleSession.pathRetrieve(pathID,true);
        if (usePath == null) return;
	
	// determine if a selection operation is also necessary.  The select value
	// will be either true, requiring that the end path element be selected upon
	// completion, or false if a selection is not needed.
	String selectId = null;
	if (select.equals("true")) {
	    if (usePath.getLength() < 2) {
		UcDDL.logErrorMessage("Path with select to root?");
		return;
	    }
	    selectId = usePath.getEnd().getNodeId();
	    usePath.pop();
	}
	
	// path retrieved and validated, start the navigation
	navigateToPathNow(usePath, selectId, false);
    }


    /**
     * Immediately (synchronously) invokes the console panel navigation mechanism.
     * This method protects against re-entrancy through the ConsoleChangeInProgress
     * flag.
     *
     * @param path the navigation path information
     * @param selectId the selection ID (class + instance), or null for no selection
     * @param forced the forced reload indicator
     */
    private void navigateToPathNow(CmTopologyPath path, String selectId, boolean forced) {
	
        // Check and set of ConsoleChangeInProgress happen under one lock, so only one navigation
        // at a time gets past this block. Later requests are dropped, not queued.
        synchronized(this) {
	    if (path == null) return;
	    // ignore the request while another navigation is in progress
	    if (ConsoleChangeInProgress) return;
	    // next check if the current panel matches
	    if (CurrentPath != null && CurrentPath.equals(path)) {
		// When the path is already displayed, the current panel is re-shown here with the new
		// selection; processing then continues below.
		switchToPanel(CurrentPath, CurrentPanel, selectId);
	    }
	    // From here every exit must clear the flag, or leave that to the loader, which reports
	    // back through consoleLoadComplete or consoleLoadFailed.
	    ConsoleChangeInProgress = true;
	}

	// parse the destination url and verify format.  
        try {
            String objectUrl = path.getEnd().getNodeUrl();
            // The standardized URL is the form looked up in the panel cache.
            objectUrl = UcURL.standardizeURL(objectUrl);

	    // check for a forced reload, or for a previously-loaded panel which can
	    // be switched to immediately without re-navigation.
	    if (forced || !AllPanels.containsKey(objectUrl)) {
		
	        CmNavigatorPanel newpanel = createNavPanelInstance();
		if (newpanel == null) {
		    showMessage("base.console.ConsoleMessages:newpanel.fail",true);
		    ConsoleChangeInProgress = false;
		    return;
		}
		// load data into the new panel on a background thread
		CmBrowserLoader loader = null;

                // Loading runs off the event dispatch thread; the flag stays set until the loader
                // reports completion or failure.
                loader = new CmBrowserLoader( this, path, newpanel, RequestHandle, objectUrl, selectId);
                Thread loadingThread = new Thread( loader, "console-loader");
	        loadingThread.start();
                

	    } else {

		// re-navigating to the already-loaded, cached panel.
		switchToPanel(path, (CmNavigatorPanel)(AllPanels.get(objectUrl)), selectId);
		ConsoleChangeInProgress = false;
	    }
	}
	catch (Exception e) {
	    // Any failure while preparing the navigation, such as a bad URL or a failed thread start,
	    // releases the flag so later navigations are accepted.
	    showMessage("base.console.ConsoleMessages:conswitch.fail",true);
	    ConsoleChangeInProgress = false;
	}
    }	


    /**
     * Implements the copy operation, delegating the copy to the buffer using the
     * specified mode.
     *
     * @param type the copy type (single or group)
     */
    public void performCopy(String type) {
	if (SelectInfo == null)
	    return;
	// A selection made in a view carries a base URL and entity ids; otherwise only the context URL
	// is copied.
	if (SelectInfo.BaseUrl != null)
	    TheBuffer.copyFromView(type,SelectInfo.BaseUrl, SelectInfo.SelectedEntityIds);
	else
	    TheBuffer.copyFromContext(type,SelectInfo.ContextInfo.getContextUrl());
    }


    /**
     * Respond to a select occurred event generated from a topology-based
     * view pane. Note that here the SelectionChangeinProgress indicator is
     * used for re-entrancy protection.
     *
     * @param event the select event
     */
    public void selectionOccurred(CvTopologySelectEvent event) {
	
	// block further selection issues until this event is done.
	synchronized(this) {
	    // Selection events raised while one is being handled, such as those caused by the services
	    // triggered below, return here and are dropped.
	    if (SelectionChangeInProgress)
		return;
	    SelectionChangeInProgress = true;
	}


	// test for no table selections as a result of this event
	if (event.getSelectCount()==0) {
	    // check for one caused by a view being destroyed.
	    if (event.getSource() == LastSelectionSource)
		selectionCleared();
	}
	else {
	    // re-establish distinct selections. the next block clears hierarchy views, then
	    // subsequently handles the objects selected in the view pane
	    triggerService("clearHierarchySelection");
	    LastSelectionSource = event.getSource();
	    CvSelectionInfo info = ((CvTopologyView)event.getSource()).getSelectionInfo();
	    handleObjectSelection(event.getSelectCount(), info);
	}
	SelectionChangeInProgress = false;
    }


    /**
     * Respond to a select occurred event generated from the context hierarchy
     * view pane.
     *
     * @param event the select event
     */
    public void selectionOccurred(CvHierarchySelectEvent event) {
	synchronized(this) {
	    if (SelectionChangeInProgress)
		return;
	    SelectionChangeInProgress = true;
	}
	// an empty hierarchy selection is ignored
	if (event.getSelectCount() != 0) {
	    // Heirarchy selection clears the current panel selection
		if (CurrentPanel != null) ((AwxObject)CurrentPanel).triggerService("clearSelection");
	    if (ActionZone != null)
		CmConsoleSession.processContextExclusions(ActionZone, DISABLE_DATAVIEW);
	    LastSelectionSource = event.getSource();
	    CvSelectionInfo info = ((CvHierarchyManager)event.getSource()).getSelectionInfo();	
	    if (info != null) 
		handleObjectSelection(event.getSelectCount(), info);
	    else 
		selectionCleared();
	}
	SelectionChangeInProgress = false;
    }


    /**
     * Respond to a select occurred event generated from the properties-table
     * view pane.
     *
     * @param event the select event
     */
    public void selectionOccurred(CvTableSelectEvent event) {
	
	// block further selection issues until this event is done.
	synchronized(this) {
	    if (SelectionChangeInProgress)
		return;
	    SelectionChangeInProgress = true;
	}


	// test for no table selections as a result of this event
	if (event.getSelectCount()==0) {
	    // check for one caused by a view being destroyed.
	    if (event.getSource() == LastSelectionSource)
		selectionCleared();
	}
	else {
 	    // re-establish distinct selections. the next block clears hierarchy views, then
	    // subsequently handles the objects selected in the view pane
	    triggerService("clearHierarchySelection");
	    LastSelectionSource = event.getSource();
	    CvSelectionInfo info = ((CvTable)event.getSource()).getSelectionInfo();
	    if (info != null) 
		handlePropertySelection(event.getSelectCount(), info);
	    else
		selectionCleared();
	}
	SelectionChangeInProgress = false;
    }


    /**
     * Handle a selection cleared event.
     */
    public void selectionCleared() {
	SelectInfo = null;
	triggerService("selectionExists", new String[] { "false" });
	triggerService("hasProbe", new String[] { "false" });
    }

    
    /**
     * Handle a selection event where one or more objects have been selected.
     *
     * @param count the number of selections
     * @param info the selection info (contents are valid when count == 1)
     */
    public void handleObjectSelection(int count, CvSelectionInfo info) {
	SelectInfo = info;
	triggerService("selectionExists", new String[] { "true" });
	triggerService("propertySelect", new String[] { "false" });
	triggerService("objectSelect", new String[] { "true" });
	if (count == 1) {
	    // Check to see if there are probe commands.
	    SMFamilyCommands fam = SelectInfo.ContextInfo.getFamilyCommands();
	    int numProbes = 0;
	    if (fam != null) {
		String contextCmds[] = fam.getLocalCommandSpecs();
		if (contextCmds != null) {
		    for (int i=0; i<contextCmds.length; i++) {
		        if (contextCmds[i].trim().indexOf("probeview") != 0)
			    continue;
		        numProbes++;
		    }
		}
		String globalCmds[] = fam.getGlobalCommandSpecs();
		if (globalCmds != null) {
		    for (int i=0; i<globalCmds.length; i++) {
		        if (globalCmds[i].trim().indexOf("probeview") != 0)
			    continue;
		        numProbes++;
		    }
		}
	    }
	    if (numProbes == 0)
		triggerService("hasProbe", new String[] { "false" });
	    else
		triggerService("hasProbe", new String[] { "true" });
	    defineUrlInfo(SelectInfo.ContextInfo);
	    if (ActionZone != null)
		CmConsoleSession.processFamilyExclusions(ActionZone,fam);
	} else {
	    triggerService("hasProbe", new String[] { "false" });
	    defineUrlInfo(null);
	    triggerService("multiObjectSelect");
	    if (ActionZone != null)
		CmConsoleSession.processFamilyExclusions(ActionZone,null);
	}
    }

    
    /**
     * Handle a selection event where one or more property rows have been selected.
     *
     * @param count the number of selections
     * @param info the selection info
     */
    public void handlePropertySelection(int count, CvSelectionInfo info) {
	SelectInfo = info;
	// A count of zero still reports a selection. Only a negative count reports none, yet it keeps
	// the context URL info.
	if (count >= 0) {
	    triggerService("selectionExists", new String[] { "true" });
	    triggerService("propertySelect", new String[] { "true" });
	} else {
	    triggerService("selectionExists", new String[] { "false" });
	    triggerService("propertySelect", new String[] { "false" });
	}
	triggerService("objectSelect", new String[] { "false" });
	if (count == 1) {
	    // Check to see if there are probe commands.
	    SMFamilyCommands fam = SelectInfo.ContextInfo.getFamilyCommands();
	    int numProbes = 0;
	    if (fam != null) {
		String contextCmds[] = fam.getLocalCommandSpecs();
		if (contextCmds != null) {
		    for (int i=0; i<contextCmds.length; i++) {
		        if (contextCmds[i].trim().indexOf("probeview") != 0)
			    continue;
		        numProbes++;
		    }
		}
		String globalCmds[] = fam.getGlobalCommandSpecs();
		if (globalCmds != null) {
		    for (int i=0; i<globalCmds.length; i++) {
		        if (globalCmds[i].trim().indexOf("probeview") != 0)
			    continue;
		        numProbes++;
		    }
		}
	    }
	    if (numProbes == 0)
		triggerService("hasProbe", new String[] { "false" });
	    else
		triggerService("hasProbe", new String[] { "true" });
	    defineUrlInfo(SelectInfo.ContextInfo);
	    CmConsoleSession.processContextExclusions(ActionZone, SelectInfo.ContextInfo.getExclusions());
	} else {
	    triggerService("hasProbe", new String[] { "false" });
	    if (count < 0)
		defineUrlInfo(SelectInfo.ContextInfo);
	    else
		defineUrlInfo(null);
	}
	if (ActionZone != null) {
	    // Family exclusions come from the selection's context whatever the count, so SelectInfo
	    // and its ContextInfo must be non-null here.
	    SMFamilyCommands fam = SelectInfo.ContextInfo.getFamilyCommands();
	    CmConsoleSession.processFamilyExclusions(ActionZone,fam);
	}
    }


    /**
     * Updates the url info parameters for the main area action zone (though
     * the static method in CvContextPopup).  The string values in the context
     * manager are used.  if the context is null, values are emptied.
     *
     * @param context the context manager event
     */
    private void defineUrlInfo(CvContextPopupEvent context) {
	// A null context blanks every URL parameter, with a null path name.
	if (context == null) {
	    ActionZone.setConsoleParameter("selectedUrl","");
	    CvContextPopup.defineUrlInfo(ActionZone, "", "","", null, "");
	}
	else {
	    ActionZone.setConsoleParameter("selectedUrl",context.getTargetUrl());
	    CvContextPopup.defineUrlInfo(ActionZone,
					 context.getContextUrl(),
					 context.getNavigationUrl(),
					 context.getTargetUrl(),
					 context.getPathName(),
					 context.getNodeName());
	}
    }


    /**
     * Triggers a message for display in the main console message line.
     * The bell flag selects the message service with a bell.
     *
     * @param key the message resource key
     * @param bell the bell indicator
     */
    public void showMessage(String key, boolean bell) {
	String args[] = new String[] { key };
	if (bell) triggerService("messageBell", args);
	else triggerService("message", args);
    }


    /**
     * Called upon completion of a console background loading operation, this
     * method actually performs the panel switch to the newly-loaded (or re-displayed)
     * data view panel.  Management is also performed for the cumulative object path
     * dsiplay and the bean parameters.
     *
     * @param newPath the new path to switch to
     * @param newpanel the new panel to switch to
     * @param selectId ID of the object to select, or null
     */
    private void switchToPanel(CmTopologyPath    newPath,
			       CmNavigatorPanel  newpanel,
			       String            selectId) {

	// first clear the current panels selection to prevent glitchy tables
	// from keeping unnecessary selections.
	if (CurrentPanel != null) {
	    ((AwxObject)CurrentPanel).triggerService("clearSelection");
	}

	// The exact URL keys the panel history; the object URL supplies the agent host and port.
	String exactUrl = newpanel.getExactUrl();
	String objectUrl = newpanel.getObjectUrl();


	// extract the agent host and port numbers for setting with the
	// console parameters for action zone access.  This code may fail
	// if the objectUrl is not properly-resolved.
	UcURL u = new UcURL(objectUrl);

	// set the console parameters for the new panel
	AwxObject awxo = (AwxObject)superior();
	// Set on the superior so the parameters are visible beyond this console object.
	awxo.setConsoleParameter("agentHost",u.getHost());
	awxo.setConsoleParameter("agentPort",u.getPort());
	awxo.setConsoleParameter("objectUrl",objectUrl);
	awxo.setConsoleParameter("exactUrl",exactUrl);
	awxo.setConsoleParameter("mainNavPath",newPath.encode());
	awxo.setConsoleParameter("pathName",newPath.toString());


	// clear the previous data view (though remove), then add
	// the new panel.  This distinction is made because only active panels
	// reside in the "loaded" container.
	try {
	    // The old panel leaves the container before the new one enters, so only the active panel
	    // stays there.
	    if (CurrentPanel != null)
		((AwxComponent)CurrentPanel).recursiveRemoveComponent();

	    // A panel with no bean has never been realized and is activated fully. A cached panel is
	    // re-added and redisplayed.
	    if(((BcPod)newpanel).getBean() == null) {
		((XObjectBase)newpanel).recursiveActivate();
	    } else {
		((AwxComponent)newpanel).recursiveAddComponent();
		((AwxObject)newpanel).triggerService("redisplay");
	    }
	    ViewPane.setRightComponent(newpanel);
	}
	catch (Exception e) {
            // A realization failure is only logged; the switch and history updates still go ahead.
            UcDDL.logErrorMessage("CmNavigatorConsole: unexpected error realizing " +
			   "panel objects.");
	}

	
	// set the split pane divider once, based on the view pane's
	// resource parameters.
	if (!FirstPanelInit) {
	    FirstPanelInit = true;
	    String divlocParm = ViewPane.lookup("res", "dividerLocation", null);
	    if (divlocParm != null) {
		try {
		    int dividerLocation = Integer.parseInt(divlocParm);
		    ((JSplitPane)((BcPod)ViewPane).getBean()).setDividerLocation(dividerLocation);
		} catch (Exception e) {
		}	    
	    }
	    // Applied after the absolute location, so when both resources exist the relative one wins.
	    // Unparsable values are ignored.
	    divlocParm = ViewPane.lookup("res", "relDividerLocation", null);
	    if (divlocParm != null) {
		try {
		    Double dividerLocation = new Double(divlocParm);
		    ((JSplitPane)((BcPod)ViewPane).getBean()).setDividerLocation(dividerLocation.doubleValue());
		} catch (Exception e) {
		}
	    }
	}
        
	// Forces a fresh layout and paint of the panel that was just inserted.
	Component g = (Component)((BcPod)newpanel).getBean();
	g.invalidate();
	g.validate();
	g.repaint();


	// set the current values as new objects are set after this method exits.
	CurrentPath = newPath;
	CurrentPanel = newpanel;
	CurrentPanelUrl = exactUrl;
                    
	// add panel to the history.
	if (!AllPanels.containsKey(exactUrl)) {
	    AllPanels.put(exactUrl, newpanel);
	    HistoricalUrls.addElement(exactUrl);
	}

	// keep only one panel in the history: destroy the oldest one when
	// more than one is held.
	if (HistoricalUrls.size() > 1) {
	    String oldUrl = (String)HistoricalUrls.elementAt(0);
	    HistoricalUrls.removeElementAt(0);
	    XObjectBase panel = (CmNavigatorPanel)(AllPanels.get(oldUrl));
	    AllPanels.remove(oldUrl);
	    panel.recursiveDestruct();	
	}

	// set the active path (hierarchy view) to show the current path, built via iterator
	triggerService("changeObjectUrl",new String[] { CurrentPanelUrl});
	String newMarkPath = "";
        CmTopologyPath pathPosition = CurrentPath;
	// Each node id is preceded by a space, so the mark path starts with a space, for example "
	// root host".
	while (pathPosition != null) {
	    newMarkPath = newMarkPath + " " + pathPosition.getNodeId();
	    pathPosition = pathPosition.getNextStep();
	}
	triggerService("markPath", new String[] { newMarkPath });

	// select the requested object in the current panel
	if (selectId != null) {
	    // Selection is applied only after the panel is current, so the select reaches the panel
	    // now displayed.
	    String args[] = {selectId };
	    if (CurrentPanel != null) ((AwxObject)CurrentPanel).triggerService("selectId",args);
	}
	
	// no errors.  clear the message from loader status
	showMessage("",false);
    }

    /**
     * Destroys every cached panel whose module spec matches exactly. If the current panel was
     * among them, the current state is cleared and the user is told.
     */
    public void handleModuleUnload(String modSpec) {
        boolean currentLoaded = false;
        Vector toDestroy = new Vector();
        
        // Matches are collected first so the history is not changed while it is scanned.
        for (int i=0; i<HistoricalUrls.size(); i++) {
            UcAgentURL url = new UcAgentURL((String)HistoricalUrls.elementAt(i));
            if (url.getModuleSpec() != null && url.getModuleSpec().equals(modSpec)) {
                toDestroy.addElement((String)HistoricalUrls.elementAt(i));
            }
        }
        
        for (int i=0; i<toDestroy.size(); i++) {
            String elem = (String)toDestroy.elementAt(i);
            if (UcURL.areURLsEqual(elem, CurrentPanelUrl)) {
                currentLoaded = true;
            }
            // remove from the history
            int ix = HistoricalUrls.indexOf(elem);
            if (ix != -1) {
                HistoricalUrls.removeElementAt(ix);
            }
            XObjectBase panel = (CmNavigatorPanel)(AllPanels.get(elem));
            AllPanels.remove(elem);
            panel.recursiveDestruct();        
        }
        // With the current panel destroyed, nothing is shown until the next navigation sets these
        // again.
        if (currentLoaded) {
            String args[] = {UcInternationalizer.translateKey("base.console.ConsoleMessages:console.currentmodunload") };
            triggerService("messageBell", args);
            CurrentPanelUrl = null;
            CurrentPanel = null;
            CurrentPath = null;
        }
    }


    public void 
    getLoadedModulesResponse(SMRequestStatus st, Vector modList, Object reqID) {

        // On an error the previous list is kept, so nothing is treated as unloaded.
        if(st.getReturnCode() != 0)
        {
            UcDDL.logErrorMessage("CmBrowserConsole: Error receiving module list");
            return;
        }

        // previousModuleList starts as an empty Vector, so the first response finds nothing
        // unloaded and only records the list.
        if (previousModuleList == null) {
            previousModuleList = modList;
            return;
        }
        
        for (int i=0; i<previousModuleList.size(); i++) {
            int ix = modList.indexOf(previousModuleList.elementAt(i));
            // A module in the previous list but missing from the new one counts as unloaded.
            if (ix == -1) {
                handleModuleUnload((String)previousModuleList.elementAt(i)); 
            }
        }
        previousModuleList = modList;
    }

    /**
     * Required by SMModuleResponse; module info responses are not used.
     */
    public void
    getModuleInfoResponse(SMRequestStatus st, SMModuleInfo[] modListInfo) {
    }

    public void destruct() {
        // Removes this console's registration and stops the module-list request before the base
        // destruct runs.
        Object[] reg = (Object[]) modBuilderTable_.get(agentIP_);
        if (reg != null && reg[0] == this) modBuilderTable_.remove(agentIP_);
        try {
            if (RawHandle != null && moduleRequestId != null) {
                RawHandle.removeURLRequest(moduleRequestId);
            }
        } catch (SMAPIException ex) {
            UcDDL.logErrorMessage("CmBrowserConsole: Error removing module request " + ex);
        }
        super.destruct();
    }
}
