package com.sun.symon.base.console.views.shells;

import com.sun.symon.base.console.views.CvPresentationView;
import com.sun.symon.base.xobject.XObjectBase;

import java.util.Vector;

/**
 * The shell of a hierarchy view (CvHierarchyManager). Besides what every shell does, it passes
 * on to the view the URL of the object the console shows, which the hierarchy marks.
 */
public class CvHierarchyShell extends CvBaseShell {

    public CvHierarchyShell() {
	super();
    }

    protected CvHierarchyShell(XObjectBase parent, String name, Vector parents) {
	super(parent, name, parents);
    }

    /**
     * Makes the view bean and starts it through the activate service (see CvBaseShell).
     */
    public void activate() {
	super.activate();
	triggerService("activate");
    }

    /**
     * Sets the URL of the managed object to be marked in the hierarchy.
     * @param url the URL of the object the console shows
     */
    public void setManagedObjectUrl(String url) {
	if (Bean instanceof CvPresentationView)
	    ((CvPresentationView)Bean).setManagedObjectUrl(url);
    }
}
