package com.sun.symon.base.mgmtservice.common;

import com.sun.symon.base.client.SMMessageI18nKey;
import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.service.SMSecurityException;
import com.sun.symon.base.server.common.ScSecurityCredential;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

/**
* This is an internal class used by the management service to perform
* security checks on requests received from the user. It is a singleton class.
* It loads information from the security conf files and setups up internal
* data structures. Whenever checkAccess is called this class searches based on
* the service/requested method details to determine if the request is go/not.
* <p>
* The common use pattern is to do static initialization of this class and then get
* the static instance and call the checkAccess method to determine if
* a certain request from the user is authorized.
*/

public class MSSecurity {
    /**
     * The singleton instance of MSSecurity.
     */
    private static volatile MSSecurity instance_;
    private static ScSecurityCredential master = null;
    private static String i18nBase_ = "com.sun.symon.base.client.ClientApiMessages";
    private static String ANYUSER = "ANYUSER";
    private static String ANYGROUP = "ANYGROUP";

    /**
     * init is provided as a hook to pass in the location of the acl file
     * and rebuild the singleton instance from it.
     */
    public static synchronized void init(String absPathToAclFileName)
	throws SMSecurityException {
	aclFile_ = absPathToAclFileName;
	MSLogPrintWriter.getDebugWriter().println("MSSecurity: init() called");
	instance_ = new MSSecurity();
    }

    private static String aclFile_ = "AdvancedServices/services/core/service-acls";

    private MSProperties acl_ = loadAcl(aclFile_);

    /**
     * Return the handle to the MSSecurity object.
     */
    public static MSSecurity getInstance()
	throws SMSecurityException {
	if (instance_ == null) {
	    synchronized (mssecurityClass == null ? (mssecurityClass = loadClass("com.sun.symon.base.mgmtservice.common.MSSecurity")) : mssecurityClass) {
		if (instance_ == null) {
		    instance_ = new MSSecurity();
		}
	    }
	}
	return instance_;
    }
    public static ScSecurityCredential getMasterUser() {
	if (master == null) {
	    master = new ScSecurityCredential("esmaster",
					      "other, esadm, esdomadm, esops", null, null, null, null, null);
	}
	return master;
    }

    private MSSecurity() throws SMSecurityException {
	searchDirs();
	postProcessAcl();
	MSLogPrintWriter.getDebugWriter().println("Security: initialized");
    }

    /**
     * checkAccess should be called by the service before performing an operation
     * initiated by the user.  It will be passed the name of the method on the
     * server.  This method will determine if the user is authorized to perform
     * the requested operation based on the existing authorization entries.
     *
     * @param serviceName the name of the Management Services service of the method
     * @param accessName the name of the method that is being checked
     * @param credential the credential of the user level in the Management Services
     * @exception SMSecurityException if the request is not authorized
     */
    public void checkAccess(String serviceName, String accessName,
			    ScSecurityCredential credential)
	throws SMSecurityException {
	checkAccess(serviceName, accessName, credential, null);
    }

    /**
     * checkAccess should be called by the service before performing an operation
     * initiated by the user.  It will be passed the name of the method on the
     * server.  This method will determine if the user is authorized to perform
     * the requested operation based on the existing authorization entries.
     *
     * @param serviceName the name of the Management Services service of the method
     * @param accessName the name of the method that is being checked
     * @param credential the credential of the user that is trying the invoke the method
     * @param id the access target of the method (currently not used in the check)
     * @exception SMSecurityException if the request is not authorized.
     */
    public void checkAccess(String serviceName,
			    String accessName, ScSecurityCredential credential,
			    SMDBObjectID id) throws SMSecurityException {
	if (credential == null) {
	    return;
	}

	String resource = serviceName + "." + accessName;
	String user = "," + credential.getUser() + ",";

	// denyUser
	String attr = resource + ".denyUser";
	String value = acl_.getProperty(attr);
	if (value != null) {
	    if (value.equals(ANYUSER)) {
		SMSecurityException e = new SMSecurityException(
					    "All users denied access on "
					    + resource);
		e.setMessageI18nKey(new SMMessageI18nKey(i18nBase_,
						"allUsersDeniedAccess"));
		throw e;
	    }
	    if (value.indexOf(user) >= 0) {
		SMSecurityException e =
		    new SMSecurityException("All users denied access on "
					    + resource);
		e.setMessageI18nKey(new SMMessageI18nKey(i18nBase_,
						"allUsersDeniedAccess"));
		throw e;
	    }
	}

	// denyGroup
	attr = resource + ".denyGroup";
	value = acl_.getProperty(attr);
	if (value != null) {
	    if (value.equals(ANYGROUP)) {
		SMSecurityException e = new SMSecurityException(
					    "All groups denied access on "
					    + resource);
		e.setMessageI18nKey(new SMMessageI18nKey(i18nBase_,
						"allGroupsDeniedAccess"));
		throw e;
	    }
	    String[] groups = credential.getGroupArray();
	    if (areGroupsInList(groups, value)) {
		SMSecurityException e = new SMSecurityException(
					    "Group access denied on "
					    + resource);
		e.setMessageI18nKey(new SMMessageI18nKey(i18nBase_,
						"groupAccessDenied"));
		throw e;
	    }
	}

	// allowUser
	attr = resource + ".allowUser";
	value = acl_.getProperty(attr);
	if (value != null) {
	    if (value.equals(ANYUSER)) {
		return;
	    }
	    if (value.indexOf(user) >= 0) {
		return;
	    }
	}

	// allowGroup
	attr = resource + ".allowGroup";
	value = acl_.getProperty(attr);
	if (value != null) {
	    if (value.equals(ANYGROUP)) {
		return;
	    }
	    String[] groups = credential.getGroupArray();
	    if (areGroupsInList(groups, value)) {
		return;
	    }
	}

	SMSecurityException e =
	    new SMSecurityException("User not allowed on " +  resource);
	e.setMessageI18nKey(new SMMessageI18nKey(i18nBase_, "userNotAllowed"));
	throw e;
    }

