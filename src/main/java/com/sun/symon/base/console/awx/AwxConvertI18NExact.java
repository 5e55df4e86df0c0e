package com.sun.symon.base.console.awx;

import com.sun.symon.base.beans.BcPodConvertException;
import com.sun.symon.base.beans.BcPodConverter;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.xobject.XObjectBase;

/**
 *
 *  The <code>AwxConvertI18NExact</code> class translates a message key of
 *  the form bundle:key like AwxConvertI18N, but takes only a key that has
 *  a translation: any other value fails, so the bean keeps what it has
 *  instead of showing a key.
 *
 */

class AwxConvertI18NExact implements BcPodConverter {

    //=========================================================================
    // Public instance methods:

    public Object convert (XObjectBase xpage, int index, String value)
    throws BcPodConvertException {

        // translateKey gives the key back when it finds no translation

        String key = value.trim();
        String text = UcInternationalizer.translateKey(key, (String)null);
        if (key.indexOf(':') < 0 || text == null || text.equals(key))
            throw new BcPodConvertException("No translation for " + value);
        return text;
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
