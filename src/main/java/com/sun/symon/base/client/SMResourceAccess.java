package com.sun.symon.base.client;

import com.sun.symon.base.client.alarm.SMAlarmStatusRequest;
import com.sun.symon.base.client.topology.SMFamilyCommands;
import com.sun.symon.base.client.topology.SMFamilyImages;
import com.sun.symon.base.client.topology.SMFamilyStatusIcon;
import com.sun.symon.base.server.types.StBytes;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.server.types.StString;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.xobject.XObjectBase;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.FileNotFoundException;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * This is a client side class that provides various graphical
 * resources to GUI applications.
 * It can extract information contained in configuration scripts,
 * such as icons, colors, status handling information, etc.
 *
 */
public class SMResourceAccess {
    private SMRawDataRequest handle;
    private SMConfigFileLoader loader;
    private Hashtable ImageCache = new Hashtable();
    private Hashtable FamilyCache= new Hashtable();
    private Hashtable ImgLocExistenceCache= new Hashtable();
    private Locale locale;
    private boolean guiMode = true;

    public static final String[] IconExStatus = {
	"OK ", "DWN", "ERR", "WRN", "INF", "IRR", "OFF"
    };

    public static final String[] IconStates = {
	"DFT", "CLEAR", "DOWN", "CRITICAL", "ALERT", "CAUTION", "INDET", "OFF"
    };

    private static MediaTracker ImageTracker;

    static {
	// Component is abstract, and MediaTracker needs some component to exist, so an empty anonymous
	// subclass is created once for all instances.
	Component c = new Component() {};
	ImageTracker = new MediaTracker(c);
    }


    /**
     * Create an object that can retrieve and cache resource data
     * for use by GUI clients. The Locale used to select strings
     * is taken from the handle.
     *
     * @param handle the object that will access the server.
     */
    public SMResourceAccess(SMRawDataRequest handle) {
	this.handle = handle;
	loader = new SMConfigFileLoader(this.handle);
	// Locale and GUI mode are read once here. Later changes on the handle do not affect this
	// object.
	locale = handle.getLocale();
	guiMode = this.handle.isGUIMode();
    }

    /**
     * Return the Locale which is used by this object to retrieve
     * internationalized resources.
     */
    public Locale getLocale() {
	return locale;
    }

    /**
     * Inquire whether the file supplied exists on the system.
     *
     * @param famName the name of the file
     */
    public boolean fileExists(String famName){
	    String exists = (String) ImgLocExistenceCache.get(famName);

	    // Results are cached as the strings "true"/"false". A lookup that throws is not cached, so
	    // it is retried on the next call and reports false.
	    if((exists != null) && (exists.equals("true")))
	    	return true;
	    else if((exists != null) && (exists.equals("false")) )
		return false;
	   
	    try {
	    	String[] ostr = new String[1];
		    ostr[0] = famName + "?command=exists";
		    StObject[][] sto = handle.getURLValue(ostr);
		    if(((sto[0][0]).toString()).compareTo("true") == 0) {
			     ImgLocExistenceCache.put(famName, "true");
			     return true;
		    }
		    else {
		    	ImgLocExistenceCache.put(famName, "false");
		    	return false;
		    }
	    } catch (Exception ex) {
	    }


	return false;
    }



    /**
     * Lists the files under the path supplied.
     *
     * @param path the path whose files are listed
     */
    public String[] listFiles(String path){
	    StObject[][] sto = null;

	    try 
	    {
	    	String[] ostr = new String[1];
		    ostr[0] = "file:/" + path + "?command=ls";
		    sto = handle.getURLValue(ostr);
		    // Exactly one result row is expected. Each entry is cast to StString, and any other
		    // type ends in the catch and returns null.
		    if((sto == null) || (sto.length != 1))
		    	return null;

		    String[] fileNames = new String[sto[0].length]; 
		    for(int i=0; i < sto[0].length; i++) {
		    	fileNames[i] = ((StString)sto[0][i]).toString();
		    }
		    return fileNames;
	    } catch (Exception ex) {
	    }


	return null;
    }

    /**
     * Returns the full pathname of the file supplied.
     * The string supplied identifies the file from a relative root
     * directory (the configuration directory by default).
     *
     * @param famName the  name of the file, relative to the root directory.
     */
     public String getLocationFile(String famName) {
	// Path results use their own cache category, keyed by the file name.
	if (handle.isClientDataCached("location", famName)) {
	    return (String) handle.getCachedClientData("location", famName);
	}

	try {
	    String[] ostr = new String[1];
	    ostr[0] = "xfile:/" + famName;
	    StObject[][] sto = handle.getURLValue(ostr);
	    handle.cacheClientData("location", famName, (sto[0][0]).toString());
	    return(sto[0][0]).toString();
	} catch (Exception ex) {
	}

	return null;
    }

