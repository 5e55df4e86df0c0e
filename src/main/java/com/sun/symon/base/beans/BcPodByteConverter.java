package com.sun.symon.base.beans;

import com.sun.symon.base.xobject.XObjectBase;

/**
 * Built-in converter "byte": turns a property string into a byte
 * for a set method taking a byte or a Byte.
 */
class BcPodByteConverter implements BcPodConverter {
    //
    // the primitive type first, then its wrapper class
    //
    public int getConvertCount()
    {
	return 2;
    }

    public Class getConvertClass(int index)
    {
	return (index == 0) ? byte.class : Byte.class;
    }

    //
    // both targets take the wrapper object; reflection unwraps it
    //
    public Object convert(XObjectBase obj, int index, String value)
	throws BcPodConvertException
    {
	try {
	    return Byte.valueOf(value.trim());
	} catch (NumberFormatException ex) {
	    throw new BcPodConvertException("Invalid byte " + value);
	}
    }
}
