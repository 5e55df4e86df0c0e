/*
 * Finds a named host or node in a monitoring server's topology and opens its details view in a
 * console frame, reporting progress and failures to PropertyChange listeners. Callers either pass
 * an existing raw data request handle to the constructor, or call init and let doLaunchHostdetails
 * connect, authenticate, build the handle and bootstrap the console. Both paths then list the
 * configured domains and walk each domain's topology breadth first through searchTarget and
 * doFindMatch. The first match is wrapped in HdTargetSystem and delivered as a navigation event
 * through BeanedCvBaseShell. A SessionController on the frame's window ends the run through
 * doExitAction, which calls System.exit unless setExitAction has registered a callback.
 */
package com.sun.symon.apps.details;

import com.sun.symon.base.bootstrap.BsRMIBootLoader;
import com.sun.symon.base.bootstrap.BsRMIBootstrap;
import com.sun.symon.base.bootstrap.BsRMIBootstrapException;
import com.sun.symon.base.bootstrap.BsRMIClassLoader;
import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMLogin;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.alarm.SMAlarmStatusRequest;
import com.sun.symon.base.client.console.SMConsoleContextMutator;
import com.sun.symon.base.client.topology.SMFamilyCommands;
import com.sun.symon.base.client.topology.SMHierarchyViewData;
import com.sun.symon.base.client.topology.SMTopologyRequest;
import com.sun.symon.base.client.topology.SMUserDomainData;
import com.sun.symon.base.client.topology.SMUserDomainRequest;
import com.sun.symon.base.console.awx.AwxLayoutFrame;
import com.sun.symon.base.console.main.ConsoleVersion;
import com.sun.symon.base.console.manager.CmConsoleSession;
import com.sun.symon.base.console.views.CvNavigationEvent;
import com.sun.symon.base.console.views.shells.CvBaseShell;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.utility.UcURL;
import com.sun.symon.base.xobject.XObjectBase;
import com.sun.symon.base.xobject.XRootObject;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.FileNotFoundException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
Bean for Hostdetails.
*/
public class HostdetailsBean {

    /**
     * Search modes for searchType. SEARCH_BYHOST uses topologySearchByHost and SEARCH_BYNODE uses
     * topologySearch. Any other value, including SEARCH_BYBOTH, tries by host first and falls back
     * to by node.
     */
    public static int SEARCH_BYHOST = 0;
    public static int SEARCH_BYNODE = 1;
    public static int SEARCH_BYBOTH = 2;
    /**
     * Agent port value that lets doFindMatch accept any port; it is also the default for port.
     */
    public static int ANY_PORT = -1;

    SMLogin                         auth;
    BsRMIBootstrap                  boot;
    SMUserDomainRequest             udreq;
    SMUserDomainData[]              uddata;
    /**
     * Raw data request that every domain and topology request is built on; set by
     * setRawDataRequestHandle or created after authentication.
     */
    SMRawDataRequest                req;
    SMTopologyRequest               treq;
    BsRMIClassLoader                classLoader;
    /**
     * Target picked by doLaunchSecondStage; it is null or invalid when nothing matched.
     */
    HdTargetSystem                  hdTarg;
    private String                  serverName;
    private String                  userName, password, publickey;
    private String                  target;
    private int                     port = ANY_PORT;
    /**
     * URL of the current search step. searchTarget writes it and doFindMatch reads it as the
     * domain URL for HdTargetSystem, so both must run on the same step.
     */
    private String                  searchUrl;
    /**
     * Server port used by BsRMIBootstrap unless init or setHostport replaces it.
     */
    private int                     serverPort = 2099;
    /**
     * Loop flag of searchTarget: true while the current domain's root URL has not yet been
     * searched; it is reset for each domain.
     */
    boolean                         first;
    /**
     * Callback set by setExitAction; doExitAction calls it only when both exitMethod and
     * exitObject are non-null.
     */
    private Method                  exitMethod = null;
    private Object                  exitObject = null;
    private Object[]                exitArgs = null;
    private String                  socksProxy;
    private boolean                 multiplexedRMI;
    /**
     * When true, doLaunchHostdetails skips connection and authentication and reuses req and the
     * preset console session.
     */
    private boolean                 hasHandle = false;
    private int                     searchType = SEARCH_BYBOTH;
    /**
     * Fallback public key for authentication, used whenever init or setPublicKey gets a null key.
     */
    private static final String     DEFAULT_KEY="9e058419d0a1b5927c3d8d7154d0da6eee3835d6ea517a41709e075aeefb465989b0b515ff2fcbb963827e430ef950bd91e762aad09cd126d6e4f7e5efde8b64c67ad3f39eeff9d4a3bace3317c9ae26303a06d53f29066b0283e216c2cc78389c912e0fee3f159ec57b0e99e87226bbaa069ef9c3ab5dec91e362eb35c72176";