     /**
     * Returns the full pathname of the file supplied.
     * The string supplied identifies the file from a relative root
     * directory (the configuration directory by default).
     *
     * @param famName the  name of the file, relative to the root directory.
     */
     public String getConfigFile(String famName) {

	// Unlike getLocationFile, this result is never cached, so every call asks the server.
	try {
	    String[] ostr = new String[1];
	    ostr[0] = "xfile:/" + famName;
	    StObject[][] sto = handle.getURLValue(ostr);
	    return(sto[0][0]).toString();
	} catch (Exception ex) {
	}

	return null;
    }

    /**
     * Returns the image with the given filename if it exists.
     * The string supplied identifies the image from a relative root
     * directory (the configuration directory by default).
     *
     * @param famName the  name of the file, relative to the root directory.
     */
    public Image getImage(String famName) {
	// Without a GUI, no image is fetched. As a result, family info built in that mode holds only
	// null images.
	if (!guiMode) return null;
	if (handle.isClientDataCached("image", famName)) {
	    return (Image) handle.getCachedClientData("image", famName);
	}

	StBytes sb = null;
	try {
	    String[] ostr = new String[1];
	    ostr[0] = "xfile:/" + famName;
	    StObject[][] sto = handle.getURLValue(ostr);
	    sb = (StBytes) sto[0][0];

	} catch (Exception ex) {
	}

	// The xfile: form is tried first. The cfile: form is used only if that gave nothing or threw.
	if (sb == null) {
	    try {
		String[] ostr = new String[1];
		ostr[0] = "cfile:/" + famName;
		StObject[][] sto = handle.getURLValue(ostr);
		sb = (StBytes) sto[0][0];
	    } catch (Exception ex) {
	    }
	}
	if (sb == null) {
	    return null;
	}

	Toolkit toolkit = Toolkit.getDefaultToolkit();
	Image i = toolkit.createImage(sb.getValue());
	// The tracker is static and every image uses ID 0, so loads are serialized here. Otherwise one
	// caller's wait could cover another caller's image.
	synchronized (ImageTracker) {
	    ImageTracker.addImage(i, 0);
	    try {
		// This waits at most 10000 ms (10 s). An interrupt is ignored, and the image is cached
		// whether or not loading finished.
		ImageTracker.waitForID(0, 10000);
	    } catch (InterruptedException e) {}
	    // The image is removed so the shared tracker does not keep every loaded image.
	    ImageTracker.removeImage(i, 0);
	}
	handle.cacheClientData("image", famName, i);
	return i;
    }


