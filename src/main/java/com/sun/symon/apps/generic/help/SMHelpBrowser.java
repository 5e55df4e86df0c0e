/*
 * Opens help pages in an external browser on behalf of a console module. A caller sets a help key
 * with setArguments or init, and init starts a thread whose run method maps the key to a URL and
 * then launches netscape, or the Windows URL handler. setRawDataRequestHandle must come first,
 * because setUp reads two config files through resAccess and builds the server URL from that
 * handle's host. The statics newWindow, windowId, hash, variant and helpServerUrl are shared by
 * all instances, and newWindow is checked and changed under the class lock.
 */
package com.sun.symon.apps.generic.help;

import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMResourceAccess;
import com.sun.symon.base.client.console.SMModAppAdapter;
import com.sun.symon.base.console.awx.AwxServiceManager;
import com.sun.symon.base.console.awx.AwxServiceProvider;
import com.sun.symon.base.utility.UcInternationalizer;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;

public class SMHelpBrowser extends SMModAppAdapter implements AwxServiceManager, Runnable {
    static final String script = "/classes/base/console/bin/help.sh";
    static final String script1 = "/classes/base/console/bin/help1.sh";
    static final String script2 = "/classes/base/console/bin/help2.sh";
    /**
     * Id of an existing browser window that later pages are sent to with -remote; while it is
     * null, run starts a new browser process instead.
     */
    static String windowId = null;
    static String esroot = System.getProperty("ESROOT");
    static String home = System.getProperty("user.home");
    static String os_name = System.getProperty("os.name");
    // Flags for whether this is SunOS or a Windows system
    static boolean sunos = (os_name.compareTo("SunOS") == 0)?true:false;
    static boolean windowsOS = os_name.startsWith("Windows")?true:false;
    static String win9x_os = new String("Windows 9");
    static String winnt_os = new String("Windows NT");
    static String win2000_os = new String("Windows 2000");
    static String winxp_os = new String("Windows XP");

    /**
     * True means the next run reloads the config and starts a fresh browser. The first run clears
     * it, and only the non-Windows path sets it back after the launched browser exits.
     */
    static boolean newWindow = true;
    
    Runtime rt = Runtime.getRuntime();
    Process prStart = null;
    BufferedInputStream bis;
    /**
     * Shared output buffer: execCmd keeps only what a single read can fit into these 512 bytes.
     */
    byte b[] = new byte[512];
    AwxServiceProvider SvcProvider = null;
    SMRawDataRequest handle;
    SMResourceAccess resAccess;
    private String serverName;

    String helpKey;
    String status = null;
    static Hashtable hash;
    static String variant,helpServerUrl;
    Object[] option = {translate("ok")};
    static final String WIN_PATH = "rundll32";
    static final String WIN_FLAG = "url.dll,FileProtocolHandler";

    public SMHelpBrowser() {
    }

    public void registerServiceProvider( AwxServiceProvider provider) {
	SvcProvider = provider;
    }

    public String translate(String key) {
	return (UcInternationalizer.translateKey("com.sun.symon.apps.generic.help.HelpBundle:"+ key));
    }

    private SMResourceAccess getAccessHandle() {
	return resAccess;
    }

    public void setRawDataRequestHandle( SMRawDataRequest handle) {
	resAccess = new SMResourceAccess(handle);
	serverName = handle.getServerHost();
    }

    /**
     * Splits on whitespace, so an argument with spaces becomes several entries; "help1.sh User's
     * Guide" yields three.
     */
    String execCmd(String cmd, boolean isHelp) {
	StringTokenizer st = new StringTokenizer(cmd);
	String[] cmdarray = new String[st.countTokens()];
	for (int i = 0; st.hasMoreTokens(); i++)
	    cmdarray[i] = st.nextToken();
	return execCmd(cmdarray, isHelp);
    }

    /**
     * Only the first read of up to 512 bytes of the process output is kept, and null is returned
     * when nothing is read. If the exec itself fails, the exception message is kept in status and
     * null is returned.
     */
    private String execCmd(String[] cmdarray, boolean isHelp) {
    	String result = null;
	
	Process pr = null;
	int val = 0;
	try {
	    pr = rt.exec(cmdarray);

	} catch(Exception e) {
		status = e.getMessage();
		System.out.println(status);
		return null;
	}
	
	// Kept so run can wait for the browser process it launched.
	if (isHelp)
	    prStart = pr;
	if (pr != null)
	    bis = new BufferedInputStream(pr.getInputStream());
	
	try {
	    val = bis.read(b);
	    bis.close();
	} catch (Exception e) {
	    System.out.println(e.getMessage());
       	}
	
	// read returns -1 at end of stream, so empty output also gives null.
	if (val > 0) {
	    return new String(b, 0, val);
	} else
	    return null;
    }

