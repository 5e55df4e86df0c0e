package com.sun.symon.base.client.group;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMMessageI18nKey;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.service.SMDBObject;
import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.service.SMDatabaseException;
import com.sun.symon.base.client.service.SMDuplicateException;
import com.sun.symon.base.client.service.SMHandle;
import com.sun.symon.base.client.service.SMIntegrityException;
import com.sun.symon.base.client.service.SMNoSuchObjectException;
import com.sun.symon.base.client.service.SMSecurityException;
import com.sun.symon.base.client.service.SMStaleDataException;
import com.sun.symon.base.client.service.SMWrongTypeException;

import java.rmi.RemoteException;
import java.util.Vector;

/**
* This class encapsulates all the functionality of filter operations
* including creating, modifying, and deleting filter presistent objects.
*/
public class SMFilter extends SMHandle implements SMGroupConstants{
	/**
	 * Remote filter service, set in the constructor and cleared by close(). Every operation below
	 * uses it without a check, so operations are only valid between construction and close().
	 */
	private SMRemoteFilter stub_;
	private static String i18nBase_ = "com.sun.symon.base.client.ClientApiMessages";
	/**
	 * When false, getAll() drops filters whose names start with an underscore. Lookups by id or
	 * name still return hidden filters.
	 */
	private boolean getHidden_ = false;
	
	/**
	* a constructor
	* 
	* @param raw a SMRawDataRequest interface
	* @exception SMAPIException failed to get a remote stub
	*/
	public SMFilter(SMRawDataRequest raw) throws SMAPIException {
		this(raw, false);
	}

	/**
	* a constructor
	* 
	* @param raw a SMRawDataRequest interface
	* @param getHidden boolean flag if hidden objects should be returned;
	*  hidden objects begin with underscore characters
	* @exception SMAPIException failed to get a remote stub
	*/
	public SMFilter(SMRawDataRequest raw, boolean getHidden) throws SMAPIException {
		super(raw);
		getHidden_ = getHidden;
		stub_ = (SMRemoteFilter)raw.getService(FILTER_SERVICE, null);
		setHandle(stub_);
		// Construction fails here rather than leave a handle with a null stub, since no method
		// below checks stub_.
		if (stub_ == null) {
			SMMessageI18nKey key = new SMMessageI18nKey(i18nBase_, "stubIsNull");
			throw new SMAPIException("stub_ is null-getService failed", key);
		}
	}

	/**
	* close the reference to this stub
	* @exception SMAPIException thrown from server
	*/
	public void close() throws SMAPIException {
		try {
			// The base handle is closed first. stub_ is cleared only when both closes complete, so
			// a RemoteException leaves it set.
			super.close();
			stub_.close();
			stub_ = null;
		}
		catch (RemoteException re) {
			SMMessageI18nKey key = new SMMessageI18nKey(i18nBase_, "remoteException");
			throw new SMAPIException(re, key);
		}
	}

	/*-------------------------------------------------------------------
	 * BEGIN METHODS USED BY CLIENTS
	-------------------------------------------------------------------*/
	 
	/**
	* return an array of SMFilterInfo summary objects;
	* hidden objects are left out unless requested at construction
	* 
	* @return SMFilterInfo[]
	* 
	* @exception SMAPIException thrown from server
	* @exception SMSecurityException no read permission
	* @exception SMDatabaseException corrupt database
	*/
	public SMFilterInfo[] getAll() 
		throws SMAPIException, SMSecurityException, SMDatabaseException 
	{
		try {
			// Hidden filters are removed on the client, after the full list has come back from the
			// server.
			SMFilterInfo all[] = stub_.getAll();
			return filterHidden(all);
		}
		catch (RemoteException re) {
			SMMessageI18nKey key = new SMMessageI18nKey(i18nBase_, "remoteException");
			throw new SMAPIException(re, key);
		}
	}

	/**
	* return summary filter information about this filter
	* 
	* @param objectId SMDBObjectID
	* @return SMFilterInfo
	* 
	* @exception SMAPIException thrown from server
	* @exception SMSecurityException no read permission
	* @exception SMNoSuchObjectException corrupt database
	* @exception SMDatabaseException corrupt database
	*/
	public SMFilterInfo loadInfo(SMDBObjectID objectId) 
		throws SMAPIException, SMSecurityException, SMNoSuchObjectException, 
			SMDatabaseException 
	{
		try {
			return stub_.loadInfo(objectId);
		}
		catch (RemoteException re) {
			SMMessageI18nKey key = new SMMessageI18nKey(i18nBase_, "remoteException");
			throw new SMAPIException(re, key);
		}
	}

	/**
	* load detail filter criteria for the requested filter
	* 
	* @param objectId SMDBObjectID
	* @return SMFilterData
	* 
	* @exception SMAPIException thrown from server
	* @exception SMSecurityException no read permission
	* @exception SMNoSuchObjectException corrupt database
	*/
	public SMFilterData load(SMDBObjectID objectId) 
		throws SMAPIException, SMSecurityException, SMNoSuchObjectException, 
			SMDatabaseException 
	{
		try {
			return stub_.load(objectId);
		}
		catch 
			(RemoteException re) {
			SMMessageI18nKey key = new SMMessageI18nKey(i18nBase_, "remoteException");
			throw new SMAPIException(re, key);
		}
	}

