package com.sun.symon.base.client.group;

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
import java.util.Vector;

/**
 * SMObjectGroup provides client accessible management routines for
 * object groups (SMObjectGroupData and related).
 *
 * It provides interface methods to load and save an SMObjectGroupData.
 * Interface methods are provided to fetch service object information
 * by group name or ID.  Object group deletion services are also provided.
 */

public class SMObjectGroup extends SMHandle implements SMGroupConstants {

  /**
   * When false, getAll and getAllObjs drop groups whose names start with "_".
   */
  private boolean getHidden_=false;

  //
  // Used when creating internally generated error messages.
  //
  private static String i18nBase_ =
  "com.sun.symon.base.client.ClientApiMessages";

  /************************************************
   *
   * Constructors
   *
   ***********************************************/

  /**
   * Construct an SMObjectGroup service.
   *
   * @param rawDataRequest a connection to the SMConsole that allows us
   *                       to access an SMP group service stub.
   */
  public SMObjectGroup(SMRawDataRequest rawDataRequest)
    throws SMAPIException {

    // Uses the default, which hides groups whose names start with "_".
    this(rawDataRequest, false);
     
  }

  public SMObjectGroup(SMRawDataRequest rawDataRequest, boolean getHidden)
    throws SMAPIException {

    //
    // Call the superclass constructor to initialize the raw data request
    // that we inherit.
    //
    super(rawDataRequest);

    getHidden_ = getHidden;

    //
    // Get the stub so we can access the remote interfaces.
    //
    stub_ =
      (SMRemoteObjectGroup)rawDataRequest.getService("Group_ObjectGroup", null);

    //
    // Set our stub as the handle to our stubs so that the Handle interface
    // will work properly.
    //
    setHandle(stub_);

    //
    // Check to see if we got a service back from the server successfully.
    //
    if (stub_ == null)
      {
	// setHandle has already run with the null stub. Construction fails here so no later call
	// reaches a null stub.
	SMMessageI18nKey msgObj =
	  new SMMessageI18nKey(i18nBase_, "smApiException");

	throw new SMAPIException("stub_ is null-getService failed", msgObj);
      }
    
  }

  /***************************************************
   *
   * Public Methods
   *
   **************************************************/

  /**
   * Close the connection to the service.
   *
   * @exception SMAPIException
   */
  public void close() throws SMAPIException {

    try
      {
	// The superclass is closed before the remote stub. After stub_ is cleared, every other method
	// on this object, including a second close, throws NullPointerException.
	super.close();

	//
	// Notify CM that we're done with the service.
	//
	stub_.close();	
	stub_ = null;
      } // of try
    catch (RemoteException e)
      {
	SMMessageI18nKey msgObj =
	  new SMMessageI18nKey(i18nBase_, "remoteException");
	throw new SMAPIException(e, msgObj);
      }

  }


  /**
   * Fetch an array containing all of the object groups in the 
   * object group service.
   */
  public SMObjectGroupInfo[] getAll()
    throws SMAPIException, SMSecurityException, SMDatabaseException {

    try
      {
	// Only this method and getAllObjs filter hidden groups. load, loadInfo, delete and resolve
	// reach hidden groups by name or ID as well.
	return filterHidden(stub_.getAll());
	
      }
    catch (RemoteException e)
      {
	// Every remote method wraps RemoteException in an SMAPIException with the "remoteException"
	// key and keeps the original as its cause.
	SMMessageI18nKey msgObj =
	  new SMMessageI18nKey(i18nBase_, "remoteException");
	throw new SMAPIException(e, msgObj);
      }


  }

  /**
   * Load an object group in SMObjectGroupInfo form for the
   * given object group ID.
   *
   * @param gid The object ID result of the group fetch we want to do
   */
  public SMObjectGroupInfo loadInfo(SMDBObjectID gid)
    throws SMAPIException, SMSecurityException,
	   SMNoSuchObjectException, SMDatabaseException {

    try {

      return (stub_.loadInfo(gid));

    }
    catch (RemoteException e) {
      SMMessageI18nKey msgObj =
	new SMMessageI18nKey(i18nBase_, "remoteException");
      throw new SMAPIException(e, msgObj);
    }

  }


  /**
   * Load the full Object Group data object for the given ID.
   *
   * @param gid The object ID result of the fetch we want to do
   *
   * @return An SMObjectGroupData object containing the complete
   *         definition of the requested group
   */
  public SMObjectGroupData load(SMDBObjectID gid)
    throws SMAPIException, SMSecurityException,
	   SMNoSuchObjectException, SMDatabaseException {

    try {

      return (stub_.load(gid));

    }
    catch (RemoteException e) {
      SMMessageI18nKey msgObj =
	new SMMessageI18nKey(i18nBase_, "remoteException");
      throw new SMAPIException(e, msgObj);
    }

  }

