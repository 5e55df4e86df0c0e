package com.sun.symon.base.client.group;

import com.sun.symon.base.client.service.SMDBObject;
import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.service.SMDatabaseException;
import com.sun.symon.base.client.service.SMDuplicateException;
import com.sun.symon.base.client.service.SMIntegrityException;
import com.sun.symon.base.client.service.SMNoSuchObjectException;
import com.sun.symon.base.client.service.SMRemoteServiceInterface;
import com.sun.symon.base.client.service.SMSecurityException;
import com.sun.symon.base.client.service.SMStaleDataException;

import java.rmi.RemoteException;

/**
 * Remote interface to the filterBean object in the azusa agent.
 *This interface implements the front end of the filter service.
 */

public interface SMRemoteFilter extends SMRemoteServiceInterface {

    /**
     * Close the service.
     * This will close the underlying data store and clean
     * up any resources currently in use. This enables a subsequent Open
     * to open the same data store independent of the currently open
     * service. After calling close, the instance of the filter is no
     * longer valid.
     */

    public void close() throws RemoteException;


    /**
     * Get filter information for all instances of filters in the database.
     *
     * @return list of instantiated filters.
     */

     public SMFilterInfo[] getAll()
        throws RemoteException, SMSecurityException, SMDatabaseException;

    /**
     * Load filter by id.
     *
     * @param filterID the unique ID of a filter to load.
     *
     */

    public SMFilterData load(SMDBObjectID filterID)
        throws RemoteException, SMSecurityException, SMNoSuchObjectException,
        SMDatabaseException;


    /**
     * Load filter info by id.
     *
     * @param filterID the unique ID of a filter to load.
     *
     */

    public SMFilterInfo loadInfo(SMDBObjectID filterID)
        throws RemoteException, SMSecurityException, SMNoSuchObjectException,
        SMDatabaseException;


    /**
     * Loads and returns the filter matching the name if found.
     *
     * @param name the name of the filter
     * @return the filter, or null if not found.
     *
     */

    public SMFilterData load(String name)
        throws RemoteException, SMSecurityException, SMNoSuchObjectException,
        SMDatabaseException;

    /**
     * Saves the filter data object to the database.
     *
     * <P>
     * Replaces or updates the corresponding database information, if it exists
     * in the database. Throws an exception if this is a stale filter data
     * object (i.e. not the latest version).
     * The object should not be locked or the database will not be updated.
     *
     *
     * @param data The filter data object to save.
     *
     */

    public SMDBObject save(SMFilterData data)
        throws RemoteException, SMSecurityException, SMStaleDataException,
        SMNoSuchObjectException, SMDatabaseException, SMDuplicateException;


    /**
     * Delete a single filter from the database, by ID.
     *
     * @param filterID the object ID of the filter to delete.
     */

     public void delete(SMDBObjectID filterID) 
       throws RemoteException, SMSecurityException, SMDatabaseException,
       SMNoSuchObjectException, SMIntegrityException;

}
