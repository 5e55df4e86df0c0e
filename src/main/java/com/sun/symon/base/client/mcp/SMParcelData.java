package com.sun.symon.base.client.mcp;

import com.sun.symon.base.client.service.SMDBObject;
import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.service.SMLengthException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;
import java.util.StringTokenizer;

/**
 * The SMParcelData class is the main MCP data type.
 * Instances of this class are stored in and returned from the
 * database on various method calls.
 * <p>
 * SMParcelData represents the key information associated with
 * an MCP parcel.
 */

public class SMParcelData extends SMParcelInfo {

    /**
     * version of this subclass
     */
    private static final String version = "1.0";

    /**
     * hostname or IP address. Default to an empty string. This
     * is not allowed to be null.
     */
    private String host_ = "";
    
    /**
     * Port number. Should take values between 0 and 65535
     * (inclusive).
     */
    private int port_ = 161;

    /**
     * Selected modules.
     */
    private String modules_[];

    /**
     * Selected scripts.
     */
    private String scripts_[];

    /**
     * User to run parcel as
     */
    private String userName_;


    // Constructors --------------------------------------------------------


    /**
     * Default constructor.
     */
    public SMParcelData () {
    }

    /**
     * Constructs a SMParcelData object from a SMDBObjectID.
     */
    public SMParcelData (SMDBObjectID oid) {
	super(oid);
    }


    // Methods: SMParcelData -----------------------------------------------


    /**
     * Sets the parcel name. Throws SMLengthException if name is too long.
     *
     * @exception SMLengthException  if the name length is invalid
     */
    public void setName (String name_)
	throws SMLengthException
    {
	// Length limits in this class: name 32, description 256, host 64, and each module name 64.
	this.name_ = assertLength("name", name_, 32, true);
	setChanged(true);
    }


    /**
     * Sets the description.
     *
     * @exception SMLengthException  if the description length is invalid
     */
     
    public void setDescription (String desc)
	throws SMLengthException
    {
	this.description_ = assertLength("description", desc, 256, false);
	setChanged(true);
    }

    
    /**
     * Sets the type of parcel.
     */
    public void setParcelType(int parcelType)
    {
	parcelType_ = parcelType;
	setChanged(true);
    }

    /**
     * Sets the parcel sync date.
     */
    public void setSyncDate(Date syncDate)
    {
	// Unlike most setters here, this does not call setChanged. SMMCP.save uses it to copy the
	// server's date back, and that copy does not mark the object changed.
	syncDate_ = syncDate;
    }

    /**
     * Sets the host name or IP address. This method may throw
     * an SMLengthException.
     *
     * @exception SMLengthException if the length is invalid
     */
    public void setHost (String host)
	throws SMLengthException
    {	
	this.host_ = assertLength("host", host, 64, false);
	setChanged(true);
    }

    /**
     * Gets the host name or IP address.
     * Default value is the empty string.
     */
    public String getHost()
    {
	// Never returns null.
	if (host_ == null) {
	    return "";
	}
	return host_;
    }


    /**
     * Sets the port for that managed schema instance.
     */
    public void setPort(int port)
    {
	port_ = port;
	setChanged(true);
    }
    
    /**
     * Gets the port for that managed schema instance.
     */
    public int getPort()
    {
	return port_;
    }


    /**
     * Sets the selected modules in this parcel. This method may throw
     * an SMLengthException.
     *
     * @exception SMLengthException  if a module name length is invalid
     */
    public void setModules(String modules[])
	throws SMLengthException
    {
	this.modules_ = assertLength("module", modules, 64);
	setChanged(true);
    }

    
    /**
     * Gets the selected modules in this parcel.
     */
    public String[] getModules()
    {
	return modules_;
    }


    /**
     * Sets the selected scripts in this parcel.
     */
    public void setScripts(String scripts[])
    {
	scripts_ = scripts;
	setChanged(true);
    }

    
    /**
     * Gets the selected scripts in this parcel.
     */
    public String[] getScripts()
    {
	return scripts_;
    }

    /**
     * Set the parcel user name.
     */
    public void setUserName(String userName)
    {
	// Like setSyncDate, this leaves the changed flag as it is.
	userName_ = userName;
    }

