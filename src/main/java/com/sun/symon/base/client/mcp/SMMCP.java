package com.sun.symon.base.client.mcp;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMMessageI18nKey;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.service.SMDBObject;
import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.service.SMDatabaseException;
import com.sun.symon.base.client.service.SMDuplicateException;
import com.sun.symon.base.client.service.SMHandle;
import com.sun.symon.base.client.service.SMNoSuchObjectException;
import com.sun.symon.base.client.service.SMSecurityException;
import com.sun.symon.base.client.service.SMStaleDataException;
import com.sun.symon.base.client.service.SMWrongTypeException;

import java.rmi.RemoteException;
import java.util.Date;

/**
 * The SMMCP class provides methods for operating on MCP (Management
 * Component parcel) data.
 * <p>
 * The SMMCP class is both
 * a user interface convenience class and an agent of the user.  
 * In its capacity as a user interface convenience class, the SMMCP
 * class offers, down to the method level, the same operations and
 * capabilities normally available to clients of agent-level APIs.
 * This guarantees that anything your program can do to MCP data
 * from the user interface can be done in any other way.
 */

public class SMMCP extends SMHandle implements SMMCPConstants {

    /**
     * this is the stub object used to interact with the server
     */
    private SMRemoteMCP stub_ = null;


    // Constructors -------------------------------------------------------------


    /**
     * Constructs an SMMCP object from a request object.
     *
     * @param request
     *    an object containing information necessary to make an API call
     */
    public SMMCP(SMRawDataRequest request) throws SMAPIException {

	// The superclass is set up from the same request before the MCP stub is looked up.
	super(request);

	// Import remote stub
	stub_ = (SMRemoteMCP)request.getService("MCP", null);
	setHandle(stub_);

	// throw exception if getService returns null
	if (stub_ == null) {
	    // Failing here means a constructed SMMCP always starts with a non-null stub_. Every method
	    // below uses it without a null check.
	    SMMessageI18nKey key = new SMMessageI18nKey("com.sun.symon.base.client.ClientApiMessages",
                                                        "stubIsNull");
	    throw new SMAPIException("stub_ is null-getService failed", key);
	}
    }


    // Methods: SMMCP -----------------------------------------------------------


    /**
     * Closes this MCP object.
     *
     * @exception SMAPIException          if the processing fails
     */
    public void close ()
	throws SMAPIException
    {
	// Order: the handle is closed first, then the remote stub. If stub_.close() throws, the
	// RemoteException is wrapped and stub_ keeps its value. Only a clean close sets it to null, so
	// this object must not be used after close.
	try {
	    super.close();
	    stub_.close();
	    stub_ = null;
	} catch (RemoteException ex) {
	    SMMessageI18nKey key = new SMMessageI18nKey("com.sun.symon.base.client.ClientApiMessages",
                                                        "remoteException");
	    throw new SMAPIException(ex, key);
        }
    }



    /**
     * Gets an <code>SMParcelInfo</code> array of MCP parcel info objects.
     *
     * @return an allocated <code>SMParcelInfo</code> array
     *
     * @exception SMAPIException          if the processing fails
     * @exception SMSecurityException     if a security policy violation occurs
     * @exception SMDatabaseException     if a database exception occurs
     */
    public SMParcelInfo[] getAll ()
	throws SMAPIException, SMSecurityException, SMDatabaseException
    {
	SMParcelInfo[] info = null;
	
	// Every remote call here follows one pattern. A RemoteException is wrapped in an
	// SMAPIException with the remoteException message key, and the SM exceptions declared by the
	// stub pass through unchanged.
	try {
	    info = stub_.getAll();
	} catch (RemoteException ex) {
	    SMMessageI18nKey key = new SMMessageI18nKey("com.sun.symon.base.client.ClientApiMessages",
                                                        "remoteException");
	    throw new SMAPIException(ex, key);
        }
	return info;
    }


    /**
     * Loads MCP parcel data from the database specified by ID.
     *
     * @param id  specifies parcel data by database ID
     *
     * @exception SMAPIException          if the processing fails
     * @exception SMSecurityException     if a security policy violation occurs
     * @exception SMNoSuchObjectException if the object does not exist
     * @exception SMDatabaseException     if a database exception occurs
     */
    public SMParcelData load (SMDBObjectID id)
	throws SMAPIException, SMSecurityException, SMNoSuchObjectException,
               SMDatabaseException
    {
	SMParcelData data = null;
	
	try {
	    data = stub_.load(id);
	} catch (RemoteException ex) {
	    SMMessageI18nKey key = new SMMessageI18nKey("com.sun.symon.base.client.ClientApiMessages",
                                                        "remoteException");
	    throw new SMAPIException(ex, key);
        }
	return data;
    }