    /**
     * Returns an SMObjectFamily object based on the object family
     * name specified.  The appropriate configuration file (by convention
     * basename-family-j.x) is parsed to extract information about the
     * family on the caller's behalf.  The configuration directory is
     * where the search starts, the second parameter allows
     * family configuration commands to be overridden within a given
     * subdirectory.
     *
     * @param baseName the name of the object family, e.g. unixsys
     * @param localPath a subdirectory in which the default commands should be overriden
     * @see com.sun.symon.base.client.topology.SMFamilyImages
     * @see com.sun.symon.base.client.topology.SMFamilyCommands 
     */
    private SMObjectFamily buildObjectFamily(String baseName, String localPath) {

	// The cache key joins base name and local path with "|", so each base/local pair is cached
	// separately.
	String flatName=baseName+"|"+localPath;

	if (handle.isClientDataCached("family", flatName)) {
	    return (SMObjectFamily) handle.getCachedClientData("family", flatName);
	}

    	SMObjectFamilyInfo basic = null;
	// Global family info is cached per base name only, so families with different local paths
	// share one parsed global file.
	if (handle.isClientDataCached("familyInfo", baseName)) {
	    basic = (SMObjectFamilyInfo) handle.getCachedClientData("familyInfo",
								    baseName);
	} else {
	    XObjectBase a1 = XObjectBase.createRoot(loader);
	    try {
	    	a1.importData(false, "global", baseName + "-family-j.x");
	    }
	    catch (FileNotFoundException e) {
	    	UcDDL.logWarningMessage("Family definition file missing for " + baseName);
            SMObjectFamily basicFamily = null;
    	    if (baseName.compareTo("base") != 0) {
    		    basicFamily = buildObjectFamily("base", localPath);
    	    }
            handle.cacheClientData("family", flatName, basicFamily);
	    	return basicFamily;
	    }

	    basic = processFamilyInfo(a1, "global");
	    handle.cacheClientData("familyInfo", baseName, basic);
	}

	SMObjectFamilyInfo second = null;
	// An empty local path means no local override. Where a local value is non-null, it replaces
	// the global one entry by entry.
	if (localPath.length() != 0) {
	    XObjectBase a2 = XObjectBase.createRoot(loader);
	    try {
	    	a2.importData(true, "local", localPath);
	    }
	    catch (FileNotFoundException e)
	    {
	    	// ignore
	    }
	    second = processFamilyInfo(a2, "local");
	}

	Image smallDfltIcon = null;
	Image largeDfltIcon = null;
	SMFamilyStatusIcon smallIcons[] = new SMFamilyStatusIcon[7];
	SMFamilyStatusIcon largeIcons[] = new SMFamilyStatusIcon[7];

	if (guiMode) {// ..icons are generated only for GUI
	    // Index runs 0..7 over IconStates, while the status arrays have 7 slots. Index 0 (DFT)
	    // only supplies the default icon, and index n fills slot n-1, whose status comes from
	    // IconExStatus[n-1].
	    for (int index=0; index<8; index++) {
		Image smallImage = null;
		Image largeImage = null;
		if (basic != null) {
		    smallImage = basic.SmallImages[index];
		    largeImage = basic.LargeImages[index];
		}
		if (second != null) {
		    if (second.SmallImages[index] != null) {
			smallImage = second.SmallImages[index];
		    }
		    if (second.LargeImages[index] != null) {
			largeImage = second.LargeImages[index];
		    }
		}

		if (index == 0) {
		    smallDfltIcon = smallImage;
		    largeDfltIcon = largeImage;
		} else {
		    Color c = SMAlarmStatusRequest.getStatusColor(IconExStatus[index-1]);
		    Image smallStatImage = SMAlarmStatusRequest.getStatusOverlay(IconExStatus[index-1], true);
		    Image largeStatImage = SMAlarmStatusRequest.getStatusOverlay(IconExStatus[index-1], false);
		    if (smallImage != null) {
			smallIcons[index-1] = new SMFamilyStatusIcon(smallImage, null, null);
		    } else {
			// With no image for this state, the icon is composed from the default icon, the status
			// overlay and the status color. This relies on index 0 having run first to set the
			// default icon.
			smallIcons[index-1] = new SMFamilyStatusIcon(smallDfltIcon, smallStatImage, c);
		    }
		    if (largeImage != null) {
			largeIcons[index-1] = new SMFamilyStatusIcon(largeImage, null, null);
		    } else {
			largeIcons[index-1] = new SMFamilyStatusIcon(largeDfltIcon, largeStatImage, c);
		    }
		}
	    }
	}

	// Now find the icon file names
	SMFamilyImages images = new SMFamilyImages(smallIcons, largeIcons);
        images.setFamilyName(flatName);

	String smallIconFile = null;
	String largeIconFile = null;
	if (basic != null) {
	    smallIconFile = basic.smallIconFilename;
	    largeIconFile = basic.largeIconFilename;
	}
	if (second != null) {
	    if (second.smallIconFilename != null) {
		smallIconFile = second.smallIconFilename;
	    }
	    if (second.largeIconFilename != null) {
		largeIconFile = second.largeIconFilename;
	    }
	}
	images.setSmallIconFileName(smallIconFile);
	images.setLargeIconFileName(largeIconFile);

	// Next, the commands
	String navCommand = null;
	if (basic != null) {
	    navCommand = basic.NavigateCommand;
	}
	if (second != null) {
	    if (second.NavigateCommand != null) {
		navCommand = second.NavigateCommand;
	    }
	}
	String bLabels[] = null;
	String bSpecs[] = null;
	char bMnemonics[] = null;
	if (basic != null) {
	    bLabels = basic.CommandLabels;
	    bSpecs = basic.CommandSpecs;
	    bMnemonics = basic.CommandMnemonics;
	}

	String sLabels[] = null;
	String sSpecs[] = null;
	char sMnemonics[] = null;
	if (second != null) {
	    sLabels = second.CommandLabels;
	    sSpecs = second.CommandSpecs;
	    sMnemonics = second.CommandMnemonics;
	}
	// Global and local command lists are passed separately rather than merged here.
	SMFamilyCommands commands =	
	    new SMFamilyCommands(navCommand, bLabels, bSpecs, sLabels, sSpecs);
	commands.setGlobalCommandMnemonics(bMnemonics);
	commands.setLocalCommandMnemonics(sMnemonics);

	SMObjectFamily result = new SMObjectFamily(images, commands);
	handle.cacheClientData("family", flatName, result);
	return result;
    }


