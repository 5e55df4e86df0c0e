package com.sun.symon.base.client.task;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.log.SMRemoteLogReader;
import com.sun.symon.base.client.service.SMDBObject;
import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.service.SMDatabaseException;
import com.sun.symon.base.client.service.SMRemoteServiceInterface;
import com.sun.symon.base.client.service.SMSecurityException;

import java.rmi.RemoteException;

/**
 * The SMRemoteTaskRequest defines the remote interface of the TaskRequest
 * object.
 */
public interface SMRemoteTaskRequest extends SMRemoteServiceInterface {

    /**
     * Saves a new task request data object or the SMTaskRequestData's that
     * are already existing.
     * @param data SMTaskRequestData
     * @exception RemoteException if a remote exception occurrs
     * @exception SMDatabaseException if the a database exception occurrs
     * @exception SMSecurityException if the user has insufficient anthority
     */
    SMDBObject save(SMTaskRequestData data) throws RemoteException, SMDatabaseException,
        SMSecurityException;

    /**
     * Gets all the task request info 
     */
    SMTaskRequestInfo[] getAll() throws RemoteException, SMSecurityException,
        SMDatabaseException;

    /**
     * Suspends a SMTaskRequestData for a particular object ID.
     * @param oid object ID of the task request to be suspended
     * @exception RemoteException if a remote exception occurrs
     * @exception SMSecurityException if the user has insufficient permittion to
     * suspend this task request
     * @exception SMDatabaseException if the a database exception occurrs
     */
    void suspend(SMDBObjectID oid) throws RemoteException, SMSecurityException,
        SMDatabaseException;

    /**
     * Resumes a SMTaskRequestData for a particular object ID.
     * @param oid object ID of the task request to be resumed
     * @exception RemoteException if a remote exception occurrs
     * @exception SMSecurityException if the user has insufficient permittion to
     * resume this task request
     * @exception SMDatabaseException if the a database exception occurrs
     */
    void resume(SMDBObjectID oid) throws RemoteException, SMSecurityException,
        SMDatabaseException;

    /**
     * Deletes a specifi SMTaskRequestData.
     * @param oid the object ID of the task request
     * @exception SMSecurityException when the user has no permittion to
     * delete the task request
     * @exception SMDatabaseException when the a database exception occurrs
     * @exception RemoteException when a remote exception occurrs
     */
    void delete(SMDBObjectID oid) throws RemoteException, SMSecurityException,
        SMDatabaseException;

    /**
     * Loads the complete task request dats which includes all the Task Request
     * Operation data.
     * @param oid the object ID of the task request to be loaded
     * @return a complete task request data object
     * @exception RemoteException when a remote exception occurrs
     * @exception SMDatabaseException when a database exception occurrs
     * @exception SMSecurityException when the user does not have permittion to load
     * this task request object
     */
    SMTaskRequestData load(SMDBObjectID oid) throws RemoteException,
        SMDatabaseException, SMSecurityException;

    /**
     * Loads the taksRequestInfo for a particular object ID.
     * @param oid the object ID of the task request to be loaded
     * @return a TaskRequestInfo object
     * @exception RemoteException if a remote exception occurrs
     * @exception SMDatabaseException if the a database exception occurrs
     * @exception SMSecurityException if the user has insufficient permittion to
     * load this task request
     */
    SMTaskRequestInfo loadInfo(SMDBObjectID oid) throws RemoteException,
        SMDatabaseException, SMSecurityException;

    /**
     * Loads a SMTaskRequestData from the database for a particular task
     * request's name.
     * @param name the name of the particular task request
     * @return a SMTaskRequestData, which contains the task request object ID,
     * task request name, target selector, task operation data.
     * @exception RemoteException when a remote exception occurrs
     * @exception SMSecurityException when the user does not have permittion to load
     * tis task request
     * @exception SMDatabaseException when the a database exception occurrs
     */
    SMTaskRequestData load(String name) throws RemoteException,
        SMDatabaseException, SMSecurityException;

    /**
     * returns a remote tasklog reader handler
     * log type is on managing modules, properties, propagations.
     * 
     * @return an SMRemoteLogReader interface
     */
    SMRemoteLogReader getLogReader() throws RemoteException, SMAPIException;

}
