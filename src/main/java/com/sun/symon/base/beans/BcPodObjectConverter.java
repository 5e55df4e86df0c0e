package com.sun.symon.base.beans;

import com.sun.symon.base.xobject.XObjectBase;

import java.awt.Component;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

/**
 * Built-in converter "beanobject": the property string names another
 * object; its bean is handed to a set method taking one of the classes below.
 */
class BcPodObjectConverter implements BcPodConverter {
    private static final Class[] Classes = { Object.class, JTextComponent.class,
	Component.class, JTable.class, JLabel.class };

    public int getConvertCount()
    {
	return Classes.length;
    }

    public Class getConvertClass(int index)
    {
	return Classes[index];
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
