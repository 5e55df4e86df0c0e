package com.sun.symon.base.beans;

import com.sun.symon.base.xobject.XObjectBase;

/**
 * Built-in converter "beanobject": the property string names another
 * object; its bean is handed to a set method taking an Object.
 */
class BcPodObjectConverter implements BcPodConverter {
    public int getConvertCount()
    {
	return 1;
    }

    public Class getConvertClass(int index)
    {
	return Object.class;
    }

    //
    // locate the named pod relative to obj and return its bean
    //
    public Object convert(XObjectBase obj, int index, String value)
	throws BcPodConvertException
    {
	try {
	    BcPod pod = (BcPod) obj.locate(value, true);
	    return pod.getBean();
	} catch (Exception e) {
	    throw new BcPodConvertException("Invalid bean object " + value);
	}
    }
}
