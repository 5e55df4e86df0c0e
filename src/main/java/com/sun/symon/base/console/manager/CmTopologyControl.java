/*
 * Tracks the current selection in a topology or hierarchy view and turns user actions into named
 * services on the registered provider. The selection handlers store the view's selection info.
 * They enable or disable the link, select and paste-into services, and push the selected URL and
 * its exclusions to the context popup. Copy, cut, delete, rename and edit then act on that stored
 * selection, and rename and edit run their server lookups in new threads. registerServiceProvider,
 * setRequestHandle and setCutBuffer must be called before the handlers that use the provider,
 * handles or buffer.
 */
package com.sun.symon.base.console.manager;

import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.module.SMModuleRequest;
import com.sun.symon.base.client.topology.SMTopologyRequest;
import com.sun.symon.base.console.awx.AwxComponent;
import com.sun.symon.base.console.awx.AwxServiceManager;
import com.sun.symon.base.console.awx.AwxServiceProvider;
import com.sun.symon.base.console.tools.buffer.CtTransferBuffer;
import com.sun.symon.base.console.tools.buffer.CtTransferChangeEvent;
import com.sun.symon.base.console.tools.buffer.CtTransferChangeListener;
import com.sun.symon.base.console.views.CvContextPopupEvent;
import com.sun.symon.base.console.views.CvSelectionInfo;
import com.sun.symon.base.console.views.hierarchy.CvHierarchyManager;
import com.sun.symon.base.console.views.hierarchy.CvHierarchySelectEvent;
import com.sun.symon.base.console.views.shells.CvContextPopup;
import com.sun.symon.base.console.views.topology.CvTopologySelectEvent;
import com.sun.symon.base.console.views.topology.CvTopologyView;
import com.sun.symon.base.utility.UcAgentURL;
import com.sun.symon.base.utility.UcDDL;

public class CmTopologyControl implements AwxServiceManager, CtTransferChangeListener {
    
    /**
     * Receives every service trigger in this class; stays null until registerServiceProvider is
     * called.
     */
    private AwxServiceProvider SvcProvider = null;
    /**
     * Built from the same raw request handle as moduleHandle in setRequestHandle, and handed to
     * each rename and edit runnable.
     */
    private SMTopologyRequest TopRequestHandle = null;
    private SMModuleRequest moduleHandle = null;
    /**
     * Assigned in setCutBuffer, which also registers this object as its change listener; copy and
     * cut write into it.
     */
    private CtTransferBuffer TheBuffer = null;
    /**
     * Last selection reported by either view. It is null before any selection and after
     * selectionCleared, which copy, cut, delete and beginRename treat as nothing to act on.
     */
    private CvSelectionInfo SelectInfo = null;
    /**
     * Set by buffer-filled events and cleared by buffer-emptied events in txfrChangeOccurred.
     */
    private boolean PasteAvailable = false;
    /**
     * True only while exactly one object is selected whose target URL has module id "topology";
     * pasteIntoAvail is sent true only when this and PasteAvailable both hold.
     */
    private boolean PasteIntoPossible = false;
    
    
    public void performCopy(String eventName) {
	if(SelectInfo == null) {
	    return;
	}
	
	// A selection without a base URL has no entity ids to copy, so the context URL of the
	// selection is copied instead.
	if(SelectInfo.BaseUrl != null) {
	    TheBuffer.copyFromView(eventName, SelectInfo.BaseUrl, SelectInfo.SelectedEntityIds);
	}else {
	    TheBuffer.copyFromContext(eventName, SelectInfo.ContextInfo.getContextUrl());
	}
    }
    
    
    /**
     * starts rename of the selected object (note this happens in a separate thread since it may
     * require making an mserver call which block the UI.
     */
    public void beginRename(String eventName) {
	// only a single selected node can be renamed
	if(SelectInfo == null || SelectInfo.SelectedEntityIds.length != 1) {
	    return;
	}
	// The single selected entity id is passed separately from its base URL, so the runnable needs
	// no URL splitting.
	CmTopologyRenameRunnable renameRunnable = new CmTopologyRenameRunnable(
	    TopRequestHandle, 
	    SelectInfo.BaseUrl, 
	    SelectInfo.SelectedEntityIds[0],
	    SvcProvider);
	
	(new Thread(renameRunnable, "beginRename")).start();

    }

    
    /**
     * rename the topology object which is the context menu parameter for this event
     */
    public void beginRenameFromContext(String eventName, String contextUrl) {	
	// No selection check is made here; the context URL of the popup is handed over whole.
	CmTopologyRenameRunnable renameRunnable = new CmTopologyRenameRunnable(
	    TopRequestHandle, 
	    contextUrl, 
	    SvcProvider);
	
	(new Thread(renameRunnable, "beginRename")).start();
    }

     
    
