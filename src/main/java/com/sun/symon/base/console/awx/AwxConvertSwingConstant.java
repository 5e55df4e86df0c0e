package com.sun.symon.base.console.awx;

import com.sun.symon.base.beans.BcPodConvertException;
import com.sun.symon.base.beans.BcPodConverter;
import com.sun.symon.base.xobject.XObjectBase;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

/**
 * Maps a symbolic constant name to the int value of the matching Swing constant, wrapped in an
 * Integer. Names are matched whole and case-insensitively, and an unknown name throws
 * BcPodConvertException.
 */
class AwxConvertSwingConstant implements BcPodConverter {

    //----------------------------------------------------------------------------------
    // this interface method is used to perform a conversion from one type to another.
    // the particular conversion to be performed is determined by the convertIndex
    // number and the result is computed from the given XObject and String parameter.

    public Object convert(XObjectBase obj, int convertIndex, String value)
        throws BcPodConvertException
    {
        // Common Layout Constants
        if (value.equalsIgnoreCase("BOTTOM") == true) {
            // The result does not depend on convertIndex. A null value throws NullPointerException
            // here, not BcPodConvertException.
            return new Integer(SwingConstants.BOTTOM);
        }
        if (value.equalsIgnoreCase("CENTER") == true) {
            return new Integer(SwingConstants.CENTER);
        }
        if (value.equalsIgnoreCase("EAST") == true) {
            return new Integer(SwingConstants.EAST);
        }
        if (value.equalsIgnoreCase("HORIZONTAL") == true) {
            return new Integer(SwingConstants.HORIZONTAL);
        }
        if (value.equalsIgnoreCase("LEFT") == true) {
            return new Integer(SwingConstants.LEFT);
        }
        if (value.equalsIgnoreCase("NORTH") == true) {
            return new Integer(SwingConstants.NORTH);
        }
        if (value.equalsIgnoreCase("NORTH_EAST") == true) {
            return new Integer(SwingConstants.NORTH_EAST);
        }
        if (value.equalsIgnoreCase("NORTH_WEST") == true) {
            return new Integer(SwingConstants.NORTH_WEST);
        }
        if (value.equalsIgnoreCase("RIGHT") == true) {
            return new Integer(SwingConstants.RIGHT);
        }
        if (value.equalsIgnoreCase("SOUTH") == true) {
            return new Integer(SwingConstants.SOUTH);
        }
        if (value.equalsIgnoreCase("SOUTH_EAST") == true) {
            return new Integer(SwingConstants.SOUTH_EAST);
        }
        if (value.equalsIgnoreCase("SOUTH_WEST") == true) {
            return new Integer(SwingConstants.SOUTH_WEST);
        }
        if (value.equalsIgnoreCase("TOP") == true) {
            return new Integer(SwingConstants.TOP);
        }
        if (value.equalsIgnoreCase("VERTICAL") == true) {
            return new Integer(SwingConstants.VERTICAL);
        }
        if (value.equalsIgnoreCase("WEST") == true) {
            return new Integer(SwingConstants.WEST);
        }

        // Common Close Operation Constants
        if (value.equalsIgnoreCase("DISPOSE_ON_CLOSE") == true) {
            return new Integer(WindowConstants.DISPOSE_ON_CLOSE);
        }
        if (value.equalsIgnoreCase("DO_NOTHING_ON_CLOSE") == true) {
            return new Integer(WindowConstants.DO_NOTHING_ON_CLOSE);
        }
        if (value.equalsIgnoreCase("HIDE_ON_CLOSE") == true) {
            return new Integer(WindowConstants.HIDE_ON_CLOSE);
        }

        // Swing Split Pane Orientations
        if (value.equalsIgnoreCase("HORIZONTAL_SPLIT") == true) {
            // Use the _SPLIT names for split panes. For example, "HORIZONTAL" gives
            // SwingConstants.HORIZONTAL (0) while "HORIZONTAL_SPLIT" gives
            // JSplitPane.HORIZONTAL_SPLIT (1), so the two are not interchangeable.
            return new Integer(JSplitPane.HORIZONTAL_SPLIT);
        }
        if (value.equalsIgnoreCase("VERTICAL_SPLIT") == true) {
            return new Integer(JSplitPane.VERTICAL_SPLIT);
        }

        // Swing Scroll Bar Policies
        if (value.equalsIgnoreCase("HORIZONTAL_SCROLLBAR_ALWAYS") == true) {
            return new Integer(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        }
        if (value.equalsIgnoreCase("HORIZONTAL_SCROLLBAR_AS_NEEDED") == true) {
            return new Integer(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        }
        if (value.equalsIgnoreCase("HORIZONTAL_SCROLLBAR_NEVER") == true) {
            return new Integer(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        }
        if (value.equalsIgnoreCase("VERTICAL_SCROLLBAR_ALWAYS") == true) {
            return new Integer(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        }
        if (value.equalsIgnoreCase("VERTICAL_SCROLLBAR_AS_NEEDED") == true) {
            return new Integer(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        }
        if (value.equalsIgnoreCase("VERTICAL_SCROLLBAR_NEVER") == true) {
            return new Integer(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        }
        // list selection
        if (value.equalsIgnoreCase("SINGLE_SELECTION") == true) {
            return new Integer(ListSelectionModel.SINGLE_SELECTION);
        }
        if (value.equalsIgnoreCase("SINGLE_INTERVAL_SELECTION") == true) {
            return new Integer(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        }
        if (value.equalsIgnoreCase("MULTIPLE_INTERVAL_SELECTION") == true) {
            return new Integer(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        }

        // extend this method to add additional locally enumerated constants.

        throw( new BcPodConvertException("Invalid swing constant " + value) );
    }

    //----------------------------------------------------------------------------------
    // this interface method is used to communicate the various types to which the
    // convert method can convert a String value into.

    public Class getConvertClass(int convertIndex) {
        // Index 0 reports the primitive int type and every other index reports Integer. Both
        // describe the same Integer object that convert returns.
        if (convertIndex == 0) {
            return(Integer.TYPE);
        }
        // The class is cached on first use without locking. Concurrent first calls may each look
        // it up, but they all store the same Class.
        if (integerClass == null) {
            return( integerClass = classForName("java.lang.Integer") );
        } else {
            return(integerClass);
        }
    }

    //----------------------------------------------------------------------------------
    // this interface method is used to communicate the number of various types to
    // which the convert method can convert a value.

    public int getConvertCount() {
        // This count must match the two indexes handled by getConvertClass.
        return( 2 );
    }

    //----------------------------------------------------------------------------------
    // this method is used to convert a string into a Class type that matches the
    // name. The method is used instead of coding Constant.class statements.

    static Class classForName(String className) {
        try {
            return( Class.forName(className) );
        } catch (ClassNotFoundException e) {
            // A missing class is rethrown as an Error, so callers need no checked-exception
            // handling.
            throw( new NoClassDefFoundError(e.getMessage()) );
        }
    }

    /**
     * This is filled lazily by getConvertClass for any index other than 0.
     */
    static Class integerClass;
}
