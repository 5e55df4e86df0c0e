package com.sun.symon.base.beans;

import com.sun.symon.base.xobject.XObjectBase;

/**
 * Built-in converter "string", the default: hands the property
 * string as is to a set method taking a String.
 */
class BcPodStringConverter implements BcPodConverter {
    public int getConvertCount()
    {
	return 1;
    }

    public Class getConvertClass(int index)
    {
	return String.class;
    }

    public Object convert(XObjectBase obj, int index, String value)
	throws BcPodConvertException
    {
	return value;
    }
}