    /**
     * Property names of the events this bean fires. Errors carry an exception or ERROR_NO_TARGET
     * as the new value; statuses carry one of the STATUS_ strings.
     */
    public static final String    HOSTDETAILS_ERROR = "HostdetailsError";
    public static final String    HOSTDETAILS_STATUS = "HostdetailsStatus";
  
    public static final String    STATUS_STARTUP_OK = "STATUS_STARTUP_OK";
    public static final String    STATUS_EXITING_OK = "STATUS_EXITING_OK";
    public static final String    STATUS_CONNECTION_OK = "STATUS_CONNECTION_OK";
    public static final String    STATUS_AUTHENTICATION_OK = "STATUS_AUTHENTICATION_OK";
    public static final String    ERROR_NO_TARGET = "ERROR_NO_TARGET";
  
    /**
     * Scheme and encryption flag passed to every authenticate call.
     */
    public static final String SECURITY_SCHEME = "medium";
    public static final boolean WANT_ENCRYPTION = false;

    /**
     * Created by init or the handle constructor, and propertyChange and the listener methods
     * depend on it. Replacing it drops listeners added earlier, so add listeners after init.
     */
    private PropertyChangeSupport  beanChangeSupport;
    
    private CmConsoleSession   consoleSession;

    public static final boolean DIRECT = true;

    /**
    * Constructs a HostdetailsBean
    */
    public HostdetailsBean()
    {
        
    }

    public HostdetailsBean(SMRawDataRequest req, String target) {
        this(req, target, SEARCH_BYBOTH);
    }
    
    /**
     * Prepares a launch on an existing handle: the console session singleton becomes the session
     * used for navigation. hasHandle is set, so doLaunchHostdetails goes straight to the domain
     * search.
     */
    public HostdetailsBean(SMRawDataRequest req, String target, int searchType) {
        setConsoleSession(CmConsoleSession.getInstance());    
        setRawDataRequestHandle(req);
        setTarget(target);
        setHasHandle(true);
        setSearchType(searchType);
        beanChangeSupport = new PropertyChangeSupport(this);
    }
    
    public void init(String hostname, int hostport, String target, String user, String pass, String key) {
        init(hostname, hostport, target, ANY_PORT, user, pass, key, SEARCH_BYBOTH);
    }

    public void init(String hostname, int hostport, String target, String user, String pass, String key, int searchType) {
        init(hostname, hostport, target, ANY_PORT, user, pass, key, searchType);
    }
    
    /**
     * Prepares a fresh connection: hasHandle is cleared, so doLaunchHostdetails connects and
     * authenticates with these values. agentPort ANY_PORT accepts any agent port, and a null key
     * becomes DEFAULT_KEY.
     */
    public void init(String hostname, int hostport, String target, int agentPort, String user, String pass, String key, int searchType) {
        hasHandle = false;
        serverName = hostname;
        serverPort = hostport;
        this.target = target;
        this.port = agentPort;
        userName = user;
        password = pass;
        publickey = key;
        this.searchType = searchType;
        if (publickey == null) {
            publickey = DEFAULT_KEY;
        }

        // A new support object replaces any earlier one, so listeners registered before this call
        // stop receiving events.
        beanChangeSupport = new PropertyChangeSupport(this);
    }


