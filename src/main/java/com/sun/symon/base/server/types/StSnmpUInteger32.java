package com.sun.symon.base.server.types;

/**
 * <A HREF="../../../../../../com/sun/symon/base/server/types/StSnmpUInteger32.html">StSnmpUInteger32</A> 
 * is an instance of <A HREF="../../../../../../com/sun/symon/base/server/types/StInteger.html">StInteger</A>   
 * that models the type UInteger32 for SNMP MIB variables.
 *
 * @see com.sun.symon.base.server.types.StInteger
 */

public class StSnmpUInteger32 extends StInteger {


/**
 * Constructs a new <A HREF="../../../../../../com/sun/symon/base/server/types/StSnmpUInteger32.html">StSnmpUInteger32</A>
 *  object, initialized to the specified <CODE>value</CODE>. The passed value
 * is the string representation of a <CODE>BigInteger</CODE> number.
 *
 * @param value the initial string value of the <CODE>BigInteger</CODE> <CODE>value</CODE>.
 * @exception NumberFormatException If the input string is not a valid integer.
 */

public StSnmpUInteger32(String value) {
	// Nothing checks that the value is unsigned or fits 32 bits, so "-1" is accepted. It equals
	// any StInteger with the same number.
	super(value);
}


/**
 * Returns a string representing the actual type name of this object. 
 * Note that this string is NO neccessarily the same as the value
 * returned by the getBaseType method.
 *
 * @return a string representing the type name of this object, "StSnmpUInteger32".
 */

public String getTypeName() {
    // Only this name separates it from other integer types. getBaseTypeName still returns
    // "StInteger".
    return "StSnmpUInteger32";
}
}