    private SMObjectFamilyInfo processFamilyInfo(XObjectBase xob, String classDefn) {

	Image rsmallImages[] = new Image[8];
	Image rlargeImages[] = new Image[8];
        String rSmallIconFname = null;
        String rLargeIconFname = null;
	for (int i=0; i<8; i++) {
	    String iFile =
		xob.lookup(classDefn,
			   "smallIcon(" + IconStates[i] +")",
			   null);
	    if (iFile != null) {
		rsmallImages[i] = getImage(iFile);
		// Only the DFT (index 0) icon filename is recorded. Filenames for other states are not
		// kept.
		if (i == 0)
		    rSmallIconFname = iFile;
	    } else {
		rsmallImages[i] = null;
	    }

	    iFile =
		xob.lookup(classDefn,
			   "largeIcon(" + IconStates[i] +")",
			   null);
	    if (iFile != null) {
		rlargeImages[i] = getImage(iFile);
		if (i == 0)
		    rLargeIconFname = iFile;
	    } else {
		rlargeImages[i] = null;
	    }
	}

	String rLabels[] = null;
	String rSpecs[] = null;
	char rMnemonics[] = null;
	String labels = xob.lookup(classDefn, "commands", null);
	if (labels != null) {
	    // Command names are whitespace-separated tokens. For "a b", count is 2 and each array has
	    // length 2, one entry per token.
	    StringTokenizer st = new StringTokenizer(labels);
	    int count = st.countTokens();
	    if (count != 0) {
		rLabels = new String[count];
		rSpecs = new String[count];
		rMnemonics = new char[count];
		for (int i=0; i<count; i++) {
		    String token = st.nextToken();
		    String cateName =
			xob.lookup(classDefn,
				   "commandLabel(" + token + ")",
				   null);
		    rLabels[i] = UcInternationalizer.translateKey(locale, cateName);
		    String mnemonic = UcInternationalizer.translateKey(locale, cateName+".mnemonic");
		    // A mnemonic is used only when its translation is exactly one character. Otherwise it
		    // is 0.
		    if ((mnemonic != null) && (mnemonic.length() == 1)) {
			rMnemonics[i] = mnemonic.charAt(0);
		    } else {
			rMnemonics[i] = 0;
		    }
		    rSpecs[i] = xob.lookup(classDefn,
					 "commandSpec(" + token + ")",
					 null);
		    if ((rLabels[i] == null) ||
			(rSpecs[i] == null)) {
			UcDDL.logErrorMessage("Invalid command data for " + token);
			// The slot is kept with a null label rather than removed, so labels, specs and
			// mnemonics stay aligned by index with the tokens.
			rLabels[i] = null;
		    }
		}
	    }
	}

	String nav = xob.lookup(classDefn, "navigateCommand", null);

	SMObjectFamilyInfo ofi = new SMObjectFamilyInfo(rsmallImages,
					  rlargeImages,
					  nav,
					  rLabels,
					  rSpecs);
	ofi.smallIconFilename = rSmallIconFname;
	ofi.largeIconFilename = rLargeIconFname;
	ofi.CommandMnemonics = rMnemonics;
	return ofi;
    }


    /**
     * Returns an SMFamilyImages object based on the object family
     * name specified.  The appropriate configuration file (by convention
     * basename-family-j.x) is parsed to extract information about the
     * family on the caller's behalf.  The configuration directory is
     * where the search starts.
     *
     * @param famName the name of the object family, e.g. unixsys
     */
    public SMFamilyImages getFamilyImages(String famName, String localDir) {
	// The value "DeTaIlNeEdEd" is turned into an empty local directory, so only the global family
	// definition is used.
	if (localDir.equals("DeTaIlNeEdEd")) {
	    localDir = "";
	}
	SMObjectFamily objFam = buildObjectFamily(famName, localDir);
	return objFam.Images;
    }

    /**
     * Returns an SMFamilyCommands object based on the object family
     * name specified.  The appropriate configuration file (by convention
     * baseName-family-j.x) is parsed to extract information about the
     * family on the caller's behalf.  The configuration directory is
     * where the search starts.
     *
     * @param famName the base name of the object family, e.g. unixsys
     * @param localDir override a command locally given the current preferences
     */
    public SMFamilyCommands getFamilyCommands(String famName, String localDir) {
	if (localDir.equals("DeTaIlNeEdEd")) {
	    localDir = "";
	}
	SMObjectFamily objFam = buildObjectFamily(famName, localDir);
	return objFam.Commands;
    }

