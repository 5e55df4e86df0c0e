package com.sun.symon.base.client.task;

import com.sun.symon.base.client.service.SMDBObject;
import com.sun.symon.base.utility.UcInternationalizer;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class provides information related with the given task type.
 */
public class SMTaskType implements Serializable {

    private static final String VERSION = "1.0";

    private String taskType_;
    private String taskTypeNameKey_;
    /**
     * This field starts as "" and the constructor keeps it when given null, so a constructed
     * object never holds a null description key.
     */
    private String taskTypeDescriptionKey_ = "";    
    private Vector presentations_ = new Vector();
    /**
     * The cache is transient and is not written by writeObject. After deserialization it is null
     * and is rebuilt on the first getPresentations call.
     */
    private transient String[] presentationsArray_ = null;
    private Hashtable presentationToClass_ = new Hashtable();
    private Hashtable logPresentationToClass_ = new Hashtable();
    private boolean hidden_ = false;

    /**
     * constructor
     *
     * @param taskType task type
     *
     * @param taskTypeNameKey key string for the task type name
     *
     * @param taskTypeDescriptionKey key string for the task type
     * description
     *
     * @param hidden indicate if task should be hidden
     */
    public SMTaskType(String taskType, String taskTypeNameKey, 
		      String taskTypeDescriptionKey, boolean hidden) {
	taskType_ = taskType;
	taskTypeNameKey_ = taskTypeNameKey;
	if (taskTypeDescriptionKey != null) {
	    taskTypeDescriptionKey_ = taskTypeDescriptionKey;
	}
	hidden_ = hidden;
    }

    /**
     * constructor with an empty description key
     *
     * @param taskType task type
     *
     * @param taskTypeNameKey key string for the task type name
     *
     * @param hidden indicate if task should be hidden
     */
    public SMTaskType(String taskType, String taskTypeNameKey, boolean hidden) {
	this(taskType, taskTypeNameKey, "", hidden);
    }

    /**
     * constructor with a numeric task type, not hidden
     *
     * @param taskType task type
     *
     * @param taskTypeNameKey key string for the task type name
     */
    public SMTaskType(int taskType, String taskTypeNameKey) {
	// The number is stored in decimal text, for example 7 becomes "7", and getTaskType parses it
	// back.
	this((taskType + ""), taskTypeNameKey, "", false);
    }

    /**
     * returns the task type number
     *
     * @return task type
     */ 
    public int getTaskType() {
	try {
	    // A non-numeric or null type string makes parseInt throw, so this returns -1. For example,
	    // "abc" gives -1, while "12" gives 12.
	    return Integer.parseInt(taskType_);
	} catch (Exception e) {
	    return -1;
	}
    }

    /**
     * returns the task type number in the string form
     *
     * @return task type string
     */ 
    public String getTaskTypeString() {
	return taskType_;
    }

    /**
     * returns the task type name key
     *
     * @return task type name key
     */ 
    public String getTaskTypeNameKey() {
	return taskTypeNameKey_;
    }

    /**
     * returns the task type description key
     *
     * @return task type description key
     */ 
    public String getTaskTypeDescriptionKey() {
	return taskTypeDescriptionKey_;
    }

    /**
     * see if the task type should be hidden
     *
     * @return true if hidden, false otherwise
     */
    public boolean isHidden() {
	return hidden_;
    }

    /**
     * returns the console class name
     *
     * @return console class name
     */
    public String getConsoleClassName() {
	return getPresentationClassName("console");
    }

    /**
     * returns the web class name
     *
     * @return web class name
     */
    public String getWebClassName() {
	return getPresentationClassName("web");
    }

    /**
     * returns the cli class name
     *
     * @return cli class name
     */
    public String getCLIClassName() {
	return getPresentationClassName("cli");
    }

    /**
     * returns the console log class name
     *
     * @return console log class name
     */
    public String getConsoleLogClassName() {
	return getLogPresentationClassName("console");
    }

