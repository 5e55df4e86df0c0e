package com.sun.symon.base.beans;

import com.sun.symon.base.xobject.XObjectBase;

/**
 * Interface for POD Java Bean converters.  This interface
 * is used by BcPod to get a fully converted bean property
 * value from a string.
 * <P>
 * A single Java Bean may have multiple ways of accepting values.
 * getConvertCount gives the number of possibilities and
 * getConvertClass the argument type of each one.
 * <P>
 * Converters are registered with BcPod.registerConverter.
 *
 */
public interface BcPodConverter {
    //
    // Get the number of available data types that
    // this converter can produce for use with a bean's set method.
    //
    public abstract int getConvertCount();

    //
    // Get a conversion data type: the class of the argument
    // of a set method.
    //
    public abstract Class getConvertClass(int index);

    //
    // Perform the conversion.  index is the index to the
    // possible set.
    // @exception BcPodConvertException If conversion failed.
    //
    public abstract Object convert(
	XObjectBase obj,
	int index,
	String value) throws BcPodConvertException;
}