    public void setHostname(String name) {
      serverName = name;
    }

    public void setHostport(int port) {
      serverPort = port;
    }

    public void setTarget(String t) {
      target = t;
    }

    public void setUser(String u) {
      userName = u;
    }

    public void setPassword(String p) {
      password = p;
    }


    /**
     * A null key falls back to DEFAULT_KEY, the same as in init.
     */
    public void setPublicKey(String p) {
      if (p != null) {
          publickey = p;
      } else {
          publickey = DEFAULT_KEY;
      }
    }

    public void setHasHandle(boolean hasHandle) {
        this.hasHandle = hasHandle;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }
    
    private SMRawDataRequest getRawDataRequestHandle() {
        return req;
    }


    /**
     * Also sets hasHandle, so the next launch reuses this handle instead of authenticating.
     */
    public void setRawDataRequestHandle(SMRawDataRequest rdr) {
        req = rdr;
        hasHandle = true;
    }
    /**
     * Re-fires the event through beanChangeSupport, so listeners see this bean as the source even
     * when the event was built elsewhere, as in SessionController. Because the old value is always
     * null here, every call reaches the listeners.
     */
    public void propertyChange(PropertyChangeEvent e)
    {
        beanChangeSupport.firePropertyChange(e.getPropertyName(), e.getOldValue(), e.getNewValue());
    }
    
    public void addPropertyChangeListener(PropertyChangeListener newListener)
    {
        beanChangeSupport.addPropertyChangeListener(newListener);
    }
    
    public void removePropertyChangeListener(PropertyChangeListener newListener)
    {
        beanChangeSupport.removePropertyChangeListener(newListener);
    }

    /**
     * Initiate the doExitAction() method for the invoking container.
     * Default action is to System.exit(0)
     *
     * If an exit action is set via setExitAction() that action is
     * invoked. If an error occurs when invoking the action the bean
     * will fire an error via propertyChange(), and do a System.exit(1)
     */
    public void doExitAction()
    {
        // Exits with status 0 unless a callback was registered.
        if (exitMethod == null || exitObject == null) {
            System.exit(0);
        }
        else {
            try {
                exitMethod.invoke(exitObject, exitArgs);
            }
            catch (Exception e) {
                // A failing callback, including an exception thrown inside it and wrapped by
                // invoke, is reported as an error event before the process exits with status 1.
                this.propertyChange(new PropertyChangeEvent(this, HOSTDETAILS_ERROR, null, e));
                System.exit(1);
            }
        }
    }

    /**
     * Sets a method and object to be invoked when the bean completes all
     * processing (via doExitAction()).
     * This method throws an IllegalArgumentException if:
     * - the method isn't found
     * - the parameters provided don't match the method
     * - a parameter in the parameter array is null (any function wanting to take
     *   a null parameter should pass in instead the wrapper object (e.g. "new Integer")
     *
     * @param  object  The object whose method will be invoked
     * @param  methodName  The class method name to invoke.
     * @param  parameters  The parameter array to pass to the method.  For
     *                     methods that take no parameters, set this to
     *                     null (or pass in an array with no elements).
     *                     This should include only objects.
     *
     * @exception IllegalArgumentException    The method cannot be found
     *                                        or the parameters aren't correct.
     */
    public void setExitAction(Object object, String methodName, Object[] parameters)
        throws IllegalArgumentException
    {

        Class[] parameterClasses = null;

        //
        // Get the type of each parameter
        //
        if (parameters != null) {
            // Parameter classes are the runtime classes of the arguments, so a method declared
            // with a primitive or supertype parameter is not found. For example, passing Integer 3
            // only matches a parameter typed Integer.
            parameterClasses = new Class[parameters.length];
            for (int i = 0; i < parameters.length; i++) {
                if (parameters[i] == null) {
                    // This is ambiguous to java -- it can either match
                    // a Object or __whatever_other_class__
                    throw new IllegalArgumentException();
                }
                else {
                    parameterClasses[i] = parameters[i].getClass();
                }
            }
            // The array is stored as given, so later changes to its elements reach the callback.
            exitArgs = parameters;
        }
        else {
            exitArgs = null;
        }

        if (object == null) {
            throw new IllegalArgumentException();
        }

        try {
            // getDeclaredMethod looks only at methods declared on the object's own class, not
            // inherited ones; a null parameterClasses means a method with no parameters.
            exitMethod = object.getClass().getDeclaredMethod(methodName, parameterClasses);
        }
        catch (Exception e) {
            throw new IllegalArgumentException();
        }
        exitObject = object;

    }
	 
