/*
 * Enforces per-service access rules for a credential against an ACL property file found through
 * MSProperties, reloading it whenever the file's modification time changes. getInstance or init
 * builds the single shared instance, whose constructor loads the ACL. checkAccess then refreshes
 * the ACL and evaluates the denyUser, denyGroup, allowUser and allowGroup entries, in that order,
 * under keys of the form service.access.kind. Values are wrapped in commas at load time, so
 * membership becomes a substring search for ",name,". A new table is fully built before it is
 * assigned to the volatile field, so readers see either the old table or the new one.
 */
package com.sun.symon.base.mgmtservice.common;

import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.service.SMSecurityException;
import com.sun.symon.base.server.common.ScSecurityCredential;

import java.io.IOException;
import java.util.Enumeration;

public class MSSecurity {
    private static volatile MSSecurity instance_;
    private static String ANYUSER  = "ANYUSER";   // special CONSTANT
    private static String ANYGROUP = "ANYGROUP";  // special CONSTANT
    private static String aclFile_ = "com.sun.symon.base.mgmtservice.service-acls";

    // ACL file is reloaded as soon as it is modified
    private long aclLastLoaded_ = 0;        // last modified date of ACL file
    private volatile MSProperties acl_ = null;

    private MSSecurity() throws SMSecurityException {
        checkForChangedAcl();
        MSLogPrintWriter.getDebugWriter().println("Security: initialized");
    }

    /**
     * Matches a group only as a whole comma-delimited entry, which relies on loadAcl having
     * wrapped the list in commas; for example, "ops" matches ",admin,ops," but not ",devops,".
     */
    private boolean areGroupsInList(String[] groups, String acl) {
        if (groups == null) {
            return false;	// there is no group, thus cannot be anyone's member
	}

        // check if any one of the group's inside acl
        for (int i = 0; i < groups.length; i++) {
            if (acl.indexOf("," + groups[i] + ",") >= 0) {
                return true;	// found 1 group
	    }
	}
        return false;		// no group's found
    }

    public void checkAccess (String serviceName, String access, ScSecurityCredential scc) throws SMSecurityException {
        checkAccess(serviceName, access, scc, null);
    }
	
    public void checkAccess (
	    String serviceName,
	    String access,
	    ScSecurityCredential scc,
	    SMDBObjectID oid) throws SMSecurityException {
        // A null credential skips every check and is granted access.
        if (scc == null) {
            return; // no credential, then you have the right
	}

        checkForChangedAcl();
        String ace = serviceName + "." + access;
        String user = "," + scc.getUser() + ",";
        String list;

        // Deny entries are checked before allow entries, so a user listed in both denyUser and
        // allowUser is refused. ANYUSER matches only when it is the entire value, because loadAcl
        // leaves that value unwrapped.
        list = acl_.getProperty(ace + ".denyUser");
        if (list != null) {
	     if (list.equals(ANYUSER)) {
                  throw new SMSecurityException("All users denied access on " + ace);
	     }
             if (list.indexOf(user) >= 0) {
                  throw new SMSecurityException("User access denied on " + ace);
	     }
	}

        list = acl_.getProperty(ace + ".denyGroup");
        if (list != null) {
             if (list.equals(ANYGROUP)) {
                  throw new SMSecurityException("All groups denied acces on " + ace);
	     } 
             if (areGroupsInList(scc.getGroupArray(), list)) {
                  throw new SMSecurityException("Group access denied on " + ace);
	     }
        }

        list = acl_. getProperty(ace + ".allowUser");
        if (list != null) {
             if (list.equals(ANYUSER)) {
                  return; // everyone has access
	     }
             if (list.indexOf(user) >= 0) {
                  return; // user has access
	     }
	}

        list = acl_. getProperty(ace + ".allowGroup");
        if (list != null) {
             if (list.equals(ANYGROUP)) {
                  return; // everyone has access
	     }
             if (areGroupsInList(scc.getGroupArray(), list)) {
                  return; // user is in group with access
	     }
	}

        // there were no valid allows.
        throw new SMSecurityException("User not allowed on " + ace);
    }

    /**
     * Synchronized so that concurrent callers do not reload at the same time. A missing file
     * reports time 0, which equals the initial aclLastLoaded_, so once a table is loaded, a
     * missing file triggers no reload.
     */
    private synchronized void checkForChangedAcl() throws SMSecurityException {
        long lastModified = getTimeOfAcl();
        if (acl_ == null || lastModified != aclLastLoaded_) {
            loadAcl();		// only reload if the file changed.
            aclLastLoaded_ = lastModified;
	}
    }

    public static MSSecurity getInstance() throws SMSecurityException {
        // Double-checked locking depends on instance_ being volatile, so other threads see a fully
        // constructed object.
        if (instance_ == null) {
	    synchronized (MSSecurity.class) {
		if (instance_ == null) {
		    instance_ = new MSSecurity();
		}
	    }
	}
        return instance_;
    }

    private long getTimeOfAcl() throws SMSecurityException {
        try {
            return MSProperties.getFile(aclFile_).lastModified();
        }
        catch (IOException ioe) {
            // if file does not exist, then return  0, same as nonsetting file.
            return  0;
        }
    }

    /**
     * Replaces the ACL name and builds a fresh instance, discarding the previous one; later
     * getInstance calls return the new instance.
     */
    public static synchronized void init(String acl) throws SMSecurityException {
        aclFile_ = acl;
        instance_ = new MSSecurity();
    }

    private void loadAcl() throws SMSecurityException {
        MSProperties acl = new MSProperties();

        try {
             acl.load(aclFile_);
        } catch (IOException e) { 
	     e.printStackTrace();
             throw new SMSecurityException("Unable to open " + aclFile_, e );
        }

        // Normalizes each list by trimming it and adding a leading and trailing comma where
        // missing; for example, " alice,bob " becomes ",alice,bob,", so the substring test for
        // ",bob," succeeds.
        for (Enumeration e = acl.propertyNames(); e.hasMoreElements(); ){
             // replace ACL file lines with internal representation
             String key = (String) e.nextElement();
             String value = acl.getProperty(key).trim();
             if (!value.equals(ANYUSER) && !value.equals(ANYGROUP)) {
                  if (!value.startsWith(",")) {
                      value = "," + value;
		   }
                  if (!value.endsWith(",")) {
                      value += ",";
		  }
                  acl.put(key, value);
             }
	}
        acl_ = acl;
    }
}