  /**
   * Load the full Object Group data object for the given name.
   *
   * @param name The name to use for the fetch we want to do
   *
   * @return An SMObjectGroupData object containing the complete
   *         definition of the requested group
   */
  public SMObjectGroupData load(String name)
    throws SMAPIException, SMSecurityException,
	   SMNoSuchObjectException, SMDatabaseException {

    try {

      return (stub_.load(name));

    }
    catch (RemoteException e) {
      SMMessageI18nKey msgObj =
	new SMMessageI18nKey(i18nBase_, "remoteException");
      throw new SMAPIException(e, msgObj);
    }

  }

  /**
   * Load an object group in SMObjectGroupData form for the
   * given object group info.
   *
   * @param info The object result of a previous load we want to do
   *
   * @return An SMObjectGroupData object containing the complete
   *         definition of the requested group
   */
  public SMObjectGroupData load(SMObjectGroupInfo info)
    throws SMAPIException, SMSecurityException,
	   SMNoSuchObjectException, SMDatabaseException {

    try {

      // info must not be null. Only its object ID is sent.
      return (stub_.load(info.getObjectID()));

    }
    catch (RemoteException e) {
      SMMessageI18nKey msgObj =
	new SMMessageI18nKey(i18nBase_, "remoteException");
      throw new SMAPIException(e, msgObj);
    }

  }

  /**
   * Save the given group if it has changed.
   *
   * @param group The group to save
   */
  public SMDBObjectID save(SMObjectGroupData group)
    throws SMAPIException, SMSecurityException,
    SMStaleDataException,
    SMNoSuchObjectException, SMDatabaseException, SMDuplicateException {

    // An unchanged group is not sent, and no validation runs.
    if (!group.isChanged())
      return group.getObjectID();

    try {

      //
      // Validates the group before sending it
      //
      group.validate(locale);

      // validate runs before the remote call. A group that fails it is never sent, and its
      // IllegalArgumentException is caught below.
      SMDBObject obj = stub_.save(group);
      // The caller's group is refreshed from the object the server returned. The returned ID comes
      // from that object.
      group.refresh(obj);

      return obj.getObjectID();
    }
    catch (Exception e) {
      // An SMAPIException passes through unchanged. Any other exception, including
      // IllegalArgumentException from validate, becomes a new SMAPIException that keeps only its
      // message text.
      if(e instanceof SMAPIException)
        throw (SMAPIException)e;

      SMMessageI18nKey msgObj =
        new SMMessageI18nKey(i18nBase_, "smApiException");
      throw new SMAPIException(e.getMessage() , msgObj);
    }
  }


  /**
   * Saves a new group with the given name based on the information
   * in the passed group.  The passed group itself is left unchanged;
   * the saved copy is returned.
   */
  public SMObjectGroupData saveAs(SMObjectGroupData o, String name)
    throws SMSecurityException, SMDuplicateException,
    SMDatabaseException, SMAPIException {

    //
    // save a renamed copy of the data passed
    //
    SMObjectGroupData savedObject = (SMObjectGroupData)o.clone();
    // Only the clone is renamed and saved, so the caller's object keeps its name. The name is
    // limited to 32 characters.
    savedObject.setName(name);
    // setName has marked the clone changed, so save always makes the remote call here. The
    // returned ID is ignored because the refreshed clone is returned.
    save(savedObject);
    return savedObject;

  }


  /**
   * Saves a new object with the given name based on the information
   * in the passed object.  The overwrite flag is currently ignored.
   */
  public SMObjectGroupData saveAs(SMObjectGroupData o, String name, boolean overwrite)
    throws SMAPIException, SMSecurityException,
    SMStaleDataException, SMNoSuchObjectException,
    SMDatabaseException, SMDuplicateException {

    // overwrite is not used, so both saveAs overloads behave the same.
    return saveAs(o, name);
  }

 
  /**
   * Delete the referenced group.
   *
   * @param gid The group ID of the object to be deleted
   */
  public void delete(SMDBObjectID gid)
    throws SMAPIException, SMSecurityException,
	   SMDatabaseException, SMNoSuchObjectException {

    try {
      //
      // Tell CM to delete the group.
      //
      stub_.delete(gid);
    } 
    catch (RemoteException e) {
      SMMessageI18nKey msgObj =
	new SMMessageI18nKey(i18nBase_, "remoteException");
      throw new SMAPIException(e, msgObj);
    }

  }

  /**
   * Delete the referenced group.
   *
   * @param info The info of the object to be deleted
   */
  public void delete(SMObjectGroupInfo info)
    throws SMAPIException, SMSecurityException,
	   SMDatabaseException, SMNoSuchObjectException {

    try {
      //
      // Tell CM to delete the group.
      //
      stub_.delete(info.getObjectID());
    } 
    catch (RemoteException e) {
      SMMessageI18nKey msgObj =
	new SMMessageI18nKey(i18nBase_, "remoteException");
      throw new SMAPIException(e, msgObj);
    }

  }

