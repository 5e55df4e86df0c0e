package com.sun.symon.base.beans;

import com.sun.symon.base.xobject.XObjectBase;

/**
 * Built-in converter "int": turns a property string into a int
 * for a set method taking a int or a Integer.
 */
class BcPodIntegerConverter implements BcPodConverter {
    //
    // the primitive type first, then its wrapper class
    //
    public int getConvertCount()
    {
	return 2;
    }

    public Class getConvertClass(int index)
    {
	return (index == 0) ? int.class : Integer.class;
    }

    //
    // both targets take the wrapper object; reflection unwraps it
    //
    public Object convert(XObjectBase obj, int index, String value)
	throws BcPodConvertException
    {
	try {
	    return Integer.valueOf(value.trim());
	} catch (NumberFormatException ex) {
	    throw new BcPodConvertException("Invalid int " + value);
	}
    }
}
