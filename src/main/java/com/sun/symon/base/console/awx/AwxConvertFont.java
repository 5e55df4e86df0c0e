package com.sun.symon.base.console.awx;

import com.sun.symon.base.beans.BcPodConvertException;
import com.sun.symon.base.beans.BcPodConverter;
import com.sun.symon.base.xobject.XObjectBase;

import java.awt.Font;

/**
 *
 *  The <code>AwxConvertFont</code> class converts a font specification
 *  to a java.awt.Font.
 *
 */

class AwxConvertFont implements BcPodConverter {

    //=========================================================================
    // Public instance methods:

    /**
     * Converts a font specification as Font.decode reads it: name, style
     * and point size, separated by '-' or blanks, for example
     * "SansSerif-BOLD-12" or "Dialog plain 10". Style and size may be
     * left out (plain, 12).
     */

    public Object convert (XObjectBase xpage, int index, String value)
    throws BcPodConvertException {

        if (value.trim().length() == 0)
            throw new BcPodConvertException("Empty font specification");
        return Font.decode(value.trim());
    }

    public Class getConvertClass(int index) {
        return fontClass == null ? fontClass = classForName("java.awt.Font") : fontClass;
    }

    public int getConvertCount() {
        return 1;
    }

    //=========================================================================
    // Package instance variables:

    static Class fontClass;

    //=========================================================================
    // Private utility methods:

    static Class classForName(String name) {
	try {
	    return Class.forName(name);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }

}
