package com.sun.symon.base.client.service;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * The class that implements timestamps.
 */
public class SMDBConcurrencyTimestamp implements Serializable {


/*-------------------------------------------------------------------*
 * Properties
 *-------------------------------------------------------------------*/
	private Timestamp value_;

/*-------------------------------------------------------------------*
 * Constructors
 *-------------------------------------------------------------------*/

/** 
 * Constructs an <code>SMDBConcurrencyTimestamp</code> wrapping
 * the given value.
 *
 */
public SMDBConcurrencyTimestamp(Timestamp timestamp) {
	value_ = timestamp;
}

/*-------------------------------------------------------------------*
 * Public Methods
 *-------------------------------------------------------------------*/

/**
 * Tests this timestamp for equality with the given object.
 * @param obj The object with which to compare
 * @return <code>true</code> if this object is the same as the <code>obj</code>
 * argument or <code>this</code> is <code>new</code>. Otherwise, <code>false</code>.
 */
public boolean equals(Object obj) {

	if (value_ == null)
		return true;

	if (obj instanceof SMDBConcurrencyTimestamp) {
		return value_.equals(((SMDBConcurrencyTimestamp)obj).value_);
	}

	return false;
}

/**
 * Gets the value of this timestamp.
 * @return The value of this timestamp.
 */
public Timestamp getValue() {
	return value_;
}

/**
 * Returns a String representation of the this timestamp instance.
 * @return The String representation.
 */
public String toString() {
	return String.valueOf(value_);
}

}

/* end of SMDBConcurrencyTimestamp.java  */