    /**
     * Launch the hostdetails app
     *
     * @exception    IllegalStateException   The bean was constructed but not initialized
     */
    public void doLaunchHostdetails() throws IllegalStateException {



        // Reuse an existing data request handle
        if (hasHandle) {
            // With an existing handle there is no login, and the console is already present.
            doLaunchSecondStage(true);
            return;
        }

        // Without a handle, every connection value must be set; init guarantees publickey, but the
        // setters do not.
        if (serverName == null
            ||  target == null
            ||  userName == null
            ||  password == null
            ||  publickey == null) {
            throw new IllegalStateException();
        }

        // Try to authenticate
        try {
            // If the connection fails, an error event is fired and the launch ends through
            // doExitAction.
            boot = new BsRMIBootstrap(serverName, serverPort);
            this.propertyChange(new PropertyChangeEvent(this, HOSTDETAILS_STATUS, null, STATUS_CONNECTION_OK));			
        }
        catch (Exception e) {
            doHandleException("establish() failed:", e, true);
            return;
        }

        try {
            boot.authenticate(userName, password, publickey, SECURITY_SCHEME, WANT_ENCRYPTION);
		    this.propertyChange(new PropertyChangeEvent(this, HOSTDETAILS_STATUS, null, STATUS_AUTHENTICATION_OK));    		
        } catch (BsRMIBootstrapException bsre) {
            String msg;
            // Maps the bootstrap failure reason to a short label for the message passed to
            // doHandleException. Codes outside 1 to 17 show as UNKNOWN with the number; for
            // example, reason 20 gives UNKNOWN <20>.
            int reason = bsre.getReason();
            switch(reason)
            {
            case 1:
                msg = "remoteex";
                break;
            case 2:
                msg = "registryex";
                break;
            case 3:
                msg = "unboundex";
                break;
            case 4:
                msg = "invalidurlex";
                break;
            case 5:
                msg = "unexpectedex(" + bsre.getMessage() + ")";
                break;
            case 6:
                msg = "rejectex";
                break;
            case 7:
                msg = "unknownex";
                break;
            case 8:
                msg = "logerrorex";
                break;
            case 9:
                msg = "classex";
                break;
            case 10:
                msg = "initex";
                break;
            case 11:
                msg = "bootex";
                break;
            case 12:
                msg = "nosecurityex";
                break;
            case 13:
                msg = "logtimeoutex";
                break;
            case 14:
                msg = "loginvaliduser";
                break;
            case 15:
                msg = "logunknownuser";
                break;
            case 16:
                msg = "loginvalidpassword";
                break;
            case 17:
                msg = "sessionlimitex";
                break;
            default:
                msg = "UNKNOWN <" + reason + ">";
                break;
            }
            doHandleException("authenticate() failed: " + msg, bsre, true);
            return;
        }

        // Initialize and store the raw data handle
        req = new SMRawDataRequest(boot.getServerConn());
        SMConsoleContextMutator.getInstance().setAPIHandle(req);
        classLoader = BsRMIClassLoader.getClassLoader(boot.getServerConn());
        UcInternationalizer.setLoader(classLoader);

        SMAlarmStatusRequest.initializeStatusDetails(req);

        // false tells the last stage that no console exists yet and it must be bootstrapped.
        doLaunchSecondStage(false);

    }

