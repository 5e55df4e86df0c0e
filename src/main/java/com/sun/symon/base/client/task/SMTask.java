package com.sun.symon.base.client.task;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMMessageI18nKey;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.log.SMLogReader;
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
import java.util.Vector;

/**
 * The SMTask allows the client to load, save and delete tasks and Task
 * data from the remote server to client. The Tasks initiate an action
 * on an object, for example to read a sensor value, or to send a set
 * value to an object. Tasks are repeated over time, and can be grouped
 * into Aggregates for purpose of display.
 *
 */
public class SMTask extends SMHandle {

    /**
     * Remote "Task_Task" service that every data method delegates to; close() clears it.
     */
    private SMRemoteTask stub_; 
    private static String i18nBase_ = 
        "com.sun.symon.base.client.ClientApiMessages";
    /**
     * Fixed at construction; hidden tasks are removed on the client by filterHidden, not by the
     * server.
     */
    private boolean getHiddenTasks_ = false;
    /**
     * Fixed at construction; when false, tasks whose type is marked hidden are dropped from getAll
     * results.
     */
    private boolean getHiddenTaskTypes_ = false;
    /**
     * Cache of the full, unfiltered type list. getTaskTypes overwrites it on every call, and
     * isHiddenTaskType fills it lazily.
     */
    private SMTaskType[] types_ = null;

    /**
     * Constructor method. This initiates a Task object; 
     * if I/O error or remote method invocation fails, 
     * it throws an SMAPIException exception
     * @param request  SMRawDataRequest object, which allows the task
     * to get a handle to the Task RMI object
     * @exception SMAPIException if an IO error or remote 
     * method invocation fails
     */
    public SMTask(SMRawDataRequest request) throws SMAPIException {
        // Defaults to excluding both hidden tasks and hidden task types.
        this(request, false);
    }

    /**
     * Constructor method. This initiates a Task object; 
     * if I/O error or remote method invocation fails, 
     * it throws an SMAPIException exception
     * @param request  SMRawDataRequest object, which allows the task
     * to get a handle to the Task RMI object
     * @param getHiddenTasks set to true to include hidden tasks
     * @exception SMAPIException if an IO error or remote 
     * method invocation fails
     */
    public SMTask(SMRawDataRequest request, boolean getHiddenTasks)
            throws SMAPIException {
        // Hidden task types stay excluded unless the three-argument constructor is used.
        this(request, getHiddenTasks, false);

    }

    /**
     * Constructor method. This initiates a Task object; 
     * if I/O error or remote method invocation fails, 
     * it throws an SMAPIException exception
     * @param request  SMRawDataRequest object, which allows the task
     * to get a handle to the Task RMI object
     * @param getHiddenTasks set to true to include hidden tasks
     * @param getHiddenTaskTypes set to true to include hidden task types
     * @exception SMAPIException if an IO error or remote 
     * method invocation fails
     */
    public SMTask(SMRawDataRequest request, boolean getHiddenTasks, 
            boolean getHiddenTaskTypes) throws SMAPIException {
        super(request);
        getHiddenTasks_ = getHiddenTasks;
        getHiddenTaskTypes_ = getHiddenTaskTypes;
        // getService returns null when the lookup fails; the check below turns that into an
        // SMAPIException instead of a handle that cannot work.
        stub_ = (SMRemoteTask)request.getService("Task_Task", null);
        // The handle is registered before the null check, so setHandle also sees null on a failed
        // lookup.
        setHandle(stub_);
        if (stub_ == null) {
            SMMessageI18nKey msgKey = 
                new SMMessageI18nKey(i18nBase_, "stubIsNull");
            throw new SMAPIException("stub_ is null-getService failed", 
                                     msgKey);
        }
    }

    /** 
     * Closes the connection to the remote Task.
     * @exception SMAPIException if an IO error or remote 
     * method invocation fails
     */
    public void close() throws SMAPIException {
        try {
            // The base handle is closed first. stub_ is cleared only if the remote close succeeds.
            super.close();
            stub_.close();
            stub_ = null;
        } catch (RemoteException remEx) {
            SMMessageI18nKey msgKey = new SMMessageI18nKey(i18nBase_,
                                                           "smApiException");
            throw new SMAPIException(remEx, msgKey);
        }
    }

