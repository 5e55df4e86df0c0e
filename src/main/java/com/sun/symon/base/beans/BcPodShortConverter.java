package com.sun.symon.base.beans;

import com.sun.symon.base.xobject.XObjectBase;

/**
 * Built-in converter "short": turns a property string into a short
 * for a set method taking a short or a Short.
 */
class BcPodShortConverter implements BcPodConverter {
    //
    // the primitive type first, then its wrapper class
    //
    public int getConvertCount()
    {
	return 2;
    }

    public Class getConvertClass(int index)
    {
	return (index == 0) ? short.class : Short.class;
    }

    //
    // both targets take the wrapper object; reflection unwraps it
    //
    public Object convert(XObjectBase obj, int index, String value)
	throws BcPodConvertException
    {
	try {
	    return Short.valueOf(value.trim());
	} catch (NumberFormatException ex) {
	    throw new BcPodConvertException("Invalid short " + value);
	}
    }
}
