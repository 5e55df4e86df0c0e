package com.sun.symon.apps.wci.fmconf.console.presentation;

import com.sun.symon.apps.wci.fmconf.common.SMFmFabricData;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccess;

import java.awt.Color;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * SMFmPvFabricTopPanel is the panel that shows the graphs for 
 * a fabric of a stripe. (A stripe can have one or more fabrics.)
 * 
 */
public class SMFmPvFabricTopPanel extends SMFmTopologyPanel {

    /**
     * constructor
     * 
     * @param fData SMFmFabricData, which contains/connects all needed information.
     * @param resAcc SMFmResourceAccess object, which has resources in it.
     */
    
    public SMFmPvFabricTopPanel(SMFmFabricData fData, SMFmResourceAccess resAcc) {
        // This panel sets up no filters, show states or child components. Every setter below is a
        // no-op, getFilter and getShowState always return false, and getFilters and getShowStates
        // return null, which callers must handle.
        super(fData, resAcc);
        setBackground(Color.white);
    }
    /**
     * This method not implemented, 
     */
    public void display(Object o) {
        // not implemented
    }

    /**
     * This method not implemented, 
     */
    public JComponent getAdvanced() {
        // not implemented 
        return null;
    }
	
    /**
     * Get the underlying object being displayed.
     */
    public Object getDisplayObject(String cmd) {
        // toBeDisplayed comes from the superclass, and cmd is ignored.
        return this.toBeDisplayed;
    }
	
    /**
     * This method not implemented, 
     */
    public boolean getFilter(String flt) {
        // not implemented, return false
        return false;
    }

    /**
     * This method not implemented, no filters will be returned. 
     */
    public Vector getFilters() {
        // not implemented, null is returned.
        return null;
    }

    /**
     * This method not implemented, 
     */
    public boolean getShowState(String show) {
        // not implemented, return false;
        return false;
    }
    
    /**
     * This method is not implemented.
     */
    public Vector getShowStates() {
        // not implemented, return null
        return null;
    }

    /**
     * This method is not implemented.
     */
    public void setFilter(String flt, boolean status) {
        // not implemented.
    }
        
    /**
     * This method is not implemented.
     */
    public void setFilterState(String str) {
        // not implemented.
    }
    
    /**
     * This method is not implemented.
     */
    
    public void setShowState(String str) {
        // not implemented.
    }
    
}