    /**
     * Tries the helper scripts in order and stops at the first one that prints anything. The first
     * token of that output becomes windowId; if every script prints nothing, windowId keeps its
     * old value.
     */
    void getWindowId() {
        String result = null;
	
	if (esroot != null) {
	    result = execCmd(esroot.trim()+script1+" "+"User's Guide",false);
	    if (result == null)
		result = execCmd(esroot.trim()+script,false);
	    if (result == null) {
		result = execCmd(esroot.trim()+script1+" "+windowId,false);
		if (result == null)
		    result = execCmd(esroot.trim()+script2,false);
	    }
	}
	if (result != null) {
	    StringTokenizer tId = new StringTokenizer(result);
	    windowId = tId.nextToken();
	}
    }

//Method reads the help url info and symon property info from jx files
    public void setUp() {
	String helpData = resAccess.getConfigFile("help-server-j.x");
	StringTokenizer tokenizer = new StringTokenizer(helpData,"=");
	String serverUrl = tokenizer.nextToken();
	helpServerUrl = "http://"+serverName+tokenizer.nextToken().trim();

	hash = new Hashtable();
	String helpInfo = resAccess.getConfigFile("symon-help-j.x");
	StringReader sr = new StringReader(helpInfo);
	BufferedReader tsr = new BufferedReader(sr);
	String sTemp = null;
	try {
	    // Each line that is neither blank nor a '#' comment needs three tokens: key, separator and
	    // value. A shorter line throws, and the catch below then ends reading of all later lines.
	    while ((sTemp = tsr.readLine()) != null) {
		if ((sTemp.trim()).compareTo("") != 0) {
		    if (!(sTemp.startsWith("#"))) {
			StringTokenizer tMap = new StringTokenizer(sTemp);
			String symPropName = tMap.nextToken();
			String sep = tMap.nextToken();
			String value = tMap.nextToken();
			hash.put(symPropName,value) ;
		    }
		}
	    }
	    tsr.close();
        } catch (Exception ioe) {
	    ioe.printStackTrace();
        }

	// Removes the browser lock file under the user's home so a new netscape process can start.
	if (sunos) {
	    String home = System.getProperty("user.home");
	    String cmd = "/bin/rm -f " + home + "/.netscape/lock";
	    execCmd(cmd,false);
	}
    }

    public void setArguments(String[] args) {
	helpKey = args[0];
    }

    public void init() {
	init(helpKey);
    }

    /**
     * Returns at once; the lookup and the launch happen on the helpBrowser thread.
     */
    public void init(String hkey) {
	helpKey = hkey;

	Thread helpThread = new Thread(this,"helpBrowser");
	helpThread.start();
    }

    public void run() {

	boolean isNewWindow = false;
	// Test and update are done together under the class lock, so two concurrent runs cannot both
	// do first-time setup.
	synchronized (SMHelpBrowser.class) {
    	if (newWindow) {
	    windowId = null;
	    setUp();			
	    newWindow = false; // help file was invoked first time, so disable this and enable only after process exit.
		isNewWindow = true;
	} else {
	    if (sunos) {
		if (windowId == null)
		    getWindowId();	//get windowId of top level window if not got so far.
	    }
	}
	}

	// Reduces the locale to a help directory name: "zh_TW" is kept whole, "fr_FR" becomes "fr",
	// and "en_US" becomes "C".
	variant = Locale.getDefault().toString();
	if (!(variant.indexOf("zh_TW")!=-1)) {
	    variant = variant.substring(0,2);
	    if (variant.equals("en"))
		variant = "C";	// Use "C" as the locale for English help pages.
	}

	String filetoURL;
	// A key with no entry in the table is used as the URL itself.
	if (hash.get(helpKey) == null) {
	    filetoURL = helpKey;
	} else {
	    if (helpServerUrl.substring(0,5).equals("file:")) {
		String absPath = helpServerUrl.trim()+"/"+variant+"/help/"+ hash.get(helpKey);	
		filetoURL = new String(absPath);
	    } else {
		// Probes the localized page, for example helpServerUrl+"locale/fr/help/"+page. A 404
		// response or any exception falls back to the "C" pages.
		if (!(variant.equals("C")))
		{
		    try {
			URL url = new URL(new String(helpServerUrl.trim()+"locale/"+
					variant+"/help/"+hash.get(helpKey)));
		
			HttpURLConnection connection = (HttpURLConnection)url.openConnection();
			if(connection!= null) {
		
			    if ( connection.getResponseCode() == 404) {
				variant = "C";
				System.out.println("Help page not found for this locale. Switching to English locale..");
			    }
			    connection.disconnect();
			}
			else
			    variant = "C";
		    } catch (Exception ioe) {
			ioe.printStackTrace();
			variant = "C";
		    }
		} 
		String absPath = helpServerUrl.trim()+"locale/"+variant+"/help/"+hash.get(helpKey);
		filetoURL = new String(absPath);
	    }
	}

	if (!windowsOS) {	//do based on os.
	    String[] cmd = new String[] {"netscape", filetoURL};
	    // With a known window, sends an openURL command to it instead of starting another browser.
	    if (windowId != null) 
		cmd = new String[] {"netscape", "-id", windowId, "-remote", "openURL("+filetoURL+")"};
	    
	    status = execCmd(cmd,true);
	    // Refreshes the window id after launching so that later requests can target this window.
	    getWindowId();
	    if (status != null) 
		System.out.println(status);
	    
	    // Only the run that opened a new window blocks until its process exits; after that, the
	    // next request does full setup again.
	    if (isNewWindow) {	//block till window is closed
		try {
		    prStart.waitFor();
		} catch (Exception e) {
		    System.out.println(e.getMessage());
		}
		synchronized (SMHelpBrowser.class) {
		    newWindow = true;
		}
	    }
	} else {
	    // rundll32 with url.dll opens the URL in the default browser. newWindow is not reset on
	    // this path, so setUp runs only once.
	    String[] cmd = new String[] {WIN_PATH, WIN_FLAG, filetoURL};
	    status = execCmd(cmd,true);
	}
    }

}
