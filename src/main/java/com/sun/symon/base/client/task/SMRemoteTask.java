package com.sun.symon.base.client.task;

import com.sun.symon.base.client.log.SMRemoteLogReader;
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
 * The SMRemoteTask defines the remote interface of the Task object.
 */
public interface SMRemoteTask extends SMRemoteServiceInterface {
    /**
     * Gets an array of SMTaskInfo's for all of the existing tasks.
     * @return an array of SMTaskInfo's, each of which contains the task
     * object ID and task name.
     * @exception RemoteException if a remote exception occurrs
     * @exception SMSecurityException if the user does not have security
     * authority to get all the list of tasks
     * @exception SMDatabaseException when a database exception occurrs
     */
    SMTaskInfo[] getAll() throws RemoteException, SMSecurityException,
        SMDatabaseException;

    /**
     * Get an array of SMTaskInfo's using SQL filter.
     * 
     * @param filter SQL filter statement
     * @return an array of SMTaskInfo's, each of which contains the task
     * object ID, task name.
     * @SMSecurityException when user doesn't have security authority to
     * get all tasks
     * @SMDatabaseException when a database exception occurrs
     *
     */
    SMTaskInfo[] getAll(String filter) throws RemoteException,
        SMSecurityException, SMDatabaseException;
    /**
     * Loads a SMTaskInfo from the task table for a particular object ID.
     * @param oid the object ID of the particular task object
     * @return a SMTaskInfo, which contains the task object ID,
     * task name, description, and owner. That is, it doesn't have task's
     * operation info, and that is why it is called Info instead of Data.
     * @exception RemoteException if a remote exception occurrs
     * @exception SMSecurityException if the user does not have security
     * authority to load the task
     * @exception SMDatabaseException when a database exception occurrs
     * @exception SMNoSuchObjectException when the object ID is unknown
     */
    SMTaskInfo loadInfo(SMDBObjectID oid) throws RemoteException,
        SMSecurityException, SMNoSuchObjectException, SMDatabaseException;

    /**
     * Loads a SMTaskData from the task table for a particular object ID.
     * @param oid the object ID of the particular task object
     * @return a SMTaskData, which contains the task object ID,
     * task name, description, owner, task type, and all the operations. That
     * is, it does contain task's operation info.
     * @exception RemoteException if a remote exception occurrs
     * @exception SMSecurityException if the user does not have security
     * authority to load the task
     * @exception SMDatabaseException when a database exception occurrs
     * @exception SMNoSuchObjectException when the object ID is unknown
     */
    SMTaskData load(SMDBObjectID oid) throws RemoteException,
        SMSecurityException, SMNoSuchObjectException, SMDatabaseException;

    /**
     * Loads a SMTaskData from the task table for a particular task's name.
     * @param name the name of the particular task object
     * @return a SMTaskData, which contains the task object ID,
     * task name, description, owner, task type, and all the operations. That
     * is, it does contain task's operation info.
     * @exception RemoteException if a remote exception occurrs
     * @exception SMSecurityException if the user does not have security
     * authority to load the task
     * @exception SMDatabaseException when a database exception occurrs
     * @exception SMNoSuchObjectException when the object ID is unknown
     */
    SMTaskData load(String name) throws RemoteException,
        SMSecurityException, SMNoSuchObjectException, SMDatabaseException;
    
    /**
     * Saves the SMTaskData.  If object information has changed, that is,
     * a task object with the same object ID already exists in the task table,
     * then the old object is updated.  Otherwise, the object is inserted into
     * the task table.
     * @param data the SMTaskData that contains all the data associated with
     * this task object
     * @return newly saved task object ID
     * @exception RemoteException if a remote exception occurrs
     * @exception SMSecurityException if the current user does not have sufficient
     * access to save this task object
     * @exception SMDatabaseException when a database exception occurrs
     * @exception SMNoSuchObjectException when the object ID is unknown
     * @exception SMStaleDataException when a stale data exception occurrs
     * @exception SMDuplicateException when a duplicate exception occurrs.
     * This occurrs only when inserting a new object exception occurrs.
     * this task object
     */
    SMDBObject save(SMTaskData data) throws RemoteException, SMSecurityException,
        SMStaleDataException, SMNoSuchObjectException, SMDatabaseException, SMDuplicateException;

    /**
     * Delete task objects from database.
     *
     * @param oid the object ID of the task object to be deleted
     * @SMSecurityException when user doesn't have security authority to
     * delete the task
     * @SMDatabaseException when a database exception occurrs
     * @SMNoSuchObjectException when object does not exist
     */
    void delete(SMDBObjectID oid) throws RemoteException, SMSecurityException,
        SMDatabaseException, SMNoSuchObjectException;

    /**
     * Reads all the fixed task types from the database.
     * 
     * @exception RemoteException when communication failure occurrs
     * @exception SMSecurityException when get() fails.
     */
    
    SMTaskType[] getTaskTypes() throws RemoteException, SMSecurityException;
    

    /**
     * returns a remote client log reaer handler. The log type differentiates
     * is on managing modules, properties, propagations.
     *
     * @param type readers like task, taskreq, or null for all logs.
     * @return an SMRemoteLogReader interface
     */
    SMRemoteLogReader getLogReader(String type) throws Exception;
}
