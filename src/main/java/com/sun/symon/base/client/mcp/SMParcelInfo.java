package com.sun.symon.base.client.mcp;

import com.sun.symon.base.client.service.SMDBObject;
import com.sun.symon.base.client.service.SMDBObjectID;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;

/**
 * The SMParcelInfo class is the parent MCP data type.
 * Instances of this class are stored in and returned from the
 * database on various method calls.
 * <p>
 * SMParcelInfo represents the key information associated with
 * an MCP parcel.
 */

public class SMParcelInfo extends SMDBObject implements SMMCPConstants {

    /**
     * version of this subclass
     */
    private static final String version = "1.0";

    /**
     * The parcel type. Default is a Reference Node Parcel(0).
     */
    protected int parcelType_ = 0;

    /**
     * The parcel name.
     */
    protected String name_;

    /**
     * The optional description.
     */
    protected String description_;

    /**
     * The date of the last sync of this parcel.
     */
    protected Date syncDate_;

    // Constructors -------------------------------------------------------------

    /**
     * Default constructor.
     */
    protected SMParcelInfo () {
    }

    /**
     * Constructs a SMParcelInfo object from an SMDBObjectID.
     */
    protected SMParcelInfo (SMDBObjectID oid) {
	super(oid);
    }

    /**
     * Constructs a Parcel info object from an SMDBObjectID and the other
     * data necessary
     */
    public SMParcelInfo(SMDBObjectID oid, String name, String description,
			int parcelType, Date syncDate) {
	// syncDate is stored as given, not copied, so later changes to the caller's Date show up here
	// too.
	super(oid);
	name_ = name;
	description_ = description;
	parcelType_ = parcelType;
	syncDate_ = syncDate;
    }

    ////////////////// SMParcelInfo Methods////////

    /**
     * Return the type of this parcel type.
     */
    public int getParcelType()
    {
	return parcelType_;
    }
 
    /**
     * Gets the parcel name.
     */
    public String getName() 
    {
	// getName and getDescription never return null, though the fields themselves may be null.
	// toString prints the raw fields.
	if (name_ == null) {
	    return "";
	}	
	return name_;
    }

    /**
     * Get the description.
     */
    public String getDescription()
    {
	if (description_ == null) {
	    return "";
	}
	return description_;
    }

    /**
     * Gets the parcel sync date.
     */
    public Date getSyncDate()
    {
	return syncDate_;
    }

    /**
     * Writes an internally persistent version of this instance
     * to an object output stream.
     *
     * @param stream
     *    the output stream to which the object should be written persistently
     */
    private void writeObject (ObjectOutputStream stream)
	throws IOException
    {
	writeString(stream, version);

	// The order must match readObject: version, parcelType, name, description, syncDate. A
	// subclass's fields follow, written by its own writeObject.
	stream.writeInt(parcelType_);
	writeString(stream, name_);
	writeString(stream, description_);
	stream.writeObject(syncDate_);
    }


    /**
     * Reads an internally persistent version of this instance
     * from an object input stream.
     *
     * @param stream
     *    the input stream to which the object should be read persistently
     */
    private void readObject (ObjectInputStream stream)
	throws IOException, ClassNotFoundException
    {
	// The version string is consumed to keep the stream position, but its value is not checked.
	readString(stream);  // version, ignored at this time

	parcelType_ = stream.readInt();
	name_ = readString(stream);
	description_ = readString(stream);
	syncDate_ = (Date)stream.readObject();
    }

    /**
     * Returns a descriptive String for this instance.
     * @return a descripive string about the object
     */
    public String toString()
    {
	StringBuffer sb = new StringBuffer();
	sb.append("[").append(super.toString());
	sb.append(", name=").append(name_);
	sb.append(", description=").append(description_);	
	sb.append(", parcelType=");
	switch (parcelType_) {
	// Only type 0 has a name here. Any other value prints as unknown.
	case 0:
	    sb.append("REFERENCE_NODE_TYPE");
	    break;
	default:
	    sb.append("unknown");
	}
	sb.append(", syncDate=").append(syncDate_);
	sb.append("]");
	return sb.toString();
    }

}
