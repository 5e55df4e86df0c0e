package com.sun.symon.base.mgmtservice.common;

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
* This class is used to load and verify that a request to a service method should be executed. The verification of access is based on the logged in credential and the services/method.acls file(s). This is to be used at server side.
*/
/*
* One of these is instantiated per JVM.
* The ACL is only used to determine read/write accesses.
*/
// TODO: should we check for ANY something???
public class MSSecurity
{
	private static volatile MSSecurity instance_;
	private static String ANYUSER = "ANYUSER";
	private static String ANYGROUP = "ANYGROUP";
	private static String aclFile_ =
		"com.sun.symon.base.mgmtservice.service-acls";

	private MSProperties acl_;
	private long aclLastLoaded_ = 0;
/**
* Default constructor.
* @exception SMSecurityException
*/
	private MSSecurity()
		throws SMSecurityException
	{
		// load the properties
		acl_ = loadAcl( aclFile_ );
        // load service specific stuff...
        searchDirs();

        // Runs after searchDirs so that add-on ACL entries get the same comma wrapping as the main
        // file.
        postProcessAcl();
		MSLogPrintWriter.getDebugWriter().println("Security: initialized");
	}
/**
* Chaeck that at least one of the listed groups is in the group list.
* @param groups the array of groups
* @param list the list of groups to check against
* @return true if at least one of the groups exists in list
*/
	public static boolean areGroupsInList( String [] groups, String list )
	{
		// The list must already be comma-wrapped, as postProcessAcl leaves it. A null array never
		// matches. For example, {"ops"} against ",admin,ops," gives true.
		if ( groups == null )
			return false;

		for ( int i = 0; i < groups.length; i++ )
			if ( list.indexOf(","+groups[i]+",") >= 0 )
				return true;

		return false;
	}
/**
* Check the ACLs before attempting to execute a method.
* @param serviceName The service to check.
* @param methodName The method to check.
* @param sc The user/host association credential.
* @exception SMSecurityException
*/
	public void checkAccess( String serviceName, String methodName, ScSecurityCredential sc )
		throws SMSecurityException
	{
		checkAccess( serviceName, methodName, sc, null );
	}
/**
* Check the ACLs before attempting to execute a method.
* @param serviceName The service to check.
* @param methodName The method to check.
* @param credential The user/host association credential.
* @param dbId The target object (optional; pass null if not needed)
* @exception SMSecurityException
*/
	public void checkAccess( String serviceName, String methodName,
		ScSecurityCredential credential, SMDBObjectID dbId )
		throws SMSecurityException
	{
		String key;
		String value;
		String methodKey = serviceName+"."+methodName;

		// TODO:
		// HANDLE dbId, USING SOME DB CALL!

		// early return if we're doing internal
		if ( credential == null )
		{
			// A null credential marks an internal call and skips every check.
			return;
		}

		String user = ","+credential.getUser()+",";

		// check denyUser first
		key = methodKey + ".denyUser";
		// Keys have the form "<service>.<method>.denyUser". Deny entries are checked before allow
		// entries, so a user or group listed in both is refused.
		value = (String) acl_.getProperty(key);
		if ( value != null )
		{
			// check for ANYUSER
			if ( value.equals( ANYUSER ) )
			{
				throw new SMSecurityException(
					"All users denied access on "+methodKey );
			}
			if ( value.indexOf(user) >= 0 )
			{
				throw new SMSecurityException(
					"User access denied on "+methodKey );
			}
		}
		// now denyGroup
		key = methodKey + ".denyGroup";
		value = (String) acl_.getProperty(key);
		if ( value != null )
		{
			// check for ANYGROUP
			if ( value.equals( ANYGROUP ) )
			{
				throw new SMSecurityException(
					"All groups denied access on "+methodKey );
			}
			if ( areGroupsInList( credential.getGroupArray(), value) )
			{
				throw new SMSecurityException(
					"Group access denied on "+methodKey );
			}
		}

		// user is ok so check allowUser
		key = methodKey + ".allowUser";
		// If no allow entry matches, access is refused. A method with no ACL entries at all is
		// therefore denied to every user with a credential.
		value = (String) acl_.getProperty(key);
		if ( value != null )
		{
			// check for ANYUSER
			if ( value.equals( ANYUSER ) )
			{
				return;
			}
			if ( value.indexOf(user) >= 0 )
			{
				return;
			}
		}
		// check allowGroup
		key = methodKey + ".allowGroup";
		value = (String) acl_.getProperty(key);
		if ( value != null )
		{
			// check for ANYGROUP
			if ( value.equals( ANYGROUP ) )
			{
				return;
			}
			if ( areGroupsInList( credential.getGroupArray(), value) )
			{
				return;
			}
		}

		// not allowed:(
		throw new SMSecurityException(
			"User not allowed on "+methodKey );
	}
    /**
    * Converts class name to class object; simply calls Class.forName
    * (className).  If get ClassNotFoundException then it throws
    * NoClassDefFoundError.
    */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch(ClassNotFoundException expt) {
            // Turns the checked exception into an error so the lazy lock lookup in getInstance
            // needs no handler.
            throw new NoClassDefFoundError(expt.getMessage());
        }
    }
