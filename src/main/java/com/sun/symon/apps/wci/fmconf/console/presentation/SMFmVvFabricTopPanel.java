/*
 * A topology panel for a whole fabric that keeps the fabric given to the base constructor and
 * otherwise does nothing: display ignores its argument, filter and show queries answer false or
 * null, and the setters have no effect.
 */
package com.sun.symon.apps.wci.fmconf.console.presentation;

import com.sun.symon.apps.wci.fmconf.common.SMFmFabricData;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccess;

import java.awt.Color;
import java.util.Vector;

import javax.swing.JComponent;

public class SMFmVvFabricTopPanel extends SMFmTopologyPanel {

    public SMFmVvFabricTopPanel(SMFmFabricData f, SMFmResourceAccess resAcc) {
	super(f, resAcc);
	setBackground(Color.white);
    }


    /**
     * Accepts any object and leaves the panel unchanged.
     */
    public void display(Object newObjectToDisplay) {
    }

    public JComponent getAdvanced() {
	return null;
    }

    // returns a reference to the currently displayed Object
    public Object getDisplayObject(String objCommand) {
	return (toBeDisplayed);

    }

    // returns the value of the filter with argument name
    public boolean
    getFilter(String filterName) {
	// Returns false for every name, since this panel keeps no filters.
	return false;
    }

    public Vector
    getFilters() {
	return null;
    }

    public boolean
    getShowState(String showName) {
	return false;
    }

    public Vector
    getShowStates()  {
	return null;
    }

    public void
    setFilter(String name, boolean value) {
    }

    public void
    setFilterState(String name) {
    }

    public void
    setShowState(String showOption) {
    }
}
