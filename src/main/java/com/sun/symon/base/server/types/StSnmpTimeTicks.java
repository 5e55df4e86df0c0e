package com.sun.symon.base.server.types;

/**
 * <A HREF="../../../../../../com/sun/symon/base/server/types/StSnmpTimeTicks.html">StSnmpTimeTicks</A> 
 * is an instance of <A HREF="../../../../../../com/sun/symon/base/server/types/StString.html">StString</A>   
 * that models the type TimeTicks for SNMP MIB variables.
 *
 * @see com.sun.symon.base.server.types.StString
 */

public class StSnmpTimeTicks extends StString {


/**
 * Constructs a new <A HREF="../../../../../../com/sun/symon/base/server/types/StSnmpTimeTicks.html">StSnmpTimeTicks</A>
 *  object, initialized to the specified <CODE>value</CODE>. The passed value
 * is the string representation of a time stamp.
 *
 * @param value the initial string value of the <CODE>String</CODE> <CODE>value</CODE>.
 * @exception NullPointerException If <CODE>value</CODE> is <CODE>null</CODE>.
 */

public StSnmpTimeTicks(String value) {
	// Kept as text, not parsed as a number. Unlike the StInteger types, "100" and "0100" are not
	// equal.
	super(value);
}


/**
 * Returns a string representing the actual type name of this object. 
 * Note that this string is NO neccessarily the same as the value
 * returned by the getBaseType method.
 *
 * @return a string representing the type name of this object, "StSnmpTimeTicks".
 */

public String getTypeName() {
    // Only this name separates it from other string types. getBaseTypeName still returns
    // "StString".
    return "StSnmpTimeTicks";
}
}
