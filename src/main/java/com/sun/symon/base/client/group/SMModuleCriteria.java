package com.sun.symon.base.client.group;

import com.sun.symon.base.client.SMMessageI18nKey;
import com.sun.symon.base.client.service.SMDBObject;
import com.sun.symon.base.client.service.SMLengthException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * defines module inclusion or exclusion criteria
 */
public class SMModuleCriteria extends SMFilterCriteria {
	private static final String version = "1.0";
	
	// if true, list defines inclusion, otherwise exclusion
	private boolean include_;
	
	private String[] list_;

	private static String i18nBase_ = "com.sun.symon.base.client.ClientApiMessages";
	
	public SMModuleCriteria(String[] list, boolean include, boolean enabled) throws SMLengthException {
		super(enabled);
		// Each module name may be at most FILTER_BY_MODULE_NAME_LENGTH (64) characters.
		for (int i=0; i<list.length; i++) {
			if (list[i].length() > FILTER_BY_MODULE_NAME_LENGTH) {
				SMLengthException lenexn = new SMLengthException();
				lenexn.setMessageI18nKey(new SMMessageI18nKey(i18nBase_, "lengthException"));
				throw lenexn;
			}
		}
		// The caller's array is kept, not copied.
		list_ = list;
		include_ = include;
	}
	
	// return the module list for this criteria
	public String[] getList() { return list_; }
	
	// return if this criteria is for include or exclude
	public boolean isInclude() { return include_; }

	/**
	 * determines if the given module passes this criteria
	 */
	public boolean matches(String module) {
		// Without a list nothing matches, in either mode.
		if(list_ == null) {
			return false;
		}

		// Check each name in the list for a match.
		for (int i = 0, n = list_.length; i < n; i++) {
			if(include_) {
				// include case
	 			if(list_[i].equals(module)) {
		    	 	return true;
		     	}
	 		} 
	 		else {
		     	// exclude case
		     	if(list_[i].equals(module)) {
		        	return false;
	 			}
	 		}
		}

	 	// No entry matched, so exclusion passes and inclusion fails. For example, include {a,b}
	 	// rejects c, exclude {a} accepts c, and an empty exclusion list accepts everything.
	 	return !include_;
	}

	/**
	 * Serialize this object. 
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		SMDBObject.writeString(out, version);
		out.writeBoolean(include_);
		out.writeObject(list_);
	}

	/**
	 * Deserialize this object.
	 */
	private void readObject(ObjectInputStream in)
		throws IOException, ClassNotFoundException 
	{
		@SuppressWarnings("unused")
		String version_ = SMDBObject.readString(in);
		include_ = in.readBoolean();
		// Read order must match writeObject: the include flag, then the list.
		list_ = (String[])in.readObject();
	}

	/**
	 * return String representation of this object
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("ModuleCriteria=[");
		sb.append("include=").append(include_);
		sb.append(", list=");
		SMDBObject.arrayToStringBuffer(list_, sb);
		sb.append("]");
		return sb.toString();
	}
}
