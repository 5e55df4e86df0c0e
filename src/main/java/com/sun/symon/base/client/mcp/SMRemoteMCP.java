package com.sun.symon.base.client.mcp;

import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.service.SMDatabaseException;
import com.sun.symon.base.client.service.SMDuplicateException;
import com.sun.symon.base.client.service.SMNoSuchObjectException;
import com.sun.symon.base.client.service.SMRemoteServiceInterface;
import com.sun.symon.base.client.service.SMSecurityException;
import com.sun.symon.base.client.service.SMStaleDataException;

import java.rmi.RemoteException;
import java.util.Date;

/**
 * The SMRemoteMCP interface is the remotely accessible interface
 * for the main MCP data type.  
 */

public interface SMRemoteMCP extends SMRemoteServiceInterface {


    /**
     * Gets an <code>SMParcelInfo</code> array of MCP parcel info objects.
     *
     * @return an allocated <code>SMParcelInfo</code> array
     *
     * @exception RemoteException         if a remote method exception occurs
     * @exception SMSecurityException     if a security policy violation occurs
     * @exception SMDatabaseException     if a database exception occurs
     */
    public SMParcelInfo[] getAll()
	throws RemoteException, SMSecurityException, SMDatabaseException;


    /**
     * Loads MCP parcel data from the database specified by ID.
     *
     * @param id  specifies parcel data by database ID
     *
     * @exception RemoteException         if a remote method exception occurs
     * @exception SMSecurityException     if a security policy violation occurs
     * @exception SMNoSuchObjectException if the object does not exist
     * @exception SMDatabaseException     if a database exception occurs
     */
    public SMParcelData load (SMDBObjectID id)
	throws RemoteException, SMSecurityException, SMNoSuchObjectException,
               SMDatabaseException;


    /**
     * Loads MCP parcel data from a database specified by name.
     *
     * @param name  specifies parcel data by name
     *
     * @exception RemoteException         if a remote method exception occurs
     * @exception SMSecurityException     if a security policy violation occurs
     * @exception SMNoSuchObjectException if the object does not exist
     * @exception SMDatabaseException     if a database exception occurs
     */
    public SMParcelData load (String name)
	throws RemoteException, SMSecurityException, SMNoSuchObjectException,
               SMDatabaseException;


    /**
     * Saves the MCP parcel data to the database.
     *
     * @param data the MCP parcel data to update in the database
     * @param overWrite whether to overwrite duplicate MCP parcel name
     * @return the SMParcelInfo of the loaded or saved MCP parcel
     *
     * @exception RemoteException         if a remote method exception occurs
     * @exception SMSecurityException     if a security policy violation occurs
     * @exception SMMCPSyncException      if sync fails
     * @exception SMStaleDataException    if change and sync test fails
     * @exception SMNoSuchObjectException if the object does not exist
     * @exception SMDatabaseException     if a database exception occurs
     * @exception SMDuplicateException    if a duplicate parcel is found
     */
    public SMParcelInfo save (SMParcelData data, boolean overWrite)
	throws RemoteException, SMSecurityException, SMMCPSyncException,
               SMStaleDataException, SMNoSuchObjectException,
               SMDatabaseException, SMDuplicateException;


    /**
     * Synchronizes the specified MCP parcel, and
     * returns the sync date.
     *
     * @param id
     *    specifies the database location of the parcel to sync
     * @return the sync date
     *
     * @exception RemoteException         if a remote method exception occurs
     * @exception SMSecurityException     if a security policy violation occurs
     * @exception SMMCPSyncException      if sync fails
     * @exception SMNoSuchObjectException if the object does not exist
     * @exception SMDatabaseException     if a database exception occurs
     */
    public Date sync (SMDBObjectID id)
	throws RemoteException, SMSecurityException, SMMCPSyncException,
               SMNoSuchObjectException,
               SMDatabaseException;


    /**
     * Deletes the specified MCP parcel.
     *
     * @param id  specifies parcel data by database ID
     *
     * @exception RemoteException         if a remote method exception occurs
     * @exception SMSecurityException     if a security policy violation occurs
     * @exception SMDatabaseException     if a database exception occurs
     * @exception SMNoSuchObjectException if the object does not exist
     */
    public void delete (SMDBObjectID id)
	    throws RemoteException, SMSecurityException, SMDatabaseException, SMNoSuchObjectException;
    
    
}
