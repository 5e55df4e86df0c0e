package com.sun.symon.base.server.types;

/**
 * <A HREF="../../../../../../com/sun/symon/base/server/types/StSnmpEndOfMibView.html">StSnmpEndOfMibView</A> 
 * is an instance of <A HREF="../../../../../../com/sun/symon/base/server/types/StNull.html">StNull</A>   
 * that models the type EndOfMibView for SNMP MIB variables.
 *
 * @see com.sun.symon.base.server.types.StNull
 */

public class StSnmpEndOfMibView extends StNull {


/**
 * Returns a string representing the actual type name of this object. 
 * Note that this string is NO neccessarily the same as the value
 * returned by the getBaseType method.
 *
 * @return a string representing the type name of this object, "StSnmpEndOfMibView".
 */

public String getTypeName() {
    // Equality is inherited from StNull, so this equals any other StNull subclass. Only this name
    // tells them apart.
    return "StSnmpEndOfMibView";
}
}