    /**
     * Lists the configured domains and picks the target according to searchType. A null domain
     * list ends with no event. No valid match fires ERROR_NO_TARGET and calls doExitAction.
     */
    private void doLaunchSecondStage(boolean hasConsole) {

        udreq = new SMUserDomainRequest(req);

        uddata = null;
        try {
            uddata = udreq.getAllConfiguredDomains();
        }
        catch (SMAPIException sme) {
            doHandleException("getAllConfiguredDomains() failed:", sme, true);
            return;
        }

        if (uddata != null) {

            treq = new SMTopologyRequest(req);
            if (searchType == SEARCH_BYHOST) {
                hdTarg = searchTarget(uddata, treq ,true);
            }
            else if (searchType == SEARCH_BYNODE) {
                hdTarg = searchTarget(uddata, treq ,false);
            }
            else {
                // SEARCH_BYBOTH and any other value: a host search that finds nothing, or finds a
                // target with a malformed agent URL, is retried as a node search.
                hdTarg = searchTarget(uddata, treq ,true);
                if ((hdTarg == null) ||
                    ((hdTarg != null) && (hdTarg.isInvalid() == true)) ) {
                    hdTarg = searchTarget(uddata, treq ,false);
                }
            }

            if (hdTarg == null || hdTarg.isInvalid() == true) {
                this.propertyChange(new PropertyChangeEvent(this, HOSTDETAILS_ERROR, null, ERROR_NO_TARGET));
                doExitAction();

            } else {
                doLaunchHostdetails(hdTarg, hasConsole);
            }
        }
    }


    //
    // seek target in all domains
    //
    private HdTargetSystem searchTarget(SMUserDomainData[] ud, SMTopologyRequest tr,
                                        boolean isHostNameSupplied)
    {
        // Breadth-first walk of each domain. The first step searches the domain root, then each
        // step searches the view at the head of queue and appends the child views returned in
        // viewData to its tail. A domain is done when queue is empty; for example, a root
        // returning views A and B searches A next, then B, then whatever A returned.
        Vector queue = new Vector();
        Vector results = new Vector();

        for (int i = 0; i < ud.length; i++) {

            first = true;
            while ((queue.size() > 0) || (first == true)) {
                if (first == true) {
                    searchUrl = ud[i].getDomainRootUrl();
                }
                else {
                    searchUrl = ((SMHierarchyViewData)queue.elementAt(0)).getTargetUrl();
                }


                Vector viewData = new Vector();
                try {
                    if (isHostNameSupplied) {
                        tr.topologySearchByHost(searchUrl, target, results, viewData);
                    }
                    else {
                        tr.topologySearch(searchUrl, target, results, viewData);
                    }
                }
                catch (SMAPIException sme) {
                    // Any API failure aborts the whole search, including the remaining domains,
                    // and yields null.
                    return null;
                }

                // Queue up new targets to search if they exist
                if (viewData.size() > 0) {
                    for (Enumeration e = viewData.elements();e.hasMoreElements();) {
                        queue.addElement(e.nextElement());
                    }
                }


                HdTargetSystem match = null;
                // The first matching leaf wins; searchUrl still holds the view just searched,
                // which becomes the target's domain URL.
                if ((match = doFindMatch(results)) != null) {
                    UcDDL.logDebugMessage("Match found in domain " + searchUrl);
                    return match;
                }
                // Clear the Vector
                results.removeAllElements();

                // The root was never put in queue, so only later steps remove the head.
                if (first == true) {
                    first = false;
                }
                else {
                    
                      queue.removeElementAt(0);
                      
                    
                }
            }
        }
        return null;
    }

    //
    // Error handling
    //
    private void doHandleException(String msg, Exception e, boolean exit)
    {
        this.propertyChange(new PropertyChangeEvent(this, HOSTDETAILS_ERROR, null, e));
        if (exit == true) {
            doExitAction();
        }
    }

