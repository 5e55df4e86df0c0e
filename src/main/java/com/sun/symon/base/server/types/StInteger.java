package com.sun.symon.base.server.types;

import java.math.BigInteger;

/**
 * <A HREF="../../../../../../com/sun/symon/base/server/types/StInteger.html">StInteger</A> 
 * is an instance of <A HREF="../../../../../../com/sun/symon/base/server/types/StObject.html">StObject</A>   
 * that holds an integer value. It can be derived by other classes that require
 * spacial parsing of the integer string to set the <code>Value</code> of the Integer. 
 *
 * @see com.sun.symon.base.server.types.StObject
 * @see com.sun.symon.base.server.types.StNull
 * @see com.sun.symon.base.server.types.StString
 */

public class StInteger extends StObject {
    private BigInteger Value;


/**
 * Constructs a new <A HREF="../../../../../../com/sun/symon/base/server/types/StInteger.html">StInteger</A>
 *  object, initialized to the specified <CODE>value</CODE>.
 *
 * @param value the initial integer <CODE>value</CODE>.
 * @exception NullPointerException If <CODE>value</CODE> is <CODE>null</CODE>.
 */

public StInteger(String value) {
	// Null is rejected with NullPointerException before any parsing takes place.
	if (value == null) {
	    throw new NullPointerException();
	}
	// Parses decimal text with an optional sign and no range limit. Empty text, spaces or
	// non-digits throw NumberFormatException. For example, "007" is stored as 7.
	Value = new BigInteger(value);
    }


/**
 * Compares this object against the specified object. 
 * The result is <code>true</code> if and only if the argument is not 
 * <code>null</code> and is an instance of <A HREF="../../../../../../com/sun/symon/base/server/types/StInteger.html">StInteger</A>
 * with the same <CODE>value</CODE> as this object.
 *
 * @return  <code>true</code> if the specified object is equal to this one;
 *          <code>false</code> otherwise.
 */

public boolean equals(Object obj) {
	if (obj == this) {
	    return true;
	} else if (obj != null && obj instanceof StInteger) {
	    BigInteger v = ((StInteger)obj).getValue();
	    // Only the numbers are compared, never the type name. For example, StSnmpGauge("5") equals
	    // StSnmpCounter32("5") and StInteger("05").
	    return Value.equals(v);
	} else {
	    return false;
	}
    }


/**
 * Returns a string representing the base type name of this <CODE>StInteger</CODE>
 * object. 
 *
 * @return a string representing the type name of this <CODE>StInteger</CODE>
 *         object, "StInteger".
 */

public final String getBaseTypeName() {
    // Final, so subclasses change only getTypeName and this always reports "StInteger".
    return "StInteger";
}


/**
 * Returns a string representing the actual type name of this object. 
 * Note that this string is NO neccessarily the same as the value
 * returned by the getBaseType method.
 *
 * @return a string representing the type name of this object, "StInteger".
 */

public String getTypeName() {
    return "StInteger";
}


/** 
 * Returns the integer value of this object.

 * @return the integer value of this object.
 */

public BigInteger getValue() {
    return Value;
}


/**
 * Returns a hash code value for this object.  
 *
 * @return the hash code of the <A HREF="../../../../../../java/math/BigInteger.html">BigInteger</A>
 * object representing the integer <CODE>value</CODE> of this object.
 */

public int hashCode() {
    // Hash comes from the same BigInteger as equals, so equal objects hash alike.
    return Value.hashCode();
}


/**
 * Returns a <A HREF="../../../../../../java/lang/String.html">String</A> 
 * object representing the integer value of this object.
 * 
 * @return  a string representation of this object.
 */

public String toString() {
    // Gives the canonical form, so "007" prints as "7".
    return Value.toString();
}
}
