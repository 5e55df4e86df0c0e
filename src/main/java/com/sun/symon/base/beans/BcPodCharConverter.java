package com.sun.symon.base.beans;

import com.sun.symon.base.xobject.XObjectBase;

/**
 * Built-in converter "char": turns a property string into a char
 * for a set method taking a char or a Character.
 */
class BcPodCharConverter implements BcPodConverter {
    //
    // the primitive type first, then its wrapper class
    //
    public int getConvertCount()
    {
	return 2;
    }

    public Class getConvertClass(int index)
    {
	return (index == 0) ? char.class : Character.class;
    }

    //
    // both targets take the wrapper object; reflection unwraps it
    //
    public Object convert(XObjectBase obj, int index, String value)
	throws BcPodConvertException
    {
	if (value.length() == 0)
	    throw new BcPodConvertException("Invalid char: empty value");
	return Character.valueOf(value.charAt(0));
    }
}
