package com.sun.symon.base.console.awx;

import com.sun.symon.base.beans.BcPodConvertException;
import com.sun.symon.base.beans.BcPodConverter;
import com.sun.symon.base.xobject.XObjectBase;

import java.awt.Cursor;

/**
 *
 *  The <code>AwxConvertCursor</code> class is responsible for converting cursor
 *  string specifications to the appropriate cursor instance.
 *
 */

class AwxConvertCursor implements BcPodConverter {

    //=========================================================================
    // Public instance methods:

    /**
     * Converts the specified text representation of a cursor object to
     * the appropriate instance. The text should be one of the predefined
     * cursor constants defined by java.awt.Cursor, for example
     * TEXT_CURSOR, CROSSHAIR_CURSOR, HAND_CURSOR
     */

    public Object convert (XObjectBase xpage, int index, String value)
    throws BcPodConvertException {

        // Names are matched case-insensitively, and only these six Cursor constants are accepted;
        // any other name is rejected. Because equalsIgnoreCase is called on value, a null value
        // raises NullPointerException rather than BcPodConvertException.
        if (value.equalsIgnoreCase("CROSSHAIR_CURSOR"))
            return Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
        else if (value.equalsIgnoreCase("DEFAULT_CURSOR"))
            return Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
        else if (value.equalsIgnoreCase("HAND_CURSOR"))
            return Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
        else if (value.equalsIgnoreCase("MOVE_CURSOR"))
            return Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
        else if (value.equalsIgnoreCase("TEXT_CURSOR"))
            return Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR);
        else if (value.equalsIgnoreCase("WAIT_CURSOR"))
            return Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
        else
            throw new BcPodConvertException(
                "Invalid cursor specification " + value);
    }

    public Class getConvertClass(int index) {
        // Resolved on first call and cached in a static field, shared by all instances.
        return cursorClass == null ? cursorClass = classForName("java.awt.Cursor") : cursorClass;
    }

    public int getConvertCount() {
        return 1;
    }

    //=========================================================================
    // Package instance variables:

    static Class cursorClass;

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
