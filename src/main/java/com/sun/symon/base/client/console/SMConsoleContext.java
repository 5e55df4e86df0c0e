package com.sun.symon.base.client.console;

import com.sun.symon.base.client.SMRawDataRequest;

import java.util.Vector;

/**
 * Defines the basic console context objects required by console apps
 */
public class SMConsoleContext {
    
    // private singleton object constructor
    private SMConsoleContext() {
        // forces the class to be a singleton
    }
    
    /**
     * Only place to get an instance of the SMConsoleContext
     * @return the singleton instance of the current context
     */
    public static SMConsoleContext getInstance() {
        // Created when the class is initialised, so this never returns null and every caller
        // shares one context.
        return instance_;
    }
    
    /**
     * @return SMRawDataRequest of the current context
     */
    public SMRawDataRequest getAPIHandle() {
        return clientAPIHandle_;
    }
    
    /**
     * Get the user ID of the current client session
     * @return current user ID
     */
    public String getUserID() {
        // clientAPIHandle_ starts as null, so this throws NullPointerException until setAPIHandle
        // has been called.
        return clientAPIHandle_.getUserId();
    }
    
    /**
     * Get the currently selected objects in the topology
     * associated with the current context
     * @return information about the selected topology objects or null
     */
    public SMTopologyInfo[] getSelectedTopologyObjects() {
        // The stored array is returned, not a copy. Changing its entries also changes the baseline
        // the next setSelectedTopologyObjects compares against.
        return selectedTopologyObjects_;
    }
    
    /**
     * Get the current topology objects in the topology
     * associated with the current context
     * @return information about all topology objects available within the current context
     */
    public SMTopologyInfo[] getTopologyObjects() {
        return topologyObjects_;
    }
    
    /**
     * Get the current domain in the console context
     * @return current domain
     */
    public String getCurrentDomain() {
        return domain_;
    }
    
    /**
     * Get the domains in the console context
     * @return domains in the console context
     */
    public String[] getDomains() {
        return domains_;
    }
    
    /**
     * Register a listener that will notify the holder of topology change
     * events for this context.
     */
    public synchronized void addTopologyChangeListener(SMTopologyChangeListener l) {
        // Created on the first registration. Until then the fire methods return without doing
        // anything.
        if (topologyListeners_ == null) {
            topologyListeners_ = new Vector();
        }
        // A listener already present (by equals) is not added again, so it receives each event at
        // most once.
        if (topologyListeners_.contains(l) == false) {
            topologyListeners_.addElement(l);
        }
    }
    
    /**
     * Remove a listener that provides updates of topology change events.
     */
    public synchronized void removeTopologyChangeListener(SMTopologyChangeListener l) {
        // Removing when nothing was ever registered does nothing.
        if (topologyListeners_ == null) {
            return;
        }
        topologyListeners_.removeElement(l);
    }
    
    /**
     * Register a listener that will notify the holder of domain change
     * events for this context.
     */
    public synchronized void addDomainChangeListener(SMDomainChangeListener l) {
        if (domainListeners_ == null) {
            domainListeners_ = new Vector();
        }
        if (domainListeners_.contains(l) == false) {
            domainListeners_.addElement(l);
        }
    }
    
    /**
     * Remove a listener that provides updates of domain change events.
     */
    public synchronized void removeDomainChangeListener(SMDomainChangeListener l) {
        if (domainListeners_ == null) {
            return;
        }
        domainListeners_.removeElement(l);
    }
    
    /* notify action listeners that an event has occurred */
    protected void fireTopologyChange(SMTopologyInfo ti, int type) {
        // Listeners run synchronously on the calling thread. An exception from one stops delivery
        // to the listeners after it.
        Vector copy = null;
        if (topologyListeners_ == null) {
            return;
        }
        
        // sync on the listeners
        synchronized(topologyListeners_) {
            // Delivery uses a snapshot taken under the Vector's own lock. A listener may add or
            // remove listeners during a callback; those changes apply from the next event, and a
            // listener removed mid-dispatch may still get this one.
            copy = (Vector) topologyListeners_.clone();
        }
        
        // create the event
        SMTopologyChangeEvent e = new SMTopologyChangeEvent(ti, type);
        
        // call the listeners
        for (int i = 0; i < copy.size(); i++) {
            ((SMTopologyChangeListener)copy.elementAt(i)).changed(e);
        }
    }
    
