package com.sun.symon.base.console.awx;

import com.sun.symon.base.beans.BcPodConvertException;
import com.sun.symon.base.beans.BcPodConverter;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.xobject.XObjectBase;

/**
 *
 *  The <code>AwxConvertI18NInt</code> class reads a number that may
 *  depend on the locale, such as a width in pixels: the value is a
 *  number, or a message key (bundle:key) whose translation is one. The
 *  result is an Integer, for set methods taking an int.
 *
 */

class AwxConvertI18NInt implements BcPodConverter {

    //=========================================================================
    // Public instance methods:

    public Object convert (XObjectBase xpage, int index, String value)
    throws BcPodConvertException {

        String text = UcInternationalizer.translateKey(value);
        try {
            return Integer.valueOf(text.trim());
        } catch (NumberFormatException e) {
            throw new BcPodConvertException("Invalid number " + value);
        }
    }

    public Class getConvertClass(int index) {
        return Integer.TYPE;
    }

    public int getConvertCount() {
        return 1;
    }

}
