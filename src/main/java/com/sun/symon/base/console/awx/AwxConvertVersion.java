/*
 * Turns a resource value naming a console version item into that item's version string, offered as
 * the single String result of a BcPodConverter. convert trims the value and asks ConsoleVersion,
 * while getConvertClass loads the String class once into a static field through classForName.
 */
package com.sun.symon.base.console.awx;

import com.sun.symon.base.beans.BcPodConvertException;
import com.sun.symon.base.beans.BcPodConverter;
import com.sun.symon.base.console.main.ConsoleVersion;
import com.sun.symon.base.xobject.XObjectBase;

/**
 *
 *  The <code>AwxConvertVersion</code> class gives the console's version
 *  information named by the value: overall, date, buildnumber, desc or
 *  revision.
 *
 */

class AwxConvertVersion implements BcPodConverter {

    //=========================================================================
    // Public instance methods:

    public Object convert (XObjectBase xpage, int index, String value)
    throws BcPodConvertException {

        String version = ConsoleVersion.getVersion(value.trim());
        // A null answer is reported as an invalid version item.
        if (version == null)
            throw new BcPodConvertException("Invalid version item " + value);
        return version;
    }

    public Class getConvertClass(int index) {
        // Any index gets String; the class is looked up on the first call and cached.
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
	    // The checked exception becomes an error, so callers need no throws clause.
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }

}
