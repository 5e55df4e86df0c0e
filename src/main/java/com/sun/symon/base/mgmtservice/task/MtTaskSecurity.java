/*
 * Stores access lists for each task type and operation as comma-wrapped strings in one table, and
 * checks a caller's credential against them. The four define methods pass through defineAccess,
 * which checks the operation, refuses a key that is already present, and normalizes the list
 * before storing it. checkAccess builds the same keys and tests them in a fixed order: denied
 * users, denied groups, allowed users, allowed groups. It throws on the first deny match, returns
 * on the first allow match, and throws if nothing matches. getInstance creates one shared instance
 * lazily, using double-checked locking on the class object.
 */
package com.sun.symon.base.mgmtservice.task;

import com.sun.symon.base.client.service.SMSecurityException;
import com.sun.symon.base.mgmtservice.common.MSLogPrintWriter;
import com.sun.symon.base.mgmtservice.common.MSSecurity;
import com.sun.symon.base.server.common.ScSecurityCredential;

import java.util.Hashtable;

/**
 * Per-task-type access lists held in one table. Each key has the form "<taskType>.<operation><modifier>".
 * For example, type "Core_Module", "edit", ".allowUser" gives "Core_Module.edit.allowUser".
 */
public class MtTaskSecurity 
{  
    // convenience declare:
    static final String EDIT		= "edit";
    static final String DELETE		= "delete";
    static final String EXECUTE		= "execute";
    private static final String ANYUSER	= "ANYUSER";
    private static final String ANYGROUP	= "ANYGROUP";

    private static final String DENY_USER	= ".denyUser";
    private static final String DENY_GROUP	= ".denyGroup";
    private static final String ALLOW_USER	= ".allowUser";
    private static final String ALLOW_GROUP	= ".allowGroup";
  
    /**
     * Null until the first getInstance call creates it.
     */
    private static MtTaskSecurity instance_;// singleton
    
    private Hashtable   acl_ = new Hashtable();
    
    private MtTaskSecurity() throws SMSecurityException
    {
        MSLogPrintWriter.getDebugWriter().println("Task Security: initialized");
    }
    
    void checkAccess(String taskId, String operation, ScSecurityCredential credential) 
	throws SMSecurityException
    {   // check that this is a legitimate operation
	// Rejecting the operation first means an unknown operation fails with "Invalid operation"
	// instead of reaching the default denial.
	checkValidOperation(operation);
	// all of these have the same prefix notation:
	String prefix	= new StringBuffer().append(taskId).append(".").append(operation).
			    toString();

	// Stored lists are wrapped in commas by defineAccess, so wrapping the name the same way limits
	// matches to whole entries: ",bob," is found in ",al,bob," but not in ",al,bobby,".
	String user	= new StringBuffer(",").append(credential.getUser()).append(",").
			    toString();//setup for string search

	// first lock down the denials:
	// check denied users on the entire task
	String denyUserKey  = new StringBuffer(prefix).append(DENY_USER).toString();
	// Denials are tested before any allow list, so a user who is both denied and allowed is
	// refused.
	String denyUsers    = (String)acl_.get(denyUserKey);
	if (denyUsers != null)
	{
	    // ANYUSER and ANYGROUP are stored without the comma wrapping, so they are matched by
	    // equality and not by the substring search.
	    if (denyUsers.equals(ANYUSER))
		throw new SMSecurityException("All users denied access");

	    if (denyUsers.indexOf(user) >= 0)
		throw new SMSecurityException("User denied access");
	}

	String denyGroupKey	= new StringBuffer(prefix).append(DENY_GROUP).toString();
	String denyGroups   = (String)acl_.get(denyGroupKey);
	if (denyGroups != null)
	{
	    if(denyGroups.equals(ANYGROUP))
		throw new SMSecurityException("All groups denied access");

	    // Deciding whether any of the credential's groups is in the list is left to
	    // MSSecurity.areGroupsInList.
	    if (MSSecurity.areGroupsInList(credential.getGroupArray(), denyGroups))
		throw new SMSecurityException("Group access denied");
	}    

	// check allowed users
	String allowUserKey = new StringBuffer(prefix).append(ALLOW_USER).toString();
	String allowUsers   = (String)acl_.get(allowUserKey);
	if (allowUsers != null)
	{
	    // The first allow match returns at once, so the allowed-groups list is not read once a
	    // user is allowed.
	    if (allowUsers.equals(ANYUSER))
		return;

	    if (allowUsers.indexOf(user) >= 0)
		return;
	}

	// check allowed groups
	String allowGroupKey	= new StringBuffer(prefix).append(ALLOW_GROUP).toString();
	String allowGroups   = (String)acl_.get(allowGroupKey);
	if (allowGroups != null)
	{
	    if(allowGroups.equals(ANYGROUP))
		return;

	    if (MSSecurity.areGroupsInList(credential.getGroupArray(),allowGroups))
		return;
	}
	    
	// deny by default -- error if we got here.
	throw new SMSecurityException("User denied access");	
    }
  