    /**
     * Gets an array of SMTaskInfo's for all of the existing tasks.
     * Use task.getTaskTypes() to get a list of current available 
     * task type strings.
     * @return an array of SMTaskInfo's, each of which contains the task
     * object ID, task name, task type 
     * @exception SMAPIException if an IO error or remote 
     * method invocation fails
     * @exception SMDatabaseException when the a database exception occurs
     * @exception SMSecurityException if the current user does not have 
     * sufficient access
     */
    public SMTaskInfo[] getAll() throws SMAPIException, 
                  SMSecurityException, SMDatabaseException {
        try {
            // The server returns every task; hidden ones are removed here according to the
            // constructor flags.
            return filterHidden(stub_.getAll());
        } catch (RemoteException remEx) {
            SMMessageI18nKey msgKey = new SMMessageI18nKey(i18nBase_,
                                                           "remoteException");
            throw new SMAPIException(remEx, msgKey);
        }
    }

    /**
     * Gets an array of SMTaskInfo's for all of the existing tasks
     * based on the filter SQL statement passed in. Use task.getTaskTypes()
     * to get a list of current available task type strings.
     *
     * @param filter SQL filter statement.
     * @return an array of SMTaskInfo's, each of which contains the task
     * object ID, task name, task type 
     * @exception SMAPIException if an IO error or remote 
     * method invocation fails
     * @exception SMDatabaseException when the a database exception occurs
     * @exception SMSecurityException if the current user does not have 
     * sufficient access
     */
    public SMTaskInfo[] getAll(String filter)
        throws SMAPIException, SMSecurityException,
        SMDatabaseException {
        try {
            // The filter is passed to the server unchanged as SQL; hidden filtering still applies
            // to the result.
            return filterHidden(stub_.getAll(filter));
        } catch (RemoteException remEx) {
            SMMessageI18nKey msgKey = new SMMessageI18nKey(i18nBase_,
                                                           "remoteException");
            throw new SMAPIException(remEx, msgKey);
        }
    }

    /**
     * Gets an array of SMTaskInfo's for the specified task type
     * using SMTaskConstants.PROPERTY, MODULE, PROPAGATION, GENERIC, TABLE.<p>
     * Use task.getTaskTypes() to get a list of current available 
     * task type strings.
     * @param taskType SMTaskConstants.PROPERTY, MODULE, PROPAGATION, GENERIC, TABLE
     * @return an array of SMTaskInfo's
     * @exception SMAPIException if an IO error or remote 
     * method invocation fails
     * @exception SMDatabaseException if the a database exception occurs
     * @exception SMSecurityException if the current user does not have
     * sufficient access
     */
    public SMTaskInfo[] getAll(int taskType) throws SMAPIException,
        SMSecurityException, SMDatabaseException  {
        // The numeric type becomes its decimal text as the filter, e.g. TABLE (4) becomes "4".
        return getAll(taskType + "");
    }

    /**
     * Loads the task info data from database based on its object id.
     * @param oid  object ID of task
     * @return an SMTaskInfo data object stored in the database
     * @exception SMAPIException if an IO error or remote 
     * method invocation fails
     * @exception SMNoSuchObjectException if the task object with the 
     * specified id does not exist
     * @exception SMSecurityException if the current user does not have 
     * sufficient access
     * @exception SMDatabaseException when the a database exception occurs
     */
    public SMTaskInfo loadInfo(SMDBObjectID oid) throws SMAPIException,
                        SMSecurityException, SMNoSuchObjectException, 
                        SMDatabaseException {
        try {
            return stub_.loadInfo(oid);
        } catch (RemoteException remEx) {
            SMMessageI18nKey msgKey = new SMMessageI18nKey(i18nBase_,
                                                           "remoteException");
            throw new SMAPIException(remEx, msgKey);
        }
    }

    /**
     * Loads the task data from database based on its object id.
     * @param oid  object ID of task
     * @return an SMTaskData data object stored in the database
     * @exception SMAPIException if an IO error or remote 
     * method invocation fails
     * @exception SMNoSuchObjectException if the task object with the 
     * specified id does not exist
     * @exception SMSecurityException if the current user does not have 
     * sufficient access
     * @exception SMDatabaseException when the a database exception occurs
     */
    public SMTaskData load(SMDBObjectID oid) throws SMAPIException,
                        SMSecurityException, SMNoSuchObjectException, 
                        SMDatabaseException {
        try {
            return stub_.load(oid);
        } catch (RemoteException remEx) {
            SMMessageI18nKey msgKey = new SMMessageI18nKey(i18nBase_,
                                                           "remoteException");
            throw new SMAPIException(remEx, msgKey);
        }
    }

