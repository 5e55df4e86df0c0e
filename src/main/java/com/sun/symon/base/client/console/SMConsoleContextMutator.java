package com.sun.symon.base.client.console;

import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.topology.SMUserDomainData;
import com.sun.symon.base.console.views.CvSelectionInfo;
import com.sun.symon.base.console.views.hierarchy.CvHierarchyManager;
import com.sun.symon.base.console.views.hierarchy.CvHierarchySelectEvent;
import com.sun.symon.base.console.views.hierarchy.CvHierarchySelectListener;
import com.sun.symon.base.console.views.topology.CvTopologyDisplayEntity;
import com.sun.symon.base.console.views.topology.CvTopologySelectEvent;
import com.sun.symon.base.console.views.topology.CvTopologySelectListener;
import com.sun.symon.base.console.views.topology.CvTopologyView;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.utility.UcURL;

/**
 * There should only be one object registered to listen on the Global Selection
 * Views as well as domain and topology changes.  Only objects which are
 * responsible for maintaining the system wide data can set data in the 
 * SMConsoleContext.
 */
public class SMConsoleContextMutator 
implements CvHierarchySelectListener, CvTopologySelectListener {
    // private constructor for singleton class
    private SMConsoleContextMutator() {}
    
    /**
     * Only place to get an instance of the SMConsoleContextMutator
     * @return that singleton instance of the SMConsoleContextMutator
     */
    public static SMConsoleContextMutator getInstance() {
        // Created when the class is initialised, so every caller gets the same mutator.
        return instance_;
    }
    
    /**
     * Set the API handle for this context object
     * @param handle API handle for this context object
     */
    public void setAPIHandle(SMRawDataRequest handle) {
        // SMConsoleContext's setters are package-private, so this class is the public way to
        // change the shared context.
        SMConsoleContext.getInstance().setAPIHandle(handle);
    }
    
    /**
     * Set the domain change for the current console context
     * @param data the new domain to set for the current console context
     */
    public void setCurrentDomain(SMUserDomainData data) {
        if (defaultDomain_ == null) {
            // Translated on the first call, then cached in a static field for all later calls.
            defaultDomain_ = UcInternationalizer.translateKey(defaultDomainKey_);
        }
        
        // A name equal to the translated default is stored as the untranslated key, which matches
        // the context's initial domain. data and its domain name must be non-null.
        if (data.getDomainName().equals(defaultDomain_)) {
            // the translated default domain is stored by its key
            SMConsoleContext.getInstance().setCurrentDomain(defaultDomainKey_);
        } else {
            SMConsoleContext.getInstance().setCurrentDomain(data.getDomainName());
        }
    }
    
    /**
     * Set the domains for the current console context
     * @param data domains for the current console context
     */
    public void setDomains(SMUserDomainData[] data) {
        // A null array and an array whose names are all blank both clear the domain list to null.
        if (data == null) {
            SMConsoleContext.getInstance().setDomains(null);
            return;
        }
        // first create a new array of the appropriate length, skipping
        // domains with an empty name.
        int filteredLength = 0;

        // The first pass counts non-blank names so the array can be sized exactly. Whitespace-only
        // names are dropped, and kept names stay untrimmed: {"a", " ", "b "} gives {"a", "b "}.
        for (int i = 0; i < data.length; i++) {
            if (!data[i].getDomainName().trim().equals("")) {
                filteredLength++;
            }
        }
        if (filteredLength == 0) {
            SMConsoleContext.getInstance().setDomains(null);
            return;
        }

        String[] domains = new String[filteredLength];

        int count = 0;
        for (int i = 0; i < data.length; i++) {

            String tmp = data[i].getDomainName();
            if (!tmp.trim().equals("")) {
                domains[count++] = tmp;
            }
        }
        SMConsoleContext.getInstance().setDomains(domains);
    }
    
    /**
     * Handles the nb specific domain selection events related to the 
     * CvHierarchy class
     * @param e CvHierarchySelectEvent object
     */
    public void selectionOccurred(com.sun.symon.base.console.views.hierarchy.CvHierarchySelectEvent e) {
        
        // The source is recorded before the deselect check so clearNodesWithVerify can ask this
        // view for its current selection.
        hierarchyManager_ = (CvHierarchyManager)e.getSource();

        // first check for unselect events
        if (e.getSelectCount() == 0) {
            // then string sent must be removed from context view
            clearNodesWithVerify();
            return;
        }

        if (!(e.getSource() instanceof CvHierarchyManager)) {
            // should never be the case - only this source sends these events
            return;
        }

        CvSelectionInfo info = hierarchyManager_.getSelectionInfo();

        if (info == null) {
            return;
        }

        // no base url - nothing selected below the base context
        if (info.BaseUrl == null) {
            clearNodesWithVerify();
            return;
        }

        // now send to the context
        SMTopologyInfo[] tis = new SMTopologyInfo[1];

        // An empty port maps to -1. A non-numeric port throws NumberFormatException out of this
        // handler.
        UcURL ucurl = new UcURL(info.ContextInfo.getTargetUrl());

        int port = -1;
        if (ucurl.getPort().equals("")) {
            port = -1;
        } else {
            port = new Integer(ucurl.getPort()).intValue();
        }

        // A hierarchy selection always yields exactly one object. This is the only handler that
        // fills in the context URL.
        tis[0] = new SMTopologyInfo(info.ContextInfo.getNodeName(), ucurl.getHost(), 
        port, info.ContextInfo.getTargetUrl(), info.ContextInfo.getContextUrl());

        SMConsoleContext.getInstance().setSelectedTopologyObjects(tis);
    }
    
    /**
     * Handles the nb specific topology selection events related to the 
     * CvTopologyEvent class
     * @param e CvTopologyEvent object
     */
    public void selectionOccurred(com.sun.symon.base.console.views.topology.CvTopologySelectEvent e) {
                
        topologyView_ = (CvTopologyView)e.getSource();

        // first check for unselect events
        if (e.getSelectCount() == 0) {
            // then string sent must be removed from context view
            clearNodesWithVerify();
            return;
        }

        if (!(e.getSource() instanceof CvTopologyView)) {
            // should never be the case - only this source sends these events
            return;
        }

        // A null selection leaves the context's selection unchanged.
        CvTopologyDisplayEntity[] display = topologyView_.getSelectedEntities();
        if (display == null) {
            return;
        }	
        // Each selected entity becomes one entry, with "" as its context URL and the same port
        // rule as the hierarchy handler.
        SMTopologyInfo[] tis = new SMTopologyInfo[display.length];
        CvTopologyDisplayEntity tmp = null;

        for (int i = 0; i < display.length; i++) {

            tmp = display[i]; 
            UcURL ucurl = new UcURL(tmp.getTargetUrl());

            int port = -1;
            if (ucurl.getPort().equals("")) {
                port = -1;
            } else {
                port = new Integer(ucurl.getPort()).intValue();
            }

            tis[i] = new SMTopologyInfo(tmp.getName(), ucurl.getHost(), 
            port, tmp.getTargetUrl(), "");
        }
        SMConsoleContext.getInstance().setSelectedTopologyObjects(tis);
    }
    
    /**
     * Handles the nb specific topology population events related to the 
     * CvTopologyEvent class
     * @param tdes the topology package specific objects to convert into nb constructs
     */
    public void setTopologyObjects(com.sun.symon.base.console.views.topology.CvTopologyDisplayEntity[] tdes) {
        
        if (tdes == null) {
            // Null clears the topology list, firing deleted events for every previous object.
            SMConsoleContext.getInstance().setTopologyObjects(null);
            return;
        }
        SMTopologyInfo[] tis = new SMTopologyInfo[tdes.length];
        CvTopologyDisplayEntity tmp = null;

        for (int i = 0; i < tdes.length; i++) {

            tmp = tdes[i]; 
            UcURL ucurl = new UcURL(tmp.getTargetUrl());

            int port = -1;
            if (ucurl.getPort().equals("")) {
                port = -1;
            } else {
                port = new Integer(ucurl.getPort()).intValue();
            }
            tis[i] = new SMTopologyInfo(tmp.getName(), ucurl.getHost(), 
            port, tmp.getTargetUrl(), "");
        }
        SMConsoleContext.getInstance().setTopologyObjects(tis);
    }
    
    /**
     *  RULES: Before setting everything to null in the console context, verify that 
     *  user really deselected everything
     */
    private void clearNodesWithVerify() {

        // check topo first
        if (topologyView_ != null) {

            // The two views report selections separately, so a deselect in one clears the context
            // only if the other has nothing selected. Any non-null array from the topology view,
            // even an empty one, counts as a selection.
            if (topologyView_.getSelectedEntities() != null) {
                return;
            }
        }

        if (hierarchyManager_ != null) {

            CvSelectionInfo info = hierarchyManager_.getSelectionInfo();

            if (info != null) {

                // A hierarchy selection counts only when it has a base URL, matching the check in
                // selectionOccurred.
                if (info.BaseUrl != null) {
                    return;
                }	
            }
        }

        // then user really did want it all cleared
        SMConsoleContext.getInstance().setSelectedTopologyObjects(null);
    }
    
    // hierarchy manager instance variable used to verify complete up/down tree deselects
    // for the nb
    private CvHierarchyManager hierarchyManager_ = null;
    
    // topo view instance variable used to verify complete up/down tree deselects
    // for the nb
    private CvTopologyView topologyView_ = null;
    
    // singleton instance variable
    private static SMConsoleContextMutator instance_ = new SMConsoleContextMutator();
    
    // set the default domain once
    private static String defaultDomain_ = null;
    
    // nb domain key for default domain
    final static String defaultDomainKey_ = "base.console.ConsoleTopology:domain.defaultdomain";
}