    /**
     * Loads MCP parcel data from a database specified by name.
     *
     * @param name  specifies parcel data by name
     *
     * @exception SMAPIException          if the processing fails
     * @exception SMSecurityException     if a security policy violation occurs
     * @exception SMNoSuchObjectException if the object does not exist
     * @exception SMDatabaseException     if a database exception occurs
     */
    public SMParcelData load (String name)
	throws SMAPIException, SMSecurityException, SMNoSuchObjectException,
               SMDatabaseException
    {
	SMParcelData data = null;
	
	try {
	    data = stub_.load(name);
	} catch (RemoteException ex) {
	    SMMessageI18nKey key = new SMMessageI18nKey("com.sun.symon.base.client.ClientApiMessages",
                                                        "remoteException");
	    throw new SMAPIException(ex, key);
        }
	return data;
    }


    /**
     * Saves the MCP parcel data to the database.
     *
     * @param data the MCP parcel data to update in the database
     * @param overWrite whether to overwrite duplicate MCP parcel name
     * @return the database ID of the loaded or saved MCP parcel
     *
     * @exception SMAPIException          if the processing fails
     * @exception SMSecurityException     if a security policy violation occurs
     * @exception SMMCPSyncException      if sync fails
     * @exception SMStaleDataException    if change and sync test fails
     * @exception SMNoSuchObjectException if the object does not exist
     * @exception SMDatabaseException     if a database exception occurs
     * @exception SMDuplicateException    if a duplicate parcel is found
     */
    public SMDBObjectID save (SMParcelData data, boolean overWrite)
	throws SMAPIException, SMSecurityException, SMMCPSyncException,
               SMStaleDataException, SMNoSuchObjectException,
               SMDatabaseException, SMDuplicateException
    {
	// data must not be null and must pass validate() (a non-blank name and host, non-null modules)
	// before anything is sent. A failure there is an unchecked IllegalArgumentException, not one
	// of the declared exceptions.
	SMParcelInfo info = null;
	SMDBObjectID retID = null;
	
	// validate data before serializing and overwriting syncDate
	data.validate();
	
	try {
	    // If the server call throws, data keeps its old sync date. It is updated only from the
	    // info the server returns.
	    info = stub_.save(data, overWrite);
	    
	    // update syncDate in data object
	    data.setSyncDate(info.getSyncDate());
	    
	    // Re-sync the data object with the saved parcel info.
	    data.refresh(info);
	    
	    // The returned ID comes from the server's info, not from data's own ID.
	    retID = info.getObjectID();
	} catch (RemoteException ex) {
	    SMMessageI18nKey key = new SMMessageI18nKey("com.sun.symon.base.client.ClientApiMessages",
                                                        "remoteException");
	    throw new SMAPIException(ex, key);
        }
	return retID;
    }


    /**
     * Synchronizes the specified MCP parcel, and returns the
     * sync date as a <code>java.util.Date</code>.
     *
     * @param id
     *    specifies the database location of the parcel to sync
     * @return the sync date
     *
     * @exception SMAPIException          if the processing fails
     * @exception SMSecurityException     if a security policy violation occurs
     * @exception SMMCPSyncException      if sync fails
     * @exception SMNoSuchObjectException if the object does not exist
     * @exception SMDatabaseException     if a database exception occurs
     */
    public Date sync (SMDBObjectID id)
	throws SMAPIException, SMSecurityException, SMMCPSyncException,
               SMNoSuchObjectException,
               SMDatabaseException
    {
	Date date;
	
	try {
	    date = stub_.sync(id);
	} catch (RemoteException ex) {
	    SMMessageI18nKey key = new SMMessageI18nKey("com.sun.symon.base.client.ClientApiMessages",
                                                        "remoteException");
	    throw new SMAPIException(ex, key);
        }
	return date;
    }


    /**
     * Deletes the specified MCP parcel.
     *
     * @param id  specifies parcel data by database ID
     *
     * @exception SMAPIException          if the processing fails
     * @exception SMSecurityException     if a security policy violation occurs
     * @exception SMDatabaseException     if a database exception occurs
     * @exception SMNoSuchObjectException if the object does not exist
     */
    public void delete (SMDBObjectID id)
	throws SMAPIException, SMSecurityException, SMDatabaseException,SMNoSuchObjectException
    {
	try {
	    stub_.delete(id);
	} catch (RemoteException ex) {
	    SMMessageI18nKey key = new SMMessageI18nKey("com.sun.symon.base.client.ClientApiMessages",
                                                        "remoteException");
	    throw new SMAPIException(ex, key);
        }
    }

    /**
     * Deletes the specified MCP parcel.
     *
     * @param info  specifies parcel data info to delete
     *
     * @exception SMAPIException          if the processing fails
     * @exception SMSecurityException     if a security policy violation occurs
     * @exception SMDatabaseException     if a database exception occurs
     * @exception SMNoSuchObjectException if the object does not exist
     */
    public void delete (SMParcelInfo info)
	throws SMAPIException, SMSecurityException, SMDatabaseException, SMNoSuchObjectException
    {
	try {
	    // info must not be null. Only its object ID is sent, so other fields in info play no part
	    // in which parcel is deleted.
	    stub_.delete(info.getObjectID());
	} catch (RemoteException ex) {
	    SMMessageI18nKey key = new SMMessageI18nKey("com.sun.symon.base.client.ClientApiMessages",
                                                        "remoteException");
	    throw new SMAPIException(ex, key);
        }
    }



