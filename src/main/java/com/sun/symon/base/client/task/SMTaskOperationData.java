/*
 * Holds one operation as plain strings (operation, operand, value, value type, user data) plus an
 * async flag. A new instance starts with operation "aux". Each setter checks a maximum length and
 * throws an SMLengthException with the "lengthException" message key, leaving the old value when
 * the check fails. Each getter turns null into "". A single shared instance whose operation is
 * "end" is handed out by getEndOperation. Serialization writes a version string, the five strings
 * through the SMDBObject helpers, and then the flag, and it reads them back in that same order.
 */
package com.sun.symon.base.client.task;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMMessageI18nKey;
import com.sun.symon.base.client.service.SMDBObject;
import com.sun.symon.base.client.service.SMLengthException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
* <pre>
*
*  The data of an operation for which an operand may 
*  be applied. Operation and operand are kept as Strings.
* 
*/

public class SMTaskOperationData implements SMTaskConstants, 
                                            Serializable, Cloneable 
{
  /**
   * This one object is returned by every call to getEndOperation, so all callers share it and see
   * any change made through its setters.
   */
  private static SMTaskOperationData END_OPERATION = new SMTaskOperationData();
  
  private static final  String version = "1.0";
  private static final  String AUX = "aux";
  private static String i18nBase_ = "com.sun.symon.base.client.ClientApiMessages";
  
  private String operation_;
  private String operand_;
  private String value_;
  private String valueType_;
  private String userData_;
  private boolean async_ = false;

  static {
    try {
      // "end" is well within 32 characters, so the length check passes; the catch exists only
      // because SMLengthException is checked.
      END_OPERATION.setOperation("end");
    }
    catch (SMLengthException e) {
      // nothing to do
    }
  }

  public SMTaskOperationData() {
    // set default to aux
    operation_ = AUX;
  }

  public void  setOperation(String operation) throws SMLengthException {
    // operation must not be null, since length() is called on it directly; the other setters
    // accept null. A 32-character value is stored, while a 33-character one throws and keeps the
    // previous operation.
    if (operation.length() <= 32) {
      operation_ = operation;
    } else {
      SMLengthException ex = new SMLengthException();
      ex.setMessageI18nKey(new SMMessageI18nKey(i18nBase_, "lengthException"));
      throw ex;
    }
  }

  public String getOperation() {
    //assume the attr has been validated (checked when changed)
    if (operation_ != null) 
      return operation_;
    else
      return "";
  }

  public void setOperand(String operand) throws SMLengthException {
    // A null operand is accepted and clears the field, after which getOperand returns "".
    if (operand == null || operand.length() <= 256) {
      operand_ = operand;
    } else {
      SMLengthException ex = new SMLengthException();
      ex.setMessageI18nKey(new SMMessageI18nKey(i18nBase_, "lengthException"));
      throw ex;
    }
  }

  public String getOperand() {
    //assume the attr has been validated (checked when changed)
    if (operand_ != null) 
      return operand_;
    else
      return "";
  }


   /**
    * <pre>
    * Creates and returns a copy of this object.
    * </pre>
    */
   protected Object clone() {
       try {
          // Object.clone copies the field references; because they are Strings and a boolean,
          // later setter calls on the copy replace its own fields without touching the original.
          return super.clone();      
       } catch (CloneNotSupportedException e) {
         // The class implements Cloneable, so this branch is not expected to run; it turns the
         // checked exception into an unchecked one.
         throw new RuntimeException(getClass()+" is not Cloneable");
       } 
   }

   public void setValue(String value) throws SMLengthException {
      if (value == null || value.length() <= 256) {
         value_ = value;
      } else {
         SMLengthException ex = new SMLengthException();
         ex.setMessageI18nKey(new SMMessageI18nKey(i18nBase_, "lengthException"));
         throw ex;
      }
   }

   public String getValue() {
    //assume the attr has been validated (checked when changed)
    if (value_ != null) 
      return value_;
    else
      return "";
   }

   public void setValueType(String valueType) throws SMLengthException {
      if (valueType == null || valueType.length() <= 256) {
         valueType_ = valueType;
      } else {
         SMLengthException ex = new SMLengthException();
         ex.setMessageI18nKey(new SMMessageI18nKey(i18nBase_, "lengthException"));
         throw ex;
      }
   }

   public String getValueType() {
    //assume the attr has been validated (checked when changed)
    if (valueType_ != null) 
      return valueType_;
    else
      return "";
   }

   public void setUserData(String userData) throws SMLengthException {
      // User data gets twice the 256-character limit that operand, value and value type use.
      if (userData == null || userData.length() <= 512) {
         userData_ = userData;
      } else {
         SMLengthException ex = new SMLengthException();
         ex.setMessageI18nKey(new SMMessageI18nKey(i18nBase_, "lengthException"));
         throw ex;
      }
   }
   
   public String getUserData() {
    //assume the attr has been validated (checked when changed)
    if (userData_ != null) 
      return userData_;
    else
      return "";
   }

   public boolean isAsync() {
     return async_;
   }

   public void setAsync(boolean value) {  
      async_ = value;
   }


   /**
    * The order of this stream is the format: version, operation, operand, value, value type, user
    * data, then async as a boolean, and readObject must consume it identically.
    */
   private void writeObject(ObjectOutputStream oos) throws IOException {
     SMDBObject.writeString(oos, version);
     SMDBObject.writeString(oos, operation_);
     SMDBObject.writeString(oos, operand_);
     SMDBObject.writeString(oos, value_);
     SMDBObject.writeString(oos, valueType_);
     SMDBObject.writeString(oos, userData_);
     oos.writeBoolean(async_);
  }
  

  private void readObject(ObjectInputStream ois)
           throws IOException, ClassNotFoundException {
    // skip the version
    SMDBObject.readString(ois);
    // Fields come back in write order, and the async boolean is last, after all five strings.
    operation_ = SMDBObject.readString(ois);
    operand_ = SMDBObject.readString(ois);
    value_ = SMDBObject.readString(ois);
    valueType_= SMDBObject.readString(ois);
    userData_= SMDBObject.readString(ois);
    async_= ois.readBoolean();
  }

  /**
   * Fields are read through the getters, so null strings appear as empty, e.g. "[OPERATION=aux,
   * OPERAND=, ...]".
   */
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("[OPERATION="); sb.append(getOperation());
    sb.append(", OPERAND="); sb.append(getOperand());
    sb.append(", VALUE="); sb.append(getValue());
    sb.append(", VALUE_TYPE="); sb.append(getValueType());
    sb.append(", USER_DATA="); sb.append(getUserData());
    sb.append(", ASYNC="); sb.append(isAsync());
    sb.append(']');
    return sb.toString();
  }

  public static SMTaskOperationData getEndOperation() {
    return END_OPERATION;
  }  
}