	/**
	* load detail filter criteria for the requested filter
	* 
	* @param name String 
	* @return SMFilterData; if filter not found an SMNoSuchObjectException is thrown
	* 
	* @exception SMAPIException thrown from server
	* @exception SMSecurityException no read permission
	* @exception SMNoSuchObjectException corrupt database
	*/
	public SMFilterData load(String name) 
		throws SMAPIException, SMSecurityException, SMNoSuchObjectException, 
			SMDatabaseException 
	{
		try {
			return stub_.load(name);
		}
		catch (RemoteException re) {
			SMMessageI18nKey key = new SMMessageI18nKey(i18nBase_, "remoteException");
			throw new SMAPIException(re, key);
		}
	}

	/**
	 * load detail filter criteria for the requested filter specified by
	 * the summary filter information
	 * @param sminfo SMFilterInfo filter info
	 * @return SMFilterData filter data
	 * @exception SMAPIException thrown from server
	 * @exception SMSecurityException no read permission
	 * @exception SMNoSuchObjectException corrupt database
	 */
	 public SMFilterData load (SMFilterInfo sminfo)
     	throws SMAPIException, SMSecurityException, SMNoSuchObjectException, 
       		SMDatabaseException
     {
		 try {
		 	// Only the object id of the summary is sent; its name and description play no part in
		 	// the lookup.
		 	return stub_.load(sminfo.getObjectID());
		 }
		 catch (RemoteException re) {
		 	SMMessageI18nKey key = new SMMessageI18nKey(i18nBase_, "remoteException");
		 	throw new SMAPIException(re, key);
		 }
     }
	 

	/**
	* save filter information to database
	*
	* @param filterData SMFilterData
	* @return SMDBObjectID updated id
	* @exception SMAPIException thrown from server
	* @exception SMSecurityException no write permission
	* @exception SMDuplicateException duplicate key
	* @exception SMDatabaseException corrupted database
	* @exception SMStaleDataException overwriting recently updated object
	* @exception SMNoSuchObjectException object not found
	*/
	public SMDBObjectID save(SMFilterData filterData) 
		throws SMAPIException, SMSecurityException, SMStaleDataException, 
			SMNoSuchObjectException, SMDatabaseException, SMDuplicateException {
		// if not changed return
		if (!filterData.isChanged()) {
			// An unchanged object is neither validated nor sent to the server; its current id is
			// returned as is.
			return filterData.getObjectID();
		}
		SMDBObject dbObj = null;
		try {
			// Validation runs before the remote call, so a blank or invalid name or null criteria
			// never reaches the server.
			filterData.validate(locale);
			dbObj = stub_.save(filterData);
			// in case we're a new obj, we need to update our obj id
			filterData.refresh(dbObj);
			return dbObj.getObjectID();
		}
		catch (Exception e) {
			// SMAPIException and its subtypes pass through untouched. Anything else, including
			// IllegalArgumentException from validate and RemoteException, is rewrapped keeping
			// only its message.
			if (e instanceof SMAPIException) {
				throw (SMAPIException)e;
			}
			SMMessageI18nKey key = new SMMessageI18nKey(i18nBase_, "smApiException");
			throw new SMAPIException(e.getMessage(), key);
		}
	}

	/**
	 * saves filter data as an new filter with the new name provided
     * filter data will match provided filter
     *
     * @param filterData SMFilterData
	 * @param name String name of SMFilterData
	 * @return SMFilterData new filter data
    */
    public SMFilterData saveAs(SMFilterData filterData, String name)
    	throws SMSecurityException, SMDuplicateException, 
    		SMDatabaseException, SMAPIException 
    {
    	// SMFilterData.clone copies each criterion and marks the criteria changed, so the saved
    	// copy shares no criteria with filterData.
    	SMFilterData newFilterData = (SMFilterData)filterData.clone();
    	// Only the copy is renamed, so a length error here leaves filterData as it was. setName
    	// also calls setChanged(true) on the copy.
    	newFilterData.setName(name);
    	// The returned id is not used here; save() passes the server result to
    	// newFilterData.refresh, so the returned copy reflects the stored object.
    	save(newFilterData);
    	return newFilterData;
    }

    /**
     * saves filter data as an new filter with the new name provided;
     * same as saveAs(filterData, name)
     *
     * @param filterData SMFilterData
	 * @param name String name of SMFilterData
	 * @param groupFlag boolean currently ignored
	 * @return SMFilterData new filter data
    */
 	public SMFilterData saveAs(SMFilterData filterData, String name, boolean groupFlag)
    	throws SMAPIException, SMSecurityException, SMStaleDataException, 
    		SMNoSuchObjectException, SMDatabaseException, SMDuplicateException
    {
    	return saveAs(filterData, name);
    }

