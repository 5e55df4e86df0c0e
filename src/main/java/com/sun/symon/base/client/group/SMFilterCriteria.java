/*
 * Abstract base for the criteria a filter holds, keeping only an enabled flag. Subclasses add
 * their own fields, and Java serialization runs this class's writeObject and readObject before
 * theirs, so the base fields come first in the stream.
 */
package com.sun.symon.base.client.group;

import com.sun.symon.base.client.service.SMDBObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * defines criteria for filter processing
 */
public abstract class SMFilterCriteria implements SMGroupConstants, Serializable, Cloneable {
	private static final String version = "1.0";
	
	// whether this criteria is enabled
	private boolean enabled;
	
	protected SMFilterCriteria(boolean enabled) {
		this.enabled = enabled;
	}
	
	protected Object clone() {
		try {
			// A shallow field copy, so array fields in subclasses end up shared between original
			// and copy.
			return super.clone();
		} catch (CloneNotSupportedException ex) {
			throw new RuntimeException(getClass() + " is not Cloneable");
		}
	}
	
	public boolean isEnabled() { return enabled; }
	public void setEnabled(boolean flag) { enabled = flag; }

	/**
	 * Serialize this object. 
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {		
		// Reading must mirror this order exactly: the version string, then the flag.
		SMDBObject.writeString(out, version);
		
		out.writeBoolean(enabled);
	}

	/**
	 * Deserialize this object.
	 */
	private void readObject(ObjectInputStream in)
		throws IOException, ClassNotFoundException 
	{
		// The version is never checked, but it must still be read to keep the stream aligned.
		@SuppressWarnings("unused")
		String version_ = SMDBObject.readString(in);
		
		enabled = in.readBoolean();
	}

	/**
	 * return String representation of this object
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		sb.append("enabled=").append(enabled);
		sb.append("]");
		return sb.toString();
	}
}
