package com.sun.symon.base.server.types;

/**
 * <A HREF="../../../../../../com/sun/symon/base/server/types/StSnmpIpAddress.html">StSnmpIpAddress</A> 
 * is an instance of <A HREF="../../../../../../com/sun/symon/base/server/types/StString.html">StString</A>   
 * that models the type IpAddress for SNMP MIB variables.
 *
 * @see com.sun.symon.base.server.types.StString
 */

public class StSnmpIpAddress extends StString {


/**
 * Constructs a new <A HREF="../../../../../../com/sun/symon/base/server/types/StSnmpIpAddress.html">StSnmpIpAddress</A>
 *  object, initialized to the specified <CODE>value</CODE>. The passed value
 * is the string representation of a IP address in the format "x.x.x.x".
 *
 * @param value the initial string value of the <CODE>String</CODE> <CODE>value</CODE>.
 * @exception NullPointerException If <CODE>value</CODE> is <CODE>null</CODE>.
 */

public StSnmpIpAddress(String value) {
	// The "x.x.x.x" format is not checked, and any non-null string is accepted.
	super(value);
}


/**
 * Returns a string representing the actual type name of this object. 
 * Note that this string is NO neccessarily the same as the value
 * returned by the getBaseType method.
 *
 * @return a string representing the type name of this object, "StSnmpIpAddress".
 */

public String getSnmpTypeName() {
    // Not declared on StObject, so it is reachable only through this class. It returns the same
    // text as getTypeName.
    return "StSnmpIpAddress";
}


/**
 * Returns a string representing the type name of this object. 
 * This is NO neccessarily the same as the value
 * returned by the getBaseTypeName method, since
 * type "StSnmpIpAddress" is a derived type from type "StString"
 *
 * @return a string representing the type name of this object, "StSnmpIpAddress".
 */

public String getTypeName() {
    // Equality is inherited from StString. An address equals any StString subclass holding the
    // same text.
    return "StSnmpIpAddress";
}
}