    // Methods: SMMCP (SMDBObject interface) ------------------------------------


    /**
     * Objectified version of <code>load(SMDBObjectID)</code>
     *
     * @exception SMAPIException            if the processing fails
     * @exception SMDatabaseException       if a database exception occurs
     * @exception SMSecurityException       if a security policy violation occurs
     */
    public SMDBObject loadInfoObj (SMDBObjectID id)
	throws SMAPIException, SMDatabaseException, SMSecurityException
    {
	// loadInfoObj returns the full SMParcelData, the same as loadObj. load can still throw
	// SMNoSuchObjectException here, even though this throws clause does not name it.
	return (SMDBObject)load(id);
    }


    /**
     * Objectified version of <code>load(SMDBObjectID)</code>
     *
     * @exception SMAPIException            if the processing fails
     * @exception SMDatabaseException       if a database exception occurs
     * @exception SMSecurityException       if a security policy violation occurs
     */
    public SMDBObject loadObj (SMDBObjectID id)
	throws SMAPIException, SMDatabaseException,  SMSecurityException
    {
	return (SMDBObject)load(id);
    }


    /**
     * Objectified version of
     * <code>save(SMParcelData, boolean overWrite)</code>
     *
     * @return the database ID of the loaded object
     *
     * @exception SMAPIException            if the processing fails
     * @exception SMDatabaseException       if a database exception occurs
     * @exception SMSecurityException       if a security policy violation occurs
     * @exception SMWrongTypeException      if obj is not an SMParcelData
     */
    public SMDBObjectID saveObj (SMDBObject obj)
	throws SMAPIException, SMDatabaseException, SMSecurityException,
               SMWrongTypeException
    {
	// A null obj also fails the instanceof test, so it is reported as a wrong type rather than as
	// a NullPointerException.
	if (!(obj instanceof SMParcelData)) {  // check object type
	    SMAPIException ex = new SMWrongTypeException();
	    ex.setMessageI18nKey(new SMMessageI18nKey("com.sun.symon.base.client.ClientApiMessages",
                                                  "wrongDataTypeException"));
	    throw ex;
	}

	// The objectified save always allows overwriting a parcel with the same name.
	return save((SMParcelData) obj, true);
    }

    /**
     * Objectified version of <code>save(SMParcelData, boolean overWrite)</code>
     *
     * @return the saved object, reloaded from the database
     *
     * @exception SMAPIException            if the processing fails
     * @exception SMDatabaseException       if a database exception occurs
     * @exception SMSecurityException       if a security policy violation occurs
     * @exception SMWrongTypeException      if obj is not an SMParcelData
     */
    public SMDBObject saveAsObj (SMDBObject obj, String name)
	throws SMAPIException, SMDatabaseException, SMSecurityException,
               SMWrongTypeException
    {
	if (!(obj instanceof SMParcelData)) {  // check object type
	    SMAPIException ex = new SMWrongTypeException();
	    ex.setMessageI18nKey(new SMMessageI18nKey("com.sun.symon.base.client.ClientApiMessages",
                                                  "wrongDataTypeException"));
	    throw ex;
	}

	// the copy takes obj's contents under the new name and has no ID, so it is saved as a
	// new parcel and obj is left as it was
	SMParcelData parcel = (SMParcelData) obj;
	SMParcelData copy = new SMParcelData();
	copy.setName(name);
	copy.setDescription(parcel.getDescription());
	copy.setParcelType(parcel.getParcelType());
	copy.setHost(parcel.getHost());
	copy.setPort(parcel.getPort());
	copy.setModules(parcel.getModules());
	copy.setScripts(parcel.getScripts());
	copy.setUserName(parcel.getUserName());

	// This makes two remote calls: a save, then a load by the returned ID. The caller gets the
	// stored copy, not obj itself. If the save succeeds and the load fails, the parcel is still
	// saved.
	return (SMDBObject)load(save(copy, true));
    }


    /**
     * Objectified version of <code>load(String name)</code>
     *
     * @exception SMAPIException          if the processing fails
     * @exception SMSecurityException     if a security policy violation occurs
     * @exception SMNoSuchObjectException if the object does not exist
     * @exception SMDatabaseException     if a database exception occurs
     */
    public SMDBObject loadObj (String name)
	throws SMAPIException, SMSecurityException, SMNoSuchObjectException,
               SMDatabaseException
    {
	return (SMDBObject)load(name);
    }


    /**
     * Objectified version of <code>getAll()</code>
     *
     * @return an allocated <code>SMDBObject</code> array
     *
     * @exception SMAPIException      if the processing fails
     * @exception SMSecurityException if a security policy violation occurs
     * @exception SMDatabaseException if a database exception occurs
     */
    public SMDBObject[] getAllObjs ()
	throws SMAPIException, SMSecurityException,
               SMDatabaseException
    {
	// SMParcelInfo extends SMDBObject, so by Java array covariance this cast always succeeds, null
	// included. The array is returned as is, not copied.
	return (SMDBObject[])getAll();
    }

    // end of Methods: SMMCP (SMDBObject interface) -----------------------------

}