    /**
     * Loads the task data from database based the task name
     * @param name  name of SMTaskData 
     * @return an SMTaskData data object stored in the database
     * @exception SMAPIException if an IO error or remote 
     * method invocation fails
     * @exception SMNoSuchObjectException if the task object with the 
     * specified id does not exist
     * @exception SMSecurityException if the current user does not have 
     * sufficient access
     * @exception SMDatabaseException when the a database exception occurs
     */
    public SMTaskData load(String name) throws SMAPIException,
                        SMSecurityException, SMNoSuchObjectException, 
                        SMDatabaseException {
        try {
            return stub_.load(name);
        } catch (RemoteException remEx) {
            SMMessageI18nKey msgKey = new SMMessageI18nKey(i18nBase_,
                                                           "remoteException");
            throw new SMAPIException(remEx, msgKey);
        }
    } 

    /**
     * Loads the task data from database based the task information class
     * @param info SMTaskInfo contains the object id of 
     * the task to load.
     * @return an SMTaskData data object stored in the database
     * @exception SMAPIException if an IO error or remote 
     * method invocation fails
     * @exception SMNoSuchObjectException if the task object with the 
     * specified id does not exist
     * @exception SMSecurityException if the current user does not have 
     * sufficient access
     * @exception SMDatabaseException when the a database exception occurs
     */
    public SMTaskData load(SMTaskInfo info) throws SMAPIException,
                        SMSecurityException, SMNoSuchObjectException, 
                        SMDatabaseException {
        try {
            // Only the object ID of info is used; a null info throws NullPointerException before
            // any remote call.
            return stub_.load(info.getObjectID());
        } catch (RemoteException remEx) {
            SMMessageI18nKey msgKey = new SMMessageI18nKey(i18nBase_,
                                                           "remoteException");
            throw new SMAPIException(remEx, msgKey);
        }
    } 

    /**
     * Saves an SMTaskData to the database. If object with the same object id,
     * then the old object is updated. Optimistic locking is used to check 
     * for concurrent usage.
     * @param data the SMTaskData to save
     * @return the object id of the save SMTaskData
     * @exception SMAPIException if an IO error or remote 
     *  method invocation fails, or name/description fails validation
     * @exception SMDatabaseException when the a database exception occurs
     * @exception SMDuplicateException when inserting a new SMTaskData
     * and the unique field (name) is already used
     * @exception SMSecurityException if the current user does not have 
     * sufficient access
     * @exception SMNoSuchObjectException if this user is updating an
     * object with an invalidated id.
     * @exception SMStaleDataException if this user is updating an object
     * with out-of-date data.
     */
    public SMDBObjectID save(SMTaskData data) throws SMAPIException, 
            SMSecurityException, SMStaleDataException, SMNoSuchObjectException,
            SMDatabaseException, SMDuplicateException {
        // Unchanged data skips validation and the remote call and returns its current ID.
        if (!data.isChanged()) { // not changed, just return
            return data.getObjectID();
        }
        try {
            // Uses this handle's locale. An IllegalArgumentException thrown here is caught below
            // and rethrown as an SMAPIException carrying the same message.
            data.validate(locale);
            SMDBObject smdbo = stub_.save(data);
            // Copies the server's result back into the caller's object, so data reflects the saved
            // state.
            data.refresh(smdbo);
            return smdbo.getObjectID();
        } catch (Exception ex) {
            // SMAPIException instances pass through unchanged. Any other exception, including
            // RemoteException and validation failures, is wrapped keeping only its message text.
            if (ex instanceof SMAPIException) {
                throw (SMAPIException)ex;
            } else {
                SMMessageI18nKey msgKey = new SMMessageI18nKey(i18nBase_,
                                                               "smApiException");
                throw new SMAPIException(ex.getMessage(), msgKey);
            }
        }
    } 
    
    /**
     * Clones an existing SMTaskData with new name to the database.
     * @param origData the SMTaskData to copy from
     * @param newName new name of cloned SMTaskData
     * @return the cloned SMTaskData data object stored within the database
     * @exception SMAPIException if an IO error or remote method invocation fails
     * @exception SMSecurityException if the current user does not have
     * sufficient access
     * @exception SMDuplicateException when inserting a new SMTaskData
     */
    public SMTaskData saveAs(SMTaskData origData, String newName) 
        throws SMSecurityException, SMDuplicateException, SMDatabaseException, SMAPIException {
        // The clone has its own copies of the operations, so saving it leaves origData untouched.
        SMTaskData cloneData = (SMTaskData) origData.clone();
        cloneData.setName(newName);
        // save refreshes cloneData from the server result, which is why the clone itself is
        // returned instead of the ID.
        save(cloneData);
        return cloneData;     
        
    }
    
