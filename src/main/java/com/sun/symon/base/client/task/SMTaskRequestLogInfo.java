package com.sun.symon.base.client.task;

import com.sun.symon.base.client.service.SMDBObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.TimeZone;

/** 
 * This is the task request log structure
 */ 
public class SMTaskRequestLogInfo extends SMDBObject {

    // internal version number
    private static final String version_ = "1.0";

    // status
    /** Undetermined status */
    public static final int UNKNOWN = 0;
    /** Successful execution */
    public static final int SUCCESS = 1;
    /** Failed execution */
    public static final int FAILURE = 2;
    /** Suspended */
    public static final int SUSPENDED = 3;
    /** Executing */
    public static final int RUNNING = 4;
    /** No target */
    public static final int NOTARGET = 5;

    /**
     * name of the task request
     *
     * @serial
     */
    protected String taskRequestName_;

    /**
     * name of the object group
     *
     * @serial
     */
    protected String objectGroupName_;

    /**
     * name of the domain
     *
     * @serial
     */
    protected String domain_;

    /**
     * name of the task
     *
     * @serial
     */
    protected String taskName_;

    /**
     * time that the task was executed
     *
     * @serial
     */
    protected long time_;

    /**
     * timezone
     *
     * @serial
     */
    protected String timezone_;

    /**
     * status of the operation
     *
     * @serial
     */
    protected int status_;

    /**
     * constructor.
     *
     * @param ui user information
     *
     * @param taskRequestName name of the task request
     *
     * @param objectGroupName name of the object group
     *
     * @param domain name of the domain
     *
     * @param taskName name of the task
     *
     * @param time time that the task was executed
     *
     * @param tz timezone
     *
     * @param status status
     */
    public SMTaskRequestLogInfo(SMDBObject ui, 
				String taskRequestName, 
				String objectGroupName, 
				String domain, 
				String taskName, 
				long time, 
				TimeZone tz, 
				int status) {
	super(ui);
	taskRequestName_ = taskRequestName;
	objectGroupName_ = objectGroupName;
	domain_ = domain;
	taskName_ = taskName;
	time_ = time;
	// tz must not be null. Only the ID is stored, and getTimeZone maps an unknown ID to GMT.
	timezone_ = tz.getID();
	status_ = status;
    }

    /********** methods for the task display window **********/

    /**
     * returns the task request name
     */
    public String getTaskRequestName() {
	return taskRequestName_;
    }

    /**
     * returns the object group name
     *
     * @return the object group name
     */
    public String getObjectGroupName() {
	return objectGroupName_;
    }

    /**
     * returns the name of the domain
     *
     * @return the domain name
     */
    public String getDomain() {
	return domain_;
    }

    /**
     * returns the task name
     *
     * @return the task name
     */
    public String getTaskName() {
	return taskName_;
    }

    /**
     * returns the time that the job started
     *
     * @return the start time
     */
    public long getTime() {
	return time_;
    }

    /**
     * returns the timezone
     *
     * @return the timezone
     */
    public TimeZone getTimeZone() {
	return TimeZone.getTimeZone(timezone_);
    }

    /**
     * returns the status of the operation
     *
     * @return the status
     */
    public int getStatus() {
	return status_;
    }

    /********* serializer *********/

    // serialize
    // overridden for customized serialization
    private void writeObject(ObjectOutputStream os) throws IOException {

        // output the version number
        SMDBObject.writeString(os, version_);

	// object variables
	SMDBObject.writeString(os, taskRequestName_);
	// The stream order is version, the four names, time, status and then timezone, which is not
	// declaration order. readObject must follow this exactly. The version here goes through
	// SMDBObject.writeString, not writeUTF as in SMTaskRequestLogEvent.
	SMDBObject.writeString(os, objectGroupName_);
	SMDBObject.writeString(os, domain_);
	SMDBObject.writeString(os, taskName_);
	os.writeLong(time_);
	os.writeInt(status_);
	SMDBObject.writeString(os, timezone_);
    }

    // deserialize
    // overridden for customized serialization
    private void readObject(ObjectInputStream is) 
	throws IOException, ClassNotFoundException {

	// read and ignore version number
        SMDBObject.readString(is);
	
	// object variables
	taskRequestName_ = SMDBObject.readString(is);
	// This mirrors the writeObject order, so status comes before timezone.
	objectGroupName_ = SMDBObject.readString(is);
	domain_ = SMDBObject.readString(is);
	taskName_ = SMDBObject.readString(is);
	time_ = is.readLong();
	status_ = is.readInt();
	timezone_ = SMDBObject.readString(is);
    }
}