    /* notify action listeners that an event has occurred */
    protected void fireDomainChange(String domain, int type) {
        Vector copy = null;
        if (domainListeners_ == null) {
            return;
        }
        
        // sync on the listeners
        synchronized(domainListeners_) {
            copy = (Vector) domainListeners_.clone();
        }
        
        // create the event
        SMDomainChangeEvent e = new SMDomainChangeEvent(domain, type);
        
        // call the listeners
        for (int i = 0; i < copy.size(); i++) {
            ((SMDomainChangeListener)copy.elementAt(i)).changed(e);
        }
    }
    
    /**
     * Set the API handle for this context object
     * @param clientAPIHandle_ API handle for this context object
     */
    void setAPIHandle(SMRawDataRequest clientAPIHandle_) {
        this.clientAPIHandle_ = clientAPIHandle_;
    }
    
    /**
     * Set the domain change for the current console context
     * @param domain new domain
     */
    public void setCurrentDomain(String domain) {
        // domain_ is never null: it starts as the default domain key, and a null argument is
        // stored as "". An equal domain fires nothing. A null argument never matches, so repeating
        // null fires SELECTED for "" each time.
        if(this.domain_.equals(domain)) {
            return;
        }
        String tmp = this.domain_;
        if(domain != null) { 
            this.domain_ = domain;
        } else {
            this.domain_ = "";
        }
        // An empty previous domain gets no DESELECTED. Otherwise DESELECTED for the old domain
        // always comes before SELECTED for the new one.
        if(!tmp.equals("")) {
            // first fire deselect event for previous
            fireDomainChange(tmp,SMDomainChangeEvent.DESELECTED);
        }
        // now fire selected event for current
        fireDomainChange(this.domain_,SMDomainChangeEvent.SELECTED);

    }
    
    /**
     * Set the domains for the current console context
     * @param domains domains for the current console context
     */
    void setDomains(String[] domains) {
        // Keep the previous list so the new one can be diffed against it. Example: old {a, b}, new
        // {b, c} fires DELETED a, then ADDED c; b fires nothing.
        String[] tmp = cloneDomainList(this.domains_);
        this.domains_ = domains;

        // Null fires DELETED for every previous entry. An empty array fires the same events but is
        // stored as an empty array rather than null.
        if (domains == null) {
            // all domains have been deleted
            if (!(tmp == null)) {
                for (int i = 0; i < tmp.length; i++) {
                    fireDomainChange(tmp[i], SMDomainChangeEvent.DELETED);
                }
            }
            return; 
        }

        // check for deleted domains prior to added ones
        if (!(tmp == null)) {
            for (int i = 0; i < tmp.length; i++) {

                // The lookup is linear, so the diff costs old length times new length. A null
                // entry in the searched list throws NullPointerException.
                if (inList(tmp[i], domains) == false) {
                    // domain wasn't found in new list - deleted
                    fireDomainChange(tmp[i], SMDomainChangeEvent.DELETED);
                }
            }
        }

        for (int i = 0; i < domains.length; i++) {              

            // With no previous list, every new entry is reported as ADDED.
            if (tmp == null) {
                fireDomainChange(domains[i], SMDomainChangeEvent.ADDED); 
                continue;
            }

            if (inList(domains[i], tmp) == false) {
                // wasn't in previous list - new
                fireDomainChange(domains[i], SMDomainChangeEvent.ADDED); 
            }
        }    
    }
    
    /**
     * Set the topology objects for the current console context
     * @param tos topology objects for the current console context
     */
    void setTopologyObjects(SMTopologyInfo[] tos) {
        // Same diff as setDomains, passing 3 for removed entries and 2 for added ones. All
        // removals fire before any addition.
        SMTopologyInfo[] tmp = cloneTopologyInfoList(this.topologyObjects_);
        this.topologyObjects_ = tos;

        if (tos == null) {
            // all topology objects have been deleted
            if (!(tmp == null)) {
                for (int i = 0; i < tmp.length; i++) {
                    // deleted
                    fireTopologyChange(tmp[i], 3);
                }
            }
            return; 
        }

        // check for deleted topologies prior to added ones
        if (!(tmp == null)) {
            for (int i = 0; i < tmp.length; i++) {

                if (inList(tmp[i], tos) == false) {
                    // topology wasn't found in new list - deleted
                    fireTopologyChange(tmp[i], 3);
                }
            }
        }

        for (int i = 0; i < tos.length; i++) {              

            if (tmp == null) {
                // added
                fireTopologyChange(tos[i], 2); 
                continue;
            }

            if (inList(tos[i], tmp) == false) {
                // wasn't in previous list - added
                fireTopologyChange(tos[i], 2); 
            }
        }    
    }
    
