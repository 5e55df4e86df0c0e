/*
 * Holds the summary fields of a task request as a database object, with read-only accessors and
 * serialization: the names, task, group, domain, filter, status word and scheduled flag. The
 * status int is a bit set in which each is-method tests one bit, and hasTarget is inverted.
 * Subclasses read and write the protected fields directly.
 */
package com.sun.symon.base.client.task;

import com.sun.symon.base.client.group.SMGroupConstants;
import com.sun.symon.base.client.service.SMDBObject;
import com.sun.symon.base.client.service.SMDBObjectID;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SMTaskRequestInfo extends SMDBObject
    implements SMTaskConstants, SMGroupConstants {

    private static final String version = "1.0";

    public SMTaskRequestInfo () {
	}
 
    /**
     * Sets the object ID through setObjectID and copies every field as given, without length
     * checks.
     */
    public SMTaskRequestInfo (SMDBObjectID id, String name, String description,
			      String taskName, String groupName,
			      int status_, boolean isScheduled_,
                              String domain_, String filterName_) {
	setObjectID (id);
	this.name = name;
	this.description = description;
	this.taskName = taskName;
	this.groupName = groupName;
	this.status = status_;
	this.isScheduled = isScheduled_;
        this.domain = domain_;
        this.filterName = filterName_;
	}    

    /**
     * Same as above, with no domain and no filter name.
     */
    public SMTaskRequestInfo (SMDBObjectID id, String name, String description,
			      String taskName, String groupName,
			      int status_, boolean isScheduled_) {
	this (id, name, description, taskName, groupName, status_, isScheduled_, null, null);
	}

    public String toString() {
	StringBuffer strbuf = new StringBuffer();

	strbuf.append (super.toString());

	strbuf.append("\nRequest:"+name+"\n");
	strbuf.append("Description:"+description+"\n");
	strbuf.append("Task:"+taskName+"\n");
	strbuf.append("Group:"+groupName+"\n");
	// Status is shown in base 16, so a status of 0xC2 prints as c2.
	strbuf.append("Status (hex): "+Integer.toString(status,16)+"\n");
	strbuf.append("Scheduled:"+isScheduled+"\n");
	strbuf.append("Domain:"+domain+"\n");
	strbuf.append("FilterName:"+filterName+"\n");

	return(strbuf.toString());

	} // toString()

    /**
     * Passes the ID to the parent constructor and leaves all fields at their defaults.
     */
    public SMTaskRequestInfo (SMDBObjectID id) {
	super (id);
	}

    public String getName () {
	return (name);
    }

    public String getDescription () {
	return (description);
    }

    public String getObjectGroupName () {
	return (groupName);
    }

    public String getTaskName () {
	return (taskName);
    }

    public int getStatus () {
	return (status);
    }

    public boolean isScheduled () {
	return (isScheduled);
    }

    public String getDomain () {
        return (domain);
    } // getDomain
    
    public String getFilterName() {
        return (filterName );
    } // getFilterName
    
    /**
     * Writes a version string, the four names, status, the scheduled flag, domain and filter name;
     * readObject must keep this exact order.
     */
    private void writeObject (ObjectOutputStream os) throws IOException {
	SMDBObject.writeString (os, version);	// version

	SMDBObject.writeString (os, name);
	SMDBObject.writeString (os, description);
	SMDBObject.writeString (os, taskName);
	SMDBObject.writeString (os, groupName);
	os.writeInt (status);
	os.writeBoolean (isScheduled);
	SMDBObject.writeString (os, domain);
        SMDBObject.writeString (os, filterName);
	} // writeObject

    private void readObject (ObjectInputStream is) throws IOException, ClassNotFoundException {
	// The version string is read and discarded to keep the stream aligned.
	SMDBObject.readString (is);	// version

	name= SMDBObject.readString (is);
	description= SMDBObject.readString (is);
	taskName= SMDBObject.readString (is);
	groupName= SMDBObject.readString (is);
	status = is.readInt();
	isScheduled = is.readBoolean();
	domain = SMDBObject.readString (is);
        filterName = SMDBObject.readString (is);
    } // readObject

    /**
     * Status bits tested in this class: 0x2 running, 0x4 suspended, 0x8 success, 0x10 failure,
     * 0x20 missed, 0x40 run immediate, 0x80 periodic.
     */
    public boolean isRunning () {
	return ((0x2 & status) != 0);
    }

    public boolean isFailure () {
	return ((0x10 & status) != 0);
    }

    /**
     * Inverted test: a request has a target unless bit 0x100 is set.
     */
    public boolean hasTarget () {
	return ((0x100 & status) == 0);
    }

    public boolean isSuccess () {
	return ((0x8 & status) != 0);
    }

    public boolean isMissed () {
	return ((0x20 & status) != 0);
    }

    public boolean isSuspended () {
	return ((0x4 & status) != 0);
    }

    public boolean isRunImmediate () {
	return ((0x40 & status) != 0);
    }

    public boolean isPeriodic () {
	return ((0x80 & status) != 0);
    }

    /**
     * Shared with subclasses, which assign these fields directly in their setters.
     */
    protected String name;
    protected String description;
    protected String taskName;
    protected String groupName;
    protected int status;
    protected boolean isScheduled;
    protected String domain;
    protected String filterName;
}