  /**
   * Delete the referenced group.
   *
   * @param name The name of the object to be deleted
   */
  public void delete(String name)
    throws SMAPIException, SMSecurityException,
	   SMDatabaseException, SMNoSuchObjectException {

    try {
      //
      // Tell CM to delete the group.
      //
      SMDBObject obj = load(name);
      stub_.delete(obj.getObjectID());
    } 
    catch (RemoteException e) {
      SMMessageI18nKey msgObj =
	new SMMessageI18nKey(i18nBase_, "remoteException");
      throw new SMAPIException(e, msgObj);
    }

  }


  /**
   * Resolve the group with the given ID to its object names.
   */

  public String[] resolve(SMDBObjectID objectID)
    throws  SMAPIException, SMNoSuchObjectException,
    SMSecurityException, SMDatabaseException {

    try {
      return stub_.resolve(objectID);
    }
    catch (RemoteException e) {
      SMMessageI18nKey msgObj =
	new SMMessageI18nKey(i18nBase_, "remoteException");
      throw new SMAPIException(e, msgObj);
    }
  }


  /**
   * Resolve the given group data to its object names.
   */

  public String[] resolve(SMObjectGroupData obj)
    throws  SMAPIException, SMSecurityException,
    SMDatabaseException {

    try {      
      return stub_.resolve(obj);
    }
    catch (RemoteException e) {
      SMMessageI18nKey msgObj =
	new SMMessageI18nKey(i18nBase_, "remoteException");
      throw new SMAPIException(e, msgObj);
    }
  }

  
  /**
   * Generic version of loadInfo
   *
   * @param gid the objectID of what we want
   * @return The object
   */
  public SMDBObject loadInfoObj(SMDBObjectID gid)
    throws SMAPIException, SMDatabaseException, SMSecurityException {

    return loadInfo(gid);
    
  }

  /**
   * Generic version of load
   *
   * @param gid the objectID of what we want
   * @return The object
   */
  public SMDBObject loadObj(SMDBObjectID gid)
    throws SMAPIException, SMDatabaseException,
    SMSecurityException {

    return load(gid);

  }

  /**
   * Generic version of save
   *
   * @param group The group to save
   */
  public SMDBObjectID saveObj(SMDBObject group)
    throws SMAPIException, SMDatabaseException, SMSecurityException,
    SMWrongTypeException {

    // A null or a non-group object fails instanceof and gets SMWrongTypeException before the cast.
    if (! (group instanceof SMObjectGroupData) ) {
      SMAPIException e = new SMWrongTypeException();
      e.setMessageI18nKey(new SMMessageI18nKey(i18nBase_,
					       "wrongDataTypeException"));
      throw e;
    }

    return (save((SMObjectGroupData) group));

  }


  /**
   * Generic version of saveAs
   *
   * Saves a new group with the given name based on the information
   * in the passed group.
   */
  public SMDBObject saveAsObj(SMDBObject o, String name)
    throws SMAPIException, SMDatabaseException, SMSecurityException,
    SMWrongTypeException {

    // The same type guard as saveObj, so a null or a foreign type never reaches the cast.
    if (! (o instanceof SMObjectGroupData) ) {
      SMAPIException e = new SMWrongTypeException();
      e.setMessageI18nKey(new SMMessageI18nKey(i18nBase_,
					       "wrongDataTypeException"));
      throw e;
    }

    return (saveAs((SMObjectGroupData) o, name));
    
  }


  /**
   * Generic version of load
   *
   * @param name the name of what we want
   * @return The object
   */
  public SMDBObject loadObj(String name)
    throws SMAPIException, SMSecurityException,
	   SMNoSuchObjectException, SMDatabaseException {

    return (load(name));

  }

  /**
   * Returns an array with all objects in the object group service.
   *
   * @return The objects
   */
  public SMDBObject[] getAllObjs()
    throws SMAPIException, SMSecurityException,
	   SMDatabaseException {

    // Because this goes through getAll, hidden groups are dropped here too unless getHidden was
    // set.
    return (getAll());

  }

  /**
   * Hidden means the name starts with "_". For example, "_sys" is hidden and "a_b" is not. A group
   * with a null name is never hidden.
   */
  public static boolean isHiddenObject(SMObjectGroupInfo name) {
    if(name.getName()==null)
      return false;
    return name.getName().startsWith("_");
  }


  /**
   * With getHidden_ set, the server's array is returned as is. Otherwise a new array keeps the
   * visible groups in server order. A null array throws NullPointerException.
   */
  private SMObjectGroupInfo[] filterHidden(SMObjectGroupInfo names[]) {
    if(getHidden_) {
      return names;
    }
    Vector v = new Vector();
    for(int i = 0; i < names.length; i++) {
      if(!isHiddenObject(names[i])) {
	v.addElement(names[i]);
      }
    }
    SMObjectGroupInfo newnames[] = new SMObjectGroupInfo[v.size()];
    v.copyInto(newnames);
    return newnames;
  }


   /**********************************************************
   *
   *  Typical data members
   *
   **********************************************************/

  //  Typed reference to stub, in addition to inherited Handle stub.
  private SMRemoteObjectGroup stub_;

}
