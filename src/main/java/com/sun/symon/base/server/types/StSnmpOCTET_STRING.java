package com.sun.symon.base.server.types;

/**
 * <A HREF="../../../../../../com/sun/symon/base/server/types/StSnmpOCTET_STRING.html">StSnmpOCTET_STRING</A> 
 * is an instance of <A HREF="../../../../../../com/sun/symon/base/server/types/StString.html">StString</A>   
 * that models the type OCTET STRING for SNMP MIB variables.
 *
 * @see com.sun.symon.base.server.types.StString
 */

public class StSnmpOCTET_STRING extends StString {


/**
 * Constructs a new <A HREF="../../../../../../com/sun/symon/base/server/types/StSnmpOCTET_STRING.html">StSnmpOCTET_STRING</A>
 *  object, initialized to the specified <CODE>value</CODE>. The passed value
 * is the string representation of a OCTET STRING.
 *
 * @param value the initial string value of the <CODE>String</CODE> <CODE>value</CODE>.
 * @exception NullPointerException If <CODE>value</CODE> is <CODE>null</CODE>.
 */

public StSnmpOCTET_STRING(String value) {
	// Held as a String, not as bytes. It equals any StString subclass with the same text.
	super(value);
}


/**
 * Returns a string representing the actual type name of this object. 
 * Note that this string is NO neccessarily the same as the value
 * returned by the getBaseType method.
 *
 * @return a string representing the type name of this object, "StSnmpOCTET_STRING".
 */

public String getTypeName() {
    // Only this name separates it from other string types. getBaseTypeName still returns
    // "StString".
    return "StSnmpOCTET_STRING";
}
}
