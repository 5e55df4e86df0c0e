/*
 * Extends the task request record with an owner, a start date and a repeat period, adds
 * length-checked setters for the inherited name fields, and checks the names before use. The
 * setters for name, description, group name, task name and start date call setChanged(true), while
 * the owner, period, units, status and flag setters do not. Serialization writes only this class's
 * four fields after a version string, and the parent's own writeObject and readObject handle the
 * inherited fields. validate checks the request name, task name and group name in that order and
 * throws for the first one that fails.
 */
package com.sun.symon.base.client.task;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMMessageI18nKey;
import com.sun.symon.base.client.SMUtility;
import com.sun.symon.base.client.service.SMDBObject;
import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.service.SMLengthException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;
import java.util.Locale;

public class SMTaskRequestData extends SMTaskRequestInfo {

    private static final String version = "1.0";

    protected String owner;
    protected Date beginDate;
    /**
     * Repeat interval paired with units; isPeriodic treats the request as repeating when both are
     * non-zero, even if the periodic status bit is clear.
     */
    protected long period;
    protected int units;

    private static String i18nBase = "com.sun.symon.base.client.ClientApiMessages";
    
    public SMTaskRequestData () {
	}
    
    public SMTaskRequestData (SMDBObjectID id) {
	super (id);
    }

    public Object clone () {
	return super.clone();
    }

    /**
     * A name longer than 32 characters throws SMLengthException with the lengthException key and
     * keeps the old value; null is accepted and clears the name.
     */
    public void setName (String value) throws SMLengthException {
	if (value != null && value.length() > 32) {
	    SMLengthException exception = new SMLengthException();
	    exception.setMessageI18nKey (new SMMessageI18nKey (i18nBase, "lengthException"));
	    throw (exception);	    
	} else {
	    name = value;
	    setChanged (true);
	}
    }

    /**
     * Same check as setName, but with a limit of 256 characters.
     */
    public void setDescription (String value) throws SMLengthException {
	if (value != null && value.length() > 256) {
	    SMLengthException exception = new SMLengthException();
	    exception.setMessageI18nKey (new SMMessageI18nKey (i18nBase, "lengthException"));
	    throw (exception);	    
	} else {
	    description = value;
	    setChanged (true);
	}
    }

    public void setObjectGroupName (String value)
	throws SMLengthException {
	if (value != null && value.length() > 32) {
	    SMLengthException exception = new SMLengthException();
	    exception.setMessageI18nKey (new SMMessageI18nKey (i18nBase, "lengthException"));
	    throw (exception);	    
	} else {
	    groupName = value;
	    setChanged (true);
	}
    } // setObjectGroupName

    public void setTaskName (String value)
	throws SMLengthException {
	if (value != null && value.length() > 32) {
	    SMLengthException exception = new SMLengthException();
	    exception.setMessageI18nKey (new SMMessageI18nKey (i18nBase, "lengthException"));
	    throw (exception);	    
	} else {
	    taskName = value;
	    setChanged (true);
	}
    } // setTaskName

    public String getOwner () {
	return (owner);
    }

    public void setOwner (String value) throws SMLengthException {
	owner = value;
    }

    /**
     * True when the parent's periodic bit 0x80 is set, or otherwise when both period and units are
     * non-zero; for example, status 0 with period 5 and units 2 counts as periodic.
     */
    public boolean isPeriodic () {
	if (super.isPeriodic())
	    return (true);
	else
	    return (period != 0 && units != 0);
    }

    public void setScheduled (boolean value) {
	isScheduled = value;
    }

    public boolean isScheduled () {
	return (isScheduled);
    }

    public long getPeriod () {
	return (period);
    }

    public void setPeriod (long value) {
	period = value;
    }

    public int getPeriodUnits () {
	return (units);
    }

    public void setPeriodUnits (int value) {
	units = value;
    }

    public Date getStartDate () {
	return (beginDate);
    }

    public void setStartDate (Date value) {
	beginDate = value;
	setChanged (true);
    }

    public void clearStartDate () {
	beginDate = null;
	setChanged (true);
    }

    /**
     * Returns the start date as epoch milliseconds, or -1 when no start date is set.
     */
    public long getStartTime () {
	long milli = -1;

	if (beginDate != null)
	    milli = beginDate.getTime();

	return (milli);
    }

    public void setStatus (int value) {
	status = value;
    }

    /**
     * Turning run-immediate on sets bit 0x40, drops the start date and marks the object changed;
     * turning it off only clears the bit.
     */
    public void setRunImmediate (boolean value) {
	if (value) {
	    status |= 0x40;
	    clearStartDate ();
	} else
	    status &= ~0x40;
    }

    /**
     * Turning periodic off also zeroes period and units, so isPeriodic then returns false instead
     * of falling back to the period check.
     */
    public void setIsPeriodic (boolean value) {
	if (value)
	    status |= 0x80;
	else {
	    status &= ~0x80;
	    period = 0;
	    units = 0;
	}
    } // setIsPeriodic

    public void setDomain (String value) {
	domain = value;
    } // setDomain

    public void setFilterName (String value) {
	filterName = value;
    } // setFilterName

    public String toString()
    {
	StringBuffer strbuf = new StringBuffer();

	strbuf.append (super.toString());

	strbuf.append("Owner:"+owner+"\n");
	strbuf.append("Start Date:"+beginDate+"\n");
	strbuf.append("Period:"+period+"\n");
	strbuf.append("Period units:"+units+"\n");

	return(strbuf.toString());

    } // toString()

    /**
     * Stream order is version, owner, start date, period, units; readObject must read the values
     * in the same order.
     */
    private void writeObject (ObjectOutputStream os) throws IOException {
	SMDBObject.writeString (os, version);	// version

	SMDBObject.writeString (os, owner);
	os.writeObject (beginDate);
	os.writeLong (period);
	os.writeInt (units);
    } // writeObject

    private void readObject (ObjectInputStream is) throws IOException, ClassNotFoundException {
	// The version string is read and discarded, only to keep the stream aligned.
	SMDBObject.readString (is);	// version

	owner = SMDBObject.readString (is);
	beginDate = (Date) is.readObject();
	period = is.readLong();
	units = is.readInt();
    } // readObject

    /**
     * Uses the default locale to look up the error message.
     */
    public void validate()
    {
	validate( Locale.getDefault() );
    }
    /**
     * Each name must be non-null, not blank after trimming, and get a negative result from
     * SMUtility.validate; the first name that fails decides the IllegalArgumentException message,
     * looked up for locale l.
     */
    public void validate(Locale l)
    {
	String n1 = getName();
	if( (n1 != null) && (n1.trim().length() != 0) && (SMUtility.validate(n1) < 0) )
	{
	    // Task Name
	    String n2 = getTaskName();
	    if( (n2 != null) && (n2.trim().length() != 0) && (SMUtility.validate(n2) < 0) )
	    {
		// Group Name
		String n3 = getObjectGroupName();
		if( (n3 != null) && (n3.trim().length() != 0) && (SMUtility.validate(n3) < 0) )
		{
		    return; // should be valid.
		}
		else
		{
		    throw new IllegalArgumentException( SMUtility.getClientMessage(l,"TaskRequest.InvalidGroupName"));
		}
	    }
	    else
	    {
		throw new IllegalArgumentException( SMUtility.getClientMessage(l,"TaskRequest.InvalidTaskName"));
	    }
	}
	else
	{
	    throw new IllegalArgumentException( SMUtility.getClientMessage(l,"TaskRequest.InvalidRequestName"));
	}
    }
}
