package com.sun.symon.base.beans;

import com.sun.symon.base.xobject.XObjectBase;

/**
 * Built-in converter "long": turns a property string into a long
 * for a set method taking a long or a Long.
 */
class BcPodLongConverter implements BcPodConverter {
    //
    // the primitive type first, then its wrapper class
    //
    public int getConvertCount()
    {
	return 2;
    }

    public Class getConvertClass(int index)
    {
	return (index == 0) ? long.class : Long.class;
    }

    //
    // both targets take the wrapper object; reflection unwraps it
    //
    public Object convert(XObjectBase obj, int index, String value)
	throws BcPodConvertException
    {
	try {
	    return Long.valueOf(value.trim());
	} catch (NumberFormatException ex) {
	    throw new BcPodConvertException("Invalid long " + value);
	}
    }
}
