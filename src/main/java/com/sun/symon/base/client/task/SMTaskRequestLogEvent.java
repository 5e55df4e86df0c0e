package com.sun.symon.base.client.task;

import com.sun.symon.base.client.service.SMDBObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.EventObject;
import java.util.TimeZone;

/**
 * The event that is sent by the server when the task request log is updated.
 */
public class SMTaskRequestLogEvent extends EventObject {

    // internal version number
    private static final String version_ = "1.0";

    /**
     * Indicate that a task request was updated.
     *
     * @serial
     */
    public static final int TASK_REQUEST_UPDATE = 1;

    /**
     * Indicate that a task operation was updated.
     *
     * @serial
     */
    public static final int TASK_OPERATION_UPDATE = 2;

    /**
     * Undetermined status
     *
     * @serial
     */
    public static final int UNKNOWN = 0;

    /**
     * Successful execution
     *
     * @serial
     */
    public static final int SUCCESS = 1;

    /**
     * Failed execution
     *
     * @serial
     */
    public static final int FAILURE = 2;

    /**
     * Suspended
     *
     * @serial
     */
    public static final int SUSPENDED = 3;

    /**
     * executing
     *
     * @serial
     */
    public static final int RUNNING = 4;

    /**
     * name of the task request
     *
     * @serial
     */
    private String taskRequestName_;

    /**
     * type of the event
     *
     * @serial
     */
    private int type_;

    /**
     * event status
     *
     * @serial
     */
    private int status_;

    /**
     * execution start time
     *
     * @serial
     */
    private long startTime_;

    /**
     * execution stop time
     *
     * @serial
     */
    private long stopTime_;

    /**
     * host name
     *
     * @serial
     */
    private String host_;

    /**
     * port number
     *
     * @serial
     */
    private int port_;

    /**
     * if failure, the error message from the agent
     *
     * @serial
     */
    private String messageKey_;

    /**
     * the target index
     *
     * @serial
     */
    private int index_;

    /**
     * timezone
     *
     * @serial
     */
    private String timezone_;

    /**
     * constructor for TASK_REQUEST_UPDATE
     *
     * @param name a task request name
     *
     * @param status status
     *
     * @param messageKey message key
     *
     * @param st start time
     *
     * @param et end time
     *
     * @param tz timezone
     */
    public SMTaskRequestLogEvent(String name, int status, String messageKey,
				 long st, long et, TimeZone tz) {
	// The source is the fixed string "Remote", not a live object, so the event carries no
	// reference back to whatever sent it.
	super("Remote");

	taskRequestName_ = name;
	// Request-level events never set host_, port_ or index_, so those stay null, 0 and 0.
	type_ = TASK_REQUEST_UPDATE;

	status_ = status;
	messageKey_ = messageKey;
	startTime_ = st;
	stopTime_ = et;
	// The zone is kept as its ID string so it can travel in the custom stream, and tz must not be
	// null. getTimeZone rebuilds it from the ID, and an unknown ID yields GMT.
	timezone_ = tz.getID();
    }

    /**
     * constructor for TASK_OPERATION_UPDATE
     *
     * @param name a task request name
     *
     * @param target a target that the task executes
     *
     * @param index a target index that the task executes
     *
     * @param status status
     *
     * @param messageKey message key
     *
     * @param st start time
     *
     * @param et end time
     *
     * @param tz timezone
     */
    public SMTaskRequestLogEvent(String name, String target, int index, int status,
				 String messageKey, long st, long et, TimeZone tz) {
	super("Remote");

	taskRequestName_ = name;
	type_ = TASK_OPERATION_UPDATE;

	// target is host:port or just host; port defaults to 161
	int index_hp = target.indexOf(':');
	// Only the first colon splits host from port, and a colon at position 0 keeps the whole text
	// as the host. For example, "hostA:1161" gives hostA and 1161, "hostA:x" or "hostA:1:2" give
	// port 161, and ":99" gives host ":99" with port 161. target must not be null.
	if (index_hp > 0) {
	    host_ = target.substring(0, index_hp);
	    try {
		// Any value that parses is kept as is, including negatives such as -1.
		port_ = Integer.parseInt(target.substring(index_hp+1));
	    } catch (Exception e) {
		port_ = 161;
	    }
	} else {
	    host_ = target;
	    port_ = 161;
	}

	index_ = index;

	status_ = status;
	messageKey_ = messageKey;
	startTime_ = st;
	stopTime_ = et;
	timezone_ = tz.getID();
    }

    /**
     * returns the type of the event
     */
    public int getType() {
	return type_;
    }

    /**
     * returns the status
     */
    public int getStatus() {
	return status_;
    }

    /**
     * returns the task request name
     */
    public String getTaskRequestName() {
	return taskRequestName_;
    }

    /**
     * returns the error message key
     */
    public String getErrorMessage() {
	return messageKey_;
    }

    /**
     * returns the start time
     */
    public long getStartTime() {
	return startTime_;
    }

    /**
     * returns the end time
     */
    public long getStopTime() {
	return stopTime_;
    }

    /**
     * returns the timezone
     */
    public TimeZone getTimeZone() {
	return TimeZone.getTimeZone(timezone_);
    }

    /**
     * returns the host name
     */
    public String getHost() {
	return host_;
    }

    /**
     * returns the port number
     */
    public int getPort() {
	return port_;
    }

    /**
     * returns the index
     */
    public int getIndex() {
	return index_;
    }

    // overridden for customized serialization
    private void writeObject(ObjectOutputStream os) throws IOException {

        // output the version number
        os.writeUTF(version_);

	// object variables
	SMDBObject.writeString(os, taskRequestName_);

	// The write order here must match readObject field for field, because no names or types are
	// written. The version string goes first via writeUTF.
	os.writeInt(type_);
	os.writeInt(status_);
	os.writeLong(startTime_);	
	os.writeLong(stopTime_);	

	SMDBObject.writeString(os, host_);
	os.writeInt(port_);
	SMDBObject.writeString(os, messageKey_);
	os.writeInt(index_);
	SMDBObject.writeString(os, timezone_);
    }

    // overridden for customized serialization
    private void readObject(ObjectInputStream is)
        throws IOException, ClassNotFoundException {

        // read and ignore version number
        is.readUTF();
	
	// object variables
	taskRequestName_= SMDBObject.readString(is);

	// Reads happen in exactly the order writeObject wrote. The version read above is discarded, so
	// a different stream layout would be misread rather than rejected.
	type_ = is.readInt();
	status_ = is.readInt();
	startTime_ = is.readLong();	
	stopTime_ = is.readLong();

	host_= SMDBObject.readString(is);
	port_ = is.readInt();
	messageKey_= SMDBObject.readString(is);
	index_ = is.readInt();
	timezone_= SMDBObject.readString(is);
    }
}