/**
* Get an instance of the MSSecurity.
* @return MSSecurity
* @exception SMSecurityException
*/
	public static MSSecurity getInstance()
		throws SMSecurityException
	{
		if ( instance_ == null )
		{
			// The lock is the MSSecurity class object, looked up once and cached in securityClass.
			// The second null test stops two threads that both saw null from building two
			// instances.
			synchronized (securityClass != null ? securityClass :
	            (securityClass = classForName("com.sun.symon.base.mgmtservice.common.MSSecurity")))
			{
				if ( instance_ == null )
				{
					instance_ = new MSSecurity();
				}
			}
		}
		return instance_;
	}
    static Class securityClass;
/**
* Get the modification time of the properties file.
* @return time
*/
	private long getTimeOfAcl()
		throws SMSecurityException
	{
		try {
			// Gives 0 when the file cannot be found.
			return MSProperties.getFile(aclFile_).lastModified();
		}
		catch ( IOException e ) { return 0; }
	}
/**
* Check if one set has item of another set.
* @param set the set to test
* @param hash the set that should have a key in set
* @return true this method returns when the first duplicate is found
*/
	private boolean hasDuplicate( Hashtable set, Hashtable hash )
	{
		for ( Enumeration keys = set.keys(); keys.hasMoreElements(); )
			if ( hash.containsKey( (String) keys.nextElement() ) )
				return true;

		return false;
	}
/**
* Initializes the MSSecurity object.
* @param securityFile An alternate security acl file, other than the default
*/
	public static synchronized void init(String securityFile)
		throws SMSecurityException
	{
		// Replaces the singleton under the lock getInstance takes. It also changes the file that
		// getTimeOfAcl reads afterwards.
		aclFile_	= securityFile;
		instance_ = new MSSecurity();
	}
/**
* Load the ACL properties from a file.
* @param resource the file (or resource) name
*/
	private MSProperties loadAcl( String resource )
		throws SMSecurityException
	{
		MSProperties props = new MSProperties();

		// get it
		try {
			props.load( resource );
        	return props;
        }
        catch (IOException e) {
            e.printStackTrace();
		// The constructor, and so getInstance, fails when neither a file nor a bundle is found.
		throw new SMSecurityException("Unable to open "+resource,
					      e);
        }
	}
/**
* Prepare the ACLs for checking.
*/
	private void postProcessAcl()
	{
		if ( acl_ == null )
			return;

		for ( Enumeration names = acl_.propertyNames(); names.hasMoreElements(); )
		{
			String key = (String) names.nextElement();
			// ANYUSER and ANYGROUP stay unwrapped because checkAccess compares them with equals.
			// When mixed with other names they are wrapped and treated as ordinary names.
			String value = acl_.getProperty(key).trim();
			// avoid special messing if we treat as a single user/group
			if ( value.equals(ANYUSER) || value.equals(ANYGROUP) )
				continue;

			// added commas if needed
			if ( ! value.startsWith(",") )
				value = ","+value;
			if ( ! value.endsWith(",") )
				value += ","; 

			// Wrapping lets a plain indexOf match whole names only. For example, "alice,bob"
			// becomes ",alice,bob,", which contains ",bob," but not ",bo,".
			acl_.put( key, value ); 
		}
	}
/**
* Search given directory for ACL properties files to merge into main
* the acl file.
* @param dir Directory to be searched
*/
    private void searchDir(File dir) {
        File [] files=dir.listFiles();
        if (files == null)
            return;
        for (int ii=0;ii<files.length;ii++) {
            if (!files[ii].isFile() || 
                !files[ii].getName().endsWith("-acls.properties")) {
                continue;
            }
            MSProperties tmpProps=new MSProperties();
            FileInputStream in = null;
            try {
                MSLogPrintWriter.getDebugWriter().
                println("Loading "+files[ii].getAbsolutePath());
                // A file that fails to load is logged and skipped, and the remaining files still
                // load.
                in = new FileInputStream(files[ii]);
                tmpProps.load(in);
            }
            catch (Exception e) {
                MSLogPrintWriter.getErrorWriter().println
                    ("Unable to load "+files[ii].getAbsolutePath());
                continue;
            }
            finally {
                if (in != null)
                    try { in.close(); } catch (IOException e) { }
            }
            // no duplicate keys
            if (hasDuplicate(tmpProps, acl_))
            {
                // A file sharing any key with what is already loaded is skipped entirely, so the
                // first file loaded keeps the key. listFiles gives no fixed order, so when keys
                // clash the winner can vary.
                MSLogPrintWriter.getErrorWriter().println
                    ("Duplicate ACL keys found in "+files[ii].getAbsolutePath());
            }
            else {
                acl_.putAll(tmpProps);
            }
        }
    }
/**
* Search new service for new ACLs.
*/
    private void searchDirs() {
        // ESROOT has a default when unset. Only the direct subdirectories of
        // addons/AdvancedServices/services are searched, not deeper levels.
        String esroot = System.getProperty("ESROOT","/opt/SUNWsymon");
        String dirList = esroot+"/addons/AdvancedServices/services/";
        // is directory
        File [] dirs=new File(dirList).listFiles();
        if (dirs == null)
            return;
        for (int ii=0;ii<dirs.length;ii++)
        {
            if (!dirs[ii].isDirectory())
                continue;
            searchDir(dirs[ii].getAbsoluteFile());
        }
    }
}
