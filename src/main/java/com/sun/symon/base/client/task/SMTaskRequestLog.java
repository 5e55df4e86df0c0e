/*
 * Wraps the remote task request log service as a client handle. The constructor fetches a stub by
 * service name, and each query, load and delete is forwarded to that stub, with any
 * RemoteException turned into an SMAPIException carrying the remoteException key. Local log
 * listeners are wrapped in remote adaptors, and a Hashtable maps each local listener to its
 * adaptor so that removal can find the remote object to unregister. The Obj methods offer the same
 * calls through the generic SMDBObject types.
 */
package com.sun.symon.base.client.task;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMMessageI18nKey;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.service.SMDBObject;
import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.service.SMDatabaseException;
import com.sun.symon.base.client.service.SMHandle;
import com.sun.symon.base.client.service.SMNoSuchObjectException;
import com.sun.symon.base.client.service.SMSecurityException;
import com.sun.symon.base.client.service.SMWrongTypeException;

import java.rmi.RemoteException;
import java.util.Hashtable;

public class SMTaskRequestLog extends SMHandle {

    /**
     * Service name passed to getService to obtain the remote stub.
     */
    public static final String TASK_REQUEST_LOG_SERVICE = "Task_TaskRequestLog";

    private static String i18nBase_="com.sun.symon.base.client.ClientApiMessages";

    private SMRemoteTaskRequestLog stub_;
    /**
     * Maps each local listener to its remote adaptor; newRemoteLogChangeListener fills it and
     * removeLogChangeListener empties it.
     */
    private Hashtable logChangeListenerMap_ = new Hashtable();

    public SMTaskRequestLog (SMRawDataRequest rawServer) throws SMAPIException {
	super (rawServer);
	stub_ =  (SMRemoteTaskRequestLog) rawServer.getService (TASK_REQUEST_LOG_SERVICE,
                                                                 null);
	setHandle (stub_);
	// If getService returns null, construction ends with an SMAPIException carrying the stubIsNull
	// key.
	if (stub_ == null) {
	    SMMessageI18nKey key = new SMMessageI18nKey(i18nBase_, "stubIsNull");
	    throw new SMAPIException("stub_ is null-getService failed",key);
	}
    } // constructor

    /**
     * The listener map is dropped first, then the parent handle is closed before the stub; a
     * RemoteException from either is rethrown as SMAPIException with the smApiException key, and
     * the stub field is cleared only when both closes succeed.
     */
    public void close () throws SMAPIException {
	logChangeListenerMap_ = null;
	try {
	    super.close();
	    stub_.close();
	    stub_ = null;
	} catch (RemoteException e) {
	    SMMessageI18nKey key = new SMMessageI18nKey(i18nBase_, "smApiException");
	    throw new SMAPIException(e, key);
	}
    } // close

    /**
     * Same as getAll(String) with a null filter.
     */
    public SMTaskRequestLogInfo [] getAll()
         throws SMAPIException, SMSecurityException, SMDatabaseException {
        try {
            return (stub_.getAll(null));
        } catch (RemoteException e) {
            SMMessageI18nKey key = new SMMessageI18nKey(i18nBase_, "remoteException");
            throw new SMAPIException(e, key);
        }
    } // getAll

    public SMTaskRequestLogInfo [] getAll (String filter)
         throws SMAPIException, SMSecurityException, SMDatabaseException {
        try {
            return (stub_.getAll(filter));
        } catch (RemoteException e) {
            SMMessageI18nKey key = new SMMessageI18nKey(i18nBase_, "remoteException");
            throw new SMAPIException(e, key);
        }
    } // getAll

    public SMTaskRequestLogData load (SMDBObjectID oid)
        throws SMAPIException, SMSecurityException, SMNoSuchObjectException,
	SMDatabaseException {
	try {
	    return (stub_.load (oid));
	} catch (RemoteException e) {
	    SMMessageI18nKey key = new SMMessageI18nKey(i18nBase_, "remoteException");
	    throw new SMAPIException(e, key);
	}
    } // load

    public SMTaskRequestLogData load (String name)
        throws SMAPIException, SMSecurityException, SMNoSuchObjectException,
	SMDatabaseException {
	try {
	    return (stub_.load (name));
	} catch (RemoteException e) {
	    SMMessageI18nKey key = new SMMessageI18nKey(i18nBase_, "remoteException");
	    throw new SMAPIException(e, key);
	}
    } // load

    /**
     * Wraps the single ID in a one-element array and uses the array form of delete.
     */
    public void delete (SMDBObjectID id)
        throws SMAPIException, SMSecurityException, SMDatabaseException, SMNoSuchObjectException {
	SMDBObjectID [] ids = new SMDBObjectID [1];
	ids [0] = id;
	delete (ids);
    } // delete

    public void delete (SMDBObjectID [] objectIDs)
        throws SMAPIException, SMSecurityException, SMDatabaseException, SMNoSuchObjectException {
	try {
	    stub_.delete (objectIDs);
	} catch (RemoteException e) {
	    SMMessageI18nKey key = new SMMessageI18nKey(i18nBase_, "remoteException");
	    throw new SMAPIException(e, key);
	}
    } // delete