    /**
     * starts edit dialog (note this happens in a separate thread since it may
     * require making an mserver call which block the UI.
     */
    public void beginEdit(String eventName) {
	// Uses the base URL and the first selected entity id of the stored selection; the server
	// lookup runs off the calling thread.
	CmTopologyEditRunnable editRunnable = new CmTopologyEditRunnable(
	    TopRequestHandle, 
	    moduleHandle,
	    SelectInfo.BaseUrl, 
	    SelectInfo.SelectedEntityIds[0],
	    SvcProvider);
	
	(new Thread(editRunnable, "beginEdit")).start();
    }


    /**
     * starts edit dialog for the topology object which is context menu parameter for this event 
     * (note this happens in a separate thread since it may
     * require making an mserver call which block the UI.
     */
    public void beginEditFromContext(String eventName, String contextUrl) {
	// The edit runnable splits contextUrl at its first '#' into base URL and entity id.
	CmTopologyEditRunnable editRunnable = new CmTopologyEditRunnable(
	    TopRequestHandle, 
	    moduleHandle,
	    contextUrl, 
	    SvcProvider);
	
	(new Thread(editRunnable, "beginEdit")).start();
    }
     


    public void performCut(String eventName) {
	if(SelectInfo == null)
	    return;
	// Unlike performCopy there is no context URL fallback; the view's base URL and ids are always
	// used.
	TheBuffer.cutFromView(eventName, SelectInfo.BaseUrl, SelectInfo.SelectedEntityIds);
    }
    
    
    public void performDelete(String eventName) {
	
        if (SelectInfo == null)
	    return;
	 
	// A non-empty base URL and an id array are both required.
	if((SelectInfo.BaseUrl != null) && !SelectInfo.BaseUrl.equals("") && (SelectInfo.SelectedEntityIds != null)){
	    
            String[] arg = new String[2];
            arg[0]= new String("baseurl=" + SelectInfo.BaseUrl);
            arg[1] = new String("entityids=");
            // Ids are joined with a comma after each one, so base "B" with ids {a, b} gives the
            // arguments "baseurl=B" and "entityids=a,b," with a trailing comma.
            String[] nodeList = SelectInfo.SelectedEntityIds;
            for (int i = 0; i < nodeList.length; i++) 
		arg[1] += nodeList[i] + ",";
            
            SvcProvider.triggerService("deleteObjects", arg);
	}
    }
    
    
    public void registerServiceProvider(AwxServiceProvider serviceProvider) {
	SvcProvider = serviceProvider;
    }
    
    
    public void selectionCleared(AwxComponent srcComp) {
	// Observers are told of the deselection before SelectInfo is dropped, and paste-into is
	// withdrawn because no target remains.
	SvcProvider.triggerService("deselect");
	SelectInfo = null;
	PasteIntoPossible = false;
	SvcProvider.triggerService("pasteIntoAvail", new String[]{"false"});
	
	// clear the popup url info and family exclusions
	processExclusions(null, srcComp);
    }
    