    //check that this is one of the valid operations
    private void checkValidOperation(String operation) throws SMSecurityException
    {	
	// A null operation throws NullPointerException from equals, not SMSecurityException.
	if (operation.equals(EDIT) || operation.equals(DELETE) || operation.equals(EXECUTE))
	    return;

        throw new SMSecurityException(new StringBuffer("Invalid operation: ").append(operation).toString());
    }
    /**
     * Resolves a class by name and turns ClassNotFoundException into NoClassDefFoundError;
     * getInstance uses the result as its lock object.
     */
    static Class class$(String className)
    {
	Class cls;
	try
	{
	    cls = Class.forName(className);
	}
	catch(ClassNotFoundException e)
	{
	    throw new NoClassDefFoundError(e.getMessage());
	}
	return cls;
    }

    void defineAccess(String taskId, String operation, String accessModifier,
		      String accessSpecifiers) throws SMSecurityException
    {
	checkValidOperation(operation);

	String key = new StringBuffer().append(taskId).append(".").append(operation).
        	        append(accessModifier).
			toString();

	// Each key can be defined only once, so redefining the same task, operation and modifier
	// throws instead of replacing the stored list.
	if (acl_.containsKey(key))
	    throw new SMSecurityException(new StringBuffer().append("Duplicate ACL: ").
					  append(key).toString());
        // Example: " al,bob " is trimmed and then stored as ",al,bob,", which fits the search in
        // checkAccess. The exact strings ANYUSER and ANYGROUP are kept bare so that the equality
        // tests still see them.
        accessSpecifiers = accessSpecifiers.trim();
	if (!accessSpecifiers.equals(ANYUSER) && 
            !accessSpecifiers.equals(ANYGROUP))
        {
            accessSpecifiers = new StringBuffer(",").append(accessSpecifiers).append(",").toString();
        }
	acl_.put(key, accessSpecifiers);
    }

    /**
     * This and the next three methods each set one modifier suffix and leave all checking to
     * defineAccess.
     */
    void defineAllowGroup(String taskId, String operation, String groups) 
	throws SMSecurityException
    {
	defineAccess(taskId, operation, ALLOW_GROUP, groups);
    }
    
    void defineAllowUser(String taskId, String operation, String users) 
	throws SMSecurityException
    {
	defineAccess(taskId, operation, ALLOW_USER, users);
    }
        
    void defineDenyGroup(String taskId, String operation, String groups) 
	throws SMSecurityException
    {
	defineAccess(taskId, operation, DENY_GROUP, groups);
    }
    
    void defineDenyUser(String taskId, String operation, String users) 
	throws SMSecurityException
    {
	defineAccess(taskId, operation, DENY_USER, users);
    }

    static MtTaskSecurity getInstance() throws SMSecurityException
    {   
	if (instance_ == null) 
            synchronized(class$("com.sun.symon.base.mgmtservice.task.MtTaskSecurity"))
            {
                // The second null test inside the lock stops two threads that both saw null from
                // each creating an instance.
                if (instance_ == null) 
                    instance_ = new MtTaskSecurity();
            }
	return instance_;
    }
	
}
