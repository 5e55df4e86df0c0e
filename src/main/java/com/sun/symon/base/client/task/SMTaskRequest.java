/*
 * Client handle to the task request service: the constructor looks up the remote
 * "Task_TaskRequest" service from the raw client and registers it with the SMHandle superclass.
 * Each operation forwards to that remote object. Any SMAPIException is rethrown as is, and any
 * other exception is wrapped in an SMAPIException with the "smApiException" key. getAll drops
 * entries whose names start with "_" unless the handle was built with getHidden set to true. save
 * validates against the locale and skips the remote call when nothing changed. The *Obj methods
 * adapt these calls to generic SMDBObject types.
 */
package com.sun.symon.base.client.task;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMMessageI18nKey;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.log.SMLogReader;
import com.sun.symon.base.client.service.SMDBChangeListener;
import com.sun.symon.base.client.service.SMDBObject;
import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.service.SMDatabaseException;
import com.sun.symon.base.client.service.SMDuplicateException;
import com.sun.symon.base.client.service.SMHandle;
import com.sun.symon.base.client.service.SMNoSuchObjectException;
import com.sun.symon.base.client.service.SMSecurityException;
import com.sun.symon.base.client.service.SMWrongTypeException;

import java.util.Vector;

/**
* <pre>
*
* A handle to access task request services.
*
* @see com.sun.symon.base.client.task.SMTaskInfo
* @see com.sun.symon.base.client.task.SMTaskData
* </pre>
*/

public class SMTaskRequest extends SMHandle implements SMTaskConstants {

    /**
     * Remote stub fetched in the constructor and set to null by close, so close must be the last
     * call made on this handle.
     */
    private SMRemoteTaskRequest  handle;
  /**
   * Zero-length argument list passed to getService for the service lookup.
   */
  private String empty[] = new String[0];
  private static String i18nBase_ = "com.sun.symon.base.client.ClientApiMessages";

  /*flag to indicate if we should be fetching hidden objects too;
   * for now, those are the ones starting with "_"
   */

  private boolean getHidden_ = false;

  /**
   * Defaults to hiding objects whose names start with "_".
   */
  public SMTaskRequest(SMRawDataRequest rawClient) throws SMAPIException {
    this(rawClient, false);
  }


  /**
   * This constructor accept a flag to indicate if we should be fetching
   * hidden objects as well (false by default);
   * for now, those are the ones starting with "_".
   */
  public SMTaskRequest(SMRawDataRequest rawClient, boolean getHidden) 
  throws SMAPIException {
    super(rawClient);
    getHidden_=getHidden;
    // If the service returned is not an SMRemoteTaskRequest, the cast throws a ClassCastException
    // straight out of the constructor, not an SMAPIException.
    handle =  (SMRemoteTaskRequest) rawClient.getService("Task_TaskRequest", empty);
    setHandle(handle);
  }

  public SMTaskRequestInfo[] getAll() throws SMAPIException {
    try {
      // Filtering happens on the client after the full list arrives, so hidden entries are still
      // fetched but not returned.
      return filterHidden(handle.getAll());
      
    } 
    catch (Exception e) {
      // An SMAPIException, including subclasses such as SMWrongTypeException, passes through
      // unchanged; anything else, such as a runtime error from the remote call, is wrapped and
      // only its message is kept. Every method below follows this pattern.
      if (e instanceof SMAPIException) {
        throw (SMAPIException)e;
      }
      throw new SMAPIException(e.getMessage(),
                               new SMMessageI18nKey(i18nBase_, "smApiException"));
    }
  }
  
  public void close() throws SMAPIException {
     try {
        // The superclass is closed before the remote stub; if super.close throws, the stub is
        // neither closed nor cleared.
        super.close();
        handle.close();
        handle = null;
     }
     catch (Exception e) {
        if (e instanceof SMAPIException) {
          throw (SMAPIException)e;
        }
        throw new SMAPIException(e.getMessage(),
                                 new SMMessageI18nKey(i18nBase_, "smApiException"));
     }
  }

  public SMTaskRequestData load(SMTaskRequestInfo info) throws SMAPIException, SMDatabaseException, SMSecurityException {
    try {
      // info.getObjectID() runs inside the try, so a null info surfaces as a wrapped
      // SMAPIException.
      return handle.load(info.getObjectID());
    } 
    catch (Exception e) {
      if (e instanceof SMAPIException) {
        throw (SMAPIException)e;
      }
      throw new SMAPIException(e.getMessage(),
                               new SMMessageI18nKey(i18nBase_, "smApiException"));
    }
  }

