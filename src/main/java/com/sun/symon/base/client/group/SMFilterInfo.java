package com.sun.symon.base.client.group;

import com.sun.symon.base.client.service.SMDBObject;
import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.service.SMLengthException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * encapsulates filter summary information a filter 
 */
public class SMFilterInfo extends SMDBObject implements SMGroupConstants{
	private static final String version = "1.0";
	
	// filter name; see SMGroupConstants.FILTER_NAME_LENGTH
	protected String name_;
	
	// filter description; see SMGroupConstants.FILTER_DESCRIPTION_LENGTH
	protected String description_;
	
	protected SMFilterInfo() { }

	protected SMFilterInfo(SMDBObjectID id) { super(id); }

	/**
	 * low level constructor
	 */
	public SMFilterInfo(SMDBObjectID id, String name, String description) {
		// This constructor sets the fields directly, skipping the length checks and setChanged.
		super(id);
		name_ = name;
		description_ = description;
	}

	/**
	 * set the filter name
	 * @param name String filter name
	 * @return nothing
	 * @exception SMLengthException if string length is exceeded
	 */
	protected void setName(String name) throws SMLengthException {
		// Names are capped at FILTER_NAME_LENGTH (32) characters. The stored value is whatever
		// assertLength returns.
		name_ = SMDBObject.assertLength("name", name, FILTER_NAME_LENGTH, true);
		setChanged(true);
	}

	/**
	 * set the filter description
	 * @param desc String filter description
	 * @return nothing
	 * @exception SMLengthException if string length is exceeded
	 */
	protected void setDescription(String desc) throws SMLengthException {
		description_ = SMDBObject.assertLength("description", desc, FILTER_DESCRIPTION_LENGTH, false);
		setChanged(true);
	}

	/**
	 * get the filter name
	 * @return String filter name
	 */
	public String getName() {
		// A null name reads as an empty string, so callers never receive null.
		if (name_ == null) {
			return "";
		}
		return name_;
	}

	/**
	 * get the filter description
	 * @return String filter description
	 */
	public String getDescription() {
		if (description_ == null) {
			return "";
		}
		return description_;
	}

	/**
	 * Serialize this object. 
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		// Field order here must match readObject. The version string is written first and ignored
		// on read.
		SMDBObject.writeString(out, version);
		
		SMDBObject.writeString(out, name_);
		
		SMDBObject.writeString(out, description_);
	}

	/**
	 * Deserialize this object.
	 */
	private void readObject(ObjectInputStream in)
		throws IOException, ClassNotFoundException 
	{
		@SuppressWarnings("unused")
		String version_ = SMDBObject.readString(in);
		
		name_ = SMDBObject.readString(in);
		
		description_ = SMDBObject.readString(in);
	}

	/**
	 * return String representation of this object
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		sb.append(super.toString());
		sb.append(", name=").append(name_);
		sb.append(", description=").append(description_);
		sb.append("]");
		return sb.toString();
	}
}
