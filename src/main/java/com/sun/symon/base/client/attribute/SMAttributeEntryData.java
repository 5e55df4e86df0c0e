package com.sun.symon.base.client.attribute;

/*
	This class is returned to the client as part of SMAttributesData for
        each attribute key. It contains all (relatively) static information
	known about a key (ie. not changing with user or host).
*/
public class SMAttributeEntryData {

    private boolean access;
    private boolean reqd;
    /**
     * The constructor does not set the mnemonic, so it is the zero char until setMnemonic is
     * called.
     */
    private char attMn;
    private String key;
    private String descId;
    private String type;
    private String format;
    private String value;
    private String dflt;
    
    /**
     * Creates an SMAttributeEntryData object.
    */
    public SMAttributeEntryData(String key, String descId, boolean access,
				  boolean reqd, String type, String format, String value, String dflt) {
	// Every field except the mnemonic is fixed here, because no other setters exist.
	this.key = key;
	this.descId = descId;
	this.access = access;
	this.reqd = reqd;
	this.type = type;
	this.format = format;
	this.value = value;
	this.dflt = dflt;
    }

    public boolean getAccess() {
	return access;
    }

    public String getDefault() {
	return dflt;
    }

    public String getDescId() {
	return descId;
    }

    public String getFormat() {
	return format;
    }

    public String getKey() {
	return key;
    }

    public boolean getRequired() {
	return reqd;
    }

    public String getType() {
	return type;
    }

    public String getValue() {
	return value;
    }
    
    public char getMnemonic() {
	return attMn;
    } 
    
    public void setMnemonic(char m) {
	attMn = m;
    }
    
}