    //
    // See if the target exists in this domain
    //
    private HdTargetSystem doFindMatch(Vector hd) {

        boolean hostMatch = false;
        boolean portMatch = false;
        SMHierarchyViewData hvd = null;
        SMTopologyRequest topoReq = new SMTopologyRequest(req);

        String hostName;

        String agentPort;

            
        //
        // See if name of host == target node
        //
        for (Enumeration e = hd.elements();e.hasMoreElements();) {
            hvd = (SMHierarchyViewData)e.nextElement();
            // Branch views are skipped; only leaves can match.
            if (hvd.getIsBranch()) {
                continue;
            }
            hostName = new UcURL(hvd.getTargetUrl()).getHost();
            agentPort = new UcURL(hvd.getTargetUrl()).getPort();

            // if there is a problem in reverse lookup, keep on going
            //
            String fullHost = "";
            // A failed lookup is ignored, and matching goes on with the node name and URL host.
            try { 
                fullHost = InetAddress.getByName(hostName).getHostName();
            }
            catch (Exception ice) {}

            hostMatch = false;
            portMatch = false;
            if (hvd.getName().equals(target) ||
                target.equals(fullHost) ||
                target.equals(hostName) )
            {
                 // The port text from the URL is parsed only after the host part has matched.
                 int portNum = (new Integer(agentPort)).intValue();
                 if (port == ANY_PORT) {
                    portMatch = true;
                }
                else if (portNum == port) {
                    portMatch = true;
                }
                hostMatch = true;
            }

            if ((hostMatch == true) && (portMatch == true)) {
                // searchUrl is the view whose search returned this hit.
                return new HdTargetSystem(hvd, searchUrl);
            }

        }

        return null;

    }

    private CmConsoleSession getConsoleSession() {
        return consoleSession;
    }
    public void setConsoleSession(CmConsoleSession consoleSession) {
         this.consoleSession = consoleSession;
    }
    