    public void delete (String name)
        throws SMAPIException, SMSecurityException, SMDatabaseException, SMNoSuchObjectException {
	try {
	    stub_.delete (name);
	} catch (RemoteException e) {
	    SMMessageI18nKey key = new SMMessageI18nKey(i18nBase_, "remoteException");
	    throw new SMAPIException(e, key);
	}
    } // delete with name

    public String getDTD ()
        throws SMAPIException, SMSecurityException {
	try {
	    return (stub_.getDTD());
	} catch (RemoteException e) {
	    SMMessageI18nKey key = new SMMessageI18nKey(i18nBase_, "remoteException");
	    throw new SMAPIException(e, key);
	}
    } // getDTD

    public SMTaskRequestLogInfo loadInfo (SMDBObjectID oid)
        throws SMAPIException, SMSecurityException, SMNoSuchObjectException,
	SMDatabaseException {
	try {
	    return (stub_.loadInfo (oid));
	} catch (RemoteException e) {
	    SMMessageI18nKey key = new SMMessageI18nKey(i18nBase_, "remoteException");
	    throw new SMAPIException(e, key);
	}
    } // loadInfo

    public SMDBObject loadInfoObj(SMDBObjectID id) throws SMAPIException, SMDatabaseException, SMSecurityException {
        return (loadInfo(id));
    }

    public SMDBObject loadObj(SMDBObjectID id) throws SMAPIException, SMDatabaseException, SMSecurityException {
        return (load(id));
     }


    /**
     * Makes no remote call and returns the object's existing ID unchanged.
     */
    public SMDBObjectID saveObj(SMDBObject object)
	throws SMAPIException, SMDatabaseException, SMSecurityException, SMWrongTypeException {
	return (object.getObjectID());
    }

    /**
     * Makes no remote call, ignores name and returns the object passed in.
     */
    public SMDBObject saveAsObj(SMDBObject object, String name)
	throws SMAPIException, SMDatabaseException, SMSecurityException, SMWrongTypeException {
	return (object);
    }

    public SMDBObject loadObj(String name)
        throws SMAPIException, SMSecurityException, SMNoSuchObjectException,
		SMDatabaseException
    {
      return load(name);
    }

    /**
     * Returns the getAll() result typed as an SMDBObject array.
     */
    public SMDBObject[] getAllObjs()
        throws SMAPIException, SMSecurityException, SMDatabaseException
    {
      return getAll();
    }
  
    /**
     * The adaptor is created and recorded in the map before the stub registers it. An
     * SMAPIException is rethrown as is; any other exception is wrapped in an SMAPIException
     * carrying its message, including the NullPointerException that Hashtable throws for a null
     * listener.
     */
    public void addLogChangeListener (SMTaskRequestLogListener logChangeListener)
        throws SMAPIException {
        try {
            SMRemoteTaskRequestLogListener remoteLogListener = newRemoteLogChangeListener(logChangeListener);
            stub_.addLogEventListener(remoteLogListener);
        }
        catch (Exception e ) {
            if (e instanceof SMAPIException)
                throw ((SMAPIException) e);
            else {
                SMMessageI18nKey k = new SMMessageI18nKey("com.sun.symon.base.client.ClientApiMessages", "smApiException");
                throw new SMAPIException(e.getMessage(), k);
            }                
        }
    } //addLogChangeListener

    /**
     * The map entry is removed first, so a listener that was never added, or was already removed,
     * finds no adaptor and causes no remote call. A listener added twice maps only to its most
     * recent adaptor.
     */
    public void removeLogChangeListener (SMTaskRequestLogListener logChangeListener)
        throws SMAPIException {
        try {
            SMRemoteTaskRequestLogListener remoteLogListener = (SMRemoteTaskRequestLogListener)logChangeListenerMap_.remove(logChangeListener);
            if (remoteLogListener != null)
                stub_.removeLogEventListener(remoteLogListener);
        }
        catch (Exception e ) {
            if (e instanceof SMAPIException)
                throw ((SMAPIException) e);
            else {
                SMMessageI18nKey k = new SMMessageI18nKey("com.sun.symon.base.client.ClientApiMessages", "smApiException");
                throw new SMAPIException(e.getMessage(), k);
            }                
        }
    } //removeLogChangeListener

    /**
     * removeLogChangeListener depends on the map entry made here, so an override must keep
     * recording the adaptor under the local listener.
     */
    protected SMRemoteTaskRequestLogListener newRemoteLogChangeListener(SMTaskRequestLogListener logChangeListener)
        throws RemoteException {
	SMRemoteTaskRequestLogListener adapt = new SMRemoteLogEventAdaptor(logChangeListener);
	logChangeListenerMap_.put(logChangeListener, adapt);
	return (adapt);
    }

} // class SMTaskRequestLog