    /**
     * Read the acl property file.
     */
    private  MSProperties loadAcl(String fileName) throws SMSecurityException {
	MSProperties p = new MSProperties();

	try {
	    p.load(fileName);
	} catch (IOException e) {
	    e.printStackTrace();
	    SMSecurityException ex =
		new SMSecurityException("Unable to open "
					+ aclFile_, (Exception)e);
	    ex.setMessageI18nKey(
		new SMMessageI18nKey(i18nBase_, "unableToOpenFile"));
	    throw ex;
	}

	return p;
    }

    /**
     * Scan the directories under the services subdirectory for *-acls.properties
     * files and merge them into the base acl.
     */
    private void searchDirs() {
	final String dirPath =
	    System.getProperty("ESDIR", "/var/opt/SUNWsymon")
	    + "/AdvancedServices/services/";

	File dir = new File(dirPath);
	File[] files = dir.listFiles();
	if (files == null) {
	    return;
	}
	for (int i = 0; i < files.length; i++) {
	    if (!files[i].isDirectory()) {
		continue;
	    }

	    // Skip the core, tasks and classes directories
	    if (!(files[i].getName().startsWith("core") ||
	      files[i].getName().startsWith("tasks") ||
	      files[i].getName().startsWith("classes"))) {
		searchDir(files[i].getAbsoluteFile());
	    }
	}
    }

    /**
     * Merge the *-acls.properties files found directly in the dir
     */
    private void searchDir(File dir) {
	MSLogPrintWriter.getDebugWriter().println(
	    "MSSecurity : SearchDir(File dir) : " + dir.getName());
	File[] files = dir.listFiles();
	if (files == null) {
	    return;
	}
	for (int i = 0; i < files.length; i++) {
	    // if it is a file
	    if (files[i].isFile()) {
		// if it is a file and the name is *-acls.properties
		if (files[i].getName().endsWith("-acls.properties")) {
		    Properties p = new MSProperties();
		    FileInputStream in = null;
		    try {
			MSLogPrintWriter.getDebugWriter().println("Loading " +
			    files[i].getAbsolutePath());
			in = new FileInputStream(files[i]);
			p.load(in);
		    } catch (Exception e) {
			MSLogPrintWriter.getErrorWriter().println(
			    "Unable to load " + files[i].getAbsolutePath());
			continue;
		    } finally {
			if (in != null) {
			    try {
				in.close();
			    } catch (IOException e) {
			    }
			}
		    }
		    if (hasDuplicate(p, acl_)) {
			MSLogPrintWriter.getErrorWriter().println(
			    "Duplicate ACL keys found in "
			    + files[i].getAbsolutePath());
		    } else {
			acl_.putAll(p);
		    }
		}
	    }
	}
    }


    /**
     * Check for Duplicate
     */
    private boolean hasDuplicate(Hashtable newProperties, Hashtable existing) {
	Enumeration enumeration = newProperties.keys();
	while (enumeration.hasMoreElements()) {
	    String key = (String)enumeration.nextElement();
	    if (existing.containsKey(key)) {
		return true;
	    }
	}
	return false;
    }

    // wrap each list value in commas for lookups
    private void postProcessAcl() {
	if (acl_ == null) {
	    return;
	}
	Enumeration enumeration = acl_.propertyNames();
	while (enumeration.hasMoreElements()) {
	    String key = (String)enumeration.nextElement();
	    String value = acl_.getProperty(key).trim();
	    if (!value.equals(ANYUSER) &&
		!value.equals(ANYGROUP)) {
		if (!value.startsWith(",")) {
		    value = "," + value;
		}
		if (!value.endsWith(",")) {
		    value = value + ",";
		}
		acl_.put(key, value);
	    }
	}
    }

    // check that atleast one group is in the list
    public static boolean areGroupsInList(String[] groups, String list) {
	if (groups == null) {
	    return false;
	}

	for (int i = 0; i < groups.length; i++) {
	    String g1 = "," + groups[i] + ",";
	    if (list.indexOf(g1) >= 0) {
		return true;
	    }
	}
	return false;
    }

    static Class mssecurityClass;
    static Class loadClass(String name) {
	try {
	    return Class.forName(name);
	} catch (ClassNotFoundException x) {
	    throw new NoClassDefFoundError(x.getMessage());
	}
    }

}
