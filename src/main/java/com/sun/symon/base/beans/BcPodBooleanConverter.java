package com.sun.symon.base.beans;

import com.sun.symon.base.xobject.XObjectBase;

/**
 * Built-in converter "boolean": turns a property string into a boolean
 * for a set method taking a boolean or a Boolean.
 */
class BcPodBooleanConverter implements BcPodConverter {
    //
    // the primitive type first, then its wrapper class
    //
    public int getConvertCount()
    {
	return 2;
    }

    public Class getConvertClass(int index)
    {
	return (index == 0) ? boolean.class : Boolean.class;
    }

    //
    // both targets take the wrapper object; reflection unwraps it
    //
    public Object convert(XObjectBase obj, int index, String value)
	throws BcPodConvertException
    {
	return Boolean.valueOf(value.trim());
    }
}