    /**
     * With hasHandle false, the console is first loaded through the bootstrap loader on the server
     * connection; with true, the preset console session is used as it is. Either way it navigates
     * to the target, hooks the frame's window and fires STATUS_STARTUP_OK.
     */
    private void doLaunchHostdetails(HdTargetSystem hdt, boolean hasHandle) {

        SMHierarchyViewData hvd = hdt.getHierarchyViewData();

        if (!hasHandle) {
	    	
            // Relies on boot and classLoader from the authentication stage.
            XObjectBase xb = BsRMIBootLoader.initialize(boot.getServerConn(), classLoader);
            ((XRootObject) (Object) xb).setProperty("ClientAPIInstance", req);

            // The server is checked against the console's overall version before a bootstrap is
            // chosen.
            req.versionCheck(ConsoleVersion.getVersion("overall"));			

            String consRev = ConsoleVersion.getVersion("revision");
            String serverVersion = req.getServerVersion("revision");

            StringTokenizer consFrags;
            StringTokenizer serverFrags;

            // This default name is kept in several cases: the server revision is null, it is
            // 2_0_00_00 and differs from the console revision, or the two revisions split into
            // different numbers of parts.
            String bsName = "hostdetails-console_3_0_00_00";

            // allow backwards compatibility of maint bumps
            if ((serverVersion != null) && (!serverVersion.equals("2_0_00_00")) &&
                !consRev.equals(serverVersion)) {
                // Compares the revisions part by part, as strings, and picks the bootstrap named
                // after the lower one. For example, console 3_1_00_00 and server 3_0_00_00 first
                // differ at the second part, 1 above 0, so hostdetails-console_3_0_00_00-j.x is
                // chosen.
                consFrags = new StringTokenizer(consRev, "_");
                serverFrags = new StringTokenizer(serverVersion, "_");

                // Only check versions of the same format
                if (consFrags.countTokens() == serverFrags.countTokens()) {
                    while (consFrags.hasMoreTokens() || serverFrags.hasMoreTokens()) {
                        String client = consFrags.nextToken();
                        String server = serverFrags.nextToken();

                        if (client.compareTo(server) < 0) {
                            bsName = "hostdetails-console_" + consRev + "-j.x";
                            break;
                        }
                        else if (client.compareTo(server) > 0) {
                            bsName = "hostdetails-console_" + serverVersion + "-j.x";
                            break;
                        }
                    }
                }
            } else if (consRev.equals(serverVersion)) {
                bsName = "hostdetails-console_" + serverVersion + "-j.x";
            } 
            
            try {
                // A missing bootstrap or data file fires an error event and stops the launch.
                xb.importBootstrap(bsName);
                xb.importData(false, "value", "tools-hostdetails-j.x");
            } catch (FileNotFoundException fnfe) {
                doHandleException("importBootstrap()", fnfe, true);
                return;
            }

            // Get access to console
            xb.locate(".console.console-1", true);
            // The located console becomes the session used by the navigation shell and the exit
            // hook; postInitialize runs only after it is stored.
            setConsoleSession((CmConsoleSession) xb.locate(".console", true));
            getConsoleSession().postInitialize(); 

        } 
        
        // handcraft the navigation event

        CvNavigationEvent ne =
            new CvNavigationEvent(".console.frame-1",		// final navigation target 
                                  hvd.getName(),		// target name
                                  hvd.getFamilyCommands().getNavigateSpec(), // handler spec
                                  hdt.getContextUrl(),		// context url
                                  hvd.getNavigationUrl(), 	// nav url
                                  hvd.getTargetUrl(),       // target url
                                  new String[] {hvd.getObjectId()},			// selections
                                  new String[] {hvd.getName()},			// select names
                                  new String[] {hvd.getNavigationUrl()});		// select urls
    
        // The shell is built on the console session, with the four navigate services set to
        // ignore, before navigationOccurred delivers the handcrafted event aimed at
        // .console.frame-1. The event's context URL comes from HdTargetSystem.
        BeanedCvBaseShell baseShell = new BeanedCvBaseShell(this, getConsoleSession());
        baseShell.define("value", "topologyNavigateService", "ignore");
        baseShell.define("value", "internalNavigateService", "ignore");
        baseShell.define("value", "externalNavigateService", "ignore");
        baseShell.define("value", "nonagentNavigateService", "ignore");
        
        //trigger the navigation
        baseShell.navigationOccurred(ne);

        
        // Get access to console's frame
        XObjectBase acs = getConsoleSession().locate(".console.frame-1", false);

        /**
         * Set window/frame exit callback
         */
        if (acs != null) {
            // wait for the frame's window to appear
            for (int c = 0;(((AwxLayoutFrame) acs).getBean() == null && c <= 20);c++) {
                // Polls once a second for the frame's window and gives up after 21 sleeps, about
                // 21 seconds; an interrupt only cuts the current sleep short.
                try {
                    Thread.sleep(1000);
                }
                catch (InterruptedException ie) {
                    // Do nothing
                }
            }
            Window win = (Window) ((AwxLayoutFrame) acs).getBean();
            if (win == null)  {
                UcDDL.logErrorMessage("Unable to acquire exit frame handle");
            }
            else {
                // Closing the window asks the session to exit; once the window is closed, the bean
                // reports STATUS_EXITING_OK and runs doExitAction.
                win.addWindowListener(new SessionController(this, getConsoleSession(), ((AwxLayoutFrame) acs).fullName()));
            }
        } else {
            UcDDL.logErrorMessage("Unable to acquire exit frame handle");
        }


        // Fired even when no exit hook could be attached.
        this.propertyChange(new PropertyChangeEvent(this, HOSTDETAILS_STATUS, null, STATUS_STARTUP_OK));			

    }


    /**
     * Class HdTargetSystem encapsulates data needed to properly
     * perform a hostdetails cvbaseshell navigation event.
     */
    class HdTargetSystem	{