    /**
     * Returns a three member array of SMFamilyCommands objects based on the
     * table configuration file specified, which is parsed to extract
     * information about the table on the caller's behalf.
     * Index 0 contains the table header commands, index 1 contains
     * the table commands and index 2 contains the menu generator.
     * The fields currently used are the command labels and command names.
     *
     * @param table the name of the table, e.g. kill
     */
    public SMFamilyCommands[] getTableCommands(String table) {
	// A blank table name yields three nulls without contacting the server or touching the cache.
	if (table.trim().length() == 0) {
	    return new SMFamilyCommands[] { null, null, null };
	}
	if (handle.isClientDataCached("tableCmd", table)) {
	    return (SMFamilyCommands[]) handle.getCachedClientData("tableCmd", table);
	}

	XObjectBase a = XObjectBase.createRoot(loader);
	try {
	    a.importData(true, "table", table);
	}
	catch (FileNotFoundException e)
	{
	    // ignore
	}

	String labels[] = null;
	String specs[] = null;
	char rMnemonics[] = null;
	String tComms = a.lookup("table", "tableCommands", null);
	if (tComms != null) {
	    StringTokenizer st = new StringTokenizer(tComms);
	    int count = st.countTokens();
	    if (count != 0) {
		labels = new String[count];
		rMnemonics = new char[count];
		specs = new String[count];
		for (int i=0; i<count; i++) {
		    String token = st.nextToken();
		    String cateName =
			a.lookup("table",
				 "commandLabel(" + token + ")",
				 null);
		    labels[i] = UcInternationalizer.translateKey(locale, cateName);
		    String mnemonic = UcInternationalizer.translateKey(locale, cateName+".mnemonic");
		    if ((mnemonic != null) && (mnemonic.length() == 1)) {
			rMnemonics[i] = mnemonic.charAt(0);
		    } else {
			rMnemonics[i] = 0;
		    }
		    specs[i] = a.lookup("table",
					"commandSpec(" + token + ")",
					null);
		    if ((labels[i] == null) ||
			(specs[i] == null)) {
			UcDDL.logErrorMessage("Invalid table command data for " + token);
			labels[i] = null;
		    }
		}
	    }
	}
	SMFamilyCommands smfc = new SMFamilyCommands(null,
						     null, null,
						     labels, specs);
	smfc.setLocalCommandMnemonics(rMnemonics);

	labels = null;
	specs = null;
	tComms = a.lookup("table", "tableHeaderCommands", null);
	if (tComms != null) {
	    StringTokenizer st = new StringTokenizer(tComms);
	    int count = st.countTokens();
	    if (count != 0) {
		labels = new String[count];
		specs = new String[count];
		rMnemonics = new char[count];
		for (int i=0; i<count; i++) {
		    String token = st.nextToken();
		    String cateName =
			a.lookup("table",
			"commandLabel(" + token + ")", null);
		    labels[i] = UcInternationalizer.translateKey(locale, cateName);
		    specs[i] = a.lookup("table",
					 "commandSpec(" + token + ")",
					 null);
		    if ((labels[i] == null) ||
			(specs[i] == null)) {
			UcDDL.logErrorMessage("Invalid table command data for " + token);
			labels[i] = null;
			rMnemonics[i] = 0;
		    } else {
			// Unlike the table command loop, header mnemonics are looked up only for entries whose
			// label and spec are both present.
			String mnemonic = UcInternationalizer.translateKey(locale, cateName+".mnemonic");
			if ((mnemonic != null) && (mnemonic.length() == 1)) {
			    rMnemonics[i] = mnemonic.charAt(0);
			} else {
			    rMnemonics[i] = 0;
			}
		    }
		}
	    }
	}
	SMFamilyCommands smfc2 = new SMFamilyCommands(null,
						      null, null,
						      labels, specs);
	smfc2.setLocalCommandMnemonics(rMnemonics);

	labels = null;
	specs = null;
	tComms = a.lookup("table",
			  "menuGenerator",
			  null);
	if (tComms != null) {
	     // The menu generator value serves as both the label and the spec of a single entry.
	     labels = new String[] { tComms };
	     specs = new String[] { tComms };
	}

	SMFamilyCommands smfc3 = new SMFamilyCommands(null,
						      null, null,
						      labels, specs);

	// The array order differs from build order: index 0 holds the header commands (smfc2), index 1
	// the table commands (smfc) and index 2 the menu generator (smfc3).
	SMFamilyCommands[] rv = new SMFamilyCommands[] { smfc2, smfc, smfc3 };
	handle.cacheClientData("tableCmd", table, rv);
	return rv;
    }
}