    /**
     * Get the parcel user name.
     */
    public String getUserName()
    {
	return userName_;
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
	// The field order here must match readObject exactly: version, host, port, modules, userName,
	// scripts. Change both together. The parent's fields are written by its own writeObject,
	// because serialization calls one per class.
	writeString(stream, version);
	writeString(stream, host_);
	stream.writeInt(port_);
	stream.writeObject(modules_);
	writeString(stream, userName_);
	stream.writeObject(scripts_);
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
	// The version is read only to advance the stream. Its value is not checked, so a stream
	// written with another layout is not detected here.
	readString(stream);	// version, ignored at this time
	host_ = readString(stream);
	port_ = stream.readInt();
	modules_ = (String[]) stream.readObject();
	userName_ = readString(stream);
	scripts_ = (String[]) stream.readObject();
    }


    /**
     * Checks if contents of this object are valid. This method should
     * perform validity checks on all fields with the appropriate constraints
     */
    public void validate()
	throws IllegalArgumentException
    {	
	// check that name_ is not null or empty
	if (name_ == null) {
	    throw new IllegalArgumentException("name cannot be null");
	}
	// A name of only whitespace is rejected too. Port, scripts, userName and description are not
	// checked.
	if (name_.trim().equals("")) {
	    throw new IllegalArgumentException("name cannot be empty");
	}
	// check that the host_ is not null or empty
	if (host_ == null) {
	    throw new IllegalArgumentException("host cannot be null");
	}
	if (host_.trim().equals("")) {
	    throw new IllegalArgumentException("host cannot be empty");
	}
	// check that modules_ is not null.
	if (modules_ == null) {
	    throw new IllegalArgumentException("modules cannot be null");
	}
    }
    /**
     * Returns a descriptive String for this instance.
     * @return a descripive string about the object
     */
    public String toString()
    {
	StringBuffer sb = new StringBuffer();
	sb.append("[").append(super.toString());
	sb.append(", host=").append(host_);
	sb.append(", port=").append(port_);
	sb.append(", modules=");
	arrayToStringBuffer(modules_, sb);
	sb.append("]");
	return sb.toString();
    }

    // Convenience ---------------------------------------------------------

    /**
     * Parse a propagate options string: five comma separated
     * integer values, for example
     * <pre>
     * 0,0,0,0,0
     * </pre>
     * @param options the options string to parse
     * @return the integer array to which the options string has been transformed.
     */
    public static int[]
    parsePropagateOptions(String options)
    {
	// Missing values stay 0. For example, null or "" gives {0,0,0,0,0}, and "3,1" gives
	// {3,1,0,0,0}.
	int result[] = {0, 0, 0, 0, 0};

	// Catch null or empty string
	if (options == null || options.equals("")) {
	    return result;
	}

	int i = 0;
	// StringTokenizer skips empty tokens, so "1,,2" gives {1,2,0,0,0}. Integer.parseInt does not
	// trim, so " 1" throws NumberFormatException. A sixth value throws
	// ArrayIndexOutOfBoundsException.
	StringTokenizer tokens = new StringTokenizer(options, ",");
	while (tokens.hasMoreTokens()) {
	    String current = tokens.nextToken();
	    int intValue = Integer.parseInt(current);
	    result[i] = intValue;
	    i++; 
	}

	return result;
    }

    /**
     * Takes the five propagate option values and turns them into
     * a comma separated string.
     */
    public static String 
    makePropagateOptions(
			int p1, 
			int p2,
			int p3,
			int p4,
			int p5) 
    {
	// form the string we want out.
	StringBuffer toReturn = new StringBuffer();

	// The result parses back with parsePropagateOptions. For example, (1,0,2,0,-1) gives
	// "1,0,2,0,-1".
	toReturn.append(Integer.toString(p1));
	toReturn.append(',');
	toReturn.append(Integer.toString(p2));
	toReturn.append(',');
	toReturn.append(Integer.toString(p3));
	toReturn.append(',');
	toReturn.append(Integer.toString(p4));
	toReturn.append(',');
	toReturn.append(Integer.toString(p5));

	return toReturn.toString();
    }
    
    /**
     * Returns the default string for the propagate options (all 
     * values are 0).
     *
     * @return the default Propagate Options String
     */
    public static String
    getDefaultPropagateOptions()
    {
	// Form the string
	StringBuffer toReturn = new StringBuffer();

	// Gives "0,0,0,0,0", which parses to the same array as null or "".
	toReturn.append(Integer.toString(0));
	toReturn.append(',');
	toReturn.append(Integer.toString(0));
	toReturn.append(',');
	toReturn.append(Integer.toString(0));
	toReturn.append(',');
	toReturn.append(Integer.toString(0));
	toReturn.append(',');
	toReturn.append(Integer.toString(0));

	return toReturn.toString();
    }
}
