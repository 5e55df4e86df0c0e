package com.sun.symon.base.server.types;

/**
 * <A HREF="../../../../../../com/sun/symon/base/server/types/StSnmpCounter.html">StSnmpCounter</A> 
 * is an instance of <A HREF="../../../../../../com/sun/symon/base/server/types/StInteger.html">StInteger</A>   
 * that models the type Counter for SNMP MIB variables.
 *
 * @see com.sun.symon.base.server.types.StInteger
 */

public class StSnmpCounter extends StInteger {


/**
 * Constructs a new <A HREF="../../../../../../com/sun/symon/base/server/types/StSnmpCounter.html">StSnmpCounter</A>
 *  object, initialized to the specified <CODE>value</CODE>. The passed value
 * is the string representation of a <CODE>BigInteger</CODE> number.
 *
 * @param value the initial string value of the <CODE>BigInteger</CODE> <CODE>value</CODE>.
 * @exception NumberFormatException If the input string does not contain a
 * parsable integer.
 */

public StSnmpCounter(String value) {
	// No range check is made, so negative or very large values are accepted. Equality ignores the
	// type name, so this equals an StInteger with the same number.
	super(value);
}


/**
 * Returns a string representing the actual type name of this object. 
 * Note that this string is NO neccessarily the same as the value
 * returned by the getBaseType method.
 *
 * @return a string representing the type name of this object, "StSnmpCounter".
 */

public String getTypeName() {
    // Only this name differs. getBaseTypeName still returns "StInteger".
    return "StSnmpCounter";
}
}
