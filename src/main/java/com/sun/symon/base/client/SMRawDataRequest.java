/*
 * Gives callers one entry point for reading and writing management data addressed by URL strings,
 * over either a remote RMI handle or an in-process local handle chosen in the constructor. Each
 * getURLValue and setURLValue form wraps its URLs in an SMPeriodicRequestHandler and sends it
 * through dispatchRequest. The blocking forms then wait on an inner response object until its
 * callback stores data or a failure status, while the asynchronous forms return the handler for
 * removeURLRequest. Static createURL and buildShadowURL helpers assemble URLs, server locations
 * and version data are cached lazily, and RMI failures become localized SMAPIExceptions, with lost
 * connections forwarded to SMConnectionLostListener objects.
 */
package com.sun.symon.base.client;

import com.sun.symon.base.bootstrap.BsRMIClassLoader;
import com.sun.symon.base.server.common.ScSecurityCredential;
import com.sun.symon.base.server.receptors.local.LocalClientLevel1;
import com.sun.symon.base.server.receptors.rmi.RMIClientLevel1;
import com.sun.symon.base.server.receptors.rmi.RMIClientLevel1BulkResponse;
import com.sun.symon.base.server.receptors.rmi.RMIClientLevel1Response;
import com.sun.symon.base.server.receptors.rmi.RMIConnectionLostEvent;
import com.sun.symon.base.server.receptors.rmi.RMIConnectionLostListener;
import com.sun.symon.base.server.receptors.rmi.RMIProbeInterface;
import com.sun.symon.base.server.receptors.rmi.RMISecurityException;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.server.types.StString;
import com.sun.symon.base.utility.UcAgentURL;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.utility.UcListUtil;
import com.sun.symon.base.utility.UcURL;
import com.sun.symon.base.xobject.XObjectBase;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Registered with the remote handle as its connection-lost listener, so RMI-level loss events
 * reach this object and are re-fired to its own listener list.
 */
