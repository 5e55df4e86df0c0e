package com.sun.symon.base.client.group;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.service.SMDBObject;
import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.service.SMDatabaseException;
import com.sun.symon.base.client.service.SMDuplicateException;
import com.sun.symon.base.client.service.SMNoSuchObjectException;
import com.sun.symon.base.client.service.SMRemoteServiceInterface;
import com.sun.symon.base.client.service.SMSecurityException;
import com.sun.symon.base.client.service.SMStaleDataException;

import java.rmi.RemoteException;

/**
 * Remote interface to the ObjectGroupBean object in the azusa agent.
 *This interface implements the front end of the ObjectGroup service.
 *
 */

public interface SMRemoteObjectGroup extends SMRemoteServiceInterface {


    /**
     * Get object group information for all instances of object group in the database.
     *
     * @return list of instantiated object groups.
     */

     public SMObjectGroupInfo[] getAll()
        throws RemoteException, SMSecurityException, SMDatabaseException;

    /**
     * Load info about an object group.
     * @param objectGroupID the object ID of a object group to load.
     */

    public SMObjectGroupInfo loadInfo(SMDBObjectID objectGroupID)
        throws RemoteException, SMSecurityException, SMNoSuchObjectException,
        SMDatabaseException;

    /**
     * Load an object group.
     * @param objectGroupID the object ID of a object group to load.
     * @return the object group data object, or null if not found.
     * @throws SMDatabaseException if a problem occurred in accessing the DB.
     */

    public SMObjectGroupData load(SMDBObjectID objectGroupID)
        throws RemoteException, SMSecurityException, SMNoSuchObjectException,
        SMDatabaseException;


    /**
     * Loads and returns the object group matching the name if found.
     *
     * @param name the name of the object group
     * @return the object group, or null if not found.
     *
     */

    public SMObjectGroupData load(String name)
        throws RemoteException, SMSecurityException, SMNoSuchObjectException,
        SMDatabaseException;

    /**
     * Saves the object group data object to the database.
     *
     * <P>
     * Replaces or updates the corresponding database information, if it exists
     * in the database. Throws an exception if this is a stale object group data
     * object (i.e. not the latest version).
     * The object should not be locked or the database will not be updated.
     *
     * @param data The object group data object to save.
     * @throws SMStaleDataException if the data object is stale
     * (has outdated version information).
     * @throws SMDatabaseException if a problem occurred in accessing the DB.
     */

    public SMDBObject save(SMObjectGroupData data)
        throws RemoteException, SMSecurityException, SMStaleDataException,
        SMNoSuchObjectException, SMDatabaseException, SMDuplicateException;


    /**
     * Delete a single object group from the database, by ID.
     * @param objectGroupID the object ID of the object group to delete.
     * @throws SMDatabaseException if a problem occurred in accessing the DB.
     */

     public void delete(SMDBObjectID objectGroupID) 
       throws RemoteException, SMSecurityException, SMDatabaseException, SMNoSuchObjectException;


    /**
     * A method to resolve the ObjectGroup for the given objectGroupID.
     *
     * This method loads an ObjectGroup from a database and resolves
     * its entities and returns the instances in a String[].
     * This method does not track changes in Entities,
     * Objects, or other dependencies.
     * The String array is in the following format with x being
     * the number of instances:
     *
     * <pre>
     * [IP address 1]
     * [IP address 2]
     * .
     * .
     * .
     * [IP address x]
     * </pre>
     *
     * @param groupID the object ID of the object group to resolve.
     *
     * @return the String[] of the instances defined by the object group.
     *
     * @exception SMAPIException The exception contains an error
     * message why the request failed.
     * @exception SMSecurityException if the user is unable to read the object
     * group info.
     * @exception SMDatabaseException if the database is not available.
     * @exception SMNoSuchObjectException if the database indicates that the
     * object group was not found.
     */

     public String[] resolve(SMDBObjectID groupID) 
        throws RemoteException, SMNoSuchObjectException, SMAPIException, SMSecurityException, SMDatabaseException;


    /**
     * A method to resolve the ObjectGroup for the given SMObjectGroupData object.
     *
     * This method resolves the entites in the ObjectGroup and returns the instances 
     * in a String[].
     * This method does not track changes in Entities,
     * Objects, or other dependencies.
     * The String array is in the following format with x being
     * the number of instances:
     *
     * <pre>
     * [IP address 1]
     * [IP address 2]
     * .
     * .
     * .
     * [IP address x]
     * </pre>
     *
     * @param ogData the object group data to resolve.
     *
     * @return the String[] of the instances defined by the object group.
     *
     * @exception SMAPIException The exception contains an error
     * message why the request failed.
     * @exception SMSecurityException if the user is unable to read the object
     * group info.
     * @exception SMDatabaseException if the database is not available.
     *
     */

    public String[] resolve(SMObjectGroupData ogData) 
        throws RemoteException, SMAPIException, SMSecurityException, SMDatabaseException;

}
