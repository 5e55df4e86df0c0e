package com.sun.symon.base.client.group;

import com.sun.symon.base.client.SMUtility;
import com.sun.symon.base.client.service.SMDBObject;
import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.service.SMLengthException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Locale;

/**
 * This class contains SMObjectGroupData data.
 */

public class SMObjectGroupData extends SMObjectGroupInfo {

  private static final String
    version = "1.0";

  private boolean
    allObjectsInDomain_;

  private String 
    objects_[],
    userData_;


  /************************************************
   *
   * Constructors
   *
   ***********************************************/

  /**
   * SMObjectGroupData constructor.
   */
  public SMObjectGroupData() {

    super();

  }


  /**
   * SMObjectGroupData constructor with ObjectID.
   */
  public SMObjectGroupData(SMDBObjectID objID, String filterName) {

    super(objID, filterName);
    
  }


  /************************************************
   *
   * Public Methods
   *
   ***********************************************/

  /**
   * Set the name.
   *
   * @param name The name of the object group.
   */
  public void setName(String name) throws SMLengthException {

    super.setName(name);

  } 

  /**
   * Set the description.
   *
   * @param description A description of the object group.
   */
  public void setDescription(String description) throws SMLengthException {

    super.setDescription(description);

  } 

  /**
   * Clone the object.
   */
  protected Object clone() {
    return super.clone();
  }

  /**
   * Set the domain.
   *
   * @param domainName The domain of the object group.
   */
  public void setDomain(String domainName) throws SMLengthException {

    super.setDomain(domainName);

  } 

  /**
   * Set all objects in the domain
   */
  public void setAllObjectsInDomain(boolean all) {
    // Every setter marks the group changed, even when the value is the same, so the next
    // SMObjectGroup.save sends it.
    allObjectsInDomain_ = all;
    setChanged(true);
  }


  /**
   * Check for all objects in the domain.
   */
  public boolean isAllObjectsInDomain() {
    return allObjectsInDomain_;
  }


  /**
   * Set the objects.
   *
   * @param objects Array of object names.
   */
  public void setObjects(String objects[]) throws SMLengthException {

    // The names are checked by SMDBObject.assertLength with a limit of 512 before they are stored.
    objects_ = SMDBObject.assertLength("object", objects, 512);
    setChanged(true);

  } 

  /**
   * Get the objects.
   *
   * @return All the objects that we care about.
   */
  public String [] getObjects() {

    // The stored array itself is returned. Editing it does not mark the group changed, so save may
    // skip it.
    return objects_;

  }


  /**
   * Set the filter.
   *
   * @param filter The metaObjectID of the filter that begot this object
   */
  public void setFilter(SMDBObjectID filter) {
    super.setFilter(filter);
  }

  /**
   * Set the user data.
   */
  public void setUserData(String userData) throws SMLengthException {
    userData_ = SMDBObject.assertLength("userData", userData, 
					64, false);
    setChanged(true); 
  }

  /**
   * Get the user data, or an empty string if none is set.
   */
  public String getUserData() {
    // A null user data value is reported as "". toString still shows the raw null.
    if(userData_==null) {
      return "";
    }
    return userData_;
  }


  /******************************************************
   *
   *  SMServiceObject method implementations.
   *
   *****************************************************/
  /*
   * Serialize for remote calls, Internal Use Only.
   */
  private void writeObject(ObjectOutputStream s) throws IOException {

    // Only this class's fields are written here, and SMObjectGroupInfo writes its own. The order
    // must match readObject.
    SMDBObject.writeString(s, version);
    s.writeBoolean(allObjectsInDomain_);
    s.writeObject(objects_);
    SMDBObject.writeString(s, userData_);
  }

  /*
   * Deserialize after a remote call, Internal Use Only.
   */
  private void readObject(ObjectInputStream o)
    throws IOException, ClassNotFoundException  {

    SMDBObject.readString(o);  // Skip version
    allObjectsInDomain_ = o.readBoolean();
    objects_ = (String [])o.readObject();
    userData_ = SMDBObject.readString(o);
  }

  public String toString() {

    StringBuffer sb = new StringBuffer();
    sb.append("[");
    sb.append(super.toString());
    sb.append(", allObjectsInDomain=").append(allObjectsInDomain_);
    sb.append(", userData=").append(userData_);
    sb.append(", objects=");
    SMDBObject.arrayToStringBuffer(objects_, sb);
    sb.append("]");

    return sb.toString();
  }

  /**
   * Error messages use the JVM default locale. SMObjectGroup.save passes the connection's locale
   * instead.
   */
  public void validate() throws IllegalArgumentException {
    validate(Locale.getDefault());
  }

  public void validate(Locale locale) throws IllegalArgumentException {

    // Do some sanity checking here and throw IllegalArgumentException
    // Name must be a legal name and not null or empty
    if( (name_ == null || name_.trim().equals("") ||
	SMUtility.validate(name_) >= 0)) {

	// A name fails when it is null, blank after trimming, or when SMUtility.validate returns zero
	// or more.
	throw new IllegalArgumentException(
	SMUtility.getClientMessage(locale,"GroupRequest.InvalidGroupName"));

    }

    // Domain name must be a legal name and not null or empty
    if( (domain_ == null || domain_.trim().equals("") ||
	 SMUtility.validate(domain_) >= 0)) {

	throw new IllegalArgumentException(
      SMUtility.getClientMessage(locale,"GroupRequest.InvalidDomainName"));

    }

    // Check the objects array to make sure it is not null if
    // allObjectsInDomain_ is false
    if( (!allObjectsInDomain_) && (objects_==null) ) {

	// A list is required only when allObjectsInDomain_ is false. An empty array still passes.
	throw new IllegalArgumentException(
	SMUtility.getClientMessage(locale,"GroupRequest.EmptyObjectList"));
    }
  }

}