  public SMTaskRequestData load(SMDBObjectID objID) throws SMAPIException, SMDatabaseException, SMSecurityException {
    try {
      return handle.load(objID);
    } 
    catch (Exception e) {
      if (e instanceof SMAPIException) {
        throw (SMAPIException)e;
      }
      throw new SMAPIException(e.getMessage(),
                               new SMMessageI18nKey(i18nBase_, "smApiException"));
    }
  }

  public SMTaskRequestInfo loadInfo(SMDBObjectID objID) throws SMAPIException, SMDatabaseException, SMSecurityException {
    try {
      return handle.loadInfo(objID);
    } 
    catch (Exception e) {
      if (e instanceof SMAPIException) {
        throw (SMAPIException)e;
      }
      throw new SMAPIException(e.getMessage(),
                               new SMMessageI18nKey(i18nBase_, "smApiException"));
    }
  }

  public SMTaskRequestData load(String name) throws SMAPIException, SMDatabaseException, SMSecurityException {
    try {
      return handle.load(name);
    } 
    catch (Exception e) {
      if (e instanceof SMAPIException) {
        throw (SMAPIException)e;
      }
      throw new SMAPIException(e.getMessage(),
                               new SMMessageI18nKey(i18nBase_, "smApiException"));
    }
  }

  public SMDBObjectID save(SMTaskRequestData data) throws SMAPIException, SMDatabaseException, SMDuplicateException, SMSecurityException {
   try {
      //
      // validate against the locale; if it has not changed,
      // don't send the data back
      //
      data.validate(getLocale());
      // Unchanged data costs no remote round trip; the caller gets back the id it already holds.
      if (!data.isChanged()) {
        return data.getObjectID();
      }

      SMDBObject obj = handle.save(data);
      // The object the server returns is applied back onto the caller's data, and the id returned
      // is taken from the server's copy, not from data.
      data.refresh(obj);
      return obj.getObjectID();
   }
     catch (Exception e) {
     if (e instanceof SMAPIException) {
       throw (SMAPIException)e;
     }
     throw new SMAPIException(e.getMessage(),
                              new SMMessageI18nKey(i18nBase_, "smApiException"));
   }
  }
  
   public SMTaskRequestData saveAs(SMTaskRequestData data, String newName, boolean copyLib)
   throws SMAPIException, SMSecurityException, SMDatabaseException, SMDuplicateException {
      // Delegates to the two-argument overload; saveAsObj reaches saveAs through this version with
      // true.
      return saveAs(data, newName);
   }

  public SMTaskRequestData saveAs(SMTaskRequestData data, String newName) 
  throws SMAPIException, SMSecurityException, SMDatabaseException, SMDuplicateException {
      // The caller's data is left as it was; the renamed clone is saved, and then that clone is
      // returned.
      SMTaskRequestData newData = (SMTaskRequestData)data.clone();
      newData.setName(newName);
      save(newData);
      return newData;
  }

  public void delete(SMTaskRequestInfo info) throws SMAPIException, SMDatabaseException, SMSecurityException {
    // Unlike load(info), getObjectID is called outside any try, so a null info throws a
    // NullPointerException unwrapped.
    delete(info.getObjectID());
  }

  public void delete(SMDBObjectID objID) throws SMAPIException, SMDatabaseException, SMSecurityException {
    try {
      handle.delete(objID);
    } 
    catch (Exception e) {
      if (e instanceof SMAPIException) {
        throw (SMAPIException)e;
      }
      throw new SMAPIException(e.getMessage(),
                               new SMMessageI18nKey(i18nBase_, "smApiException"));
    }
  }

  public void resume(SMTaskRequestInfo info) throws SMAPIException, SMDatabaseException, SMSecurityException {
    // Resolves the id and delegates, so errors are mapped by the id overload.
    resume(info.getObjectID());
  }

  public void resume(SMDBObjectID objID) throws SMAPIException, SMDatabaseException, SMSecurityException {
    try {
      handle.resume(objID);
    } 
    catch (Exception e) {
      if (e instanceof SMAPIException) {
        throw (SMAPIException)e;
      }
      throw new SMAPIException(e.getMessage(),
                               new SMMessageI18nKey(i18nBase_, "smApiException"));
    }
  }

