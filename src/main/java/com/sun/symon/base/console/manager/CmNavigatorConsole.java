package com.sun.symon.base.console.manager;

import com.sun.symon.base.beans.BcPod;
import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMConnectionLostEvent;
import com.sun.symon.base.client.SMConnectionLostListener;
import com.sun.symon.base.client.SMManagedEntityRequest;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.console.SMConsoleContextMutator;
import com.sun.symon.base.client.topology.SMUserDomainData;
import com.sun.symon.base.client.topology.SMUserDomainRequest;
import com.sun.symon.base.console.awx.AwxComponent;
import com.sun.symon.base.console.awx.AwxLayoutFrame;
import com.sun.symon.base.console.awx.AwxObject;
import com.sun.symon.base.console.awx.AwxSplitPane;
import com.sun.symon.base.console.didgets.CdDomainSelect;
import com.sun.symon.base.console.services.client.CsClientAPIStub;
import com.sun.symon.base.console.views.hierarchy.CvHierarchyManager;
import com.sun.symon.base.console.views.hierarchy.CvHierarchySelectEvent;
import com.sun.symon.base.console.views.hierarchy.CvHierarchySelectListener;
import com.sun.symon.base.console.views.shells.CvHierarchyShell;
import com.sun.symon.base.console.views.topology.CvTopologySelectEvent;
import com.sun.symon.base.console.views.topology.CvTopologySelectListener;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.utility.UcURL;
import com.sun.symon.base.xobject.XObjectBase;

import java.awt.Component;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

/**
 * This AWX Component implements the navigator console used
 * by the console manager.
 * <p>
 * The Navigator Console implements the interface between the console views and the
 * console management services of the application. Managers of views
 * instantiate and inherit the Navigator Console template and use the
 * Ddl triggers and Ddl properties here to interact with console components.
 * The aim is to provide a common user interface and common features across
 * different console view implementations.
 *
 * @see CmConsoleSession
 * @see CmTopologyControl
*/

