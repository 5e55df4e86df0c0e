package com.sun.symon.base.beans;

import com.sun.symon.base.xobject.XObjectBase;

/**
 * Built-in converter "float": turns a property string into a float
 * for a set method taking a float or a Float.
 */
class BcPodFloatConverter implements BcPodConverter {
    //
    // the primitive type first, then its wrapper class
    //
    public int getConvertCount()
    {
	return 2;
    }

    public Class getConvertClass(int index)
    {
	return (index == 0) ? float.class : Float.class;
    }

    //
    // both targets take the wrapper object; reflection unwraps it
    //
    public Object convert(XObjectBase obj, int index, String value)
	throws BcPodConvertException
    {
	try {
	    return Float.valueOf(value.trim());
	} catch (NumberFormatException ex) {
	    throw new BcPodConvertException("Invalid float " + value);
	}
    }
}
