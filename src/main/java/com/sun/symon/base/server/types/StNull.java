package com.sun.symon.base.server.types;

/**
 * <A HREF="../../../../../../com/sun/symon/base/server/types/StNull.html">StNull</A> 
 * is an instance of <A HREF="../../../../../../com/sun/symon/base/server/types/StObject.html">StObject</A>   
 * that models a type NULL.
 * It has no value and just an identifier. It can be 
 * derived by other classes that represent server side objects with
 * no values.
 *
 * @see		com.sun.symon.base.server.types.StObject
 * @see		com.sun.symon.base.server.types.StInteger
 * @see		com.sun.symon.base.server.types.StString
 */

public class StNull extends StObject {


    /**
     * Compares this object against the specified object. 
     * The result is <code>true</code> if and only if the argument is not 
     * <code>null</code> and it also has  a type that is an instance of 
     * <A HREF="../../../../../../com/sun/symon/base/server/types/StNull.html">StNull</A>.
     *
     * @return  <CODE>true</CODE> 
     *          <CODE>false</CODE> 
     */

    public boolean equals(Object obj) {
	if (obj == this) { // Equality test for speed
	    return true;
	} else if (obj instanceof StNull) {
	    return true;
	} else {
	    return false;
	}
    }


    /**
     * Returns a string representing the base type name of this <CODE>StNull</CODE>
     * object. 
     *
     * @return a string representing the type name of this <CODE>StNull</CODE>
     *         object, "StNull".
     */

    public final String getBaseTypeName() {
	return "StNull";
    }


    /**
     * Returns a string representing the actual type name of this object.
     * Note that this string is NO neccessarily the same as the value
     * returned by the getBaseType method. 
     *
     * @return a string representing the type name of this object, "StNull".
     */

    public String getTypeName() {
	return "StNull";
    }


    /** 
     * Returns null.
     */

    public Object getValue() {
	// Always null, so callers reading values must check for it.
	return null;
    }


    /**
     * Returns a constant hash code value for this object.  
     *
     * @return 0
     */

    public int hashCode() {
	// A constant is required because every StNull equals every other.
	return 0;
    }


    /**
     * Returns a <A HREF="../../../../../../java/lang/String.html">String</A> 
     * object representing this object, "--".
     * 
     * @return  a string representation of this object.
     */

    public String toString() {
	// An StString holding "--" prints the same, so this text alone does not identify a null.
	return new String("--");
    }
}