    /**
     * Rebuilds every selection-dependent state from a topology view event: select count, link
     * availability, paste-into availability, selected URL and popup exclusions.
     */
    public void selectionOccurred(CvTopologySelectEvent selectEvent, AwxComponent srcComp) {
	if (selectEvent.getSelectCount() == 1)
	    SvcProvider.triggerService("singleSelect");
	else
	    SvcProvider.triggerService("multiSelect");
	
	CvTopologyView topologyView = (CvTopologyView)selectEvent.getSource();
	SelectInfo = topologyView.getSelectionInfo();
	
	// Linking needs exactly two selected nodes. The two node ids are sent as "first|second" to
	// endSelect before linkEnable; any other count disables linking.
	if (selectEvent.getSelectCount() == 2) {
	    String[] nodeIds = topologyView.getSelectedNodeIds();
	    if (nodeIds.length == 2) {
		String[] args = new String[1];
		args[0] = new String(nodeIds[0] + "|" + nodeIds[1]);
		SvcProvider.triggerService("endSelect", args);
		SvcProvider.triggerService("linkEnable");
	    } else {
		SvcProvider.triggerService("linkDisable");
	    }
	}
	else {
	    SvcProvider.triggerService("linkDisable");
	}

	// Paste-into is withdrawn first so that it stays off unless the single-selection test below
	// turns it back on.
	PasteIntoPossible = false;
	SvcProvider.triggerService("pasteIntoAvail", new String[]{"false"});
	
	if (selectEvent.getSelectCount() == 1) {
	    UcAgentURL selectedUrl = new UcAgentURL(SelectInfo.ContextInfo.getTargetUrl());
	    // Only a topology object can receive a paste, and the enabling trigger is sent only if the
	    // buffer already holds data.
	    if (selectedUrl.getModuleId().equals("topology") ) {
		PasteIntoPossible = true;
		if (PasteAvailable)
		    SvcProvider.triggerService("pasteIntoAvail", new String[]{"true"});
	    }
	    
	     String[] args = new String[1];
	     args[0] = SelectInfo.ContextInfo.getTargetUrl();
	     SvcProvider.triggerService("selectUrl", args);
	     processExclusions(SelectInfo.ContextInfo, srcComp);
	     CmConsoleSession.processContextExclusions(srcComp, SelectInfo.ContextInfo.getExclusions());
	  } else {
	      
	      // With several objects selected no single URL applies, so an empty URL is sent, the
	      // popup URL info is cleared, and the selection-wide exclusions are used instead of one
	      // context's.
	      String[] args = new String[1];
	      args[0] = "";
	      SvcProvider.triggerService("selectUrl", args);
	      processExclusions(null, srcComp);
	      CmConsoleSession.processContextExclusions(srcComp, SelectInfo.Exclusions);
	  }
    }
    
 
    /**
     * Same flow as the topology handler but without link handling: linking is always disabled and
     * singleSelect is always sent, whatever the count.
     */
    public void selectionOccurred(CvHierarchySelectEvent event, AwxComponent srcComp) {
	CvHierarchyManager purgeManager = (CvHierarchyManager)event.getSource();
	SelectInfo = purgeManager.getSelectionInfo();
	// SelectInfo has already been overwritten with null at this point, so later copy or cut calls
	// do nothing.
	if (SelectInfo == null)
	    return;
	
	SvcProvider.triggerService("linkDisable");
	SvcProvider.triggerService("singleSelect");
	PasteIntoPossible = false;
	SvcProvider.triggerService("pasteIntoAvail", new String[]{"false"});
	
	if (event.getSelectCount() == 1) {
	    UcAgentURL selectedUrl = new UcAgentURL(SelectInfo.ContextInfo.getTargetUrl());
	    if (selectedUrl.getModuleId().equals("topology") ) {
		PasteIntoPossible = true;
		if (PasteAvailable)
		    SvcProvider.triggerService("pasteIntoAvail", new String[]{"true"});
	    }
	    
	 	    
	    String[] args = new String[1];
	    args[0] = SelectInfo.ContextInfo.getTargetUrl();
	    SvcProvider.triggerService("selectUrl", args);
	    processExclusions(SelectInfo.ContextInfo, srcComp);
	    CmConsoleSession.processContextExclusions(srcComp, SelectInfo.ContextInfo.getExclusions());
	 
	} else {
	    String[] args = new String[1];
	    args[0] = "";
	    SvcProvider.triggerService("selectUrl", args);
	    processExclusions(null, srcComp);
	    CmConsoleSession.processContextExclusions(srcComp, SelectInfo.Exclusions);
	}
	
	// A hierarchy selection with no base URL is reported as a root selection after the usual
	// services.
	if (SelectInfo.BaseUrl == null)
	    SvcProvider.triggerService("rootSelect");
    }
    
    
    /**
     * A null event clears the popup URL info with empty strings and a null path name, and removes
     * the family exclusions.
     */
    private void processExclusions(CvContextPopupEvent srcEvent, AwxComponent srcComp) {
	if (srcEvent == null) {
	    CvContextPopup.defineUrlInfo(srcComp, "", "", "", null, "");
	    CmConsoleSession.processFamilyExclusions(srcComp, null);
	} else {
	    CvContextPopup.defineUrlInfo(srcComp, srcEvent.getContextUrl(), srcEvent.getNavigationUrl(), 
		srcEvent.getTargetUrl(), srcEvent.getPathName(), srcEvent.getNodeName());
	    CmConsoleSession.processFamilyExclusions(srcComp, srcEvent.getFamilyCommands());
	}
    }
    
    
    public void setCutBuffer(Object messageBuffer) {
	try {
	    // If the cast fails the error is logged and the previous buffer, if any, stays in place
	    // and keeps this listener.
	    TheBuffer = (CtTransferBuffer)messageBuffer;
	    TheBuffer.addCtTransferChangeListener(this);
	} catch (ClassCastException e) {
	    UcDDL.logErrorMessage("Invalid transfer buffer object");
	}
    }

    
    public void setRequestHandle(SMRawDataRequest requestHandle) {
	TopRequestHandle = new SMTopologyRequest(requestHandle);
	moduleHandle = new SMModuleRequest(requestHandle);
    }
    
    
    /**
     * Only transfer types 1 and 3 change state; every other type is ignored.
     */
    public void txfrChangeOccurred(CtTransferChangeEvent changeEvent) {
	
	// transfer type 1: buffer filled
	if (changeEvent.getTransferType() == 1) {
	    SvcProvider.triggerService("pasteAvail", new String[]{"true"});
	    PasteAvailable = true;
	    // Paste-into turns on only if the current selection is already known to accept it.
	    if (PasteIntoPossible) 
		SvcProvider.triggerService("pasteIntoAvail", new String[]{"true"});
	}
	
	// transfer type 3: buffer emptied
	if (changeEvent.getTransferType() == 3) {
	    SvcProvider.triggerService("pasteAvail", new String[]{"false"});
	    PasteAvailable = false;
	    // Unlike pasteAvail, paste-into is cleared without consulting PasteIntoPossible, since an
	    // empty buffer allows no paste.
	    SvcProvider.triggerService("pasteIntoAvail", new String[]{"false"});

	}
    }
    
    
    public void showDeleteMesg() {
        // The message argument is a resource key in bundle:key form, not display text.
        String mesg = new String("base.console.ConsoleMessages:delete.deleteok");
        String [] arg = new String[1];
        arg[0] = mesg;
        SvcProvider.triggerService("message", arg);

    }

    
      
     public void launchImport () {
	 
	 // Export is disabled before the import is launched, so the two cannot run together.
	 SvcProvider.triggerService("allowExport", new String[]{"false"});	 
	 SvcProvider.triggerService("launchImport");
     }
     
     public void launchExport () {
	 
	 // Import is disabled before the export is launched, mirroring launchImport.
	 SvcProvider.triggerService("allowImport", new String[]{"false"});
	 SvcProvider.triggerService("launchExport");
     }
    
    
}