    /**
     *
     * Deprecated: replaced by 
     * saveAs(SMTaskData, String) 
     * @see SMTask#saveAs(SMTaskData, String) saveAs(SMTaskData, String)  
     * Method still here for backwards compatibility
     */
    public SMTaskData saveAs(SMTaskData origData, 
                             String newName, boolean across) 
        throws SMAPIException, SMSecurityException, SMSecurityException, 
            SMStaleDataException, SMNoSuchObjectException, SMDatabaseException, 
            SMDuplicateException {
        // The across flag is ignored.
        return saveAs(origData, newName);
    }

    /**
     * Deletes a specific SMTaskData from the current user/authority's
     * grouping, and all SMTaskData from the database if super user.
     * @param oid the object id of the SMTaskData to remove.
     * @exception SMAPIException if an IO error or remote 
     * method invocation fails
     * @exception SMDatabaseException if the a database exception occurs
     * @exception SMSecurityException if the cyrrent user does not have 
     * sufficient access
     * @exception SMNoSuchObjectException if the specified
     * object does not exist.
     */
    public void delete(SMDBObjectID oid) throws SMAPIException, 
                                     SMSecurityException, SMDatabaseException,
                                     SMNoSuchObjectException {
        try {
            stub_.delete(oid);
        } catch (RemoteException remEx) {
            SMMessageI18nKey msgKey = new SMMessageI18nKey(i18nBase_,
                                                           "remoteException");
            throw new SMAPIException(remEx, msgKey);
        }
    } 
    
    /**
     * Deletes a specific SMTaskData from the current user/authority's
     * grouping, and all SMTaskData from the database if super user.
     * @param info the SMTaskInfo of the SMTaskData to remove.
     * @exception SMAPIException if an IO error or remote 
     * method invocation fails
     * @exception SMDatabaseException if the a database exception occurs
     * @exception SMSecurityException if the current user does not have 
     * sufficient access
     * @exception SMNoSuchObjectException if the specified
     * object does not exist.
     */
    public void delete(SMTaskInfo info) throws SMAPIException, 
                                     SMSecurityException, SMDatabaseException,
                                     SMNoSuchObjectException {
        try {
            stub_.delete(info.getObjectID());
        } catch (RemoteException remEx) {
            SMMessageI18nKey msgKey = new SMMessageI18nKey(i18nBase_,
                                                           "remoteException");
            throw new SMAPIException(remEx, msgKey);
        }
    }

    /**
     * returns a task type log reader handler for tasks templates.
     *
     * @return an SMLogReader interface
     */

    public SMLogReader getLogReader() throws SMAPIException {
        try {
            // Always requests the "taskreq" log type. Any failure, not only RemoteException, is
            // wrapped as SMAPIException.
            return new SMLogReader(stub_.getLogReader("taskreq"));
        } catch (Exception remEx) {
            SMMessageI18nKey msgKey = new SMMessageI18nKey(i18nBase_,
                                                           "remoteException");
            throw new SMAPIException(remEx, msgKey);
        }
    }

    /**
     * Loads the task info data from database based on its object id.
     * Shared method for Task, TaskRequest, Propagation
     *
     * @param oid  object ID of task
     * @return an Object of type SMTaskInfo
     * @exception SMAPIException if an IO error or remote
     * method invocation fails
     * @exception SMDatabaseException when the a database exception occurs
     * @exception SMSecurityException if the current user does not have
     * sufficient access
     */
    public SMDBObject loadInfoObj(SMDBObjectID oid) throws SMAPIException,
        SMDatabaseException, SMSecurityException {
        // Generic service entry point; behaves exactly like loadInfo(SMDBObjectID).
        return loadInfo(oid);
    }
 
    /**
     * Loads the task data from database based on its object id.
     * Shared method for Task, TaskRequest, Propagation
     *
     * @param oid  object ID of task
     * @return an Object of type SMTaskData
     * @exception SMAPIException if an IO error or remote
     * method invocation fails
     * @exception SMDatabaseException when the a database exception occurs
     * @exception SMSecurityException if the current user does not have
     * sufficient access
     */
    public SMDBObject loadObj(SMDBObjectID oid) throws SMAPIException,
        SMDatabaseException, SMSecurityException {
        // Generic service entry point; behaves exactly like load(SMDBObjectID).
        return load(oid);
    }

