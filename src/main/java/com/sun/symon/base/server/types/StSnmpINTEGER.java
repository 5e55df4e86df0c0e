package com.sun.symon.base.server.types;

/**
 * <A HREF="../../../../../../com/sun/symon/base/server/types/StSnmpINTEGER.html">StSnmpINTEGER</A> 
 * is an instance of <A HREF="../../../../../../com/sun/symon/base/server/types/StInteger.html">StInteger</A>   
 * that models the type INTEGER for SNMP MIB variables.
 *
 * @see com.sun.symon.base.server.types.StInteger
 */

public class StSnmpINTEGER extends StInteger {


/**
 * Constructs a new <A HREF="../../../../../../com/sun/symon/base/server/types/StSnmpINTEGER.html">StSnmpINTEGER</A>
 *  object, initialized to the specified <CODE>value</CODE>. The passed value
 * is the string representation of a <CODE>BigInteger</CODE> number.
 *
 * @param value the initial string value of the <CODE>BigInteger</CODE> <CODE>value</CODE>.
 * @exception NumberFormatException If the input string does not contain a
 * parsable integer.
 */

public StSnmpINTEGER(String value) {
	// Any BigInteger text is accepted without a range check. Equality ignores the type name, so
	// this equals any StInteger with the same number.
	super(value);
}


/**
 * Returns a string representing the actual type name of this object. 
 * Note that this string is NO neccessarily the same as the value
 * returned by the getBaseType method.
 *
 * @return a string representing the type name of this object, "StSnmpINTEGER".
 */

public String getTypeName() {
    // Only this name separates it from other integer types. getBaseTypeName still returns
    // "StInteger".
    return "StSnmpINTEGER";
}
}
