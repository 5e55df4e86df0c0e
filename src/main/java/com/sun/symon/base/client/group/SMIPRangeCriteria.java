package com.sun.symon.base.client.group;

import com.sun.symon.base.client.SMMessageI18nKey;
import com.sun.symon.base.client.service.SMDBObject;
import com.sun.symon.base.client.service.SMLengthException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * defines a range of ip address
 */
public class SMIPRangeCriteria extends SMFilterCriteria {
	private static final String version = "1.0";
	
	private String fromAddress_;
	private String toAddress_;
	/**
	 * Numeric forms of the addresses, used by isInRange. They are not serialized and are rebuilt
	 * from the strings on read.
	 */
	private long fromAddressCode_;
	private long toAddressCode_;
	private static String i18nBase_ = "com.sun.symon.base.client.ClientApiMessages";

	/**
	 * SMIPRangeCriteria constructor
	 * @param fromAddr String from IP address
	 * @param toAddr String to IP address
	 * @param enabled boolean criteria is enabled
	 * @throws IllegalArgumentException IP address string wrong
	*/
	public SMIPRangeCriteria(String fromAddr, String toAddr, boolean enabled) 
		throws IllegalArgumentException, SMLengthException 
	{
		super(enabled);
		// Each address may be at most FILTER_BY_IP_LENGTH (31) characters. This check runs before
		// any parsing.
		if (fromAddr.length() > FILTER_BY_IP_LENGTH ||
				toAddr.length() > FILTER_BY_IP_LENGTH) 
		{
			SMLengthException lenexn = new SMLengthException();
			lenexn.setMessageI18nKey(new SMMessageI18nKey(i18nBase_, "lengthException"));
			throw lenexn;
		}
		
		fromAddress_ = fromAddr;
		toAddress_ = toAddr;
		// A malformed address makes getIpToLong throw IllegalArgumentException, and the
		// constructor fails.
		fromAddressCode_ = getIpToLong(fromAddress_);
		toAddressCode_ = getIpToLong(toAddress_);
	}
	
	// return String "from" IP address in this range
	public String getFromAddress() { return fromAddress_; }
	
	// return String "to" IP address in this range
	public String getToAddress() { return toAddress_; }

	/**
	 * This method determines whether the IP address specified lies
	 * within the range or not.
	 * @param address String address specified is in range or not
	 * @return boolean true if in range
	 */
	public boolean isInRange(String address) {
		long addressCode = getIpToLong(address);
		return addressCode >= fromAddressCode_ && addressCode <= toAddressCode_;
	}
	
	/**
	 * Serialize this object. 
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		SMDBObject.writeString(out, version);
		SMDBObject.writeString(out, fromAddress_);
		SMDBObject.writeString(out, toAddress_);
	}

	/**
	 * Deserialize this object.
	 */
	private void readObject(ObjectInputStream in)
		throws IOException, ClassNotFoundException 
	{
		@SuppressWarnings("unused")
		String version_ = SMDBObject.readString(in);
		
		fromAddress_ = SMDBObject.readString(in);
		toAddress_ = SMDBObject.readString(in);
		// The codes are not written, so they are recomputed from the address strings.
		fromAddressCode_ = getIpToLong(fromAddress_);
		toAddressCode_ = getIpToLong(toAddress_);
	}

	/**
	 * return String representation of this object
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("IPRangeCriteria=[");
		sb.append("fromAddress=").append(fromAddress_);
		sb.append(", toAddress=").append(toAddress_);
		sb.append("]");
		return sb.toString();
	}
	
	/*-------------------------------------------------------------------
	 * BEGIN PRIVATE METHODS
	-------------------------------------------------------------------*/
	
	/**
	 * convert a string IP address to long value
	 * @param addr String IP address
	 * @return long value for an IP address
	 * @throws IllegalArgumentException
	 */
	private long getIpToLong(String addr) throws IllegalArgumentException {
		try {
			int previousDotIndex = -1;
			int currentDotIndex = addr.indexOf('.');
			long code = 0;
			for (int i=0; i<4; i++) {
				int currentSegment = Integer.parseInt(
					addr.substring(previousDotIndex+1,currentDotIndex));
				previousDotIndex = currentDotIndex;
				// After the third segment the end index becomes the string length, so the fourth
				// segment runs to the end. Fewer than four parts or extra dots make substring or
				// parseInt throw.
				if (i==2) {
					currentDotIndex = addr.length();
				} else {
					currentDotIndex = addr.indexOf('.', previousDotIndex+1);
				}
				code += currentSegment*
					Math.pow(10, ((3-i)*3));
			}
			return code;
		} catch (Exception ex) {
			// Any parse failure, including a substring index error, surfaces as
			// IllegalArgumentException.
			throw new IllegalArgumentException(ex.getMessage());
		}
	}
}
