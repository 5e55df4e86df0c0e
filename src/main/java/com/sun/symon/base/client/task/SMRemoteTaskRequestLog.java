package com.sun.symon.base.client.task;

import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.service.SMDatabaseException;
import com.sun.symon.base.client.service.SMNoSuchObjectException;
import com.sun.symon.base.client.service.SMRemoteServiceInterface;
import com.sun.symon.base.client.service.SMSecurityException;

import java.rmi.RemoteException;

/**
 * The SMRemoteTaskRequestLog defines the interface of the TaskRequestLog object.
 */
public interface SMRemoteTaskRequestLog extends SMRemoteServiceInterface {

    /**
     * Gets an array of SMTaskRequestLogInfo's with SQL filter specified.
     * 
     * @param filter SQL filter statement
     * @return an array of SMTaskRequestLogInfo's, each of which contains the task log
     * object ID and task request log name.
     * @SMSecurityException when user doesn't have security authority to
     * get all task request log
     * @SMDatabaseException when a database exception occurrs
     */
    SMTaskRequestLogInfo[] getAll(String filter)
        throws RemoteException, SMSecurityException, SMDatabaseException;

    /**
     * Loads a SMTaskRequestLogInfo from the database for a particular
     * object ID. A SMNoSuchObjectException will be thrown if the object
     * ID can not be found.
     *
     * @param logOid object ID of the task request log object.
     * @return a SMTaskRequestLogInfo, which contains the log object ID,
     * name, description, requestName, taskID, type, and status.
     * @exception SMDatabaseException when the a database exception occurrs
     * @exception SMNoSuchObjectException when a object with the specified ID
     * does not exist
     */
    SMTaskRequestLogInfo loadInfo(SMDBObjectID logOid) throws RemoteException,
        SMSecurityException, SMNoSuchObjectException, SMDatabaseException;

    /**
     * Loads a SMTaskRequestLogData from the database for a particular
     * object ID. A SMNoSuchObjectException will be thrown if the object
     * ID can not be found.
     *
     * @param logOid object ID of the task request log object.
     * @return a SMTaskRequestLogData, which contains the log object ID,
     * name, description, requestName, taskID, type, status, and the
     * ASN1 type string of the task log data.
     * @exception RemoteException when a remote exception occurrs
     * @exception SMSecurityException when the user has insufficient permission to
     * load the task request log
     * @exception SMDatabaseException when a database exception occurrs
     * @exception SMNoSuchObjectException when a object with the specified ID
     * does not exist
     */
    SMTaskRequestLogData load(SMDBObjectID logOid)
        throws RemoteException, SMSecurityException,
        SMNoSuchObjectException, SMDatabaseException;

    /**
     * Loads a SMTaskRequestLogData from the database for a particular
     * name. A SMNoSuchObjectException will be thrown if the name
     * can not be found.
     *
     * @param name name of the task request log object.
     * @return a SMTaskRequestLogData, which contains the log object ID,
     * name, description, requestName, taskID, type, status, and the
     * ASN1 type string of the task log data.
     * @exception RemoteException when a remote exception occurrs
     * @exception SMSecurityException when the user has insufficient permission to
     * load the task request log
     * @exception SMDatabaseException when a database exception occurrs
     * @exception SMNoSuchObjectException when a object with the specified name
     * does not exist
     */
    SMTaskRequestLogData load(String name)
        throws RemoteException, SMSecurityException,
        SMNoSuchObjectException, SMDatabaseException;

    /**
     * deletes any log objects from a list of object ID's.
     * @param oids object ID's of the task request log object.
     * @exception SMDatabaseException when a database exception occurrs
     * @exception SMNoSuchObjectException when a object with the specified ID
     * does not exist
     */
    void delete(SMDBObjectID oids[])
        throws RemoteException, SMSecurityException, SMDatabaseException,
        SMNoSuchObjectException;

    /**
     * deletes a log object with the specified name
     * @param name name of the task request log object.
     * @exception SMDatabaseException when a database exception occurrs
     * @exception SMNoSuchObjectException when a object with the specified name
     * does not exist
     */
    void delete(String name)
        throws RemoteException, SMSecurityException, SMDatabaseException,
        SMNoSuchObjectException;

    /**
     * return an internal ASN1 DTD string for the log data.
     * @return a DTD string.
     * @exception RemoteException when a remote exception occurrs
     * @exception SMSecurityException when the user has insufficient permission
     */
    String getDTD () throws RemoteException, SMSecurityException;

    /**
     * registers a callback handler that will be called by the remote layer
     * to pass asynchronous notifications concerning Log events.
     */
    void addLogEventListener(SMRemoteTaskRequestLogListener remoteListener)
        throws RemoteException;

    /**
     * removes a callback handler that will be called by the remote layer
     */
    void removeLogEventListener(SMRemoteTaskRequestLogListener
        remoteListener) throws RemoteException;
    
}
