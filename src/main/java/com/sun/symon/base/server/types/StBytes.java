package com.sun.symon.base.server.types;

/**
 * <A HREF="../../../../../../com/sun/symon/base/server/types/StBytes.html">StBytes</A> 
 * is an instance of <A HREF="../../../../../../com/sun/symon/base/server/types/StObject.html">StObject</A>   
 * that holds a set of bytes values.
 *
 * @see com.sun.symon.base.server.types.StObject
 * @see com.sun.symon.base.server.types.StInteger
 * @see com.sun.symon.base.server.types.StNull
 * @see com.sun.symon.base.server.types.StString
 */

public class StBytes extends StObject {
    /**
     * Holds the caller's array itself, not a copy, so later writes to that array show up in
     * equals, hashCode and toString.
     */
    private byte []Value;


/**
 * Constructs a new <A HREF="../../../../../../com/sun/symon/base/server/types/StBytes.html">StBytes</A>
 *  object, initialized to the specified <CODE>value</CODE>.
 *
 * @param value the initial byte[] <CODE>value</CODE>.
 * @exception NullPointerException If <CODE>value</CODE> is <CODE>null</CODE>.
 */

public StBytes(byte []value) {
	// Rejecting null here lets equals, hashCode and toString use the array without null checks.
	if (value == null) {
	    throw new NullPointerException();
	}
	Value = value;
    }


/**
 * Compares this object against the specified object. 
 * The result is <code>true</code> if and only if the argument is not 
 * <code>null</code> and is an instance of <A HREF="../../../../../../com/sun/symon/base/server/types/StBytes.html">StBytes</A>
 * with the same <CODE>value</CODE> as this object.
 *
 * @return  <code>true</code> if the specified object is equal to this one;
 *          <code>false</code> otherwise.
 */

public boolean equals(Object obj) {
	if (obj == this) {
	    return true;
	} else if (obj == null || !(obj instanceof StBytes)) {
	    return false;
	} else {
	    // Any StBytes matches by content alone. Type names are never compared.
	    byte [] value = ((StBytes)obj).Value;
	    // Checking lengths first keeps the loop below within the bounds of both arrays.
	    if (value.length != Value.length) {
		//
		// lengths are different.
		//
		return false;
	    } else {
		//
		// same length
		//
		for (int i = 0; i < value.length; i++) {
		    if (Value[i] != value[i]) {
			return false;
		    }
		}
		return true;
	    }
	}
    }


/**
 * Returns a string representing the base type name of this <CODE>StBytes</CODE>
 * object. 
 *
 * @return a string representing the type name of this <CODE>StBytes</CODE>
 *         object, "StBytes".
 */

public final String getBaseTypeName() {
    return "StBytes";
}


/**
 * Returns a string representing the actual type name of this object. 
 *
 * @return a string representing the type name of this object, "StBytes".
 */

public String getTypeName() {
    return "StBytes";
}


/** 
 * Returns the byte[] value of this object.

 * @return the byte[] value of this object.
 */

public byte [] getValue() {
    // Returns the stored array, so callers that write to it change this object.
    return Value;
}


/**
 * Returns a hash code value for this object.  
 *
 * @return For a given <A HREF="../../../../../../com/sun/symon/base/server/types/StBytes.html">StBytes</A>
 * object, the hash code is the hash code of the <A HREF="../../../../../../java/lang/String.html">String</A>
 * object representing the byte[] <CODE>value</CODE> of this object.
 */

public int hashCode() {
    // Decodes with the platform default charset. Equal arrays always decode to equal strings, so
    // this stays consistent with equals.
    String Svalue = new String(Value);
    return Svalue.hashCode();
}


/**
 * Returns a <A HREF="../../../../../../java/lang/String.html">String</A> 
 * object representing the byte[] value of this object.
 * 
 * @return  a string representation of this object.
 */

public String toString() {
    // The text depends on the platform default charset. Bytes that are invalid in that charset are
    // replaced, so different arrays can print the same.
    return new String(Value);
}
}
