package com.sun.symon.base.server.types;

/**
 * <A HREF="../../../../../../com/sun/symon/base/server/types/StSnmpOBJECT_IDENTIFIER.html">StSnmpOBJECT_IDENTIFIER</A> 
 * is an instance of <A HREF="../../../../../../com/sun/symon/base/server/types/StString.html">StString</A>   
 * that models the type OBJECT IDENTIFIER for SNMP MIB variables.
 *
 * @see com.sun.symon.base.server.types.StString
 */

public class StSnmpOBJECT_IDENTIFIER extends StString {


/**
 * Constructs a new <A HREF="../../../../../../com/sun/symon/base/server/types/StSnmpOBJECT_IDENTIFIER.html">StSnmpOBJECT_IDENTIFIER</A>
 *  object, initialized to the specified <CODE>value</CODE>. The passed value
 * is the string representation of a OBJECT IDENTIFIER in the format "1.2.3.4.5...".
 *
 * @param value the initial string value of the <CODE>String</CODE> <CODE>value</CODE>.
 * @exception NullPointerException If <CODE>value</CODE> is <CODE>null</CODE>.
 */

public StSnmpOBJECT_IDENTIFIER(String value) {
	// The dotted format is not checked. Values compare as text, so "1.2.3" and ".1.2.3" are not
	// equal.
	super(value);
}


/**
 * Returns a string representing the actual type name of this object. 
 * Note that this string is NO neccessarily the same as the value
 * returned by the getBaseType method.
 *
 * @return a string representing the type name of this object, "StSnmpOBJECT_IDENTIFIER".
 */

public String getTypeName() {
    // Only this name separates it from other string types. getBaseTypeName still returns
    // "StString".
    return "StSnmpOBJECT_IDENTIFIER";
}
}
