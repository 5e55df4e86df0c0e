package com.sun.symon.base.client.task;

import com.sun.symon.base.client.SMUtility;
import com.sun.symon.base.client.service.SMDBObject;
import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.service.SMLengthException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Locale;

/**
 * The SMTaskData represents the detailed information for a task.
 * It includes a collection of SMTaskOperationData.  
 * 
 */
public class SMTaskData extends SMTaskInfo {
    /**
     * Written first in the serialized form; readObject reads it and discards it.
     */
    private static final String version = "1.0";
    
    private SMTaskOperationData[] taskOperations_ = null;
    /**
     * Starts true, so a new or deserialized-default object treats its operations as changed.
     */
    private boolean operationChanged_ = true;
    
    /**
     * Constructor, creates a SMTaskData object.
     */
    public SMTaskData() {
    }
    /**
     * Constructor, creates a SMTaskData object with the specified objID.
     */
    public SMTaskData(SMDBObjectID objID) {
        super(objID);
    }
    /**
     * Sets the SMTaskInfo's name.
     */ 
    public void setName(String name) 
        throws SMLengthException {
        super.setName(name);
    }
    /**
     * Sets the SMTaskInfo's description.
     */
    public void setDescription(String description)
        throws SMLengthException {
        super.setDescription(description);
    }
    /**
     * Sets the task type.
     */
    public void setTaskType(String taskTypeStr) {
        super.setTaskType(taskTypeStr);
    }
    /**
     * Sets the SMTaskInfo's task type.
     */
    public void setTaskType(int type) {
        super.setTaskType(type);
    }
    /**
     * Sets the SMTaskInfo's task operation.
     */
    public void setOperations(SMTaskOperationData[] taskOpts) {
        // The array is stored by reference, so later changes to its elements by the caller show up
        // here.
        taskOperations_ = taskOpts;
        // Marks both the object and its operations as changed, so save() will send them.
        setChanged(true);
        operationChanged_ = true;
    }
    
    /**
     * Gets the SMTaskInfo's task operation.
     */
    public SMTaskOperationData[] getOperations() {
        return taskOperations_;
    }
    /**
     * Clone method.
     */
    public Object clone() {
        // The operations are deep-copied and the flag is forced true, so the copy's operations
        // count as changed.
        SMTaskData pd = (SMTaskData) super.clone();
        // deep copy of the array
        if (taskOperations_ != null) {
            pd.taskOperations_ = 
                new SMTaskOperationData[taskOperations_.length];
            for (int i = 0; i < taskOperations_.length; i++) {
                pd.taskOperations_[i] = 
                    (SMTaskOperationData) taskOperations_[i].clone();
            }
        }
        pd.operationChanged_ = true;
        return pd;
    }
    
    // set the changed systems to true or false.
    public void setChanged(boolean b) {
        // Only clearing resets the operations flag; setChanged(true) leaves it unchanged.
        if (b == false) {
            operationChanged_ = false;
        }
        super.setChanged(b);
    }
    
    public boolean isOperationChanged() {
        return operationChanged_;
    }
    /**
     * Implements Custom Java serialization.
     * Uses writeObject, readObject.
     * @param out ObjectOutputStream to be written.
     */
    private void writeObject(ObjectOutputStream out)
        throws IOException {
        
        // The order of version, operations, then flag must match readObject. Superclass fields are
        // serialized separately by that class.
        SMDBObject.writeString(out,version);
        out.writeObject(taskOperations_);
        out.writeBoolean(operationChanged_);
    }
    
    /**
     * Implements Custom Java serialization.
     * Uses writeObject, readObject.
     * @param in ObjectInputStream to be read.
     */
    private void readObject(ObjectInputStream in) 
        throws IOException, ClassNotFoundException {
        
        // stored version string is read and not used
        SMDBObject.readString(in);
        
        taskOperations_ = (SMTaskOperationData[]) in.readObject();
        operationChanged_ = in.readBoolean();
    }
    
    /**
     * Returns a string describing the objectID, and the object's
     * status flags.
     *
     * @return  A description of the SMDBObject.
     */
    public String toString() {
        StringBuffer s = new StringBuffer();
        String superS = super.toString();
        
        // Assumes the superclass string ends in a closing bracket. That bracket is dropped, these
        // fields are added, and it is closed again with "]".
        s.append(superS.substring(0, superS.length()-1));
        s.append(", OPERATIONS CHANGED?=");
        s.append(isOperationChanged());
        s.append(", OPERATIONS=");
        SMDBObject.arrayToStringBuffer(taskOperations_, s);
        s.append("]");
        return s.toString();
    }
       /**
     * Validates the object data.
     * Throws an IllegalArgumentException if wrong args are  
     * supplied to the facility's data fields.
     */
    
    public void validate() throws IllegalArgumentException {
        validate(Locale.getDefault());
    }
    
    /**
     * Validates the object data.
     * Throws an IllegalArgumentException if wrong args are  
     * supplied to the facility's data fields.
     */
    
    public void validate(Locale locale) throws IllegalArgumentException {
        
        // A null name, a blank name, or any result of 0 or more from SMUtility.validate is
        // rejected.
        if ((name_ == null) || (name_.trim().equals("")) || (SMUtility.validate(name_) >= 0))
            throw new IllegalArgumentException
            (SMUtility.getClientMessage(locale,SMTaskConstants.EMPTY_TASK_NAME));
        
        // Only a null array is rejected; an empty array is accepted.
        if (taskOperations_ == null) {
            throw new IllegalArgumentException
            (SMUtility.getClientMessage(locale,SMTaskConstants.EMPTY_OPERATION));
        }
    }
    
} // end of SMTaskData
