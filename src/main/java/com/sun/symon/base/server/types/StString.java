package com.sun.symon.base.server.types;

/**
 * <A HREF="../../../../../../com/sun/symon/base/server/types/StString.html">StString</A> 
 * is an instance of <A HREF="../../../../../../com/sun/symon/base/server/types/StObject.html">StObject</A>   
 * that holds a string value. It can be derived by other classes that require
 * spacial parsing of the string to set the <code>Value</code> of the String.
 *
 * @see         com.sun.symon.base.server.types.StObject
 * @see         com.sun.symon.base.server.types.StInteger
 * @see         com.sun.symon.base.server.types.StNull
 */

public class StString extends StObject {
    private String Value;


/**
 * Constructs a new <A HREF="../../../../../../com/sun/symon/base/server/types/StString.html">StString</A>
 *  object, initialized to the specified <CODE>value</CODE>.
 *
 * @param value the initial string <CODE>value</CODE>.
 * @exception NullPointerException If <CODE>value</CODE> is <CODE>null</CODE>.
 */

public StString(String value) {
	// Rejecting null lets equals and hashCode call Value without checks.
	if (value == null) {
	    throw new NullPointerException();
	}
	// Strings are immutable, so sharing the caller's reference is enough.
	Value = value;
    }


/**
 * Compares this object against the specified object. 
 * The result is <code>true</code> if and only if the argument is not 
 * <code>null</code> and is an instance of <A HREF="../../../../../../com/sun/symon/base/server/types/StString.html">StString</A>
 * with the same <CODE>value</CODE> as this object.
 *
 * @return  <code>true</code> if the specified object is equal to this one;
 *          <code>false</code> otherwise.
 */

public boolean equals(Object obj) {
	if (obj == this) {
	    return true;
	} else if (obj != null && obj instanceof StString) {
	    String v = ((StString)obj).getValue();
	    // Only the text is compared, never the type name. For example, StSnmpOCTET_STRING("abc")
	    // equals StSnmpTimeTicks("abc") and StString("abc").
	    return Value.equals(v);
	} else {
	    return false;
	}
    }


/**
 * Returns a string representing the base type name of this <CODE>StString</CODE>
 * object. 
 *
 * @return a string representing the type name of this <CODE>StString</CODE>
 *         object, "StString".
 */

public final String getBaseTypeName() {
    return "StString";
}


/**
 * Returns a string representing the actual type name of this object. 
 *
 * @return a string representing the type name of this object, "StString".
 */

public String getTypeName() {
    return "StString";
}


/** 
 * Returns the String value of this object.

 * @return the String value of this object.
 */

public String getValue() {
    return Value;
}


/**
 * Returns a hash code value for this object.  
 *
 * @return For a given <A HREF="../../../../../../com/sun/symon/base/server/types/StString.html">StString</A>
 * object, the hash code is the hash code of the <A HREF="../../../../../../java/lang/String.html">String</A>
 * representing the <CODE>value</CODE> of this object.
 * HINT: This just computes the hash code of the String object representing 
 * the value of this object.
 */

public int hashCode() {
    // Uses the same String as equals, so equal objects hash alike.
    return Value.hashCode();
}


/**
 * Returns a <A HREF="../../../../../../java/lang/String.html">String</A> 
 * representing the string value of this object.
 * 
 * @return  a string representation of this object.
 */

public String toString() {
    // Returns the stored text unchanged, so it matches getValue.
    return Value;
}
}