	/**
	* delete a filter
	*
	* @param objectId SMDBObjectID
	* @exception SMAPIException thrown from server
	* @exception SMSecurityException no write permission
	* @exception SMDatabaseException corrupted database
	* @exception SMNoSuchObjectException already deleted
	* @exception SMIntegrityException string violations
	*/
	public void delete(SMDBObjectID objectId) 
		throws SMAPIException, SMSecurityException, SMDatabaseException, 
			SMNoSuchObjectException, SMIntegrityException {
		try {
			stub_.delete(objectId);
		}
		catch (RemoteException re) {
			SMMessageI18nKey key = new SMMessageI18nKey(i18nBase_, "remoteException");
			throw new SMAPIException(re, key);
		}
	}

	/**
	* delete a filter
	*
	* @param info SMFilterInfo
	* @exception SMAPIException thrown from server
	* @exception SMSecurityException no write permission
	* @exception SMDatabaseException corrupted database
	* @exception SMNoSuchObjectException already deleted
	* @exception SMIntegrityException string violations
	*/
	public void delete(SMFilterInfo info) 
		throws SMAPIException, SMSecurityException, SMDatabaseException, 
			SMNoSuchObjectException, SMIntegrityException {
		try {
			// Only the object id of the summary is used for the delete.
			stub_.delete(info.getObjectID());
		}
		catch (RemoteException re) {
			SMMessageI18nKey key = new SMMessageI18nKey(i18nBase_, "remoteException");
			throw new SMAPIException(re, key);
		}
	}

	/*-------------------------------------------------------------------
	 * BEGIN SEPERATE SUB METHODS
	-------------------------------------------------------------------*/

	// return an array of SMFilterInfo summary objects;
	// see getAll() for more info
	public SMDBObject[] getAllObjs() 
		throws SMAPIException, SMSecurityException, SMDatabaseException 
	{
		// These adapters serve callers that work with SMDBObject instead of filter types. Each one
		// delegates with no extra behavior.
		return getAll();
	}

	// return summary filter information;
	// see loadInfo() for more info		
	public SMDBObject loadInfoObj(SMDBObjectID objectId) 
		throws SMAPIException, SMDatabaseException, SMSecurityException 
	{
		return loadInfo(objectId);
	}

	// return detail filter data;
	// see load() for more info		
	public SMDBObject loadObj(SMDBObjectID objectId) 
		throws SMAPIException, SMDatabaseException, SMSecurityException 
	{
		return load(objectId);
	}
	
	// save filter information to database
	public SMDBObjectID saveObj(SMDBObject dbObj) 
		throws SMAPIException, SMDatabaseException, SMSecurityException, 
			SMWrongTypeException 
	{
		// The type is checked before the cast, so a wrong object surfaces as SMWrongTypeException
		// with a message key instead of a ClassCastException.
		if (!(dbObj instanceof SMFilterData)) {
		   SMAPIException wrongType = new SMWrongTypeException();
		   wrongType.setMessageI18nKey(
		   	new SMMessageI18nKey(i18nBase_, "wrongDataTypeException"));
		   throw wrongType;
		}
		return save((SMFilterData)dbObj);
	}
	
	// save filter information to database
	public SMDBObject saveAsObj(SMDBObject dbObj,  String newName)
		   throws SMAPIException, SMDatabaseException, SMSecurityException, SMWrongTypeException
    {
    	// This is the same type guard as saveObj. The returned object is the renamed copy, not
    	// dbObj.
    	if (!(dbObj instanceof SMFilterData)) {
		   SMAPIException wrongType = new SMWrongTypeException();
		   wrongType.setMessageI18nKey(
		   	new SMMessageI18nKey(i18nBase_, "wrongDataTypeException"));
		   throw wrongType;
		}
		return saveAs((SMFilterData)dbObj, newName);
    }

	public SMDBObject loadObj(String name)
		throws SMAPIException, SMSecurityException, SMNoSuchObjectException, SMDatabaseException
	{
		return load(name);
	}


	/*-------------------------------------------------------------------
	 * BEGIN PRIVATE METHODS
	-------------------------------------------------------------------*/
	
	/**
	 * identifies if the filter was intended as hidden;
	 * hidden filters begin with an underscore
	 */
	public static boolean isHiddenObject(SMFilterInfo info) {
		// An unnamed filter is never treated as hidden.
		if (info.getName() == null) {
			return false;
		}
		else {
			return info.getName().startsWith("_");
		}
	}


	/**
	 * Returns objs itself when hidden filters were requested. Otherwise it builds a new array in
	 * the original order; for example, names _sys, web, _tmp give just web.
	 */
	private SMFilterInfo[] filterHidden(SMFilterInfo[] objs) {
		if (getHidden_) {
			return objs;	
		}
		// filter out any given filters with names that begin with underscore
		Vector v = new Vector();
		for (int i=0; i<objs.length; i++) {
			if (!isHiddenObject(objs[i])) {
				v.addElement(objs[i]);
			}
		}
		SMFilterInfo[] filteredObjs = new SMFilterInfo[v.size()];
		v.copyInto(filteredObjs);
		return filteredObjs; 
	}
}