    /**
     * Set the selected topology objects for the current console context
     * @param tos selected topology objects for the current console context
     */
    void setSelectedTopologyObjects(SMTopologyInfo[] tos) {
        // Passes 1 for entries that left the selection and 0 for entries that joined it. All
        // deselections fire first, and an entry in both lists fires nothing.
        SMTopologyInfo[] tmp = cloneTopologyInfoList(this.selectedTopologyObjects_);
        this.selectedTopologyObjects_ = tos;

        // checks in these loops are required to prevent redundant events
        // from being fired (e.g. both select and deselect events for the same item).

        if (tos == null) {
            // all selected topology objects have been deselected
            if (!(tmp == null)) {
                for (int i = 0; i < tmp.length; i++) {
                    // deselected
                    fireTopologyChange(tmp[i], 1);
                }
            }
            return; 
        }

        // check for deselected topologies prior to selected ones
        if (!(tmp == null)) {
            for (int i = 0; i < tmp.length; i++) {

                if (inList(tmp[i], tos) == false) {
                    // not in new list - deselected
                    fireTopologyChange(tmp[i], 1);
                }
            }
        }
        for (int i = 0; i < tos.length; i++) {              

            if (tmp == null) {
                // selected
                fireTopologyChange(tos[i], 0); 
                continue;
            }

            if (inList(tos[i], tmp) == false) {
                // wasn't in previous list - selected
                fireTopologyChange(tos[i], 0); 
            }
        }        
    }
    
    /**
     * Return true if the given topology is in the list passed in
     * @param ti information about the topology object we are looking for in the list passed in
     * @param list list of topology objects within which we search for "ti"
     * @return true if the given topology is in the list passed in, otherwise false
     */
    private boolean inList(SMTopologyInfo ti, SMTopologyInfo[] list) {
        for (int i = 0; i < list.length; i++) {
            // Matching relies on SMTopologyInfo.equals. A null entry in list throws
            // NullPointerException.
            if (list[i].equals(ti)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Return true if the given domain is in the list passed in
     * @param domain the domain we are looking for in the list passed in
     * @param list list of domains within which we search for "domain"
     * @return true if the given domain is in the list passed in, otherwise false
     */
    private boolean inList(String domain, String[] list) {
        
        for (int i = 0; i < list.length; i++) {
            if (list[i].equals(domain)) {
                return true;
            }
        }        
        return false;
    }
    
    /**
     * Clone the list passed in
     * @param list information about the list of topology objects to be cloned
     * @return clone of the list passed in with the same length, entities
     */
    private SMTopologyInfo[] cloneTopologyInfoList(SMTopologyInfo[] list) {
        
        if (list == null) {
            return null;
        }

        // Copies the array only; the SMTopologyInfo elements are shared with the source.
        SMTopologyInfo[] tmp = new SMTopologyInfo[list.length];
        for (int i = 0; i < list.length; i++) {
            tmp[i] = list[i];
        }
        return tmp;
    }
    
    /**
     * Clone the list passed in
     * @param list list of domains to be cloned
     * @return clone of the list passed in with the same length, entities
     */
    private String[] cloneDomainList(String[] list) {
        
        if (list == null) {
            return null;
        }

        // Copies the array only; the strings are shared with the source.
        String[] tmp = new String[list.length];
        for (int i = 0; i < list.length; i++) {
            tmp[i] = list[i];
        }
        return tmp;
    }
    
    
    // holds the server interface handle - all console interaction via this
    // handle only.
    private SMRawDataRequest clientAPIHandle_ = null;
    
    // selected topologies
    private SMTopologyInfo[] selectedTopologyObjects_ = null;
    
    // all topology objects within the domain
    private SMTopologyInfo[] topologyObjects_ = null;
    
    // topology listeners
    private Vector topologyListeners_ = null;
    
    // domain listeners
    private Vector domainListeners_ = null;
    
    // domains
    private String[] domains_ = null;
    
    // current domain
    private String domain_ = SMConsoleContextMutator.defaultDomainKey_;
    
    // singleton instance variable
    private static SMConsoleContext instance_ = new SMConsoleContext();
}