public class SMRawDataRequest
  implements RMIConnectionLostListener
{
  /**
   * Remote handle; stays null in local mode, yet several methods (probeConnect, getServerESDIR,
   * getService and others) call it without checking isLocal.
   */
  private RMIClientLevel1     handle;
  /**
   * In-process handle; set only by the credential and LocalClientLevel1 constructors, and cleared
   * by disconnect in local mode.
   */
  private LocalClientLevel1   localHandle;
  /**
   * Per-instance store for callers' data, keyed by the concatenation of a top-level name and an
   * item name.
   */
  private Hashtable           clientDataCache;			       
  /**
   * Selects which handle the branching methods use; every public constructor overwrites this
   * default.
   */
  private boolean             isLocal = true;     

  private ResourceBundle      resBundle;
  /**
   * Static, so bundles loaded for a locale are shared by every instance; keys are Locale objects
   * and values ResourceBundle objects.
   */
  private static Hashtable    bundles = new Hashtable();
  private Locale              locale;

  // if true, indicate the client is operating in GUI mode. Otherwise it's not
  private boolean             guiMode = true;

  // cache for urls
  String eventurl;
  /**
   * Each URL cache field is null until its getter succeeds; fallback URLs returned on failure are
   * never stored here, so the next call asks the server again.
   */
  String configurl;
  String topourl;
  String mdrurl;
  String csturl;
  /**
   * Filled by getServerESDIR on first success; stays null, and is retried, while the server call
   * fails.
   */
  String serverESDIR;
  /**
   * Filled by getImageSubpath on first success, with the same retry-on-null behaviour as
   * serverESDIR.
   */
  String imageSubpath;

  // cached result of isSunHostOnly
  boolean hostChecked = false;
  /**
   * Only meaningful once hostChecked is true; before that isSunHostOnly asks the server.
   */
  boolean sunHostOnly = true;

  // server version data, read on first request
  private XObjectBase serverVersionXObject;

  //for setting user's action on exit
  private Method exitMethod = null;
  /**
   * Exit action recorded by setExitAction; this class only stores the target, method and arguments
   * and hands them out through the getters.
   */
  private Object exitObject = null;
  private Object[] exitArgs = null;
    
  /**
   * Guards against stacked timeout dialogs; written both by launchTimeoutNotification under this
   * object's lock and by the dialog thread.
   */
  public boolean timeoutDialogShowing = false;

  /**
   * Created lazily by the first addSMConnectionLostListener call; null means no listener has ever
   * been added, and fireSMConnectionLost returns at once.
   */
  private Vector smConnectionLostListeners_ = null;

  // keys and messages used or referred
  private static String invalidReturnKey = "base.client.ClientApiMessages:RawDataRequest.InvalidReturnValue";
  /**
   * The three keys carry the full "base.client.ClientApiMessages:" prefix because translateKey
   * takes that form, while SMMessageI18nKey takes i18nBase_ plus the bare key.
   */
  private static String noServiceKey = "base.client.ClientApiMessages:RawDataRequest.NoServiceAvailable";
  private static String noLicenseKey = "base.client.ClientApiMessages:RawDataRequest.NoLicense";
  /**
   * Translated messages, filled in initRequest for this instance's locale and reused by the
   * methods that throw these errors.
   */
  private String invalidReturnMsg = null;
  private String noServiceMsg = null;
  private String noLicenseMsg = null;

  /**
   * Bundle base name loaded by initRequest and paired with bare keys in every SMMessageI18nKey
   * built below.
   */
  private static final String i18nBase_ = "com.sun.symon.base.client.ClientApiMessages";

  // License status values
  public static final int LIC_OK = 0;
  /**
   * License status codes exposed as constants; LIC_OK, LIC_MISSING and LIC_EXPIRED are 0, 1 and 2.
   */
  public static final int LIC_MISSING = 1;
  public static final int LIC_EXPIRED = 2;

  /**
   * Remote-mode constructor; handle must be assigned before initRequest, because initRequest uses
   * it for the class loader and to register this object as a connection-lost listener.
   */
  public SMRawDataRequest(RMIClientLevel1 h, Locale l)
  {
    this(l);
    handle = h;
    isLocal = false;
    initRequest();
  }

  /**
   * Same as the remote constructor with the JVM default locale.
   */
  public SMRawDataRequest(RMIClientLevel1 h)
  {
    this(h, Locale.getDefault());
  }

  /**
   * Local-mode constructor that builds its own LocalClientLevel1 from the credential; no
   * connection-lost listener is registered because handle stays null.
   */
  public SMRawDataRequest(ScSecurityCredential sc, Locale l)
  {
    this(l);

    localHandle = new LocalClientLevel1(sc);
    isLocal = true;
    initRequest();
  }

  public SMRawDataRequest(ScSecurityCredential sc)
  {
    this(sc, Locale.getDefault());
  }

  /**
   * Local-mode constructor for an already created LocalClientLevel1, which this object then uses
   * for all local-branch calls.
   */
  public SMRawDataRequest(LocalClientLevel1 h, Locale l)
  {
    this(l);
    localHandle = h;
    isLocal = true;
    initRequest();
  }

  public SMRawDataRequest(LocalClientLevel1 h)
  {
    this(h, Locale.getDefault());
  }

  /**
   * Shared first step of every public constructor; a null locale is replaced by the default locale
   * so later translateKey and bundle lookups always have one.
   */
  private SMRawDataRequest(Locale l)
  {
    // If no locale was passed in, then default to the client's locale
    if (l == null)
      locale = Locale.getDefault();
    else
      locale = l;

    // Initialize cache
    clientDataCache = new Hashtable();

    // Initialize urls cache
    eventurl = null;
    // The private constructor nulls four URL cache fields; the rest rely on Java's default null
    // for fields.
    configurl = null;
    topourl = null;
    csturl = null;
  }
  
  /**
   * Runs once per constructor, after the handle fields are set: installs the remote class loader,
   * resolves the resource bundle and pre-translates three messages.
   */
  private void initRequest()
  {
    // get loader
    if (handle != null) {
      // The loader is set before the translateKey calls further down in this method.
      UcInternationalizer.setLoader(BsRMIClassLoader.getClassLoader(handle));
    }

    // load resource bundle
    Object b = bundles.get(locale);

    // On a cache miss the bundle is loaded and stored; ResourceBundle.getBundle throws
    // MissingResourceException if no bundle exists for this base name.
    if (b == null) {
      resBundle = ResourceBundle.getBundle(i18nBase_, locale);
      bundles.put(locale, resBundle);
    } else {
      resBundle = (ResourceBundle)b;
    }

    // for some commonly used error messages
    invalidReturnMsg = UcInternationalizer.translateKey(locale, invalidReturnKey);
    noServiceMsg = UcInternationalizer.translateKey(locale, noServiceKey);
    noLicenseMsg = UcInternationalizer.translateKey(locale, noLicenseKey);

    // add some listeners
    if (handle != null) {
      // Only the remote handle can report lost connections; local instances never receive
      // connectionLost.
      handle.addRMIConnectionLostListener(this);
    }
  }

  /**
   * Bridges the RMI listener interface to this class's own listeners by re-firing the event to
   * them.
   */
  public void connectionLost(RMIConnectionLostEvent e)
  {
    fireSMConnectionLost();
  }

  public RMIClientLevel1 getHandle()
  {
    return handle;
  }

  public LocalClientLevel1 getLocalHandle()
  {
    return localHandle;
  }

  public boolean getLocal()
  {
    return isLocal;
  }

  /**
   * Delegates to whichever handle isLocal selects; after a local disconnect both branches may meet
   * a null handle.
   */
  public String getUserId()
  {
    if (isLocal) {
      return localHandle.getUserId();
    } else {
      return handle.getUserId();
    }
  }

  public ResourceBundle getResourceBundle()
  {
    return resBundle;
  }

  public Locale getLocale()
  {
    return locale;
  }

  /**
   * Stored only; this class reads it just through isGUIMode, and launchTimeoutNotification does
   * not consult it.
   */
  public void setGUIMode(boolean mode)
  {
    guiMode = mode;
  }

  public boolean isGUIMode()
  {
    return guiMode;
  }

  /**
   * Function cacheClientData
   * Cache client data under the key formed by toplevel and name
   */
  public void cacheClientData(String toplevel, String name, Object obj)
  {
    // The key is the plain string concatenation, so ("a","bc") and ("ab","c") address the same
    // entry; Hashtable rejects a null obj with NullPointerException, while a null toplevel or name
    // becomes the text "null".
    clientDataCache.put(toplevel+name, obj);
  }

  /**
   * Function getCachedClientData
   * Get cached data
   */
  public Object getCachedClientData(String toplevel, String name)
  {
    return clientDataCache.get(toplevel+name);
  }

  /**
   * Function isClientDataCached
   * Returns whether the request data has already been cached
   */
  public boolean isClientDataCached(String toplevel, String name)
  {
    // Distinguishes a stored entry from an absent one, which getCachedClientData alone cannot,
    // since it returns null for both a missing key and no entry.
    return clientDataCache.containsKey(toplevel+name);
  }

  /**
     Remove the request data from the cache
     @param toplevel top level module
     @param name name of data in that level
  */
  public void removeCachedClientData(String toplevel, String name)
  {
    clientDataCache.remove(toplevel+name);
  }
  
  /**
   * Function: getConsoleHint
   * Get the console hint of a host 
   */
  public String getConsoleHint(String host, String key) throws SMAPIException
  {
    StObject[][] sObjs;
    String hStr;

    // construct url
    String url = buildShadowURL(host, "consoleHintKey", null);
    String urls[] = new String[] {
      url
    };
    
    // construct data
    StObject data[][] = new StObject[1][1];
    data[0][0] = new StString(key);
                              
    // request
    sObjs = setURLValue(urls, data);

    // Any reply shape other than one row holding one value is treated as invalid and raised with
    // error code 3.
    if (sObjs == null || sObjs.length != 1 || sObjs[0] == null || sObjs[0].length != 1) {
      SMMessageI18nKey ykey = new SMMessageI18nKey(i18nBase_, "RawDataRequest.InvalidReturnValue");
      throw new SMAPIException(3, invalidReturnMsg, ykey);
    } else { 
      hStr = sObjs[0][0].toString();
    }
    
    return hStr;
  }

  /**
   * Function: getIPAddress
   * Get Ip Address of hostname
   */
  public String getIPAddress(String host) throws SMAPIException 
  {
    // In local mode the name is resolved directly with InetAddress, and any lookup failure becomes
    // an SMAPIException.
    if (isLocal) {
      try {
	InetAddress ip = InetAddress.getByName(host);
	return ip.getHostAddress();
      } catch (Exception e) {
	throw new SMAPIException(e);
      }
    } else {
      try {
	// ask the server first
	return getURLValue(new String[]{"getIPAddress://" + host})[0][0].toString();
      } catch (SMAPIException e) {
	UcDDL.logWarningMessage("Unable to getIPAddress for " + host);
	
	// fall back to local resolution
	try {
	  // Fallback runs only when the server request threw SMAPIException; it resolves the name on
	  // the client instead.
	  InetAddress ip = InetAddress.getByName(host);
	  return ip.getHostAddress();
	} catch (Exception e1) {
	  throw new SMAPIException(e1);
	}
      }
    }
  }

  /**
   * Returns true if the host:port combination specified is found
   * in the monitoring context
   */
  public boolean isInServerContext(String host, int port)
    throws SMAPIException
  {
    // Looks up the monitored engine list from the configuration server and checks whether the
    // host's address, with or without a port, appears in it.
    String ip;
    String target = "";

    // Port 0 means default and becomes 161; a negative port means compare addresses only, ignoring
    // ports in the list.
    if (port == 0) {
      port = 161;
    }

    // read the engines/engineTable/engineEntry/netloc variable of cfgserver
    // to get all the engines we're monitoring
    String cfgurl = getConfigurationBaseURL();
    UcAgentURL cfg = new UcAgentURL(cfgurl);
    // Builds the snmp URL of the cfgserver module's engines/engineTable/engineEntry netloc
    // property on the configuration server's host and agent port.
    String url = SMRawDataRequest.createURL(cfg.getHost(), cfg.getAgentPort(), 
			    "cfgserver",
			    null, "engines/engineTable/engineEntry", "netloc", false, null, null);

    StObject urlValues[][] = getURLValue(new String[] {
      url
    });
    // One exception object is prepared up front and thrown for both the empty reply and the
    // undecodable list.
    SMMessageI18nKey ykey = 
      new SMMessageI18nKey(i18nBase_, "RawDataRequest.InvalidReturnValue");
    SMAPIException ex = 
      new SMAPIException(3, 
			 invalidReturnMsg, ykey);
    
    if (urlValues == null || urlValues.length == 0 ||
        urlValues[0] == null || urlValues[0].length == 0) {
      throw ex;
    } else {
      Vector list = new Vector();

      // get the address we're looking for
      try {
	// For a positive port the target becomes "ip port", for example "ip 161" with port 0 given;
	// for a negative port it stays the bare address.
	ip = getIPAddress(host);
	if (port > 0) {
	  ip += " " + port;
	}
      } catch (Exception e) {
	throw new SMAPIException(e.getMessage());
      }

      // decomposeList fills list with the entries and returns false when the value cannot be
      // split, which is treated as an invalid reply.
      if (UcListUtil.decomposeList(urlValues[0][0].toString(), list)) {
	for (int i = 0; i < list.size(); i++) {
	  target = (String)list.elementAt(i);

	  //if port is not specified, then we must strip off any ports
	  //in the list. Only return true if no port specified, and
	  //the IP address matches
	  if (port < 0) {
	    // Only the first whitespace-separated token of the entry is kept, so an entry "ip 161"
	    // compares as "ip".
	    StringTokenizer st = new StringTokenizer(target);
	    target = st.nextToken().trim();
	  }

	  // Exact string comparison; the first matching entry returns true, otherwise the loop falls
	  // through to false.
	  if (ip.equals(target)) {
	    return true;
	  }
	}
      } else {
	throw ex;
      }

      return false;
    }
  }

  /**
   * Create a URL based on component passed in.
   * With uselocal set, a property selects fragment "0"
   * and the instance ":ALL" selects an empty fragment.
   */
  public static String createURL(String host,
				 int port,
				 String module,
				 String instance,
				 String key,
				 String property,
				 boolean uselocal,
                                 String ofsquery,
                                 String frags)
    throws SMAPIException
  {
    // With uselocal, a non-empty property forces fragment "0" and instance ":ALL" forces an empty
    // fragment; the ":ALL" rule is checked second and so wins when both apply.
    if (uselocal){
      if (property != null && !property.equals("")){
        frags = "0";
      }
      if (instance != null && instance.equals(":ALL")){
        frags = "";
      }
    }

    return createURL(host, port, module, instance, key, property, ofsquery, frags);
    }

  public static String createURL(String host,
				 int port,
				 String module,
                                 String instance,
                                 String key,
                                 String property,
                                 String ofsquery,
                                 String frags)
    throws SMAPIException
  {
    StringBuffer url = new StringBuffer(1024);

    // A port of 0 is replaced by 161 before the URL is written.
    if (port == 0) {
      port = 161;
    }

    url.append("snmp://" + host + ":" + port);

    // append module
    if (module == null || module.length() == 0) {
      return url.toString();
    }

    // append /mod/ only when there is module
    url.append("/mod/");
    // Append instance if we have one
    if (instance == null || instance.length()==0) {
      url.append(module);
    } else {
      // An instance is joined to the module with "+", as in "/mod/m+i".
      url.append(module + "+" + instance);
    }
 
    if (key == null || key.length() == 0) {
      return url.toString();
    }

    // The key always ends up between single slashes: a missing leading slash is added and a
    // missing trailing slash is appended.
    if (key.charAt(0) != '/') {
      url.append("/");
    }
    url.append(key);

    if (!key.endsWith("/")) {
      url.append("/");
    }

    // Query and fragment are appended only when a property is present; with no property they are
    // dropped.
    if (property == null || property.length() == 0) {
      return url.toString();
    }

    url.append(property);
  
    // Query comes before fragment, giving "property?query#frags".
    if (ofsquery != null && ofsquery.length() > 0) {
      url.append("?"+ofsquery);
    }
    if (frags != null && frags.length() > 0) {
      url.append("#"+frags);
    }

    return url.toString();
  }

  /**
   * Host-based variant that only applies the fragment "0" rule for a non-empty property when
   * useLocal is set; it has no ":ALL" instance rule.
   */
  public static String createURL(String host,
                                 String key,
                                 String property,
                                 boolean useLocal,
                                 String ofsquery,
                                 String frags)
    throws SMAPIException
  {
    if (useLocal){
      if (property != null && !property.equals("")){
        frags = "0";
      }
    }
    return createURL(host, key, property, ofsquery, frags);
  }

  public static String createURL(String host,
				 String key,
				 String property,
                                 String ofsquery,
                                 String frags)
    throws SMAPIException
  {
    StringBuffer url = new StringBuffer(1024);

    url.append(host);
    // A null host makes host.endsWith throw NullPointerException.
    if ( !host.endsWith("/") ) {
      url.append("/");
    }

    if (key == null || key.length() == 0) {
      return url.toString();
    }

    // One leading slash is stripped because the base URL already ends with one after the step
    // above.
    if (key.charAt(0) == '/') {
      key = key.substring(1);
    }

    url.append(key);

    if (!key.endsWith("/")) {
      url.append("/");
    }

    if (property == null || property.length() == 0) {
      return url.toString();
    }
 
    url.append(property);
  
    if (ofsquery != null && ofsquery.length() > 0) {
      url.append("?"+ofsquery);
    }
    if (frags != null && frags.length() > 0) {
      url.append("#"+frags);
    }

    return url.toString();
  }

  
  /**
   * Probe variant with the default locale used for its error messages.
   */
  public static String createURL(String host,
				 int port,
				 String module,
				 String instance,
				 String key,
				 String property)
    throws SMAPIException
  {
    return createURL(host, port, module, instance, key, property, Locale.getDefault());
  }

  public static String createURL(String host,
				 int port,
				 String module,
				 String instance,
				 String key,
				 String property,
				 Locale locale)
    throws SMAPIException
  {
    StringBuffer url = new StringBuffer(1024);
    String tmpKey;

    // A port of 0 is replaced by 17010, a different default from the snmp forms.
    if (port == 0) {
      port = 17010;
    }

    url.append("probe://" + host + ":" + port + "/mod/");

    // append module
    if (module == null || module.length() == 0) {
        // Unlike the snmp form, a missing module is an error with code 2, translated for the given
        // locale.
        tmpKey = "RawDataRequest.ModuleNameParameterIsInvalid";
        SMMessageI18nKey ykey = 
          new SMMessageI18nKey(i18nBase_, tmpKey);
        throw new 
          SMAPIException(2,
			 UcInternationalizer.translateKey(locale, "base.client.ClientApiMessages:" + tmpKey),
			 ykey);
    }

    // Append instance if we have one
    if (instance != null && instance.length()>0) {
      // The module part always ends with a slash here, so the key is appended without any slash
      // handling.
      url.append(module + "+" + instance + "/");
    } else {
      url.append(module + "/");
    }

    // A missing key is also rejected with code 2.
    if (key == null || key.length() == 0) {
        tmpKey = "RawDataRequest.KeyParameterIsInvalid";
        SMMessageI18nKey ykey = 
          new SMMessageI18nKey(i18nBase_, tmpKey);
        throw new 
          SMAPIException(2,
			 UcInternationalizer.translateKey(locale, "base.client.ClientApiMessages:" + tmpKey),
			 ykey);
    }

    url.append(key);

    if (property == null || property.length() == 0) {
      return url.toString();
    }

    // The property is passed as the "args" parameter rather than as a path element.
    url.append(";args=" + property);

    return url.toString();
  }


  public static String buildShadowURL(String url, 
				      String query,
				      String fragment)
  {
    String frag = null;
    String rejoin = null;

    
    if (url == null) {
      return "";
    }
	
    // The fragment is split off first, at the last '#', so a '?' after it is not taken as the
    // query.
    int loc = url.lastIndexOf('#');
    if (loc >= 0) {
      //split and save the fragment string
      frag = url.substring(loc);
      url = url.substring(0, loc);	
    }

    // The query is then split at the last '?' in what remains.
    loc = url.lastIndexOf('?');      
    if (loc >= 0) {
      //split and save the query string, if any
      rejoin = url.substring(loc);
      url = url.substring(0,loc);
    }
	
    // A given query replaces any existing one; null keeps the original query, including its
    // leading '?'.
    if (query != null) {
      //Add a specific query string
      rejoin = "?" + query;
    }        
    if (rejoin == null) {
      rejoin = "";
    }
	
    // A given fragment likewise replaces the original, and null keeps it.
    if (fragment != null) {
      //Add a specific fragment string
      frag = "#" + fragment;
    }
	
    if (frag == null) {
      frag = "";
    }	

    // The parts are rejoined in URL order: base, then "?query", then "#fragment".
    return url+rejoin+frag;
  }

  public static String buildShadowURL(String url, 
				      String query,
				      String fragment,
				      String newinstance)
  {
    //First parse and get the shadow version of the url
    String shadowurl = buildShadowURL(url, query, fragment);
    // An empty shadow URL, which comes from a null input, is returned as is before any parsing.
    if (shadowurl.equals("")) {
      return shadowurl;
    }
	
    //Check for a new instance level param to append
    if (newinstance == null || newinstance.length() == 0) {
      return shadowurl;
    }

    // The shadow URL is parsed so the instance can be extended and the URL rebuilt through the
    // snmp form of createURL.
    UcAgentURL aurl = new UcAgentURL(shadowurl);
    String inst = aurl.getInstance();
	    
    // The new instance is appended after a colon, so instance "i" with newinstance "n" becomes
    // "i:n", and no instance becomes ":n".
    if (inst == null) {
      inst = ":"+newinstance;
    } else {
      inst += ":"+newinstance;
    }
    String newurl = null;
    try{
      // The property query and fragment are read back from the parsed URL as the attribute and
      // property instance, and a failure in createURL makes this method return null.
      newurl = createURL(
                         aurl.getHost(),
                         aurl.getAgentPort(),
                         aurl.getModuleId(),
                         inst,
                         aurl.getManagedObject(),
                         aurl.getProperty(),
                         aurl.getAttribute(),
                         aurl.getPropertyInstance());
    } catch (SMAPIException ex) {
      return null;
    }

    return newurl;
  }

  /**
   * Blocking get for a Vector of URL objects; each element's toString is used as the URL, and the
   * reply is returned as a Vector of Vectors, one inner Vector per URL row.
   */
  public Vector getURLValue(Vector target) 
    throws SMAPIException
  {

    // Local response object; its callback runs on another thread and hands the result to the
    // waiting caller through this object's monitor.
    class innerMOResponseImpl extends SMRawDataResponseAdapter {
      public void getURLResponse(SMRequestStatus status,
				 StObject data[][],
				 Object clientData)
      {
	// Results and status are written under the same lock that waitForMessage holds, so a reply
	// arriving before the wait starts is still seen.
	synchronized (this) {
	  if (status.getReturnCode() == 0) {
	    Vector results = new Vector();
	    
	    // A successful reply with null data still stores an empty Vector, which ends the wait.
	    if( data != null ) {
	      for (int i = 0; i < data.length; i++) {
		Vector instances = new Vector();
		for (int j = 0; j < data[i].length; j++) {
		  instances.addElement(data[i][j]);
		}
		results.addElement(instances);
	      }
	    }
		
	    pdu = results;
	  } else {
	    stat = status;
	  }
	  notify();
	}
      }

      public final void waitForMessage()
	throws SMAPIException
      {
	synchronized (this) {
	  try {
	    // Loops until the callback has stored either the data or a failure status, so spurious
	    // wakeups do not end the wait early.
	    while (pdu == null && stat == null)
	      wait();
	  } catch (Exception e) {
	    // An interrupt or other failure while waiting is reported with the "smApiException" key.
	    SMMessageI18nKey ykey = 
	      new SMMessageI18nKey(i18nBase_, "smApiException");
	    throw new SMAPIException(e.getMessage(), ykey);
	  }
	}
      }

      private Vector pdu;
      private SMRequestStatus stat;

    }
    
    // A fresh response object and a fresh Object as client data are made for every call, so
    // concurrent calls never share wait state.
    innerMOResponseImpl innerMOResp = new innerMOResponseImpl();
    String urls[] = new String[target.size()];
    for (int i = 0; i < target.size(); i++) {
      urls[i] = target.elementAt(i).toString();
    }
    Object key = new Object();
    // Request type 0 is get; the handler carries the URLs and the response object.
    SMPeriodicRequestHandler retHandler = new SMPeriodicRequestHandler(0,
								       urls,
								       null,
								       innerMOResp,
								       key,
								       true);
    // Make sure we are outside the synchronized area before we make the request
    dispatchRequest(0, urls, null, null, retHandler);    
    // Blocks the calling thread until the callback fires; there is no time limit in this method.
    innerMOResp.waitForMessage();
    
    // No data means the callback stored a failure status, whose return code and text become the
    // exception.
    if (innerMOResp.pdu == null) {
      SMMessageI18nKey ykey = 
	new SMMessageI18nKey(i18nBase_, "smApiException");
      throw new SMAPIException(innerMOResp.stat.getReturnCode(),
			       innerMOResp.stat.getMessageText(),
			       ykey);
    }
    return innerMOResp.pdu;
  }

  /**
   * Function getURLValue
   * Synchronously requests the values of the given URLs.
   *
   * @return <code>StObject[][]</code>
   */
  public StObject[][] getURLValue(String[] target)
    throws SMAPIException
  {


    // Same blocking pattern as the Vector form, but the raw StObject rows are returned unchanged.
    class innerMOResponseImpl extends SMRawDataResponseAdapter {
      public void getURLResponse(SMRequestStatus status,
				 StObject data[][],
				 Object clientData)
      {
	synchronized (this) {
	  // Only return code 0 stores data; any other code stores the status for the caller to raise.
	  if (status.getReturnCode() == 0)
	    pdu = data;
	  else
	    stat = status;
	
	  notify();
	}
      }

      public final void waitForMessage()
	throws SMAPIException
      {
	synchronized (this) {
	  try {
	    while (pdu == null && stat == null)
	      wait();
	  } catch (Exception e) {
	    SMMessageI18nKey ykey = 
	      new SMMessageI18nKey(i18nBase_, "smApiException");
	    throw new SMAPIException(e.getMessage(), ykey);
	  }
	}
      }

      private StObject pdu[][];
      private SMRequestStatus stat;

    }
    
    innerMOResponseImpl innerMOResp = new innerMOResponseImpl();

    // A fresh client data object per call, as in the Vector form.
    Object key = new Object();
    SMPeriodicRequestHandler retHandler = new SMPeriodicRequestHandler(0,
								       target,
								       null,
								       innerMOResp,
								       key,
								       true);
    // Make sure we are outside the synchronized area before we make the request
    dispatchRequest(0, target, null, null, retHandler);    
    // Returns only after the callback has run, however long the server takes.
    innerMOResp.waitForMessage();

    
    // A null data field after waiting means the request failed, and the stored status is raised.
    if (innerMOResp.pdu == null) {
      SMMessageI18nKey ykey = 
	new SMMessageI18nKey(i18nBase_, "smApiException");
      throw new SMAPIException(innerMOResp.stat.getReturnCode(),
			       innerMOResp.stat.getMessageText(),
			       ykey);
    }
    return innerMOResp.pdu;
  }

  /**
   * Asynchronous get: the key and the caller's response object and client data go into the
   * handler, and the reply arrives later through smResp.
   */
  public Object getURLValue(Vector target, 
			    String key,
			    SMRawDataResponse smResp,
			    Object clientData)
    throws SMAPIException	     
  {
    String urls[] = new String[target.size()];
    for (int i = 0; i < target.size(); i++) {
      urls[i] = target.elementAt(i).toString();
    }

    // Passes false as the last handler argument where the array form passes true.
    SMPeriodicRequestHandler retHandler = new SMPeriodicRequestHandler(0,
								       urls, 
								       key,
								       smResp,
								       clientData,
								       false);
    // Make sure we are outside the synchronized area before we make the request
    dispatchRequest(0, urls, null, key, retHandler);    

    // The handler is the request handle a caller later hands to removeURLRequest.
    return retHandler;
  }

  /**
   * Asynchronous get for an array of URLs; same flow as the Vector form without the copy.
   */
  public Object getURLValue(String target[], 
			    String key,
			    SMRawDataResponse smResp,
			    Object clientData)
    throws SMAPIException	     
  {

    SMPeriodicRequestHandler retHandler = new SMPeriodicRequestHandler(0,
								       target, 
								       key,
								       smResp,
								       clientData,
								       true);
    // Make sure we are outside the synchronized area before we make the request
    dispatchRequest(0, target, null, key, retHandler);

    return retHandler;
  }

  /**
   * Blocking set for Vectors: target holds URL objects and value holds one inner Vector of
   * StObject per URL; returns true on success.
   */
  public boolean setURLValue(Vector target,
			     Vector value)
    throws SMAPIException
  {
    class innersetMOResponseImpl extends SMRawDataResponseAdapter {
      public void setURLResponse(SMRequestStatus status, 
				 StObject data[][],
				 Object clientData)
      {
	synchronized (this) {
	  if (status.getReturnCode() == 0)
	    pdu = true;
	  else
	    stat = status;
	
	  notify();
	}
      }

      public final void waitForMessage()
	throws SMAPIException
      {
	synchronized (this) {
	  try{
	    // Waits until either a failure status or the success flag has been stored by the callback.
	    while (stat == null && pdu == false)
	      wait();
	  } catch (Exception e) {
	    SMMessageI18nKey ykey = 
	      new SMMessageI18nKey(i18nBase_, "smApiException");
	    throw new SMAPIException(e.getMessage(), ykey);
	  }
	}
      }

      private boolean pdu;
      private SMRequestStatus stat;

    }
    
    innersetMOResponseImpl innerRobject = new innersetMOResponseImpl();
    String                 urls[] = new String[target.size()];
    // Each inner Vector must hold StObject values; any other element makes the cast throw
    // ClassCastException.
    StObject               data[][] = new StObject[value.size()][];

    for (int i = 0; i < target.size(); i++) {
      urls[i] = target.elementAt(i).toString();
    }

    // The outer dimension follows value.size(), which is not checked against the number of URLs.
    for (int i = 0; i < value.size(); i++) {
      Vector inner = (Vector)value.elementAt(i);
      data[i] = new StObject[inner.size()];
      for (int j = 0; j < inner.size(); j++) {
        data[i][j] = (StObject)inner.elementAt(j);
      }
    }

    Object key = new Object();
    // Request type 1 is set; the converted data goes to dispatchRequest rather than into the
    // handler.
    SMPeriodicRequestHandler retHandler = new SMPeriodicRequestHandler(1,
								       urls, 
								       null,
								       innerRobject,
								       key,
								       true);
    // Make sure we are outside the synchronized area before we make the request
    dispatchRequest(1, urls, data, null, retHandler);    
    innerRobject.waitForMessage();

    // A stored status means failure; otherwise the success flag is returned.
    if (innerRobject.stat != null) {
      SMMessageI18nKey ykey = 
	new SMMessageI18nKey(i18nBase_, "smApiException");
      throw new SMAPIException(innerRobject.stat.getReturnCode(),
			       innerRobject.stat.getMessageText(),
			       ykey);
    }
    else {
      return innerRobject.pdu;
    }
  }

  /**
   * Function setURLValue
   *
   * @return <code>StObject[][]</code>
   */
  public StObject[][] setURLValue(String[] target,		       		       
		                  StObject[][] value)
    throws SMAPIException
  {
    // Blocking set for arrays that also returns the data carried by the reply.
    class innersetMOResponseImpl extends SMRawDataResponseAdapter {
      public void setURLResponse(SMRequestStatus status, 
				 StObject data[][],
				 Object clientData)
      {
	synchronized (this) {
	  if (status.getReturnCode() == 0)
	    pdu = data;
	  else
	    stat = status;
	  // Any callback, success or failure, clears the timeout flag before waking the waiter.
	  timeout = false;
	  notify();
	}
      }

      public final void waitForMessage()
	throws SMAPIException
      {
	synchronized (this) {
	  try{
	    while (stat == null && pdu == null)
	      wait();
	  } catch (Exception e) {
	    SMMessageI18nKey ykey = 
	      new SMMessageI18nKey(i18nBase_, "smApiException");
	    throw new SMAPIException(e.getMessage(), ykey);
	  }
	}
      }

      private StObject pdu[][];
      private SMRequestStatus stat;
      /**
       * Starts true and is cleared only by the callback; the caller checks it after waiting.
       */
      private boolean timeout = true;

    }
    
    innersetMOResponseImpl innerRobject = new innersetMOResponseImpl();

    Object key = new Object();
    SMPeriodicRequestHandler retHandler = new SMPeriodicRequestHandler(1,
								       target, 
								       null,
								       innerRobject,
								       key,
								       true);
    // Make sure we are outside the synchronized area before we make the request
    dispatchRequest(1, target, value, null, retHandler);   
    innerRobject.waitForMessage();

    // A failure status takes precedence over the timeout check.
    if (innerRobject.stat != null) {
      SMMessageI18nKey ykey = 
	new SMMessageI18nKey(i18nBase_, "smApiException");
      throw new SMAPIException(innerRobject.stat.getReturnCode(),
			       innerRobject.stat.getMessageText(),
			       ykey);
    } else if (innerRobject.timeout == true) {
      // Raised when the wait ended while the timeout flag was still set, with error code 3.
      String tmpKey = "RawDataRequest.TimeoutHasOccurred";
      SMMessageI18nKey ykey = 
	new SMMessageI18nKey(i18nBase_, tmpKey);
      throw new 
        SMAPIException(3,
                       UcInternationalizer.translateKey(locale, "base.client.ClientApiMessages:" + tmpKey),
                       ykey);
    }
    else {
      return innerRobject.pdu;
    }
  }

  /**
   * Asynchronous set from Vectors, converted exactly as in the blocking Vector form.
   */
  public Object setURLValue(Vector target, 
			    Vector value,
			    SMRawDataResponse smResp,
			    Object clientData)
    throws SMAPIException
  {
    String urls[] = new String[target.size()];
    for (int i = 0; i < target.size(); i++) {
      urls[i] = target.elementAt(i).toString();
    }

    StObject data[][] = new StObject[value.size()][];

    for (int i = 0; i < value.size(); i++) {
      Vector inner = (Vector)value.elementAt(i);
      data[i] = new StObject[inner.size()];
      for (int j = 0; j < inner.size(); j++) {
        data[i][j] = (StObject)inner.elementAt(j);
      }
    }

    // As with the Vector get, false is passed as the last handler argument.
    SMPeriodicRequestHandler retHandler = new SMPeriodicRequestHandler(1,
								       urls, 
								       null,
								       smResp,
								       clientData,
								       false);
    // Make sure we are outside the synchronized area before we make the request
    dispatchRequest(1, urls, data, null, retHandler);   


    return retHandler;
  }

  public Object setURLValue(String target[], 
			    StObject value[][],
			    SMRawDataResponse smResp,
			    Object clientData)
    throws SMAPIException	     
  {
    // Asynchronous set from arrays; the data goes straight to dispatchRequest unchanged.
    SMPeriodicRequestHandler retHandler = new SMPeriodicRequestHandler(1,
								       target, 
								       null,
								       smResp,
								       clientData,
								       true);
    // Make sure we are outside the synchronized area before we make the request
    dispatchRequest(1, target, value, null, retHandler); 


    return retHandler;
  }

  /**
   * Remove an asynchronous request and detach its originator.
   */
  public void removeURLRequest(Object r)
    throws SMAPIException
  {
    // r is the handle returned by one of the asynchronous request methods; any other object fails
    // the cast to SMPeriodicRequestHandler with ClassCastException.
    try {
      // Locks the handler itself while it is deleted and detached.
      synchronized(r) {
	// The request is deleted on the handle isLocal selects, then the handler is detached from its
	// originator.
	if (r instanceof RMIClientLevel1Response) {
	  if (isLocal) {
	    localHandle.deleteRequest((RMIClientLevel1Response)r);
	  } else {
	    handle.deleteRequest((RMIClientLevel1Response)r);
	  }
	}
	((SMPeriodicRequestHandler)r).detachOriginator();
      }
    } catch (RMISecurityException ex) {
      SMMessageI18nKey ykey;
      String tmpKey = "base.client.ClientApiMessages:";
      int errorcode = 1;

      // Reason 1 maps to the authentication message and reason 2 to the denial message, which also
      // fires connection-lost; any other reason maps to the unknown-error message, all with error
      // code 1.
      switch (ex.getReason()) {
      case 1:
	tmpKey += "RawDataRequest.AuthenticationHasNotBeenPerformedOrTicketIsLost";
	ykey = new SMMessageI18nKey(i18nBase_, "RawDataRequest.AuthenticationHasNotBeenPerformedOrTicketIsLost");
	break;
      case 2:
	tmpKey += "RawDataRequest.DataRequestHasBeenDenied";
	ykey = new SMMessageI18nKey(i18nBase_, "RawDataRequest.DataRequestHasBeenDenied");
	fireSMConnectionLost();
	break;
      default:
	tmpKey += "RawDataRequest.UnknownException";
	ykey = new SMMessageI18nKey(i18nBase_, "RawDataRequest.UnknownException");
      }

      throw new SMAPIException(errorcode, 
      		UcInternationalizer.translateKey(locale, tmpKey),
		ykey);
    } catch (java.rmi.ConnectException e) {
      // The RMI subclasses are caught before RemoteException, as Java requires; connect and
      // unmarshal failures fire connection-lost, while other remote errors do not.
      fireSMConnectionLost();
      
      SMMessageI18nKey ykey = 
      	new SMMessageI18nKey(i18nBase_, "connectException");
      throw new SMAPIException(e.getMessage(), ykey);
    } catch (java.rmi.UnmarshalException e) {
      SMMessageI18nKey ykey = 
      	new SMMessageI18nKey(i18nBase_, "unmarshalException");
      fireSMConnectionLost();	
      throw new SMAPIException(e.getMessage(), ykey);
    } catch (java.rmi.RemoteException e) {
      // Remaining remote errors are only wrapped, without notifying connection-lost listeners.
      SMMessageI18nKey ykey = 
      	new SMMessageI18nKey(i18nBase_, "remoteException");
      throw new SMAPIException(e.getMessage(), ykey);
    }
  }
  
  /**
   * Launches the command given in key through the agent's probe
   * and returns a socket connected to it. On an I/O failure the
   * connection is retried once after one second.
   */
  public Socket probeConnect(String host, String key[])
    throws SMAPIException
  {
    // Uses the remote handle in all cases; security and RMI failures are mapped as in
    // removeURLRequest.
    try {
      return handle.probeConnect(host, key);

    } catch (RMISecurityException ex) {
      SMMessageI18nKey ykey;
      String tmpKey = "base.client.ClientApiMessages:";
      int errorcode = 1;

      switch (ex.getReason()) {
      case 1:
	tmpKey += "RawDataRequest.AuthenticationHasNotBeenPerformedOrTicketIsLost";
	ykey = new SMMessageI18nKey(i18nBase_, "RawDataRequest.AuthenticationHasNotBeenPerformedOrTicketIsLost");
	break;
      case 2:
	tmpKey += "RawDataRequest.DataRequestHasBeenDenied";
	ykey = new SMMessageI18nKey(i18nBase_, "RawDataRequest.DataRequestHasBeenDenied");
	fireSMConnectionLost();
	break;
      default:
	tmpKey += "RawDataRequest.UnknownException";
	ykey = new SMMessageI18nKey(i18nBase_, "RawDataRequest.UnknownException");
      }

      throw new SMAPIException(errorcode, 
      		UcInternationalizer.translateKey(locale, tmpKey),
		ykey);
    } catch (java.rmi.ConnectException e) {
      fireSMConnectionLost();
      SMMessageI18nKey ykey = 
	new SMMessageI18nKey(i18nBase_, "connectException");
      throw new SMAPIException(e.getMessage(), ykey);
    } catch (java.rmi.UnmarshalException e) {
      fireSMConnectionLost();
      SMMessageI18nKey ykey = 
	new SMMessageI18nKey(i18nBase_, "unmarshalException");
      throw new SMAPIException(e.getMessage(), ykey);
    } catch (java.rmi.RemoteException e) {
      SMMessageI18nKey ykey = 
	new SMMessageI18nKey(i18nBase_, "remoteException");
      throw new SMAPIException(e.getMessage(), ykey);
    } catch (IOException e) {
      // The Probe socket connection failed -- wait for 1 seconds and try again !
      UcDDL.logWarningMessage("Probe socket connection failed. Retrying...");
      // RemoteException extends IOException, so only non-RMI I/O failures reach this retry; the
      // first failure's message is kept for the final error.
      String errMsg = e.getMessage();
      // One retry after a one-second pause; a failure of the second attempt is reported with the
      // first attempt's message.
      try {
	Thread.sleep ( 1000 );
	return handle.probeConnect(host, key);
      } catch (Exception e1) {
        UcDDL.logWarningMessage("Probe socket connection failed on second attempt.");
	SMMessageI18nKey ykey = 
	  new SMMessageI18nKey(i18nBase_, "probeSocketConectFail");
	throw new SMAPIException(errMsg, ykey);
      }
    } catch (Exception e) {
      // Anything else, including unchecked exceptions, is wrapped with the "smApiException" key.
      SMMessageI18nKey ykey = 
	new SMMessageI18nKey(i18nBase_, "smApiException");
      throw new SMAPIException(e.getMessage(), ykey);
    } 
  }

  /**
   * getProbeCookie
   *   returns the probe cookie for the host
   */
  public String getProbeCookie(String host)
    throws SMAPIException
  {
    // Convenience form passing no arguments.
    return getProbeCookie(host, null);
  }

  /**
   * getProbeErrCookie
   *   returns the probe error cookie for the host
   */
  public String getProbeErrCookie(String host)
    throws SMAPIException
  {
    // Convenience form passing no arguments.
    return getProbeErrCookie(host, null);
  }

  /**
   * getProbeErrCookie
   *   returns the probe error cookie for the host,
   *   passing the given arguments along
   */
  public String getProbeErrCookie(String host, String[] args)
    throws SMAPIException
  {
    // Routes to the local or remote handle; every failure, including an SMAPIException from a
    // handle, is wrapped with a new key.
    try {
      if (isLocal) {
	return localHandle.getProbeErrCookie(host, args);
      } else {
	return handle.getProbeErrCookie(host, args);
      }
    } catch (RMISecurityException ex) {
      SMMessageI18nKey ykey;
      String tmpKey = "base.client.ClientApiMessages:";
      int errorcode = 1;

      switch (ex.getReason()) {
      case 1:
	tmpKey += "RawDataRequest.AuthenticationHasNotBeenPerformedOrTicketIsLost";
	ykey = new SMMessageI18nKey(i18nBase_, "RawDataRequest.AuthenticationHasNotBeenPerformedOrTicketIsLost");
	break;
      case 2:
	tmpKey += "RawDataRequest.DataRequestHasBeenDenied";
	ykey = new SMMessageI18nKey(i18nBase_, "RawDataRequest.DataRequestHasBeenDenied");
	fireSMConnectionLost();
	break;
      default:
	tmpKey += "RawDataRequest.UnknownException";
	ykey = new SMMessageI18nKey(i18nBase_, "RawDataRequest.UnknownException");
      }

      throw new SMAPIException(errorcode, 
      		UcInternationalizer.translateKey(locale, tmpKey),
		ykey);
    } 
    catch (java.rmi.RemoteException e) {
      SMMessageI18nKey ykey = 
	new SMMessageI18nKey(i18nBase_, "remoteException");
      throw new SMAPIException(e.getMessage(), ykey);
    } 
    catch (Exception e) {
      SMMessageI18nKey ykey = 
	new SMMessageI18nKey(i18nBase_, "smApiException");
      throw new SMAPIException(e.getMessage(), ykey);
    } 
  }

  /**
   * getProbeCookie
   *   returns the probe cookie for the host,
   *   passing the given arguments along
   */
  public String getProbeCookie(String host, String[] args)
    throws SMAPIException
  {
    // Same routing as getProbeErrCookie, but the generic catch below behaves differently.
    try {
      if (isLocal) {
	return localHandle.getProbeCookie(host, args);
      } else {
	return handle.getProbeCookie(host, args);
      }
    } catch (RMISecurityException ex) {
      SMMessageI18nKey ykey;
      String tmpKey = "base.client.ClientApiMessages:";
      int errorcode = 1;

      switch (ex.getReason()) {
      case 1:
	tmpKey += "RawDataRequest.AuthenticationHasNotBeenPerformedOrTicketIsLost";
	ykey = new SMMessageI18nKey(i18nBase_, "RawDataRequest.AuthenticationHasNotBeenPerformedOrTicketIsLost");
	break;
      case 2:
	tmpKey += "RawDataRequest.DataRequestHasBeenDenied";
	ykey = new SMMessageI18nKey(i18nBase_, "RawDataRequest.DataRequestHasBeenDenied");
	fireSMConnectionLost();
	break;
      default:
	tmpKey += "RawDataRequest.UnknownException";
	ykey = new SMMessageI18nKey(i18nBase_, "RawDataRequest.UnknownException");
      }

      throw new SMAPIException(errorcode, 
      		UcInternationalizer.translateKey(locale, tmpKey),
		ykey);
    } 
    catch (java.rmi.RemoteException e) {
      SMMessageI18nKey ykey = 
	new SMMessageI18nKey(i18nBase_, "remoteException");
      throw new SMAPIException(e.getMessage(), ykey);
    } 
    catch (Exception e) {
      // An SMAPIException is passed through unchanged; any other exception becomes the
      // unknown-error message with code 3.
      if (e instanceof SMAPIException) {
	throw (SMAPIException)e;
      } else {
	String tmpKey = "base.client.ClientApiMessages:RawDataRequest.UnknownException";      
	SMMessageI18nKey ykey = 
	  new SMMessageI18nKey(i18nBase_, "RawDataRequest.UnknownException");
	throw new SMAPIException(3, 
				 UcInternationalizer.translateKey(locale, tmpKey),
				 ykey);
      }
    } 
  }

  /**
   * Same as probeConnect, except it returns an array of sockets,
   * one for stdout and one for stderr of the launched command.
   */
  public Socket[] probeConnectWithStderr(String host, String[] key)
    throws SMAPIException
  {
    // Same error mapping and single retry as probeConnect, returning the array of sockets from the
    // launched command.
    Socket[] retSocket = null;

    try {
      retSocket = handle.probeConnectWithStderr(host, key);

    } catch (RMISecurityException ex) {
      SMMessageI18nKey ykey;
      String tmpKey = "base.client.ClientApiMessages:";
      int errorcode = 1;

      switch (ex.getReason()) {
      case 1:
	tmpKey += "RawDataRequest.AuthenticationHasNotBeenPerformedOrTicketIsLost";
	ykey = new SMMessageI18nKey(i18nBase_, "RawDataRequest.AuthenticationHasNotBeenPerformedOrTicketIsLost");
	break;
      case 2:
	tmpKey += "RawDataRequest.DataRequestHasBeenDenied";
	ykey = new SMMessageI18nKey(i18nBase_, "RawDataRequest.DataRequestHasBeenDenied");
	fireSMConnectionLost();
	break;
      default:
	tmpKey += "RawDataRequest.UnknownException";
	ykey = new SMMessageI18nKey(i18nBase_, "RawDataRequest.UnknownException");
      }

      throw new SMAPIException(errorcode, 
      		UcInternationalizer.translateKey(locale, tmpKey),
		ykey);
    } 

    catch (java.rmi.ConnectException e) {
      fireSMConnectionLost();
      SMMessageI18nKey ykey = 
	new SMMessageI18nKey(i18nBase_, "connectException");
      throw new SMAPIException(e.getMessage(), ykey);
    } catch (java.rmi.UnmarshalException e) {
      fireSMConnectionLost();
      SMMessageI18nKey ykey =
	new SMMessageI18nKey(i18nBase_, "unmarshalException");
      throw new SMAPIException(e.getMessage(), ykey);
    } catch (java.rmi.RemoteException e) {
      SMMessageI18nKey ykey = 
	new SMMessageI18nKey(i18nBase_, "remoteException");
      throw new SMAPIException(e.getMessage(), ykey);
    } catch (IOException e) {
      // The Probe socket connection failed -- wait for 1 seconds and try again !
      UcDDL.logWarningMessage("Probe socket connection failed. Retrying...");
      String errMsg = e.getMessage();
      try {
	Thread.sleep ( 1000 );
	return handle.probeConnectWithStderr(host, key);
      } catch (Exception e1) {
	UcDDL.logWarningMessage("Probe socket connection failed on second attempt.");
	SMMessageI18nKey ykey = 
	  new SMMessageI18nKey(i18nBase_, "probeConnectFail");
	// This path uses the "probeConnectFail" key, while probeConnect uses "probeSocketConectFail".
	throw new SMAPIException(errMsg, ykey);
      }
    } catch (Exception e) {
      SMMessageI18nKey ykey = 
	new SMMessageI18nKey(i18nBase_, "smApiException");
      throw new SMAPIException(e.getMessage(), ykey);
    } 
    
    // Reached only when the first attempt succeeds; the retry path returns directly.
    return retSocket;
  }

  /**
   * Returns the name of the server host. For local access this is
   * the local host name, or "localhost" if it cannot be determined.
   */
  public String getServerHost()
  {
    // In local mode the client host itself is the server, and any lookup failure yields
    // "localhost".
    if (isLocal) {
      try {
        return InetAddress.getLocalHost().getHostName();
      } catch (Exception e) {
        return "localhost";
      }
    }
    return handle.getServerHost();
  }

  public String getConfigurationBaseURL()
  {
    // Lazily fetched from the remote handle and cached on success.
    if (configurl != null) {
      return configurl;
    }

    try {
      configurl = handle.getConfigurationBaseURL();
    } catch (Exception e) {
      // On failure a fixed localhost URL is returned but not cached, so the next call asks again.
      UcDDL.logErrorMessage("Unable to obtain cfgserver location. Using localhost:165 instead", e);
      return "snmp://localhost:165/";
    }
    return configurl;
  }

  public String getEventBaseURL()
  {
    // Same lazy, retry-on-failure caching as the configuration URL.
    if (eventurl != null) {
      return eventurl;
    }

    try {
      eventurl = handle.getEventBaseURL();
    } catch (Exception e) {
      UcDDL.logErrorMessage("Unable to obtain event server location. Using localhost:163 instead", e);
      return "snmp://localhost:163/";    
    }
    return eventurl;
  }

  public String getMDRBaseURL()
  {
    if (mdrurl != null) {
      return mdrurl;
    }
    
    try {
      // Unlike the configuration and event URLs, the MDR and topology URLs consult the local
      // handle in local mode.
      if (isLocal) {
	mdrurl = localHandle.getMDRBaseURL();
      } else { 
	mdrurl = handle.getMDRBaseURL();
      }
    } catch (Exception e) {
      UcDDL.logErrorMessage("Unable to obtain mdr server location. Using localhost: instead", e);
      return "snmp://localhost:168/";
    }
    return mdrurl;
  }

  public String getCSTBaseURL()
  {
    // Cached after the first successful remote call; failures return the fallback without caching.
    if (csturl != null) {
      return csturl;
    } 
    
    try {
      csturl = handle.getCSTBaseURL();
    } catch (Exception e) {
      UcDDL.logErrorMessage("Unable to obtain cst server location. Using localhost: instead", e);
      return "snmp://localhost:167/";
    }
    return csturl;
  }

  public String getTopologyBaseURL()
  {
    // An empty string counts as not cached, so an empty answer is asked for again on the next
    // call.
    if (topourl != null && !topourl.equals("")) {
      return topourl;
    }

    try {
      if (isLocal) {
	topourl = localHandle.getTopologyBaseURL();
      } else { 
	topourl = handle.getTopologyBaseURL();
      }
    } catch (Exception e) {
      UcDDL.logErrorMessage("Unable to obtain topology server location. Using localhost:164 instead", e);
      return "snmp://localhost:164/";
    }
    return topourl;
  }

  /**
   * Cache the server's esdir property
   */
  public String getServerESDIR()
  {
    // On failure only an error is logged and null is returned, so callers must handle null.
    if (serverESDIR != null) {
      return serverESDIR;
    }

    try {
      serverESDIR = handle.getESDIR();
    } catch (Exception e) {
      UcDDL.logErrorMessage("Unable to obtain server's ESDIR property");
    }

    return serverESDIR;
  }

  public String getImageSubpath()
  {
    if (imageSubpath != null) {
      return imageSubpath;
    }

    try {
      // Same null-on-failure behaviour as getServerESDIR.
      imageSubpath = handle.getImageSubpath();
    } catch (Exception e) {
      UcDDL.logErrorMessage("Unable to obtain the image subpath");
    }

    return imageSubpath;
  }

  /**
   * Function dispatchRequest
   * Send request to server by invoking rmi methods.
   * Results are passed back asynchronously via the response object.
   */
  private final
    void dispatchRequest(int setget,
			 String urls[], 
			 StObject[][] data,
			 String key,
			 RMIClientLevel1Response r)
    throws SMAPIException
  {
    // Sends a single-value request; the handle's own type codes are the reverse of setget, so set
    // (1) becomes newRequest type 0 and get (0) becomes type 1.
    try {    
      switch (setget) {
      case 1: // set
	if (isLocal) {
	  // Set requests carry data and no key.
	  localHandle.newRequest(0, urls, data, null, r);
	} else {
	  handle.newRequest(0, urls, data, null, r);	 
	}
	break;
			
      case 0: // get
	if (isLocal) {
	  // Get requests carry the key and no data.
	  localHandle.newRequest(1, urls, null, key, r);
	} else {
	  handle.newRequest(1, urls, null, key, r);	 
	}
	break;

      // Any other setget value sends nothing and raises nothing; bulk requests use the other
      // overload.
      default:
	break;
      }
    } catch (RMISecurityException ex) {
      SMMessageI18nKey ykey;
      String tmpKey = "base.client.ClientApiMessages:";
      int errorcode = 1;

      // Same reason-to-message mapping as the public methods, with reason 2 also firing
      // connection-lost.
      switch (ex.getReason()) {
      case 1:
	tmpKey += "RawDataRequest.AuthenticationHasNotBeenPerformedOrTicketIsLost";
	ykey = new SMMessageI18nKey(i18nBase_, "RawDataRequest.AuthenticationHasNotBeenPerformedOrTicketIsLost");
	break;
      case 2:
	tmpKey += "RawDataRequest.DataRequestHasBeenDenied";
	ykey = new SMMessageI18nKey(i18nBase_, "RawDataRequest.DataRequestHasBeenDenied");
	fireSMConnectionLost();
	break;
      default:
	tmpKey += "RawDataRequest.UnknownException";
	ykey = new SMMessageI18nKey(i18nBase_, "RawDataRequest.UnknownException");
      }

      throw new SMAPIException(errorcode, 
      		UcInternationalizer.translateKey(locale, tmpKey),
		ykey);
    } catch (java.rmi.ConnectException e) {
      // The java.rmi.ConnectException indicates that the 
      // connection was lost
      fireSMConnectionLost();
      
      // The connection-lost event is fired before the exception, so listeners are notified even if
      // the caller swallows the exception.
      SMMessageI18nKey ykey = 
	new SMMessageI18nKey(i18nBase_, "connectException");
      throw new SMAPIException(e.getMessage(), ykey);
    } catch (java.rmi.UnmarshalException e) {
      fireSMConnectionLost();

      SMMessageI18nKey ykey = 
	new SMMessageI18nKey(i18nBase_, "unmarshalException");
      throw new SMAPIException(e.getMessage(), ykey);
    } catch (java.rmi.RemoteException e) {
      SMMessageI18nKey ykey = 
	new SMMessageI18nKey(i18nBase_, "remoteException");
      throw new SMAPIException(e.getMessage(), ykey);
    } catch (Exception e) {
      SMMessageI18nKey ykey = 
	new SMMessageI18nKey(i18nBase_, "smApiException");
      // Unchecked exceptions from the handles are also wrapped, so callers of dispatchRequest only
      // see SMAPIException.
      throw new SMAPIException(e.getMessage(), ykey);
    }
  }  

  /**
   * Bulk overload, used with request type 2; it always goes through the remote handle, and urls,
   * startIndex, count and key are passed to newBulkRequest.
   */
  private final
    void dispatchRequest(int setget,
			 String urls[], 
			 int startIndex,
			 int count,			
			 String key,
			 RMIClientLevel1BulkResponse r)
    throws SMAPIException
  {
    try {
      handle.newBulkRequest(startIndex, count, urls, key, r);
    } catch (Exception e) {
      // Every failure, remote or not, becomes a generic "smApiException" error, with no
      // connection-lost notification.
      SMMessageI18nKey ykey = 
	new SMMessageI18nKey(i18nBase_, "smApiException");
      throw new SMAPIException(e.getMessage(), ykey);
    }
  }  

  /**
   * Adds an SMConnectionLostListener to the listener list for the
   * connection between the ServiceManager Server and the console.
   *
   * @param listener the SMConnectionLostListener you wish to be part
   *        of the listener list
   */
  public synchronized void addSMConnectionLostListener(SMConnectionLostListener listener)
  {
    // Do we already have a smConnectionLostListeners_ vector?
    if(smConnectionLostListeners_ == null) {
      // The first listener also creates the list.
      smConnectionLostListeners_ = new Vector();
      smConnectionLostListeners_.addElement(listener);
      return;
    } else if(!smConnectionLostListeners_.contains(listener)) {
      // contains uses equals, so a listener equal to one already registered is not added twice.
      smConnectionLostListeners_.addElement(listener);
    }
  }

  /**
   * Removes an SMConnectionLostListener from the listener list for
   * the connection between the ServiceManager Server and the console.
   *
   * @param listener the SMConnectionLostListener you which to
   *        remove from the listener list
   */
  public synchronized void removeSMConnectionLostListener(SMConnectionLostListener	listener)
  {
    // Nothing to remove without a listener list
    if(smConnectionLostListeners_ == null) {
      return;
    }

    // Attempt to remove the listener from our list
    smConnectionLostListeners_.removeElement(listener);
  }

  /**
   * Fires a new <code>SMConnectionLostEvent</code> that notifies the connection
   * between the ServiceManager Server and the console has been lost.
   */
  protected void fireSMConnectionLost()
  {
    // Returns at once when no listener was ever added.
    Vector tmpListeners = null;

    // Do we even have a vector for this collection?
    if(smConnectionLostListeners_ == null) {
      return;
    }

    // Prepare to fire new events without locking the list
    synchronized(smConnectionLostListeners_) {
      // Listeners are called on a copy, so one that adds or removes listeners during its callback
      // does not disturb this loop.
      tmpListeners = (Vector)smConnectionLostListeners_.clone();
    }

    // Create the event to be fired
    SMConnectionLostEvent smConnectionLostEvent = new SMConnectionLostEvent(this);

    // Loop the listeners firing the event
    for(int i = 0; i < tmpListeners.size(); i++) {
      SMConnectionLostListener tmpListener = (SMConnectionLostListener)tmpListeners.elementAt(i);

      // Listeners run on the calling thread in registration order; an exception from one stops the
      // rest.
      tmpListener.connectionLost(smConnectionLostEvent);
    }
  }

  /**
   * Shows a warning dialog naming the server that timed out, on a new thread so the caller is not
   * blocked.
   */
  public void launchTimeoutNotification(final String component)
  {
    // Suppresses a second dialog while one is showing. The flag is set here, before the dialog
    // thread starts, and cleared when the user closes the dialog.
    synchronized (this) {
      if (timeoutDialogShowing) {
        return;
      }
      timeoutDialogShowing = true;
    }
   
    // Runnable that builds the message from the component's base URL and shows a modal dialog.
    class SMTimeoutNotify implements Runnable {

      public SMTimeoutNotify(SMRawDataRequest Parent, String component) {
        this.Parent = Parent;
        this.Component = component;
      }
      
      public void run() {
        Parent.timeoutDialogShowing = true;
        UcURL tempurl = null;
	String host = null;

        // The host line is "host:port" taken from the topology or configuration base URL, which
        // may be a fallback localhost URL.
        if (Component.equals("topology")) {
          tempurl = new UcURL(Parent.getTopologyBaseURL());
          host = tempurl.getHost()+":"+tempurl.getPort();
        } else if (Component.equals("cfgserver")) {
          tempurl = new UcURL(Parent.getConfigurationBaseURL());
          host = tempurl.getHost()+":"+tempurl.getPort();
        } else if (Component.equals("both")) {
	  // "both" lists the topology server, then the configuration server on a second indented line.
	  tempurl = new UcURL(Parent.getTopologyBaseURL());
          host = tempurl.getHost()+":"+tempurl.getPort();
	  tempurl = new UcURL(Parent.getConfigurationBaseURL());
	  host += "\n"+"                    "+
	    tempurl.getHost()+":"+tempurl.getPort();
	} else {
          // Only "topology", "cfgserver" and "both" produce a dialog. Any other component returns
          // without one and clears the flag.
          Parent.timeoutDialogShowing = false;
          return;
        }
	 
        // show timeout dialog
	String hintKey = "base.console.ConsoleMessages:timeout."+
                             Component+"1";
                            
	String hint2Key = "base.console.ConsoleMessages:timeout."+
                             Component+"2";
        // Message keys are built from the component, so "topology" reads "timeout.topology1" and
        // "timeout.topology2" around the host line.
        String message = UcInternationalizer.translateKey(Parent.locale,hintKey)+"\n"+
	                 "                    "+
	                 host + "\n"+
                         UcInternationalizer.translateKey(Parent.locale, hint2Key);
        
        String title = UcInternationalizer.translateKey(Parent.locale,
                                    "base.console.ConsoleMessages:timeout.title");
        
        String[] optListKeys = new String[] {
          "base.console.ConsoleGeneric:message.ok"
        };

        // A single translated OK button.
        String buttons[] = new String[1];
        for (int i = 0; i < buttons.length; i++) {
          buttons[i] = UcInternationalizer.translateKey(Parent.locale,
                                               optListKeys[i]);
        }

        // Blocks this worker thread until the user closes the dialog.
        JOptionPane.showOptionDialog(null,
                                     message,
                                     title,
                                     JOptionPane.DEFAULT_OPTION,
                                     JOptionPane.WARNING_MESSAGE,
                                     null,
                                     buttons,
                                     buttons[0]);

        // Cleared only after the dialog closes, which lets the next timeout show a new dialog.
        Parent.timeoutDialogShowing = false;
        
      }
      private SMRawDataRequest Parent;
      private String Component;
      
    }
    
    Runnable run = new SMTimeoutNotify(this, component);
    // A fresh thread per dialog; the flag above keeps at most one dialog open at a time.
    new Thread(run, "TimeoutNotify").start();
  }

 /**
  * disconnect from the server and put client in disconnected state
  */
  public void disconnect()
  {
    // In remote mode the server is told first with a set request to an "exit" URL, then the handle
    // disconnects.
    if (!isLocal) {
      // Notify server client is exiting
      String urls[] = new String[] {
        "exit://clientIsExiting/"
        };
      StObject data[][] = new StObject[1][1];
      data[0][0] = new StString("goodbye");

      SMRawDataResponse resp = new SMRawDataResponseAdapter();
      Object key = new Object();
      SMPeriodicRequestHandler handler = new SMPeriodicRequestHandler(1,
								      urls,
								      null,
								      resp,
								      key,
								      true);
      try {
	// Errors from the exit notice are ignored so the handle is disconnected whether or not the
	// notice was sent.
	dispatchRequest(1, urls, data, null, handler);
      } catch (SMAPIException e) {
      }

      // inform client to disconnect
      handle.disconnect();
    } else {
      // dispose local client handle
      localHandle.disconnect();

      // In local mode the handle is disconnected and dropped.
      localHandle = null;

      // Afterwards the instance no longer reports local mode.
      isLocal = false;
    }
  }

  /**
   * Whether the host address is a Sun host. Note that
   * address can be an IP or host name.
   */
  public boolean isSunHost(String address)
    throws SMAPIException
  {
    // address must parse to both a host and a port, otherwise the error message ends with the
    // address.
    UcURL url = new UcURL(address);
    String host = url.getHost();
    String port = url.getPort();

    if (host == null || port == null) {
      String tmpKey = "base.client.ClientApiMessages:RawDataRequest.ExteractAgentInfoFail";      
      SMMessageI18nKey ykey = 
	new SMMessageI18nKey(i18nBase_, "RawDataRequest.ExteractAgentInfoFail");
      throw new SMAPIException(UcInternationalizer.translateKey(locale, tmpKey)+" "+address, 
			       ykey);
    }

    // Reads a single value from the agent at the given OID over snmp using the blocking get.
    StObject data[][] = 
      getURLValue(new String[] {
	"snmp://"+host+":"+port+"/oid/1.3.6.1.2.1.1.2.0"
      });
    
    // The reply must be one row holding one non-null value; the value is then cast to StString.
    if (data.length != 1 || data[0].length != 1 ||
	data[0][0] == null) {
      SMMessageI18nKey ykey = 
        new SMMessageI18nKey(i18nBase_, "RawDataRequest.InvalidReturnValue");
      throw new SMAPIException(3, invalidReturnMsg, ykey);
    } else {
      String sysObjectId = ((StString)data[0][0]).toString();
      String ssp = new String("1.3.6.1.4.1.42");

      // The result depends only on whether the returned value begins with the fixed prefix string
      // above.
      if (sysObjectId.startsWith(ssp)) {
        return true;
      } 

      return false;
    }
  }

  /**
   * whether only SunMC agents are allowed on the server host;
   * the answer is cached after the first successful check
   */
  public boolean isSunHostOnly()
  {
    // Cached only after a successful server call.
    if (hostChecked) {
      return sunHostOnly;
    }

    try {
      sunHostOnly = handle.isSunHostOnly();

      hostChecked = true;

      return sunHostOnly;
    } catch (Exception e) {
      UcDDL.logErrorMessage("Unable to check whether only allow SunMC agent.");
      // On failure it answers true without caching, so the server is asked again next time.
      return true;
    }
  }

  /**
   * Get agent version of the host:port combination specified.
   * which can be overall, date, buildnumber, desc, revision or name.
   * returns null for any other value of which
   */
  public String getAgentVersion(String host, int port, String which)
    throws SMAPIException
  {
    // Reads the agent's version value over snmp from the given host and port.
    StObject data[][] = 
      getURLValue(new String[] {
	"snmp://"+host+":"+Integer.toString(port)+
	"/sym/base/info/agent/general/oaversion#0"
      });
    
    if (data.length != 1 || data[0].length != 1 || 
	data[0][0] == null) {
      SMMessageI18nKey ykey = 
        new SMMessageI18nKey(i18nBase_, "RawDataRequest.InvalidReturnValue");
      throw new SMAPIException(
	"Invald return value when requesting version of agent at "+host+":"+port, ykey);
    } else {
      String strReturn = null;
      Vector versionData = new Vector();
      // The value is normally a list of six fields, decoded by decomposeList.
      String fullversion = ((StString)data[0][0]).toString();
      UcListUtil.decomposeList(fullversion, versionData);
      String overall = null, date = null, buildnumber = null, desc = null, revision = null, name = null;

      //If version is PrimeAlert v4.1 STRING, just go with it, else process it.
      if (fullversion.equals("PrimeAlert v4.1")) {
        // For this one exact version string only overall and revision are set, so the other fields
        // return null.
        overall = "2.0";
        revision = "2_0_00_00";
      } else {
        //check return value size 
        if (versionData.size() != 6) {
          // Any other value must decode to exactly six fields, otherwise it is rejected with code
          // 3.
          SMMessageI18nKey ykey = 
            new SMMessageI18nKey(i18nBase_, "RawDataRequest.InvalidReturnValue");
          throw new SMAPIException(3, invalidReturnMsg, ykey);
        } else {
          //set the readonly version info
          name = (String)versionData.elementAt(0);
          // Field order is name, overall, date, buildnumber, desc, revision.
          overall = (String)versionData.elementAt(1);
          date = (String)versionData.elementAt(2);
          buildnumber = (String)versionData.elementAt(3);
          desc = (String)versionData.elementAt(4);
          revision = (String)versionData.elementAt(5);
        }
      }

      // Any other which value leaves strReturn null.
      if (which.equals("overall") == true) {
        strReturn = overall;
      } else if (which.equals("date") == true) {
        strReturn = date;
      } else if (which.equals("buildnumber") == true) {
        strReturn = buildnumber;
      } else if (which.equals("desc") == true) {
        strReturn = desc;
      } else if (which.equals("revision") == true) {
        strReturn = revision;
      } else if (which.equals("name") == true) {
        strReturn = name;
      }
      
      return strReturn;
    }
  }

  public String getAgentVersion(String target, String which)
    throws SMAPIException
  {
    // target is parsed for host and port, which are then passed to the host and port form.
    UcURL url = new UcURL(target);
    String host = url.getHost();
    String port = url.getPort();

    if (host == null || port == null) {
      String tmpKey = "base.client.ClientApiMessages:RawDataRequest.ExteractAgentInfoFail";      
      SMMessageI18nKey	ykey = 
      	new SMMessageI18nKey(i18nBase_, "RawDataRequest.ExteractAgentInfoFail");
      throw new SMAPIException(UcInternationalizer.translateKey(locale, tmpKey)+" "+target, 
			       ykey);
    }
    
    // The port text must be decimal; Integer.parseInt throws NumberFormatException otherwise.
    return getAgentVersion(host, Integer.parseInt(url.getPort()), which);
  }

  /**
   * True is returned if the agent's overall version is newer
   * than or equal to that specified in 'version'.
   */
  public boolean isAgentVersionNotLower(String host, int port, String version)
    throws SMAPIException
  {
    // A plain String comparison: overall "3.0" against "2.5" gives a positive result, so true is
    // returned.
    if (getAgentVersion(host, port, "overall").compareTo(version) < 0) {
      // minversion is newer
      return false;
    } else {
      return true;
    }
  }

  public boolean isAgentVersionNotLower(String target, String version)
    throws SMAPIException
  {
    // Same String comparison, for a target URL.
    if (getAgentVersion(target, "overall").compareTo(version) < 0) {
      return false;
    } else {
      return true;
    }
  }

  /**
   * Get version of the server
   *
   * which can be overall, date, buildnumber, desc or revision
   */
  public String getServerVersion(String which)
  {
    // The version data is read once and held in serverVersionXObject for later calls.
    if (serverVersionXObject == null) {
      try {
	// Fetched with the blocking get from a fixed "xfile:" URL; the first value of the first row is
	// the data.
	String url = "xfile:/version-j.x";
	StObject data[][] = getURLValue(new String[] { url });
	String str = data[0][0].toString();
	serverVersionXObject = XObjectBase.createRoot();
	
	// don't output things to info channel while reading version data
	boolean infoActive = UcDDL.channelIsActive(UcDDL.channelLookup("info"));
	// The info channel is switched off around the import and restored in finally only if it had
	// been active before.
	UcDDL.channelActivate("info", false);
	try {
	  serverVersionXObject.importData(true, "version", str);
	} finally {
	  // reset info channel
	  if (infoActive) {
	    UcDDL.channelActivate("info", true);
	  }
	}
      } catch (Exception e) {
	UcDDL.logWarningMessage("Unable to request server version: "+e);
	
	// Any failure in fetching or importing returns null after a warning.
	return null;
      }
    }

    // Only the five listed names are looked up in the "version" section; any other which returns
    // null.
    if (which.equals("overall") ||
	which.equals("date") || 
	which.equals("buildnumber") || 
	which.equals("desc") || 
	which.equals("revision")) {
      String version = serverVersionXObject.ilookup("version", which, null);
      // A missing revision defaults to "2_0_00_00", the same value getAgentVersion uses for its
      // special case.
      if (version == null && which.equals("revision")) {
	version = "2_0_00_00";
      }
      return version;
    } else {
      return null;
    }
  }

  public void versionCheck(String version)
  {
  }

  public SMLicenseStatus getLicenseStatus() throws SMAPIException
  {
    String host, port;
    UcURL st_url = null;

    // The license counters come from the topology server's host and port.
    try {
      st_url = new UcURL(getTopologyBaseURL());
    }
    catch (Exception  ex) {
      SMMessageI18nKey ykey =
        new SMMessageI18nKey(i18nBase_, "smApiException");
      throw new SMAPIException ( ex.getMessage (), ykey);
    }
    host = st_url.getHost();
    port = st_url.getPort();

    String baseURL = "snmp://" + host + ":" + port +
                    "/mod/topology-license/topoObjectStats/";

    Vector target = new Vector ();
    String url[] = new String [5];

    // Five URLs, each with fragment "#0", read in one blocking get.
    url[0] = new String (baseURL+"topoLicenseStatus#0");
    url[1] = new String (baseURL+"topoAvailLic#0");
    url[2] = new String (baseURL+"topoUsedLic#0");
    url[3] = new String (baseURL+"topoMaxLic#0");
    url[4] = new String (baseURL+"topoValidUntil#0");

    String status, maxLimit, usedLimit, availLimit, expdate;
    StObject data[][];

    try {
      data = getURLValue (url);
    } catch (Exception ex) {
      SMMessageI18nKey ykey =
        new SMMessageI18nKey(i18nBase_, "smApiException");
      throw new SMAPIException ( ex.getMessage (), ykey);
    }
    // Reply rows follow the URL order: status, available, used, maximum, valid-until.
    status = data[0][0].toString ();
    availLimit = data[1][0].toString ();
    usedLimit = data[2][0].toString ();
    maxLimit = data[3][0].toString ();
    expdate = data[4][0].toString ();

    // The constructor takes status, maximum, used, available and expiry date, an order that
    // differs from the URL order.
    return new SMLicenseStatus(status, maxLimit, usedLimit,
                                    availLimit, expdate);
  }	
  public Object getService(String name) throws SMAPIException
  {
    try {
      // Remote handle only, with no null check on the result; any Throwable, including errors, is
      // wrapped.
      return handle.getService(name, null);
    }
    catch (Throwable throwable) {
      SMMessageI18nKey ykey =
        new SMMessageI18nKey(i18nBase_, "smApiException");
      throw new SMAPIException ( throwable.getMessage (), ykey);
    }
  }

    public RMIProbeInterface getProbeService() throws SMAPIException
  {
    try {
      // Same wrapping of any Throwable as getService.
      return handle.getProbeService();
    }
    catch (Throwable throwable) {
      SMMessageI18nKey ykey =
        new SMMessageI18nKey(i18nBase_, "smApiException");
      throw new SMAPIException ( throwable.getMessage (), ykey);
    }
  }

 /**
   * Checks for a service and returns its reference.
   * Throws a SMAPIException if the service is unavailable
   * or for other problems.
   * An optional argument is supported for the service initialization.
   */
  public Object getService(String name, String[] args) throws SMAPIException
  {
    try {
      // A null service is reported as no service available.
      Object service = handle.getService(name, args);
      if (service != null) {
        return service;
      } else {
        UcDDL.logWarningMessage("getServices: "+noServiceMsg);
	SMMessageI18nKey ykey =
          new SMMessageI18nKey(i18nBase_, "RawDataRequest.NoServiceAvailable");
        throw new SMAPIException(noServiceMsg, ykey);
      }
    } catch (Exception ex) {
      String errmsg = ex.getMessage();
      // A failure whose message names both NoSuchMethodError and getService is also reported as no
      // service available; others keep their message.
      if ((errmsg.indexOf("NoSuchMethodError") != -1) && 
	  (errmsg.indexOf("getService") != -1)) {
	UcDDL.logWarningMessage("getServices: "+noServiceMsg);
	SMMessageI18nKey ykey =
	  new SMMessageI18nKey(i18nBase_, "RawDataRequest.NoServiceAvailable");
	throw new SMAPIException(noServiceMsg, ykey);
      } else {
	SMMessageI18nKey ykey =
	  new SMMessageI18nKey(i18nBase_, "smApiException");
	throw new SMAPIException(errmsg, ykey);
      }
    }
  }

  /**
   * get services the server is running from server side
   */
  public String[] getServices() throws SMAPIException {
    try {
      // Same null and error handling as getService, for the list of running services.
      String[] services = handle.getServices();
      if (services != null) {
        return services;
      } else {
        UcDDL.logWarningMessage("getServices: "+noServiceMsg);
	SMMessageI18nKey ykey =
          new SMMessageI18nKey(i18nBase_, "RawDataRequest.NoServiceAvailable");
        throw new SMAPIException(noServiceMsg, ykey);
      }
    } catch (Exception ex) {
      String errmsg = ex.getMessage();
      if ((errmsg.indexOf("NoSuchMethodError") != -1) && 
	  (errmsg.indexOf("getService") != -1)) {
	UcDDL.logWarningMessage("getServices: "+noServiceMsg);
	SMMessageI18nKey ykey =
	  new SMMessageI18nKey(i18nBase_, "RawDataRequest.NoServiceAvailable");
	throw new SMAPIException(noServiceMsg, ykey);
      } else {
	SMMessageI18nKey ykey =
	  new SMMessageI18nKey(i18nBase_, "smApiException");
	throw new SMAPIException(errmsg, ykey);
      }
    }
  }

  /**
   * get module license from server side
   */
  public int getModuleLicense() throws SMAPIException {
    try {
      return handle.getModuleLicense();
    } catch (Exception ex) {
      String errmsg = ex.getMessage();
      // A message naming both NoSuchMethodError and getModuleLicense is reported as no license
      // with code 3.
      if ((errmsg.indexOf("NoSuchMethodError") != -1) && 
	  (errmsg.indexOf("getModuleLicense") != -1)) {
	SMMessageI18nKey ykey =
	  new SMMessageI18nKey(i18nBase_, "RawDataRequest.NoLicense");
	throw new SMAPIException(3,
				 noLicenseMsg, ykey);
      } else {
	SMMessageI18nKey ykey =
	  new SMMessageI18nKey(i18nBase_, "smApiException");
	throw new SMAPIException(errmsg, ykey);
      }
    }
  }

  /**
   * get service license from server side
   */
  public int getServiceLicense(String service) throws SMAPIException {
    try {
      return handle.getServiceLicense(service);
    } catch (Exception ex) {
      String errmsg = ex.getMessage();
      // Same mapping as getModuleLicense, matching getServiceLicense in the message.
      if ((errmsg.indexOf("NoSuchMethodError") != -1) && 
	  (errmsg.indexOf("getServiceLicense") != -1)) {
	SMMessageI18nKey ykey =
	  new SMMessageI18nKey(i18nBase_, "RawDataRequest.NoLicense");
	throw new SMAPIException(3,
				 noLicenseMsg, ykey);
      } else {
	SMMessageI18nKey ykey =
	  new SMMessageI18nKey(i18nBase_, "smApiException");
	throw new SMAPIException(errmsg, ykey);
      }
    }
  }

  public void setExitAction(Object owner, String methodname, Object[] args) 
    throws SMAPIException
  {
    Class inputTypes[] = null;
    // Parameter types are taken from the arguments' runtime classes, so an Integer argument
    // matches a method taking Integer, not int.
    if(args != null) {
      inputTypes = new Class[args.length];
      for(int i=0;i<args.length;i++) {
        if(args[i] == null) {
    	  SMMessageI18nKey ykey =
    	    new SMMessageI18nKey(i18nBase_, "illegalArgumentException");
          throw new SMAPIException(
	    new IllegalArgumentException().getMessage(),
			ykey);
        }
        // Null arguments are rejected above because their class is unknown.
        inputTypes[i] = args[i].getClass();
      }
      exitArgs = args;
    } else {
      exitArgs = null;
    }
    
    if (owner == null) {
      SMMessageI18nKey ykey =
        new SMMessageI18nKey(i18nBase_, "illegalArgumentException");
      throw new SMAPIException(
        new IllegalArgumentException().getMessage(),
	ykey);
    }
    
    try {
      // getDeclaredMethod finds only methods declared on the owner's own class, including
      // non-public ones, and not inherited ones.
      exitMethod = owner.getClass().getDeclaredMethod(methodname, inputTypes);
    } catch (Exception ex) {
      SMMessageI18nKey ykey =
        new SMMessageI18nKey(i18nBase_, "smApiException");
      throw new SMAPIException(ex.getMessage(),ykey);
    }
    
    // The target is stored only after the method lookup succeeds.
    exitObject = owner;
  }
  
  public Object getExitTarget()
  {
    return exitObject;
  }
  
  public Method getExitMethod()
  {
    return exitMethod;
  }
  
  public Object[] getExitMethodArgs()
  {
    return exitArgs;
  }

 /**
   * Synchronous bulk request.
   *
   * @param url the URLs to request.
   *
   * @param number Number of values to request.
   *
   * @param pduoids This parameter is an output parameter.  Its first element receives
   * the object identifiers of the returned values.
   *
   * @param stat This parameter is an output parameter.  Its first element receives
   * the status of the request.
   *
   * @return <code>StObject[][]</code>
   */
  public StObject[][] getURLValue(String[] url,
                                  int number,
				  String[][][] pduoids,
                                  SMRequestStatus[] stat)
    throws SMAPIException
  {
    // Blocking bulk get; stat and pduoids are caller-supplied arrays of at least one element,
    // whose first slots receive the status and the OIDs.
    Object key = new Object();
    GetBulkResponser resp = new GetBulkResponser();
    SMPeriodicRequestHandler handler = new SMPeriodicRequestHandler(2,
								    url, 
								    null,
								    resp,
								    key,
								    false);
    // Make sure we are outside the synchronized area before we make the request
    dispatchRequest(2, url, 0, number, null, handler);    

    // Waits on the bulk response object before any result is read.
    resp.waitForMessage();
    StObject[][] data = resp.getData();
    // The status is stored for the caller before any error check, so it is set even when this
    // method throws.
    stat[0] = resp.getStat();

   
    StObject[][] oids = resp.getOids();
   

    // Empty data or OIDs are raised using the stored status.
    if (data == null || data.length == 0 || 
        oids == null || oids.length == 0) {
      SMMessageI18nKey ykey = 
	new SMMessageI18nKey(i18nBase_, "smApiException");
      throw new SMAPIException(stat[0].getReturnCode(),
			       stat[0].getMessageText(),
			       ykey);
    }

    
    String[][] myoids = null;
    
    // OID strings are converted only on return code 0; otherwise pduoids[0] receives null.
    if (stat[0].getReturnCode() == 0) {
      // Every row is sized like the first OID row.
      myoids = new String[oids.length][oids[0].length];
      for (int i=0; i<myoids.length; i++) {
	for (int j=0; j<myoids[i].length; j++) {
	  myoids[i][j] = oids[i][j].toString();
	}
      }

    }
    
    // The OID strings are returned through the output array, while the values are the return
    // value.
    pduoids[0] = myoids;
    
    return data;
  }

  /**
   * Function getURLValue
   * Asynchronous bulk request.
   *
   * @param target the URLs to request.
   *
   * @param number Number of values to request.
   *
   * @param key This specifies the key to return which request.
   *
   * @param clientData An object supplied by the client that is returned to the client on an async call
   *
   * @return the request handle
   */
  public Object getURLValue(Vector target, 
			    int number,
			    String key,
			    SMRawDataBulkResponse getresp,
			    Object clientData)
    throws SMAPIException	     
  {
    // Asynchronous bulk get for a Vector of URL objects; number is passed as the count starting at
    // index 0.
    String urls[] = new String[target.size()];
    for (int i = 0; i < target.size(); i++) {
      urls[i] = target.elementAt(i).toString();
    }

    // Passes false as the last handler argument, while the array form passes true.
    SMPeriodicRequestHandler handler = new SMPeriodicRequestHandler(2,
								    urls, 
								    key,
								    getresp,
								    clientData,
								    false);
    // Make sure we are outside the synchronized area before we make the request
    dispatchRequest(2, urls, 0, number, key, handler);    

    return handler;
  }


  /**
   * Function getURLValue
   * Asynchronous bulk request.
   *
   * @param url the URLs to request.
   *
   * @param number Number of values to request.
   *
   * @param key This specifies the key to return which request.
   *
   * @param clientData An object supplied by the client that is returned to the client on an async call
   *
   * @return the request handle
   */
  public Object getURLValue(String url[], 
			    int number,
			    String key,
			    SMRawDataBulkResponse getresp,
			    Object clientData)
    throws SMAPIException	     
  {
    // Asynchronous bulk get for a URL array; returns the handler as the request handle.
    SMPeriodicRequestHandler handler = new SMPeriodicRequestHandler(2,
								    url, 
								    key,
								    getresp,
								    clientData,
								    true);
    // Make sure we are outside the synchronized area before we make the request
    dispatchRequest(2, url, 0, number, key, handler);    

    return handler;
  }

  public String[] getAllAlarmActions(String host, int port)
    throws SMAPIException
  {
    // we don't support this function for agent < 3.0
    String version = getAgentVersion(host, port, "overall");
    // Agents whose overall version string sorts before "3.0" get an empty array, so "2.5" yields
    // no actions.
    if (version.compareTo("3.0") < 0) {
      return new String[0];
    }
    
    // Reads the alarm action file list from the agent as one value.
    String filesURL = "snmp://"+host+":"+port+"/sym/base.info.agent.fileinfo.alarmactionfiles#0";
    StObject response[][] = getURLValue(new String[] {filesURL});
    String tmp = "";
    // A null or empty reply is an error with code 3.
    if (response == null || response.length == 0) {
      tmp = "base.client.ClientApiMessages:RawDataRequest.ErrorInGetAllAlarmActions";
      SMMessageI18nKey ykey = 
	new SMMessageI18nKey(i18nBase_, "RawDataRequest.ErrorInGetAllAlarmActions");
      throw new SMAPIException(3,
        UcInternationalizer.translateKey(locale, tmp),
	ykey);
    } 
    
    Vector files = new Vector();
    
    // The value must decode as a list; a decode failure raises the same error.
    boolean ok = UcListUtil.decomposeList(response[0][0].toString(), files);

    if (!ok) {
      tmp = "base.client.ClientApiMessages:RawDataRequest.ErrorInGetAllAlarmActions";
      SMMessageI18nKey ykey = 
	new SMMessageI18nKey(i18nBase_, "RawDataRequest.ErrorInGetAllAlarmActions");
      throw new SMAPIException(3,
        UcInternationalizer.translateKey(locale, tmp),
	ykey);
    }

    // Each decoded entry is cast to String and copied into the result in list order.
    String[] ret = new String[files.size()];
    for (int i=0; i<files.size(); i++) {
      ret[i] = (String)files.elementAt(i);
    }
    
    return ret;
  }
}