    /**
     * Saves an SMTaskData to the database. If object with the same object id,
     * then the old object is updated. Optimistic locking is used to check
     * for concurrent usage.
     * @param data the SMTaskData to save
     * @return the object id of the save SMTaskData
     * @exception SMAPIException if an IO error or remote method invocation fails
     * @exception SMDatabaseException when the a database exception occurs
     * @exception SMSecurityException if the current user does not have
     * sufficient access
     * @exception SMWrongTypeException if the specified data is of the wrong type
     */
    public SMDBObjectID saveObj(SMDBObject data) throws SMAPIException,
        SMDatabaseException, SMSecurityException, SMWrongTypeException {

        // The type is checked before the cast so a wrong type raises SMWrongTypeException with a
        // message key, not ClassCastException.
        if (!(data instanceof SMTaskData)) {
            SMAPIException ex =
                new SMWrongTypeException();
            ex.setMessageI18nKey(new SMMessageI18nKey(i18nBase_,
                "wrongDataTypeException"));
            throw ex;
        }
        return save((SMTaskData) data);
    }

    /**
     * Clones an existing SMTaskData with new name to the database.
     * @param origData the SMTaskData to copy from
     * @param newName new name of cloned SMTaskData
     * @return the cloned SMTaskData data object stored within the database
     * @exception SMAPIException if an IO error or remote method invocation fails
     * @exception SMDatabaseException when the a database exception occurs
     * @exception SMSecurityException if an IO error, a remote method invocation fails, or
     * the current user does not have sufficient access.
     * @exception SMWrongTypeException if the wrong type
     * @exception SMDuplicateException when inserting a new SMTaskData
     */
    public SMDBObject saveAsObj(SMDBObject origData, String newName)
        throws SMAPIException, SMDatabaseException,
        SMSecurityException, SMWrongTypeException {
        if (!(origData instanceof SMTaskData)) {
            SMAPIException ex =
                new SMWrongTypeException();
            ex.setMessageI18nKey(new SMMessageI18nKey(i18nBase_,
                "wrongDataTypeException"));
            throw ex;
        }
        // The type is known to be SMTaskData here, so the cast cannot fail.
        return saveAs((SMTaskData) origData, newName);

    }
    
    /**
     * Generic service entry point; behaves exactly like load(String).
     */
    public SMDBObject loadObj(String name) throws
    SMAPIException, SMSecurityException, SMNoSuchObjectException,
    SMDatabaseException {
    return load(name);
}

    /**
     * Gets an array of all of the SMTask. This method exists to satisfy
     * SMDBServiceInterface.
     * @return an array of SMObjectInfo
     * @exception SMAPIException if an IO error or remote method invocation fails
     * @exception SMSecurityException if the current user does not have
     * sufficient access.
     * @exception SMDatabaseException when the a database exception occurs
     * @see #getAll()
     */
    public SMDBObject[] getAllObjs() throws SMAPIException, 
           SMSecurityException, SMDatabaseException {
        // The result has already gone through hidden-task filtering.
        return getAll();
    }

    /**
     * returns an array of task factories supported by the server.
     *
     * @return an array of SMTaskTypes
     * @exception SMAPIException if an IO error or remote method invocation fails
     * @exception SMSecurityException if the current user does not have
     * sufficient access.
     */
    public SMTaskType[] getTaskTypes() throws SMAPIException, 
        SMSecurityException {
        // Always excludes hidden types, whatever getHiddenTaskTypes_ is set to.
        return getTaskTypes(false);
    }

    private SMTaskType[] getTaskTypes(boolean incHidden) throws SMAPIException, 
        SMSecurityException {
        try {
            // The full list is cached before filtering, so isHiddenTaskType can still see the
            // hidden entries.
            types_ = stub_.getTaskTypes();
            if (incHidden)
                return types_;
            Vector tmp = new Vector();
            // A null array from the server throws here and falls back to the static types below.
            for (int i = 0; i < types_.length; i++) {
                if (!types_[i].isHidden())
                    tmp.addElement(types_[i]);
            }
            SMTaskType[] ret = new SMTaskType[tmp.size()];
            tmp.copyInto(ret);
            return ret;
        } catch (Exception ex) {
            // Any failure, including a security error, is printed and replaced by the built-in
            // types instead of being thrown.
            System.out.println(ex);
            return getStaticTaskTypes();
        }
    }