        String nodeName;
        String topoDescUrl;   // Comes from the topo result
        String agentHost;
        String agentPort;
        String objectUrl;
        String contextUrl;
        SMFamilyCommands familyCmd;
        SMHierarchyViewData view;
        private boolean isInvalid = false;


        /**
         * Builds the topology and context URLs from the domain URL and the view's object id; for
         * example, domain D and id 7 give context URL D#7. It also splits the agent host and port
         * out of the target URL.
         */
        private HdTargetSystem(SMHierarchyViewData sysData, String domainUrl) {

            view = sysData;
            familyCmd = sysData.getFamilyCommands();
            nodeName = sysData.getName();
            topoDescUrl = domainUrl + "/entityInfoTable/entityInfoEntry/entity#" + sysData.getObjectId();
            objectUrl = sysData.getTargetUrl();
            contextUrl = domainUrl + "#" + sysData.getObjectId();

            // Extract the agent host and port from the object URL
            StringTokenizer st = new StringTokenizer(objectUrl, "/");
            int toks = st.countTokens();
            if (toks >= 2) {
                st.nextToken();
                String agent = st.nextToken();
                if (agent.indexOf(':') != -1) {
                    StringTokenizer url = new StringTokenizer(agent, ":");
                    agentHost = url.nextToken();
                    agentPort = url.nextToken();
                } else {
                    UcDDL.logErrorMessage("Improper URL format: " + objectUrl);
                    isInvalid = true;
                }
            }

        }

        public SMHierarchyViewData getHierarchyViewData() {
            return view;
        }
        public String getNodeName() {
            return nodeName;
        }

        public String getTopoDescUrl() {
            return topoDescUrl;
        }

        public String getAgentHost() {
            return agentHost;
        }

        public String getAgentPort() {
            return agentPort;
        }

        public String getObjectUrl() {
            return objectUrl;
        }

        public String getContextUrl() {
            return contextUrl;
        }
        
        /**
         * True when the second part of the target URL had no colon; doLaunchSecondStage rejects
         * such targets.
         */
        public boolean isInvalid() {
            return isInvalid;
        }

        public SMFamilyCommands getFamilyCmds() {
            return familyCmd;
        }

    }

    /**
     * CvBaseShell whose bean is set directly to the given console session.
     */
    static class BeanedCvBaseShell extends CvBaseShell {

        private final HostdetailsBean hostdetailsBean;

        /**
         * Assigns the given object, the console session in this file, to the inherited Bean field.
         */
        public BeanedCvBaseShell(HostdetailsBean hostdetailsBean, Object pod) {
            this.hostdetailsBean = hostdetailsBean;
            this.Bean = pod;
        }

        /**
         * activate and destruct are empty, so this shell does no setup or teardown of its own.
         */
        @Override
        public void activate() {
            ;
        }

        @Override
        public void destruct() {
            ;
        }


    }

    /**
     * This class provides a callback into the bean when the top most session window
     * associated with this console object is closed.
     */
    static class SessionController extends WindowAdapter {

        private final HostdetailsBean hostdetailsBean;
        CmConsoleSession session;
        String windowID;

        public SessionController(HostdetailsBean hostdetailsBean, CmConsoleSession session, String windowID) {
            this.hostdetailsBean = hostdetailsBean;
            this.session = session;
            this.windowID = windowID;
        }

        /**
         * Event generated when the session is exiting
         */
        @Override
        public void windowClosed(WindowEvent e)  {
            // The event names this controller as its source, but propertyChange re-fires it with
            // the bean as source.
            hostdetailsBean.propertyChange(new PropertyChangeEvent(this, HOSTDETAILS_STATUS, null, STATUS_EXITING_OK));
            hostdetailsBean.doExitAction();
        }

        /**
         * Event generated when the session window is being
         * closed by a user window action.
         */
        @Override
        public void windowClosing(WindowEvent e)  {
            // Leaves the exit decision to the session; the bean itself reacts only in
            // windowClosed.
            session.queryExit(windowID);
        }
    }

}
