package com.sun.symon.base.console.views.shells;

import com.sun.symon.base.console.awx.AwxContainer;
import com.sun.symon.base.console.awx.AwxServiceException;
import com.sun.symon.base.console.manager.CmTopologyPath;
import com.sun.symon.base.console.views.CvContextPopupEvent;
import com.sun.symon.base.console.views.CvContextPopupListener;
import com.sun.symon.base.console.views.CvNavigationEvent;
import com.sun.symon.base.console.views.CvNavigationListener;
import com.sun.symon.base.console.views.CvPresentationView;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcURL;
import com.sun.symon.base.xobject.XObjectBase;

import java.awt.Component;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The shell of a presentation view in a console. Its awx component is the view bean
 * (CvTopologyView, CvTable, CvHierarchyManager ...); once the bean is made, the shell listens to
 * its navigation and context popup events.
 * <p>
 * A context popup is shown by the CvContextPopup object that the value "contextPopup" names.
 * <p>
 * A navigation first sets these console parameters on the shell: contextUrl, navigationUrl and
 * targetUrl with their parts (as CvContextPopup.defineUrlInfo sets them), nodeName, pathName,
 * navigationPath (the navigated path as CmTopologyPath.encode writes it; a single node that is
 * not "root" is relative to the view's path) and navigationSpec (the navigate spec of the
 * object's family). It then fires one of four services, with the event's parameters as
 * arguments:
 * <pre>
 * topologyNavigate  no navigate spec: the object is opened in the console itself
 *                   (e.g. navigateToPath false %navigationPath on the navigator console)
 * nonagentNavigate  the spec names the nonagent-details console
 * internalNavigate  the spec names a console and the object is on the agent the view shows
 *                   (console parameters agentHost and agentPort)
 * externalNavigate  the spec names a console for an object of another agent
 * </pre>
 * An object without a spec whose navigation and target URLs are the same is an agent: its spec
 * is ".templates.consoles.agent-details" with the parameters that window reads, as the family
 * files give them (!contextUrl, !agentHost and !agentPort of the target, !nodeName). For
 * nonagentNavigate and externalNavigate the shell also opens the window the spec names: the spec
 * is the window template followed by name=value parameters, and launchUniqueFrame is asked of
 * the superiors (in a console, the console session) with the arguments: the shell
 * (.console.console-1 for a shell outside the console tree), the spec's words,
 * objectUrl=targetUrl and the event's parameters.
 */
public class CvBaseShell extends AwxContainer
	implements CvNavigationListener, CvContextPopupListener {

    public CvBaseShell() {
	super();
    }

    protected CvBaseShell(XObjectBase parent, String name, Vector parents) {
	super(parent, name, parents);
    }

    /**
     * Makes the view bean and listens to its navigation and context popup events.
     */
    public void activate() {
	super.activate();
	if (Bean instanceof CvPresentationView) {
	    ((CvPresentationView)Bean).addCvNavigationListener(this);
	    ((CvPresentationView)Bean).addCvContextPopupListener(this);
	}
    }

    /**
     * The activate service starts the view bean (init, activateBean), which asks the server for
     * its data and may wait for the event thread: it runs on a thread of its own, and only once a
     * data source (resource dataSource or datasource) is set.
     */
    public void requestService(final String service, final String[] args)
	    throws AwxServiceException {
	if (!service.equals("activate")) {
	    super.requestService(service, args);
	    return;
	}
	String key = (lookup("res", "dataSource", null) != null) ? "dataSource" : "datasource";
	if (lookup("res", key, null) == null || "ignore".equals(lookup("resType", key, null)))
	    return;
	new Thread(new Runnable() {
	    public void run() {
		try {
		    CvBaseShell.super.requestService(service, args);
		} catch (AwxServiceException e) {
		    UcDDL.logErrorMessage("[" + fullName() + "] Activate service request failed - " + e);
		}
	    }
	}, "shell-activate").start();
    }

    /**
     * Stops listening to the view bean and destroys the component.
     */
    public void destruct() {
	if (Bean instanceof CvPresentationView) {
	    ((CvPresentationView)Bean).removeCvNavigationListener(this);
	    ((CvPresentationView)Bean).removeCvContextPopupListener(this);
	}
	super.destruct();
    }

    /**
     * Shows the context popup named by the value "contextPopup" for the event.
     */
    public void contextPopupOccurred(CvContextPopupEvent event) {
	String popupName = lookup("value", "contextPopup", null);
	if (popupName == null) {
	    UcDDL.logErrorMessage("[" + fullName() + "] No context popup defined");
	    return;
	}
	XObjectBase popup = locate(substituteConsoleParameters(popupName), true);
	if (!(popup instanceof CvContextPopup)) {
	    UcDDL.logErrorMessage("[" + fullName() + "] Invalid context popup " + popupName);
	    return;
	}
	Component invoker = (event.getSource() instanceof Component) ?
	    (Component)event.getSource() : (Component)Bean;
	((CvContextPopup)popup).popup(invoker, event);
    }

    /**
     * Sets the console parameters of the navigated object and fires the navigate service for it.
     */
    public void navigationOccurred(CvNavigationEvent event) {
	String navUrl = event.getNavigationUrl();
	String targetUrl = event.getTargetUrl();

	// the navigated path
	CmTopologyPath path = null;
	String[] ids = event.getPathIds();
	String[] names = event.getPathNames();
	String[] urls = event.getPathUrls();
	for (int i = 0; ids != null && i < ids.length; i++) {
	    String name = (names != null && i < names.length) ? names[i] : null;
	    String url = (urls != null && i < urls.length) ? urls[i] : null;
	    if (path == null)
		path = new CmTopologyPath(ids[i], name, url);
	    else
		path.push(ids[i], name, url);
	}

	String spec = event.getNavigationSpec();
	spec = (spec == null) ? "" : spec.trim();
	if (spec.length() == 0 && navUrl != null && navUrl.length() != 0 &&
	    UcURL.areURLsEqual(navUrl, targetUrl))
	    spec = ".templates.consoles.agent-details !contextUrl=%contextUrl !agentHost=%targetHost" +
		" !agentPort=%targetPort !nodeName=%nodeName";

	CvContextPopup.defineUrlInfo(this, event.getContextUrl(), navUrl, targetUrl,
				     (path == null) ? null : path.toString(), event.getNodeName());
	setConsoleParameter("navigationPath", (path == null) ? "" : path.encode());
	setConsoleParameter("navigationSpec", spec);

	String[] params = event.getParams();

	if (spec.length() == 0) {
	    triggerService("topologyNavigate");
	    return;
	}

	if (spec.indexOf("nonagent-details") >= 0) {
	    triggerService("nonagentNavigate");
	} else if (isOnViewAgent(navUrl)) {
	    triggerService("internalNavigate");
	    return;
	} else {
	    triggerService("externalNavigate");
	}

	// open the window the spec names
	Vector args = new Vector();
	// a shell outside any window (HostdetailsBean's) opens it for the first console
	args.addElement((superior() == null) ? ".console.console-1" : fullName());
	StringTokenizer words = new StringTokenizer(spec);
	while (words.hasMoreTokens())
	    args.addElement(words.nextToken());
	args.addElement("objectUrl=" + ((targetUrl == null) ? "" : targetUrl));
	for (int i = 0; params != null && i < params.length; i++)
	    args.addElement(params[i]);
	String[] launchArgs = new String[args.size()];
	args.copyInto(launchArgs);

	define("value", "_intNavigateService", "_superiors");
	define("value", "_intNavigateCommand", "launchUniqueFrame");
	triggerService("_intNavigate", launchArgs);
    }

    /**
     * Tells whether a URL is on the agent shown by the view (console parameters agentHost and
     * agentPort).
     */
    private boolean isOnViewAgent(String url) {
	String host = getConsoleParameter("agentHost");
	String port = getConsoleParameter("agentPort");
	if (url == null || url.length() == 0 || host == null || port == null)
	    return false;
	UcURL u = new UcURL(url);
	return host.equals(u.getHost()) && port.equals(u.getPort());
    }
}