    /**
     * gets the static TaskRequest Types. Only intended as a work
     * around for the console when the server cannot supply them.
     */

    public static SMTaskType[] getStaticTaskTypes() {

        // Only module, property and table types are built in; generic and MCP have no fallback
        // entry.
        SMTaskType[] tmp = new SMTaskType[3];
        // All three types are built with the same false flag.
        boolean setObsolete = false;

        tmp[0] = new SMTaskType(SMTaskConstants.MODULE_TASK_TYPE,
                                "com.sun.symon.base.console.grouping.GroupingMessages:task.moduleType",
                                setObsolete);
        
        // Presentation classes are registered under the "console" key.
        tmp[0].setPresentationClass("console",
                "com.sun.symon.base.console.grouping.aggregate.CgModuleTaskEditorFactory");
        tmp[0].setLogPresentationClass("console",
                "com.sun.symon.base.console.grouping.aggregate.CgModuleLogFactory");

        tmp[1] = new SMTaskType(SMTaskConstants.PROPERTY_TASK_TYPE,
            "com.sun.symon.base.console.grouping.GroupingMessages:task.propertyType",
            setObsolete);
        tmp[1].setPresentationClass("console",
            "com.sun.symon.base.console.grouping.aggregate.CgPropertyTaskEditorFactory");
        tmp[1].setLogPresentationClass("console",
            "com.sun.symon.base.console.grouping.aggregate.CgPropertyLogFactory");

        tmp[2] = new SMTaskType(SMTaskConstants.TABLE_TASK_TYPE, 
            "com.sun.symon.base.console.grouping.GroupingMessages:task.tableType",
            setObsolete);
        tmp[2].setPresentationClass("console",
            "com.sun.symon.base.console.grouping.aggregate.CgTableTaskEditorFactory");
        tmp[2].setLogPresentationClass("console",
            "com.sun.symon.base.console.grouping.aggregate.CgTableLogFactory");


        return tmp;
    }

    /**
     * returns true the specifies Task's is a hidden in a particular
     * grouping.
     *
     * Hidden Tasks start with an _
     * @return true if the SMTaskInfo is hidden.
     */

    public boolean isHiddenObject(SMTaskInfo smdbo) {
        // A task with no name counts as hidden. filterHidden skips this check entirely when both
        // flags are true.
        if (smdbo.getName() == null)
            return true;
        // Names starting with an underscore, e.g. "_internal", are hidden unless hidden tasks were
        // requested.
        if (!getHiddenTasks_ && smdbo.getName().startsWith("_"))
            return true;
        else if  (!getHiddenTaskTypes_ && 
                isHiddenTaskType(smdbo.getTaskTypeString()))
            return true;
        return false;
    }
    /**
     * is the task a hidden task. Hidden tasks are identified
     * by a task Factory:
     *
     * <pre>
     * .addValue("hidden", false);
     * </pre>
     *
     * @param type one of the static types
     */

    public boolean isHiddenTaskType(String type) {
        try {
            // The first lookup may make a remote call; later lookups reuse the cache.
            if (types_ == null) {
                // use includeHiden's cache for more optimization
                types_ = getTaskTypes(true);
            }
        } catch (Exception ex) {
           // Falls back to the built-in types so the loop below always has an array.
           types_ = getStaticTaskTypes();
        }
        for (int i = 0; i < types_.length; i++) {
            // Matching is on the exact type string, compared case-sensitively.
            if (types_[i].getTaskTypeString().equals(type)) {
                return types_[i].isHidden();
            }    
        }
        // A type not found in the list counts as visible.
        return false;
    }

    private SMTaskInfo[] filterHidden(SMTaskInfo[] tasklist) {

        // With both flags set, the same array is returned without copying.
        if (getHiddenTasks_ && getHiddenTaskTypes_)
            return tasklist;
        Vector tmp = new Vector();
        for (int i = 0; i < tasklist.length; i++) {
            // Keeps the server's order for the tasks that remain.
            if (!isHiddenObject(tasklist[i]))
                tmp.addElement(tasklist[i]);
        }
        SMTaskInfo[] ret = new SMTaskInfo[tmp.size()];
        tmp.copyInto(ret);
        return ret;
    }
}