public class CmNavigatorConsole extends AwxLayoutFrame 
	implements CvHierarchySelectListener, 
		CvTopologySelectListener,
		SMConnectionLostListener
{
    private String InitialDomainName = null;
    private String InitialDomainUrl = null;
    private boolean NoDomains = true;

    private SMRawDataRequest RawHandle = null;
    private SMManagedEntityRequest EntityRequestHandle = null;
    private SMUserDomainRequest DomainRequestHandle = null;

    private int PanelIndex = 1;
    private int HierarchyIndex = 1;
    private boolean InitComplete = false;
    private boolean ConsoleChangeInProgress = false;
    private boolean SelectionChangeInProgress = false;
    private Object CurrentSelectionHolder = null;

    private AwxSplitPane ViewPane = null; // container for hierarchy and panel views

    private XObjectBase HierarchyTemplate = null;
    private XObjectBase PanelTemplate = null;
    private CmNavigatorPanel LeftDummy, RightDummy;

    private AwxComponent HistoryMenuObj;
    private JMenu HistoryMenu = null;

    private AwxObject TopologyControlObj;
    private CmTopologyControl TopologyControl = null;

    private AwxComponent MenuZone = null;
    private AwxComponent LayoutMenuObj = null;

    private AwxComponent domainListObj;
    private CdDomainSelect domainList = null;

    private String CurrentDomainUrl = null;
    private int CurrentPanelIndex = -1;
    private String CurrentPanelUrl = null;
    private CmNavigatorPanel CurrentPanel = null;
    private CmNavigatorHierarchy CurrentHierarchy = null;
    private CmTopologyPath CurrentPath = null;

    private Vector HistoricalPanels = new Vector();
    private Vector HistoricalPaths = new Vector();
    private Hashtable HierarchyPanels = new Hashtable();
    private Hashtable AllPanels = new Hashtable();
    private Vector ListPaths = new Vector();

    /**
     * Default constructor for console management.
    */

    public CmNavigatorConsole (XObjectBase parent, String id)
	{
	    super (parent, id, null);
	}

    /**
     * Excecute a domain change. This method can closes the current
     * domain and opens a new one determined by the input parameters
     * Parameters are Url and domain name of new domain.
    */

    public void changeToDomain (String domName, String domUrl) {
	// The lock covers only the checks. navigateToPathNow takes it again and rechecks
	// ConsoleChangeInProgress.
	synchronized(this) {
	    if (domUrl == null)
		return;

	    // Standardized so the string comparison with CurrentDomainUrl matches the standardized
	    // URLs stored elsewhere.
	    domUrl = UcURL.standardizeURL (domUrl);

	    // The first domain requested is remembered even before initialization. initConsole replays
	    // it once InitComplete is set.
	    if (InitialDomainUrl == null) {
		InitialDomainName= domName;
		InitialDomainUrl = domUrl; // take this one as initial
	    };

	    if (!InitComplete)
		return; // console not yet initialized

	    if (ConsoleChangeInProgress)
		return; // try later

            // check if we are going to some new domain.
            
            if ((CurrentDomainUrl != null) 
                && (domUrl.compareTo(CurrentDomainUrl) == 0))
                return;
	}
        // Runs outside the lock because it makes a domain request to the server.
        goHomeStatusForMenuToolBar(domUrl);

	// proceed within console's thread
	navigateToPathNow (new CmTopologyPath("root", domName, domUrl), true, null);
    }

    /**
     * Routine called to complete the load of a new navigation panel. The navigator
     * console uses threads to load new panels in response to user requests. This
     * call is called by these loader threads when the loading of the new view is
     * completed. This method is part of the implementation and should not be called
     * by the manager of a navigator console.
    */

    public void consoleLoadComplete (CmTopologyPath path, 
				     CmNavigatorHierarchy tree,
				     CmNavigatorPanel panel,
				     String selectId)
	{
        if (SwingUtilities.isEventDispatchThread()) {
            // switchToPanel replaces Swing components, so it must run on the event dispatch
            // thread.
            switchToPanel (path, tree, panel, selectId, -1);
        }else{
            try{
                // invokeAndWait blocks the loader thread until the switch is done, so
                // ConsoleChangeInProgress is cleared only after the new view is in place.
                SwingUtilities.invokeAndWait (new SwitchToPanelRunnable (path, tree, panel, selectId));
            }catch (Exception e) {
                e.printStackTrace();
            }
        }

        // This is reached even when invokeAndWait threw, so a failed switch does not leave
        // navigation locked.
        ConsoleChangeInProgress = false;
    }


    /**
     * Carries the loader's arguments onto the event dispatch thread and always appends to history
     * (index -1).
     */
    class SwitchToPanelRunnable implements Runnable {
        CmTopologyPath path = null;
        CmNavigatorHierarchy tree = null;
        CmNavigatorPanel panel = null;
        String selectId = null;
        
        SwitchToPanelRunnable (CmTopologyPath path, 
                               CmNavigatorHierarchy tree,
                               CmNavigatorPanel panel,
                               String selectId) 
            {
                this.path = path;
                this.tree = tree;
                this.panel = panel;
                this.selectId = selectId;
            }
        public void run() {
            switchToPanel (path, tree, panel, selectId, -1);
        }
    }

    /**
     * Carries a view deletion onto the event dispatch thread.
     */
    class ViewDeletedRunnable implements Runnable {
        String objectUrl = null;
        boolean deleteByRoot = false;

        ViewDeletedRunnable (String objectUrl, boolean deleteByRoot) 
            {
                this.objectUrl = objectUrl;
                this.deleteByRoot = deleteByRoot;
            }
        public void run() {
            viewDeleted (objectUrl, deleteByRoot);
        }
    }

    /**
     * Cleanup from console load failure. This method is called by
     * console loader threads that fail to load a new panel.
    */

    public void consoleLoadFailed ()
	{
	    // This is the only cleanup. The panel instance created for the failed load is not added to
	    // any table here.
	    ConsoleChangeInProgress = false;
	}

    private CmNavigatorHierarchy createNavHierarchyInstance (String rootUrl) {
	String hierId;
	synchronized (this) {
	    // Ids are taken under the lock so concurrent callers never get the same suffix. The
	    // counter starts at 1.
	    hierId = "hierarchy-" + HierarchyIndex++;
	}

	CmNavigatorHierarchy result = new CmNavigatorHierarchy (ViewPane, hierId, HierarchyTemplate);
	result.setRootUrl (rootUrl);
	return result;
    }

    private CmNavigatorPanel createNavPanelInstance () {
	String panelId;
	synchronized (this) {
	    panelId = "panel-" + PanelIndex++;
	}

	return new CmNavigatorPanel (ViewPane, panelId, PanelTemplate);
    }

    /**
     * This method is called in response to domain delete events.
     * This call instructs the console's UI to be sensitive to closing
     * this domain.
    */

    public void domainDeleted (String domainURL) {
	viewDeleted (domainURL, true); // delete by root
    }

    /**
     * This method is called in response to view delete events.
     * This call instructs the console's UI to be sensitive to deleting
     * this view.
    */

    public void viewDeleted (String objectUrl, boolean deleteByRoot) {

	// The deletion switches panels and marks the tree, so, like a finished load, it runs on the
	// event dispatch thread.
	if (!SwingUtilities.isEventDispatchThread()) {
	    SwingUtilities.invokeLater (new ViewDeletedRunnable (objectUrl, deleteByRoot));
	    return;
	}

	Vector replacementHistory = new Vector();
	Vector replacementPanels = new Vector();
	Vector newPanels = new Vector();
	Vector panelsToFlush = new Vector();
	int i;
	int newCurIndex = CurrentPanelIndex;
	boolean curFlushed = false;
	CmTopologyPath homePath = null;

	// if we have a console change in progress, we cannot proceed
	// retry later

	synchronized (this) {
	    if (ConsoleChangeInProgress) {

		// A change is under way, so the same arguments go to a CmViewDeletedRetryer on its own
		// thread and this call returns at once.
		new Thread (new CmViewDeletedRetryer(objectUrl, deleteByRoot, this),
			    "CmViewDeletedRetryer").start();
		return;
	    };

	    ConsoleChangeInProgress = true;
	}

	// step through navigation history and remove all references
	// to node being deleted
	
	for (i = 0; i < HistoricalPaths.size(); i++) {
	    CmTopologyPath path = (CmTopologyPath) HistoricalPaths.elementAt(i);
	    String endUrl = null;

	    if (deleteByRoot)
		endUrl = path.getRoot().getNodeUrl();
	    else
		endUrl = path.getEnd().getNodeUrl();

	    if (UcURL.areURLsEqual(endUrl, objectUrl)) {
		// Each removed entry at or before the current one shifts the current view down by one. For
		// example, with 4 entries, current index 2, and entries 0 and 2 removed, newCurIndex
		// becomes 0, which is the old entry 1, and curFlushed is set.
		if (i <= CurrentPanelIndex)
		    newCurIndex--;

		if (i == CurrentPanelIndex)
		    curFlushed = true;

	    } else {
		replacementHistory.addElement(path);
		replacementPanels.addElement(HistoricalPanels.elementAt(i));
	    };
	};

	// update list panel path name

	for (i = 0; i < ListPaths.size(); i++) {
	    CmTopologyPath lpath = (CmTopologyPath) ListPaths.elementAt(i);
	    String endUrl = null;

	    if (deleteByRoot) {
		endUrl = lpath.getRoot().getNodeUrl();
	    } else {
		endUrl = lpath.getEnd().getNodeUrl();
	    }

	    if (UcURL.areURLsEqual(endUrl, objectUrl)) {
		    // Removing while iterating by index would skip the element that moves into slot i,
		    // so i steps back.
		    ListPaths.removeElement(lpath);
		    i--;
	    }
	}

	// now prune all panels that are not in the new history list

	Enumeration allPanels = AllPanels.keys();

	while (allPanels.hasMoreElements()) {
	    String panUrl = (String) allPanels.nextElement();
	    CmNavigatorPanel np = (CmNavigatorPanel) AllPanels.get(panUrl);

	    // Panels not in the surviving history are only collected here. They are destroyed at the
	    // end, after ConsoleChangeInProgress is cleared.
	    if (!replacementPanels.contains(np)) {
		panelsToFlush.addElement(np);
		AllPanels.remove(panUrl);
	    }
	};

	HistoricalPanels = replacementPanels;
	HistoricalPaths = replacementHistory;

	// Nothing is left in history. The console falls back to the domain list's current domain, or
	// otherwise to the placeholder panels with toolbar items disabled.
	if (HistoricalPaths.size() == 0) {
	    // current view has been flushed
	    CurrentDomainUrl = null;
            CurrentPanelIndex = -1;
            CurrentPanelUrl = null;
            CurrentPanel = null;
            CurrentPath = null;
            CurrentHierarchy = null;
	    String startingDomName = null;
	    String startingDomUrl = null;

            // The domain list is optional and its lookup in initConsole may have failed quietly,
            // so it is fetched again here.
            if (domainList == null && domainListObj != null) {
                domainList = (CdDomainSelect) ((BcPod)domainListObj).getBean();
            }
	    if (domainList != null) {
		SMUserDomainData defDomainData = null;
		defDomainData = domainList.getCurrentDomainData();
                if (defDomainData != null) {
                    startingDomName = defDomainData.getDomainName();
                    startingDomUrl = defDomainData.getDomainRootUrl();
                }
	    }
	    
            if (startingDomName != null && startingDomUrl != null) {
                homePath = new CmTopologyPath("root", startingDomName, startingDomUrl);
		// Navigated after the flag is cleared below, because navigateToPathNow returns without
		// doing anything while the flag is set.
            } else {
                // switch back to no domains view, and disable the toolbar items
                int tempDivLoc = ((JSplitPane)((BcPod)ViewPane).getBean()).getDividerLocation();
                ViewPane.setLeftComponent (LeftDummy);
                ViewPane.setRightComponent (RightDummy);
                ((JSplitPane)((BcPod)ViewPane).getBean()).setDividerLocation(tempDivLoc);
                triggerService("domainAvail", new String[] {"false"});
               triggerService("disableToolItems");
            }
	} else {

	    // history remains, switch to the view at the adjusted index
	    if (newCurIndex < 0)
		newCurIndex = 0;

	    CmTopologyPath newPath = (CmTopologyPath) HistoricalPaths.elementAt(newCurIndex);
	    CmNavigatorHierarchy newTree = (CmNavigatorHierarchy) HierarchyPanels.get(newPath.getRoot().getNodeUrl());
	    CmNavigatorPanel newPanel = (CmNavigatorPanel) HistoricalPanels.elementAt(newCurIndex);

	    // No cached hierarchy exists for this root. The entry is dropped from panel history, path
	    // history and the list menu, and no view switch happens in this branch.
	    if (newTree == null) {
		// need to reload

		// clean up main console structure
		if (newPanel != null) {
		    if (AllPanels.contains(newPanel)) {
			if (!panelsToFlush.contains(newPanel))
			    panelsToFlush.addElement(newPanel);

			AllPanels.values().remove(newPanel);
		    };
			    
		    HistoricalPanels.remove(newCurIndex);

		    // If CurrentPanel is no longer in history, the index falls back to the last entry (-1
		    // when history is empty).
		    CurrentPanelIndex = HistoricalPanels.indexOf(CurrentPanel);

		    if (CurrentPanelIndex < 0)
			CurrentPanelIndex = HistoricalPanels.size()-1;

		};

		if (newPath != null) {
		    // also flush from navigation history if dangling
			
		    if (HistoricalPaths.contains(newPath)) {
			HistoricalPaths.remove(newCurIndex);
		    }
			
		    if (ListPaths.contains(newPath))
			ListPaths.remove(newPath);
		}

	    } else {
		    
		// switch to an existing (cached) view

		switchToPanel (newPath, newTree, newPanel, null, newCurIndex);
		    
	    };
	};

	ConsoleChangeInProgress = false;

	// do some cleanup of flushed views and trees

	objectUrl = UcURL.standardizeURL(objectUrl);
	CmNavigatorHierarchy oldTree = (CmNavigatorHierarchy) HierarchyPanels.get(objectUrl);
	HierarchyPanels.remove(objectUrl);

	if (oldTree != null)
	    oldTree.recursiveDestruct();

	// flush any panels that could not be isolated during navigation trim

	for (i = 0; i < panelsToFlush.size(); i++) {
	    CmNavigatorPanel oldPanel = (CmNavigatorPanel) panelsToFlush.elementAt(i);
	    oldPanel.recursiveDestruct();
	};

	if (homePath != null)
	    navigateToPathNow (homePath, true, null);

	// The message appears only when the visible view was removed as a single view, not as part of
	// a whole domain.
	if (curFlushed && !deleteByRoot) {
	    showMessage ("base.console.ConsoleMessages:view.deleted", true);
	}
    }

    /**
     * Initialization routine for this console. This method is invoked to intitialize
     * the console following a .awx state restore. This method is not expected to
     * be called by application console managers.
    */

    public void initConsole () {

	// locate a normalized navigator console definition
	// that is located either in the .awx or installation templates
	// directory in attribute <.templates.consoles.navigator>.
	//
	// console manages are expected to implement their interfaces
	// with the templates defined by this object

	XObjectBase navTemplate = ((XObjectBase)this).locate(".templates.consoles.navigator", false);

	if (navTemplate == null)
	    UcDDL.croak("No navigator console template definition found");

	((XObjectBase)this).recursiveInherit(navTemplate);

	// open the console service API and get required references
	String stubPath = ((XObjectBase)this).lookup ("value", "dataSource", ".services.client");

	try {
	    RawHandle = ((CsClientAPIStub)((XObjectBase)this).locate(stubPath, false)).getClientAPIInstance();
	    RawHandle.addSMConnectionLostListener(this);
	    EntityRequestHandle = new SMManagedEntityRequest (RawHandle);
	    DomainRequestHandle = new SMUserDomainRequest (RawHandle);

	} catch (Exception e) {
	    UcDDL.croak("CmNavigatorConsole: Client API not found");
	}

	// load the MIB modules needed by the topo controller

	String   smTimeoutFlag = "120";
	// Both module-table URLs hang off the topology base URL. Results go to CmTopoModuleMonitor
	// asynchronously, and the "120" string is the timeout passed through. An SMAPIException is
	// ignored and initialization continues.
	String[] modUrls = { RawHandle.getTopologyBaseURL() +
			     "sym/base/mibman/modules/serverSupport/moduleTable/moduleEntry/modspec",
			     RawHandle.getTopologyBaseURL() +
			     "sym/base/mibman/modules/serverSupport/moduleTable/moduleEntry/url"
	};

	try {
	    RawHandle.getURLValue(modUrls, smTimeoutFlag, new CmTopoModuleMonitor(this),null );
	} catch (SMAPIException ex) {};

	// look for embedded components by reference

	// awx view managers (awx glue)

	try {
	    // Each object is named by a "value" attribute of this console and then located.
	    ViewPane = (AwxSplitPane) ((XObjectBase)this).locate (
		((XObjectBase)this).lookup ("value", "viewPane", null), true);

	    ((XObjectBase)ViewPane).define("activate", "inferiors", "false");

	    HierarchyTemplate = ((XObjectBase)this).locate (
		((XObjectBase)this).lookup ("value", "hierarchyTemplate", null), true);

	    HierarchyTemplate.define("activate", "inferiors", "false");

	    PanelTemplate = ((XObjectBase)this).locate (
		((XObjectBase)this).lookup ("value", "panelTemplate", null), true);

	    PanelTemplate.define("activate", "inferiors", "false");

	    HistoryMenuObj = (AwxComponent) ((XObjectBase)this).locate (
		((XObjectBase)this).lookup ("value", "historyMenu", null), true);

	    HistoryMenu = (JMenu) ((BcPod) HistoryMenuObj).getBean();

	    TopologyControlObj = (AwxObject) ((XObjectBase)this).locate (
		((XObjectBase)this).lookup ("value", "topologyMngr", null), true);

	    TopologyControl = (CmTopologyControl) ((BcPod) TopologyControlObj).getBean();

	    MenuZone = (AwxComponent) ((XObjectBase)this).locate (
		((XObjectBase)this).lookup ("value", "menuZone", null), true);

	    LayoutMenuObj = (AwxComponent) ((XObjectBase)this).locate (
		((XObjectBase)this).lookup ("value", "layoutMenu", null), true);
	    
	} catch (Exception e) {
	    UcDDL.croak("CmNavigatorConsole: missing or invalid console management objects (viewPane, hierarchyTemplate, panelTemplate, historyMenu or menuZone)");
	}
	
	// find the domain list (if present)

	try {
	    // The domain list is optional. On any failure domainList stays null and viewDeleted tries
	    // again later.
	    domainListObj = (AwxComponent) ((XObjectBase)this).locate (
		((XObjectBase)this).lookup ("value", "domainList", null), true);

	    domainList = (CdDomainSelect) ((BcPod) domainListObj).getBean();

	} catch (Exception e) {};

	// activate our new components

	((XObjectBase)this).recursiveActivate();

	// build placeholder panels

	LeftDummy = new CmNavigatorPanel (ViewPane, "leftDummy", null);
	((XObjectBase)LeftDummy).inherit (HierarchyTemplate);
	((XObjectBase)LeftDummy).define ("res", "objectUrl", "");
	((XObjectBase)LeftDummy).define ("resType", "datasource", "ignore");
	((XObjectBase)LeftDummy).define ("resType", "buffer", "ignore");
	((XObjectBase)LeftDummy).define ("event", "ignoreAll", "true");
	((XObjectBase)LeftDummy).recursiveActivate();

	RightDummy = new CmNavigatorPanel (ViewPane, "rightDummy", null);
	((XObjectBase)RightDummy).inherit (PanelTemplate);
	((XObjectBase)RightDummy).recursiveActivate();

	ViewPane.setLeftComponent (LeftDummy);
	ViewPane.setRightComponent (RightDummy);

	// initialize the console (initial domain or no domains)

	synchronized (this) {
	    // Set under the lock, so a concurrent changeToDomain either records the initial domain
	    // before this point or navigates after it. The nested changeToDomain call re-enters the
	    // same monitor.
	    InitComplete = true;

	    // The initial domain is shown if set and non-empty. Otherwise one of two launch services
	    // runs, chosen by NoDomains.
	    if (InitialDomainUrl != null && InitialDomainUrl.compareTo("") != 0)
		changeToDomain (InitialDomainName, InitialDomainUrl);

            else if (NoDomains)
                triggerService ("launchDomainManager");

            else
                triggerService ("launchNoHomeDomainStart");
	}
    }


    public void goHomeStatusForMenuToolBar (String domainUrl) {

        if (domainUrl == null)
            return;
        
        
        SMUserDomainData  defaultDomainData = null;
        try {
            defaultDomainData = DomainRequestHandle.getDefaultDomainInfo();
        } catch (Exception ex) {
            showMessage ("base.console.ConsoleMessages:gohome.fail", true);
        }
        
        if (defaultDomainData == null)
            return;
        
        String defUrl = null;
        
        // Going home is offered only when the given domain is not already the default domain.
        if (domainUrl.compareTo(defaultDomainData.getDomainRootUrl()) == 0) {
            triggerService("allowHome",
                new String[] {"false"} );
        } else {
            triggerService("allowHome",
                new String[] {"true"} );
        }

    }

    public void navigateHome () {

	// naviagate to home domain if possible

        SMUserDomainData  defaultDomainData = null;
        try {
            defaultDomainData = DomainRequestHandle.getDefaultDomainInfo();
        } catch (Exception ex) {
            showMessage ("base.console.ConsoleMessages:gohome.fail", true);
        }

        if (defaultDomainData == null) {
            triggerService ("launchNoHomeDomainDuring");
        } else {
            changeToDomain (defaultDomainData.getDomainName(), defaultDomainData.getDomainRootUrl());
        }
    }

    /**
     * Force the navigator console to advance the visible view
     * to the next view on the navigation history stack.
    */

    public void navigateNext () {
	navigateToIndex (CurrentPanelIndex + 1);
    }

     /**
     * Force the navigator console to backup the visible view
     * to the previous view on the navigation history stack.
    */

    public void navigatePrevious () {
	navigateToIndex (CurrentPanelIndex - 1);
    }

    public void navigateToIndex (int newIndex) {

	// change the visible view based on navigation history

	synchronized (this) {
	    // An index out of range, such as next at the newest entry or previous at index 0, is
	    // ignored.
	    if (newIndex < 0 || newIndex >= HistoricalPanels.size())
		return;

	    if (newIndex == CurrentPanelIndex)
		return; // same index

	    if (ConsoleChangeInProgress)
		return; // change already in progress

	    // index is good and no console change in progress

	    ConsoleChangeInProgress = true;
	}

	CmTopologyPath newPath = (CmTopologyPath) HistoricalPaths.elementAt(newIndex);
	String treeUrl = newPath.getRoot().getNodeUrl();
	treeUrl = UcURL.standardizeURL(treeUrl);

	CmNavigatorHierarchy newTree = (CmNavigatorHierarchy) HierarchyPanels.get(treeUrl);
	CmNavigatorPanel newPanel = (CmNavigatorPanel) HistoricalPanels.elementAt(newIndex);

	switchToPanel (newPath, newTree, 
		       newPanel, null, newIndex);

	ConsoleChangeInProgress = false;

    }

    /**
     * Force navigation for the provided path.
    */

    public void navigateToPath (String selectMode, String pathInfo) {

	// step 1: decode path string

	CmTopologyPath navPath = CmTopologyPath.decode (pathInfo);
	if (navPath == null) {
	    UcDDL.logErrorMessage("Invalid path navigation info " + pathInfo);
	    return;
	}; 

	// step 2: build a new navigation object relative to context

	if (navPath.getLength() == 1 && 
	    navPath.getNodeId().compareTo("root") != 0) {

	    // path is relative to current selection if exists

	    CmTopologyPath newNavPath = new CmTopologyPath (CurrentPath);
	    newNavPath.push(navPath.getNodeId(), navPath.getNodeName(), navPath.getNodeUrl());
	    navPath = newNavPath;
	}

	// step 3: truncate path to be navigated for select

	String selId = null;
	
	// In select mode the last node is removed and its id kept. For example, root/A/B navigates to
	// root/A and then selects B in the panel.
	if (selectMode.equals("true")) {

	    // we'll need to select after navigation
	    // we need to truncate end of path for navigation

	    if (navPath.getLength() < 2) {

		// cannot select root, should never happen
		UcDDL.logErrorMessage("Path with select to root?");
		return;
	    }

	    // A path must have at least two nodes here, since the root cannot be the selected node.
	    selId = navPath.getEnd().getNodeId();
	    navPath.pop(); // truncate path
	}

	// step 4: perform navigation

	navigateToPathNow (navPath, false, selId);

    }

    public void navigateToPathByName (String selectMode, String pathName) {

	// step 1: decode path name

	CmTopologyPath navPath = CmConsoleSession.pathRetrieve (pathName, true);
	if (navPath == null)
	    return; // invalid or lost

	// step 2: truncate path to be navigated for select

	String selId = null;
	
	if (selectMode.equals("true")) {

	    // we'll need to select after navigation
	    // we need to truncate end of path for navigation

	    if (navPath.getLength() < 2) {

		// cannot select root, should never happen
		UcDDL.logErrorMessage("Path with select to root?");
		return;
	    }

	    selId = navPath.getEnd().getNodeId();
	    navPath.pop(); // truncate path
	}

	// step 3: perform navigation

	navigateToPathNow (navPath, false, selId);

    }

    void navigateToPathNow (CmTopologyPath navPath, 
			  boolean consoleSwitch, String selId) {

	// perform navigation
	
	synchronized (this) {

	    if (navPath == null)
		return;

	    if (ConsoleChangeInProgress) {
		return; // try later
	    }

	    // Asking for the current path re-applies the current view at its own history index, so
	    // history is not extended.
	    if (CurrentPath != null && CurrentPath.equals(navPath)) {

		// request for navigation to current view
		// force an uncondingional view switch to allow reset

		switchToPanel (CurrentPath, CurrentHierarchy, 
			       CurrentPanel, selId, CurrentPanelIndex);
		return;
	    };

	    ConsoleChangeInProgress = true;
	}

	try {
	    String startingUrl = navPath.getRoot().getNodeUrl();
	    startingUrl = UcURL.standardizeURL(startingUrl);

	    CmNavigatorHierarchy startingTree = null;

	    // Hierarchies are cached per standardized root URL. A new one is activated before it is
	    // cached.
	    if (HierarchyPanels.containsKey (startingUrl)) {
		startingTree =  (CmNavigatorHierarchy) HierarchyPanels.get (startingUrl);
	    } else {

		// need to fetch a new one
			
		startingTree = createNavHierarchyInstance (startingUrl);
			
		    if (startingTree == null) {
			showMessage ("base.console.ConsoleMessages:newtree.fail", true);
			ConsoleChangeInProgress = false;
			return;
		    }

		((XObjectBase)startingTree).recursiveActivate();
		HierarchyPanels.put (startingUrl, startingTree);
	    };

	    String finalUrl = navPath.getEnd().getNodeUrl();

	    finalUrl = UcURL.standardizeURL(finalUrl);

	    // A cached panel for this end URL is reused directly. No loader thread is started.
	    if (AllPanels.containsKey(finalUrl)) {
		// panel hit
		switchToPanel (navPath, startingTree,
			       (CmNavigatorPanel) AllPanels.get(finalUrl), selId, -1);

		ConsoleChangeInProgress = false;
		return;
	    }

	    // get new console
	    
	    CmNavigatorPanel newPanel = createNavPanelInstance();

	    if (newPanel == null) {
		showMessage ("base.console.ConsoleMessages:newpanel.fail", true);
		ConsoleChangeInProgress = false;
		return;
	    }

	    // create a background thread to load the new console

	    CmConsoleLoader loader = 
		new CmConsoleLoader (this, navPath, startingTree, newPanel,
				     EntityRequestHandle, finalUrl, selId, consoleSwitch, CurrentDomainUrl);

	    // The flag stays set until the loader calls consoleLoadComplete or consoleLoadFailed.
	    new Thread (loader,"console-loader").start();

	    // loader will notify when done via consoleLoadComplete

	} catch (Exception e) {
	    // consoleSwitch is true for domain changes from changeToDomain. It selects which failure
	    // message appears.
	    if (consoleSwitch)
		showMessage ("base.console.ConsoleMessages:conswitch.fail", true);

	    else
		showMessage ("base.console.ConsoleMessages:domainswitch.fail", true);

	    ConsoleChangeInProgress = false;
	}
    }

    /**
     * Force the visible view to navigate uop one level for the
     * view's primary node.
    */

    public void navigateUp () {

	// navigate up one level, based on current navigation context

	if (CurrentPath.getLength() == 1)
	    return; // cannot navigate up

	// A path of length 1 is the root alone, so there is nothing to pop.
	CmTopologyPath newPath = new CmTopologyPath (CurrentPath);
	newPath.pop();
	navigateToPathNow (newPath, false, null);
    }

    public void pasteInto (String[] range) {
	    triggerService("bufferPasteInto", range);

    }


    private void prunePanels (CmNavigatorHierarchy keepTree, CmNavigatorPanel keepPanel) {

	// get rid of all forward references on navigation history

	HistoricalPaths.setSize(CurrentPanelIndex+1);

	// collect all nodes root we will keep

	Hashtable keepRoots = new Hashtable();

	for (int i = 0; i < HistoricalPaths.size(); i++) {
	    CmTopologyPath curPath = (CmTopologyPath) HistoricalPaths.elementAt(i);
	    keepRoots.put(curPath.getRoot().getNodeUrl(), curPath);
	};

	// flush all hierarchies we will not need
	
	Enumeration allHierarchies = HierarchyPanels.keys();

	while (allHierarchies.hasMoreElements()) {
	    String hierarchyRoot = (String) allHierarchies.nextElement();
	    if (!keepRoots.containsKey(hierarchyRoot)) {

		// we can flush this tree (but not the current tree)

		CmNavigatorHierarchy curTree = (CmNavigatorHierarchy) HierarchyPanels.get(hierarchyRoot);

		// keepTree survives even when no kept path has its root, because it is the tree about to
		// be shown.
		if (curTree != keepTree) {
		    ((XObjectBase)curTree).recursiveDestruct();
		    HierarchyPanels.remove(hierarchyRoot);
		}
	    }
	};

	// remove all panels except current from panel history
	
	HistoricalPanels.setSize(CurrentPanelIndex + 1);

	// collect all panels within remaining history

	Enumeration allPanelUrls = AllPanels.keys();

	while (allPanelUrls.hasMoreElements()) {
	    String panelUrl = (String) allPanelUrls.nextElement();
	    CmNavigatorPanel panel = (CmNavigatorPanel) AllPanels.get(panelUrl);
	    // keepPanel is kept for the same reason, even though it is not yet in HistoricalPanels
	    // when called from switchToPanel.
	    if (panel != keepPanel && !HistoricalPanels.contains(panel)) {

		// we can flush this panel (but not the current panel)
		
		((XObjectBase)panel).recursiveDestruct();
		AllPanels.remove(panelUrl);
	    }
	}
    }

    /**
     * Allows console manager programs to carry out reques to user
     * to select all items in a single view.
     */

    public void selectAll () {
	if (CurrentPanel != null)
	    CurrentPanel.triggerService("selectAll");

    }

    /**
     * Allows the console manager to request that selections be
     * cleared in all views managed by this console
    */

    public void deselectAll () {
	if (CurrentPanel != null)
	    CurrentPanel.triggerService("clearSelection");

	if (CurrentHierarchy != null)
	    CurrentHierarchy.triggerService("clearSelection");
    }

    /**
     * This method is called once for a topology (view) selection in a
     * console view. This selection event implementation allows selection
     * to be multi-dimensional as the user sweeps through the topology.
     * Each new event has a merged history of the selections before the
     * current event.
     *
     * Each selection event is processed by CmTopologyControl with sensitivity
     * to the event source.
     *
     * @see CmTopologyControl
     */

    public void selectionOccurred (CvTopologySelectEvent evt) {

	// Selection events that arrive while one is being handled are dropped. This includes any
	// events raised by the clearSelection calls below.
	synchronized (this) {
	    if (SelectionChangeInProgress)
		return;

	    SelectionChangeInProgress = true;
	}

	if (TopologyControl == null)
	    TopologyControl = (CmTopologyControl) ((BcPod)TopologyControlObj).getBean();

	if (evt.getSelectCount() == 0) {
	    // An empty selection clears the menus only if it comes from the view holding the current
	    // selection. Clearing some other view does not cancel it.
	    if (evt.getSource() == CurrentSelectionHolder) {

		// current selection cancelled, apply selectionCleared

		if (TopologyControl != null)
		    TopologyControl.selectionCleared (MenuZone);

		CurrentSelectionHolder = null;
	    };

	} else {

	    // update other selections and apply selectionOccurred

	    if (CurrentHierarchy != null) {
                // A selection in the panel clears the hierarchy's selection so only one view holds
                // a selection.
                CurrentHierarchy.triggerService("clearSelection");
	    }
	    
	    if (TopologyControl != null)
		TopologyControl.selectionOccurred (evt, MenuZone);
	    
	    // A panel selection has no hierarchy path, so selectionPath is reset to empty.
	    setConsoleParameter ("selectionPath", "");
	    CurrentSelectionHolder = evt.getSource();

	}

	SMConsoleContextMutator.getInstance().selectionOccurred(evt);
	SelectionChangeInProgress = false;

    }

    /**
     * This method is called once for every topology (hierarchy) selection
     * made in a hierarchy view.
     * Each selection event is processed by CmTopologyControl with sensitivity
     * to the event source.
     *
     * @see CmTopologyControl
     */

    public void selectionOccurred (CvHierarchySelectEvent evt) {
	
	synchronized (this) {
	    if (SelectionChangeInProgress)
		return;

	    SelectionChangeInProgress = true;
	}

	String selectionPath = "";

	if (TopologyControl == null)
	    TopologyControl = (CmTopologyControl) ((BcPod)TopologyControlObj).getBean();

	if (evt.getSelectCount() == 0) {
	    if (evt.getSource() == CurrentSelectionHolder) {

		// current selection cancelled, apply selectionCleared

		if (TopologyControl != null)
		    TopologyControl.selectionCleared (MenuZone);

		CurrentSelectionHolder = null;
	    };

	} else {

	    // Only hierarchy selections carry a path name. It stays empty when the selection was
	    // cleared.
	    selectionPath = 
		((CvHierarchyManager)evt.getSource()).getSelectionInfo().ContextInfo.getPathName();

	    if (CurrentPanel != null) {
                CurrentPanel.triggerService("clearSelection");
	    }
	    
	    if (TopologyControl != null)
		TopologyControl.selectionOccurred (evt, MenuZone);

	    CurrentSelectionHolder = evt.getSource();

	}
	SMConsoleContextMutator.getInstance().selectionOccurred(evt);
        setConsoleParameter ("selectionPath", selectionPath);

	SelectionChangeInProgress = false;

    }

    /**
     * This method is used prior to initialization to set up the domain
     * manager. When the console initializes, either this initial or the
     * default domain will be displayed.
     * <p>
     * Note that this initial domain is different than the default
     * domain that is set by users and retreived from defaultDomainInfo
     * in SMUserDomainRequest.
     *
     * @see com.sun.symon.base.client.topology.SMUserDomainRequest
     */

    public void setInitialDomainInfo(String name, String rootURL, boolean noDomains) {
	InitialDomainName = name;
	InitialDomainUrl= UcURL.standardizeURL(rootURL);
        NoDomains = noDomains;
    }

    /**
     * Apply a layout to the current view. This method is typically invoked
     * via an event. If not current view is in place, the request is ignored.
     *
     * @param which The layout code is the tag id associated with the
     * requested layout method in the current view.
    */

    public void setLayout (String which) {
	String[] pars = { which };

	if (CurrentPanel != null)
	    CurrentPanel.triggerService ("layout", pars);
    }

    /**
     * Show the requested message by triggering the message
     * display/notification Ddl services.
    */

    public void showMessage (String msgRes, boolean bell) {

	String[] pars = { msgRes };
	if (bell)
	    triggerService ("messageBell", pars);
	else 
	    triggerService ("message", pars);
    }

    private void switchToPanel (CmTopologyPath newPath, 
				CmNavigatorHierarchy newTree, 
				CmNavigatorPanel newPanel,
				String selId, // possible select id
				int historyIndex) // -1 if should be added
    {

	// Forward history is discarded only when a new entry is about to be appended (historyIndex -1)
	// and some history already exists. Moving by index (back, next, delete) passes a real index
	// and keeps the forward entries.
	if (CurrentPanelIndex >= 0 && historyIndex < 0) {
	    prunePanels (newTree, newPanel);
	}

	// if any current selection, issue clearSelection to each (unchecked)

	if (CurrentPanel != null)
	    CurrentPanel.triggerService("clearSelection");

	if (CurrentHierarchy != null)
	    CurrentHierarchy.triggerService("clearSelection");
	
	// update parameter space for awx macros

	String viewUrl = newPanel.getExactUrl();
	String objUrl = newPanel.getObjectUrl();

	// these parameters must be made available prior to activation of view

	UcURL urlObject = new UcURL(objUrl);

	setConsoleParameter ("agentHost", urlObject.getHost());
	setConsoleParameter ("agentPort", urlObject.getPort());
	setConsoleParameter ("objectUrl", objUrl);
	setConsoleParameter ("exactUrl", viewUrl);
	
	// inform macros of new selection context

	setConsoleParameter ("domainUrl", newTree.getRootUrl());
	setConsoleParameter ("mainNavPath", newPath.encode());
	setConsoleParameter ("pathName", newPath.toString());

	// preserve aggregate divider location throughout

	int aggDivider = ((JSplitPane)((BcPod)ViewPane).getBean()).getDividerLocation();
	
	// replace existing views

	try {

	    if (CurrentPanel != null) {
		((AwxComponent)CurrentPanel).recursiveRemoveComponent();
	    }

	    // A panel with no bean has never been activated. A panel that was shown before is only
	    // re-attached and redisplayed.
	    if (((BcPod)newPanel).getBean() == null) {
		((XObjectBase)newPanel).recursiveActivate();

	    } else {
		((AwxComponent)newPanel).recursiveAddComponent();
		newPanel.triggerService("redisplay");
	    };

	    ViewPane.setLeftComponent(newTree);
	    ViewPane.setRightComponent(newPanel);

	} catch (Exception e) {

	    UcDDL.logErrorMessage("CmNavigatorConsole: unexpected error realizing panel objects.");

	};

	// restore divider location

	((JSplitPane)((BcPod)ViewPane).getBean()).setDividerLocation(aggDivider);

	// The panel's bean is used directly here, so a failed activation above would show up at this
	// point.
	Component aggComp =(Component)((BcPod)newPanel).getBean();
	aggComp.invalidate();
	aggComp.validate();
	aggComp.repaint();

	CurrentPath = newPath;
	CurrentPanel = newPanel;
	CurrentHierarchy = newTree;
	CurrentPanelUrl = viewUrl;

	// A new view is appended and registered in AllPanels under its exact URL. Moving by index only
	// updates CurrentPanelIndex.
	if (historyIndex < 0) {

	    HistoricalPaths.addElement(newPath);
	    HistoricalPanels.addElement(newPanel);

	    CurrentPanelIndex = HistoricalPanels.size()-1;
	    AllPanels.put(viewUrl, newPanel);

	    // History holds at most 5 entries. Dropping the oldest shifts every index down by one, so
	    // CurrentPanelIndex is decremented to keep pointing at the same view. prunePanels then
	    // destroys hierarchies and panels that no surviving entry refers to.
	    if (HistoricalPaths.size() > 5) { // prune off oldest item
		HistoricalPaths.removeElementAt(0);
		HistoricalPanels.removeElementAt(0);
		CurrentPanelIndex--;

		prunePanels (CurrentHierarchy, CurrentPanel);
	    }
	} else {

	    CurrentPanelIndex = historyIndex;
	}

	// handle list for list menu
	int match = -1;
        if (ListPaths != null) {
            for (int cnt = 0; cnt <  ListPaths.size(); cnt++) {
                if (CurrentPath.equals((CmTopologyPath)ListPaths.elementAt(cnt))) {
                    match = cnt;
                }
            }
        }
        
        // The current path moves to the end of the list, which holds the most recent entries. The
        // list is capped at 15 by dropping the oldest.
        if (match != -1) {
            // add current panel to list if it is not already on the list
            // (moving the panel to the top of the list if it is already on it)
            ListPaths.removeElementAt(match);
            ListPaths.addElement(CurrentPath);
        } else {
            ListPaths.addElement(CurrentPath);
        }
        
        // only keep the last 15 items on the list

        if (ListPaths.size() > 15)
            ListPaths.removeElementAt(0);


	// update parameter space to reflect current view

	// update domain if domain actually changed

	String lastDomainUrl = CurrentDomainUrl;
	CurrentDomainUrl = CurrentHierarchy.getRootUrl();

	// changeDomainUrl fires only when the hierarchy root differs from the previous domain, or on
	// the first view.
	if (lastDomainUrl == null || 
	    CurrentDomainUrl.compareTo(lastDomainUrl) != 0)

	    triggerService ("changeDomainUrl", 
			    new String[] { CurrentDomainUrl });


	// update machine name, port, etc.


	triggerService ("domainAvail",
			new String[] { "true" });
	triggerService ("enableToolItems");

	triggerService ("changeObjectUrl", 
			new String[] { CurrentPanelUrl });

	((CvHierarchyShell)newTree).setManagedObjectUrl(CurrentPanelUrl);



	// mark the path pn the hierarchy contol, based on resource ids

	String pathStr = "";
	CmTopologyPath curStep = CurrentPath;

	// Node ids are joined with a leading space each. For example, root/A/B gives " root A B".
	while (curStep != null) {
	    pathStr = pathStr + " " + curStep.getNodeId();
            curStep = curStep.getNextStep();
	};

	String[] pars = { pathStr };

	if (CurrentHierarchy != null)
	    CurrentHierarchy.triggerService("markPath", pars);

	// pass along select id to right panel if present


	if (selId != null) {
	    String[] selPars = { selId };
	    if (CurrentPanel != null)
		CurrentPanel.triggerService("selectId", selPars);
	}

	// clear any pending messages, etc.

	showMessage ("", false);
	String[] button;

	// update enable/disable of previous, next, etc.

        if (CurrentPanelIndex <= 0) {
            button = new String[]{"false"};
	} else {

            button = new String[]{"true"};
	}
        triggerService ("allowPrevious", button);

        if (CurrentPanelIndex >= HistoricalPanels.size()-1) {
            button = new String[]{"false"};
	} else {

            button = new String[]{"true"};
	};
        triggerService ("allowNext", button);

        if (CurrentPath.getLength() > 1) {
            button = new String[]{"true"};
	} else {

            button = new String[]{"false"};
	};
        triggerService ("allowUp", button);

        goHomeStatusForMenuToolBar(CurrentDomainUrl);

	// Update Quick Pick List menu

	if (HistoryMenu == null) {
	    try {
		HistoryMenu = (JMenu) ((BcPod)HistoryMenuObj).getBean();
	    } catch (Exception ex) {};
	}

	if (HistoryMenu != null) {
	    HistoryMenu.removeAll();
		// Built from the end so the most recent path appears first in the menu.
		for (int i = ListPaths.size()-1; i >= 0; i--) {
                    CmTopologyPath path  = 
			(CmTopologyPath) ListPaths.elementAt(i);
                    String label = path.toString();
                    JMenuItem item = new JMenuItem(label);
                    HistoryMenu.add(item);
                    item.addActionListener(new CmConsoleHistListener(this, path));
                }
        }


    }

    /**
     * Update the layout selection in the layout menu, if it exists.
    */

    public void updateLayoutMenu (String lt) {

	if (LayoutMenuObj == null) return;

	// look through menu items and update selection as needed

	Vector liComps = ((XObjectBase)LayoutMenuObj).inferiors();
	for (int i = 0; i < liComps.size(); i++) {

	    Object mnComp = ((XObjectBase)liComps.elementAt(i));
	    if (mnComp instanceof AwxComponent) {
		Object mnObj = ((AwxComponent)mnComp).getBean();
		if (mnObj instanceof JMenuItem) {
		    // this is a menu item

		    String lop =
			((XObjectBase)mnComp).lookup ("value", "layoutType", "");

		    // Exactly one item, the one whose layoutType equals lt, ends up selected.
		    if (lop.equals(lt))
			((JMenuItem)mnObj).setSelected(true);
		    else
			((JMenuItem)mnObj).setSelected(false);
		}
	    }
	}
    }

    /**
     * Method required by the implementation of the <SMConnectionLostListener> 
     * interface.
     *
     * When the console connection is lost, the user is told and the
     * console shuts down.
     */

    public void connectionLost(SMConnectionLostEvent event) {
	// Create message text
	String key =
	     "base.console.ConsoleMessages:server.connectionlost";
	String msgText = UcInternationalizer.translateKey(key);
	String titleText = UcInternationalizer.translateKey(key + ".title");

	String[] options = {UcInternationalizer.translateKey("base.console.ConsoleGeneric:message.exitapp")};

	// Display exit choice to user
	JOptionPane.showOptionDialog(null, msgText, titleText,
	    JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE,
	    null, options, options[0]);

	// Quit
	System.exit(0);
    }
}
