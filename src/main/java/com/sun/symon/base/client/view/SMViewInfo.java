/*
 * Holds a saved view's name, description, domain and type code on top of the stored database
 * object. Each setter marks the object changed, and SMView.save checks that flag before it
 * contacts the service. The name and description setters also reject over-long values.
 */
package com.sun.symon.base.client.view;

import com.sun.symon.base.client.service.SMDBObject;
import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.service.SMLengthException;

public class SMViewInfo extends SMDBObject implements SMViewConstants {
    protected String description;
    protected String domain;
    protected String name;

    /**
     * Stays 0, the generic type, until it is set; SMView.save then replaces it with its handle's
     * type.
     */
    protected int viewType = VIEW_GENERIC;

    public SMViewInfo() {
	super();
	name = null;
	description = null;
	domain = null;
    }

    protected SMViewInfo(SMDBObjectID oid) {
        super(oid);
    }

    public SMViewInfo(SMDBObjectID oid, String lname, String ldescript,
		String ldomain, int type) throws SMLengthException {

	super(oid);

	name = lname;
	description = ldescript;
	domain = ldomain;
	viewType = type;
    }

    public String getDescription() {
	return description;
    }

    public String getDomain() {
	return domain;
    }

    public String getName() {
	return name;
    }

    public int getViewType() {
	return viewType;
    }

    public void setDescription(String lr) throws SMLengthException {
	// Null passes. A 256-character value passes, while 257 characters throw and leave both the
	// field and the changed flag untouched.
	if((lr != null) && (lr.length() > VIEW_DESCRIPTION_LENGTH))
	    throw new SMLengthException();
	description = lr;
	setChanged(true);
    }

    public void setDomain(String lr) {
	domain = lr;
	setChanged(true);
    }

    public void setName(String lr) throws SMLengthException {
	// Same check, with a limit of 32 characters.
	if((lr != null) && (lr.length() > VIEW_NAME_LENGTH))
	    throw new SMLengthException();
	name = lr;
	setChanged(true);
    }

    public void setViewType(int lr) {
	viewType = lr;
	setChanged(true);
    }

    public String toString() {
	StringBuffer sb = new StringBuffer();
	String s = super.toString();

	// Drops the last character of the parent string, taken to be its closing bracket, and appends
	// the view fields before writing a new one.
	sb.append(s.substring(0, s.length() - 1));	//drop closing bracket
	sb.append((", TYPE=" + viewType));
	sb.append((", NAME=" + name));
	sb.append((", DOMAIN=" + domain));
	sb.append((", DESCRIPTION=" + description));
	sb.append("]");

	return sb.toString();
    }
}