  public void suspend(SMTaskRequestInfo info) throws SMAPIException, SMDatabaseException, SMSecurityException {
    // Same delegation as resume: the id overload does the remote call and the exception mapping.
    suspend(info.getObjectID());
  }

  public void suspend(SMDBObjectID objID) throws SMAPIException, SMDatabaseException, SMSecurityException {
    try {
      handle.suspend(objID);
    } 
    catch (Exception e) {
      if (e instanceof SMAPIException) {
        throw (SMAPIException)e;
      }
      throw new SMAPIException(e.getMessage(),
                               new SMMessageI18nKey(i18nBase_, "smApiException"));
    }
  }

  public void addTaskRequestListener(SMDBChangeListener l) throws SMAPIException {
    // Listener bookkeeping belongs to SMHandle; this only gives it a task-specific name.
    addDBChangeListener(l);
  }
    
  public void removeTaskRequestListener(SMDBChangeListener l) throws SMAPIException {
    removeDBChangeListener(l);
  }

  public SMLogReader getLogReader() throws SMAPIException {
    try {
      // The remote reader is wrapped in a client-side SMLogReader before it is handed back.
      return new SMLogReader(handle.getLogReader());
    }
    catch (Exception e) {
      if (e instanceof SMAPIException) {
        throw (SMAPIException)e;
      }
      throw new SMAPIException(e.getMessage(),
                               new SMMessageI18nKey(i18nBase_, "smApiException"));
    }
  }

   public SMDBObject  loadObj(SMDBObjectID objID) 
                                          throws SMAPIException {
      return load(objID);
   }
   public SMDBObject  loadInfoObj(SMDBObjectID objID) 
                                          throws SMAPIException {
      return loadInfo(objID);
   }

   public SMDBObjectID saveObj(SMDBObject data)
                              throws SMAPIException,
                                     SMWrongTypeException {
      // The type is checked before any remote call, so a wrong object type fails fast with the
      // "wrongDataTypeException" key.
      if (!(data instanceof SMTaskRequestData)) {
         SMAPIException ex = new SMWrongTypeException();
         ex.setMessageI18nKey(new SMMessageI18nKey(i18nBase_, "wrongDataTypeException"));
         throw ex;
      }
      
      return save((SMTaskRequestData)data);
   }
  
   public SMDBObject saveAsObj(SMDBObject data, String newName)
                              throws SMAPIException,
                                     SMWrongTypeException {
      if (!(data instanceof SMTaskRequestData)) {
         SMAPIException ex = new SMWrongTypeException();
         ex.setMessageI18nKey(new SMMessageI18nKey(i18nBase_, "wrongDataTypeException"));
         throw ex;
      }
      
      // Passes true as copyLib through the three-argument saveAs.
      return saveAs((SMTaskRequestData)data, newName, true);
   }

   public SMDBObject loadObj(String name)
                throws SMAPIException, 
                       SMSecurityException,
                       SMNoSuchObjectException, 
                       SMDatabaseException {
      return load(name);
   }

   public SMDBObject[]  getAllObjs()
                          throws SMAPIException,
                                 SMSecurityException, 
                                 SMDatabaseException { 
      return getAll();
   }

   // an object is hidden if its name starts with "_"
   public static boolean isHiddenObject(SMTaskInfo tempInfo) {
    if (tempInfo.getName()==null) 
      return false;
    // For example, "_init" is hidden and "backup" is not.
    return tempInfo.getName().startsWith("_");
  }
   // an object is hidden if its name starts with "_"
  public static boolean isHiddenObject(SMTaskRequestInfo jobreqInfo) {
    if (jobreqInfo.getName()==null) 
      return false;
    return jobreqInfo.getName().startsWith("_");
  }
    
  /**
   * This method filters out the hidden objects list as per the isHiddenObject method.
   */
  private SMTaskRequestInfo[] filterHidden(SMTaskRequestInfo[] objList) {
    // With hidden objects requested, the server's array is returned as received, without copying
    // it.
    if (getHidden_)
      return objList;

    //here, we don't want hidden
    Vector tempV = new Vector();
    // Order is preserved: names "_init", "backup", "_tmp", "report" give an array of "backup" and
    // "report".
    for (int i=0; i< objList.length; i++) {
      if (!isHiddenObject(objList[i]))
        tempV.addElement(objList[i]);
    }
    // The array is sized to the kept count, so it has no trailing null slots.
    SMTaskRequestInfo[] outList = new SMTaskRequestInfo[tempV.size()];
    tempV.copyInto(outList);
    return outList;
  }
}
