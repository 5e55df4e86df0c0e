package com.sun.symon.base.console.awx;

import com.sun.symon.base.beans.BcPodConvertException;
import com.sun.symon.base.beans.BcPodConverter;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.xobject.XObjectBase;

/**
 *
 *  The <code>AwxConvertI18N</code> class translates a message key of the
 *  form bundle:key (for example base.console.ConsoleGeneric:standard.hostdet)
 *  to the text of the user's locale. A value that is not such a key, or
 *  has no translation, is kept as it is.
 *
 */

class AwxConvertI18N implements BcPodConverter {

    //=========================================================================
    // Public instance methods:

    public Object convert (XObjectBase xpage, int index, String value)
    throws BcPodConvertException {

        return UcInternationalizer.translateKey(value);
    }

    public Class getConvertClass(int index) {
        return stringClass == null ? stringClass = classForName("java.lang.String") : stringClass;
    }

    public int getConvertCount() {
        return 1;
    }

    //=========================================================================
    // Package instance variables:

    static Class stringClass;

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
