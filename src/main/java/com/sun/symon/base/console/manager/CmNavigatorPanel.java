package com.sun.symon.base.console.manager;

import com.sun.symon.base.console.awx.AwxContainer;
import com.sun.symon.base.xobject.XObjectBase;

/**
 * A view panel of a console: the container into which the loader puts the content of the
 * console chosen for an object. It inherits the panel template of its console, and records the
 * URL of the object it shows and the exact URL that was navigated.
 *
 * @see CmNavigatorConsole
 * @see CmBrowserConsole
 */
public class CmNavigatorPanel extends AwxContainer {

    private String ObjectUrl = null;
    private String ExactUrl = null;

    /**
     * Creates a panel below the given parent.
     *
     * @param parent the object holding the panel (the console's view pane)
     * @param id the name of the panel
     * @param template the panel template to inherit, or null
     */
    public CmNavigatorPanel(XObjectBase parent, String id, XObjectBase template) {
	super(parent, id, null);
	if (template != null)
	    recursiveInherit(template);
    }

    public String getObjectUrl() {
	return ObjectUrl;
    }

    public void setObjectUrl(String url) {
	ObjectUrl = url;
    }

    public String getExactUrl() {
	return ExactUrl;
    }

    public void setExactUrl(String url) {
	ExactUrl = url;
    }
}