    /**
     * returns the web log class name
     *
     * @return web log class name
     */
    public String getWebLogClassName() {
	return getLogPresentationClassName("web");
    }

    /**
     * returns the cli log class name
     *
     * @return cli log class name
     */
    public String getCLILogClassName() {
	return getLogPresentationClassName("cli");
    }

    /**
     * returns presentations
     *
     * @return presentation names
     */
    public String[] getPresentations() {
	// The array is built once and the same instance is returned on later calls until a new
	// presentation is registered.
	if (presentationsArray_ != null) {
	    return presentationsArray_;
	}
	
	presentationsArray_ = new String[presentations_.size()];
	presentations_.copyInto(presentationsArray_);

	return presentationsArray_;
    }

    /**
     * returns the presentation class name (task setup)
     *
     * @param presentation presentation name
     *
     * @return presentation class name
     */
    public String getPresentationClassName(String presentation) {
	String className = 
	    (String)presentationToClass_.get(presentation);

	// A presentation with no class registered yields "" rather than null, so callers test for an
	// empty string.
	if (className == null) {
	    return "";
	} else {
	    return className;
	}
    }

    /**
     * returns the presentation class name (task log)
     *
     * @param presentation presentation name
     *
     * @return presentation class name
     */
    public String getLogPresentationClassName(String presentation) {
	String className = 
	    (String)logPresentationToClass_.get(presentation);

	if (className == null) {
	    return "";
	} else {
	    return className;
	}
    }

    /**
     * The setup and log setters share one presentations_ list, so each name appears once whether
     * it has a setup class, a log class or both. Hashtable throws NullPointerException for a null
     * name or class.
     */
    public void setPresentationClass(String presentation, String className) {
	if (!presentations_.contains(presentation)) {
	    presentations_.addElement(presentation);
	    presentationsArray_ = null;
	}
	presentationToClass_.put(presentation, className);
    }

    public void setLogPresentationClass(String presentation, String className) {
	if (!presentations_.contains(presentation)) {
	    presentations_.addElement(presentation);
	    presentationsArray_ = null;
	}
	logPresentationToClass_.put(presentation, className);
    }

    /**
     * returns description of the task type
     *
     * @return task type description
     */
    public String toString() {
	// The display text is the translated name key, not the type string.
	return UcInternationalizer.translateKey(taskTypeNameKey_);
    }

    /*********************************************************************************
     * Serialization related 
     **********************************************************************************/

    /**
     * Writes the state of this task to the specified output stream.
     *
     * @param os output stream
     *
     * @exception IOException thrown if cannot write to os
     */
    private void writeObject(ObjectOutputStream os) throws IOException {
	// stream version 
	SMDBObject.writeString(os, VERSION);

	SMDBObject.writeString(os, taskType_);
	SMDBObject.writeString(os, taskTypeNameKey_);
	SMDBObject.writeString(os, taskTypeDescriptionKey_);
	// The collections go through writeObject, so their contents use default serialization. This
	// order, with hidden_ last, must match readObject.
	os.writeObject(presentations_);
	os.writeObject(presentationToClass_);
	os.writeObject(logPresentationToClass_);
	os.writeBoolean(hidden_);
    }
    
    /**
     * Reads this task from the specified input stream.
     *
     * @param is input stream
     *
     * @exception IOException thrown when cannot read from is
     *
     * @exception ClassNotFoundException thrown when class is not found
     */
    private void readObject(ObjectInputStream is)
	throws IOException, ClassNotFoundException {

	// read and ignore the version number
	SMDBObject.readString(is);

	taskType_ = SMDBObject.readString(is);
	taskTypeNameKey_ = SMDBObject.readString(is);
	taskTypeDescriptionKey_ = SMDBObject.readString(is);
	// The casts assume the same order as writeObject, and a stream in any other layout fails with
	// ClassCastException.
	presentations_ = (Vector)is.readObject();
	presentationToClass_ = (Hashtable)is.readObject();
	logPresentationToClass_ = (Hashtable)is.readObject();
	hidden_ = is.readBoolean();
    }

}
