/*
 * Stores a task's type, name and description on top of the SMDBObject identity, and keeps the type
 * as a string that getTaskType can also read as an int. The setters check length through
 * assertLength and then mark the object changed. The getters return "" where a field is null, so
 * callers never receive null from them. Serialization is custom: writeObject and readObject handle
 * a version string and then the three fields in one fixed order, and both must be kept in step.
 */
package com.sun.symon.base.client.task;

import com.sun.symon.base.client.service.SMDBObject;
import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.service.SMLengthException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
* <pre>
*
* A container holding the task object_id, task type, name and description.
*
* </pre>
*
* @see com.sun.symon.base.client.task.SMTaskConstants
* @see com.sun.symon.base.client.task.SMTaskRequest
* @see com.sun.symon.base.client.service.SMDBObject 
* @see com.sun.symon.base.client.task.SMTaskRequestInfo       
* 
*/

public class SMTaskInfo extends SMDBObject implements SMTaskConstants {
  
  private static final  String version = "1.0";
  protected String type_ = "";
  protected String name_;
  protected String description_;

  public SMTaskInfo() {}

  public SMTaskInfo(SMDBObjectID objID, String name, String description, String type) {
    super(objID);
    name_ = name;
    description_ = description;
    type_ = type;
  }

  /**
   * The int type is stored as its decimal text, so 3 becomes "3", and getTaskType parses it back
   * to 3.
   */
  public SMTaskInfo(SMDBObjectID objID, String name, String description, int type) {
    super(objID);
    name_ = name;
    description_ = description;
    type_ = type+"";
  }

  protected SMTaskInfo(SMDBObjectID objID) {
    super(objID);
  }

  protected void setName(String name) throws SMLengthException {
    // Names are checked against a limit of 32 and descriptions against 256, and whatever
    // assertLength returns is what gets stored; on failure the SMLengthException leaves the old
    // value and the changed flag untouched.
    name_ = assertLength("name", name, 32, true);
    setChanged(true);
  }

  public String getName() {
    if (name_ == null) {
      return "";
    }
    return name_;
  }

  protected void setDescription(String description) throws SMLengthException {
    description_ = assertLength("description", description, 256, false);
    setChanged(true);
  }

  public String getDescription() {
    if (description_ == null) {
      return "";
    }
    return description_;
  }

  protected void setTaskType(String type) {
    type_ = type;
    setChanged(true);
  }

  protected void setTaskType(int type) {
    type_ = type+"";
    setChanged(true);
  }

  public String getTaskTypeString() {
    if (type_ == null) {
      return "";
    }
    return type_;
  }

  /**
   * Any value parseInt rejects yields -1: null, "", or a non-numeric type such as "abc"; "7"
   * yields 7.
   */
  public int getTaskType() {
    try {
      return Integer.parseInt(type_);
    }
    catch (Exception e) {
      return -1;
    }
  }

  /**
   * Field order here is the wire format and must match readObject exactly; the version string goes
   * first.
   */
  private void writeObject(ObjectOutputStream oos) throws IOException {
    writeString(oos, version);
    writeString(oos, type_);
    writeString(oos, name_);
    writeString(oos, description_);
  }
  

  private void readObject(ObjectInputStream ois)
           throws IOException, ClassNotFoundException {
    // skip the version
    readString(ois);
    // Read in the same order writeObject wrote them: type, name, description.
    type_ = readString(ois);
    name_ = readString(ois);
    description_ = readString(ois);
  }

  public String toString() {
    StringBuffer sb = new StringBuffer();
    // The superclass string is assumed to end with ']', which is dropped so the task fields land
    // inside the same brackets; for example, "[X]" becomes "[X, TASK_TYPE=..., NAME=...,
    // DESCRIPTION=...]".
    String superStr = super.toString();
    // up to but not including ']'
    sb.append(superStr.substring(0, superStr.length() - 1));
    // type_ is appended raw, so a null type prints as "null", while name and description go
    // through getters and print "" when null.
    sb.append(", TASK_TYPE="); sb.append(type_);
    sb.append(", NAME="); sb.append(getName());
    sb.append(", DESCRIPTION="); sb.append(getDescription());
    sb.append(']');
    return sb.toString();
  }
}
