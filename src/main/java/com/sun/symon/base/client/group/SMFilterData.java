package com.sun.symon.base.client.group;

import com.sun.symon.base.client.SMUtility;
import com.sun.symon.base.client.service.SMDBObject;
import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.service.SMLengthException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Locale;

/**
 * encapsulates filter definition, including filter criteria
 */
public class SMFilterData extends SMFilterInfo {
	private static final String version = "1.0";
	
	/**
	 * Held as clones of the caller's objects, with at most one criterion per concrete class.
	 */
	private SMFilterCriteria[] criteria_;
	
	// local cache to quickly determine if criteria changed
	private boolean criteriaChanged_ = true;
	
	// user defined metadata
	private String userData_;
	
	public SMFilterData() { }

	public SMFilterData(SMDBObjectID id) { super(id); }

	/**
	 * set the filter name
	 * @param name String filter name
	 * @return nothing
	 * @exception SMLengthException if string length is exceeded
	 * @see SMFilterInfo#setName
	 */
	public void setName(String name) throws SMLengthException {
		super.setName(name);
	}

	/**
	 * set the filter description
	 * @param description String filter description
	 * @return nothing
	 * @exception SMLengthException if string length is exceeded
	 * @see SMFilterInfo#setDescription
	 */
	public void setDescription(String description) throws SMLengthException {
		super.setDescription(description);
	}


	/**
	 * clones the members of this class
	 */
	protected Object clone() {
		SMFilterData filterData = (SMFilterData)super.clone();
		
		if (criteria_ != null) {
			// clone SMFilterCriteria[]
			filterData.criteria_ = new SMFilterCriteria[criteria_.length];
			// Each criterion is cloned so that edits through the copy do not reach this filter's
			// criteria.
			for (int i = 0; i < criteria_.length; i++) {
				filterData.criteria_[i] = 
					(SMFilterCriteria)criteria_[i].clone();
			}
		}
		
		// A copy always reports its criteria as changed, whatever the source reported.
		filterData.criteriaChanged_ = true;
		
		return filterData;
	}

	/**
	 * Set the criteria for this filter data.
	 *
	 * @exception IllegalArgumentException duplicate criteria
	 */
	public void setFilterCriteria(SMFilterCriteria[] criteria) throws IllegalArgumentException {
		
		if (criteria == null) {
			throw new IllegalArgumentException("criteria is null");
		}
		
		// check for duplicate criteria
		for (int i = 0; i < criteria.length - 1; i++) {
			for (int j = i + 1; j < criteria.length; j++) {
				// Duplicates are judged by class, not content: two SMModuleCriteria are rejected
				// even with different lists. An empty array passes this check.
				if (criteria[i].getClass().equals(criteria[j].getClass())) {
					throw new 
					   IllegalArgumentException(
					   	"duplicate criteria: " +
					   	criteria[i] + "  and  " + criteria[j]);
				}
			}
		}
		
		// create internal copy
		criteria_ = new SMFilterCriteria[criteria.length];
		for (int i = 0; i < criteria.length; i++) {
			// Stored as clones, so later changes to the caller's objects do not alter this filter.
			criteria_[i] = (SMFilterCriteria)criteria[i].clone();
		}
		
		setChanged(true);
		
		criteriaChanged_ = true;
	}	

	/**
	 * Get the filter criteria.
	 *
	 * return filter criteria
	 */	
	public SMFilterCriteria[] getFilterCriteria() { return criteria_; }

	/**
	 * override setChanged in case we're called with flag = false
	 */
	public void setChanged(boolean flag) {
		// Only clearing is mirrored. setChanged(true) leaves criteriaChanged_ alone, so setName,
		// setDescription and setUserData never mark the criteria changed.
		if (flag == false) 
			criteriaChanged_ = false;
		
		super.setChanged(flag);
	}
	
	/**
	 * Has the criteria changed?
	 *
	 * return boolean if filter has changed
	 */ 
	public boolean isCriteriaChanged() { return criteriaChanged_; }

	/**
	 * set user data
	 * <p>
	 * Note that user data is restricted to FILTER_USER_DATA_LENGTH characters
	 * 
	 * @param data String 
	 * @return nothing
	 * @exception SMLengthException if string length is exceeded
	 */
	public void setUserData(String data) throws SMLengthException {
		userData_ = SMDBObject.assertLength("userData", data, FILTER_USER_DATA_LENGTH, false);
		setChanged(true);
	}

	/**
	 * get user data
	 * 
	 * @return String user data if it was set
	 */
	public String getUserData() {
		// Unset user data reads as an empty string.
		if (userData_ == null) {
			return "";
		}
		return userData_;
	}

	/**
	 * Serialize this object. 
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		SMDBObject.writeString(out, version);
		
		// write the criteria array; uses SMFilterCriteria.writeObject()
		out.writeObject(criteria_);
		
		// criteriaChanged_ travels with the object. Field order here must match readObject.
		out.writeBoolean(criteriaChanged_);
		
		SMDBObject.writeString(out, userData_);
	}
	
	/**
	 * Deserialize this object.
	 */
	private void readObject(ObjectInputStream in)
		throws IOException, ClassNotFoundException 
	{
		@SuppressWarnings("unused")
		String version_ = SMDBObject.readString(in);
		
		// read the criteria array; uses SMFilterCriteria.readObject()
		criteria_ = (SMFilterCriteria[])in.readObject();
		
		criteriaChanged_ = in.readBoolean();
		
		userData_ = SMDBObject.readString(in);
	}

	/**
	 * return String representation of this object
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		sb.append(super.toString());
		sb.append(", criteriaChanged=").append(criteriaChanged_);
		sb.append(", userData=").append(userData_);
		sb.append(", criteria=");
		SMDBObject.arrayToStringBuffer(criteria_, sb);
		sb.append("]");
		return sb.toString();
	}

	/**
	 * validates this filter
	 */
	public void validate() throws IllegalArgumentException {
		validate(Locale.getDefault());
	}
	 
	/**
	 * validates this filter and returns messages in the given locale
	 */
	public void validate(Locale locale) throws IllegalArgumentException {
		// Rejects null, blank or whitespace-only names, and any name for which SMUtility.validate
		// returns a non-negative value.
		if (name_ == null || name_.trim().equals("") ||
			SMUtility.validate(name_) >= 0) 
		{
			throw new 
				IllegalArgumentException(
					SMUtility.getClientMessage(locale, INVALID_FILTER_NAME));
		}
		// Only a null array is rejected; an empty criteria array passes validation.
		if (criteria_ == null) {
	    	throw new 
		    	IllegalArgumentException(
		    	SMUtility.getClientMessage(locale, EMPTY_CRITERIA));
		}
	}  
}
