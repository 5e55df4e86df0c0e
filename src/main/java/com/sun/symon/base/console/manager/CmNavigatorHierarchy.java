package com.sun.symon.base.console.manager;

import com.sun.symon.base.console.views.shells.CvHierarchyShell;
import com.sun.symon.base.xobject.XObjectBase;

/**
 * The hierarchy view of a navigator console for one domain: a hierarchy shell inheriting the
 * console's hierarchy template. The root URL of the domain is also set as the console parameter
 * rootUrl, so the template can hand it to the hierarchy view.
 *
 * @see CmNavigatorConsole
 */
public class CmNavigatorHierarchy extends CvHierarchyShell {

    private String RootUrl = null;

    /**
     * Creates a hierarchy below the given parent.
     *
     * @param parent the object holding the hierarchy (the console's view pane)
     * @param id the name of the hierarchy
     * @param template the hierarchy template to inherit, or null
     */
    public CmNavigatorHierarchy(XObjectBase parent, String id, XObjectBase template) {
	super(parent, id, null);
	if (template != null)
	    recursiveInherit(template);
    }

    public String getRootUrl() {
	return RootUrl;
    }

    public void setRootUrl(String url) {
	RootUrl = url;
	setConsoleParameter("rootUrl", url);
    }
}
