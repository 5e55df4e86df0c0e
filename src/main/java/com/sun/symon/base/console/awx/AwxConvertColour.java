package com.sun.symon.base.console.awx;

import com.sun.symon.base.beans.BcPodConvertException;
import com.sun.symon.base.beans.BcPodConverter;
import com.sun.symon.base.xobject.XObjectBase;

import java.awt.Color;
import java.lang.reflect.Field;

/**
 *
 *  The <code>AwxConvertColour</code> class converts a colour specification
 *  to a java.awt.Color.
 *
 */

class AwxConvertColour implements BcPodConverter {

    //=========================================================================
    // Public instance methods:

    /**
     * Converts a colour name of java.awt.Color, in any case (red, darkGray,
     * DARK_GRAY), or a number as Color.decode reads it (#ff0000, 0xff0000,
     * 16711680).
     */

    public Object convert (XObjectBase xpage, int index, String value)
    throws BcPodConvertException {

        String name = value.trim();
        Field[] fields = colourClass().getFields();
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].getType() == colourClass() &&
                fields[i].getName().equalsIgnoreCase(name)) {
                try {
                    return fields[i].get(null);
                } catch (IllegalAccessException e) {
                    break;
                }
            }
        }
        try {
            return Color.decode(name);
        } catch (NumberFormatException e) {
            throw new BcPodConvertException(
                "Invalid colour specification " + value);
        }
    }

    public Class getConvertClass(int index) {
        return colourClass();
    }

    public int getConvertCount() {
        return 1;
    }

    //=========================================================================
    // Package instance variables:

    static Class colorClass;

    //=========================================================================
    // Private utility methods:

    static Class colourClass() {
        return colorClass == null ? colorClass = classForName("java.awt.Color") : colorClass;
    }

    static Class classForName(String name) {
	try {
	    return Class.forName(name);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }

}
