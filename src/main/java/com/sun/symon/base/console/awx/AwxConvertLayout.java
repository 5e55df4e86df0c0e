/*
 * Turns a layout attribute string into a BorderLayout, FlowLayout or GridLayout, and AwxContainer
 * registers it under the name layout. Names are matched exactly and case-sensitively. A bare
 * flowLayout or borderLayout gives a default instance, a colon introduces '+'-separated arguments,
 * and gridLayout always needs them. In each argument branch every parsing exception is swallowed
 * and replaced by one BcPodConvertException naming the argument text, and any other name,
 * including gridLayout without a colon, is rejected outright.
 */
package com.sun.symon.base.console.awx;

import com.sun.symon.base.beans.BcPodConvertException;
import com.sun.symon.base.beans.BcPodConverter;
import com.sun.symon.base.xobject.XObjectBase;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

/**
 *
 *  The <code>AwxConvertLayout</code> class is responsible for converting layout
 *  string specifications to the appropriate instance of the java.awt.LayoutManager
 *  subclass.  Currently supports the BorderLayout, FlowLayout, GridLayout
 */

class AwxConvertLayout implements BcPodConverter {

    //=========================================================================
    // Public instance methods:

    /**
     * Converts the specified text representation of a layout to the
     * appropriate instance. The text should name one of the supported layouts:
     * borderLayout, flowLayout, gridLayout, optionally followed by a colon
     * and plus separated arguments (layoutName:arg1+arg2+...)
     */

    public Object convert(XObjectBase xpage, int index, String value)
    throws BcPodConvertException {

        // A null setting passes through as null instead of being rejected.
        if (value == null)
            return null;

        // GridLayout
        if (value.length() > 11 &&
            value.substring(0, 11).compareTo("gridLayout:") == 0) {

            try {
                value = value.substring(11);

                // Locate rows and columns setting
                String rowsColsString = value;
                String hvGapString = null;
                // gridLayout:3x2 gives 3 rows and 2 columns. gridLayout:3x2+5+10 splits at the
                // first '+' into 3x2 and 5+10, giving a horizontal gap of 5 and a vertical gap of
                // 10. A missing 'x' or second '+' leaves an index of -1, the substring call
                // throws, and the empty catch below leads to the exception.
                int plus = value.indexOf("+");
                if (plus >= 0) {
                    rowsColsString = value.substring(0, plus);
                    hvGapString = value.substring(plus + 1);
                }
                int xIndex = rowsColsString.indexOf("x");
                int rows = Integer.parseInt(rowsColsString.substring(0, xIndex));
                int cols = Integer.parseInt(rowsColsString.substring(xIndex + 1));

                // Locate h/v gap setting
                if (hvGapString == null)
                    return new GridLayout(rows, cols);
                else {
                    plus = hvGapString.indexOf("+");
                    int hGap = Integer.parseInt(hvGapString.substring(0, plus));
                    int vGap = Integer.parseInt(hvGapString.substring(plus + 1));
                    return new GridLayout(rows, cols, hGap, vGap);
                }

            } catch (Exception e) {
            }
            // This is reached only after a parse failure, since every successful path returns;
            // value here holds only the text after the prefix.
            throw new BcPodConvertException(
                "Invalid gridLayout setting " + value);

        // FlowLayout
        } else if (value.compareTo("flowLayout") == 0)
            return new FlowLayout();
        else if (value.length() >  11 &&
            value.substring(0, 11).compareTo("flowLayout:") == 0) {

            try {
                value = value.substring(11);

                // Locate alignment setting
                String alignment = value;
                String hvGapString = null;
                int plus = value.indexOf("+");
                if (plus >= 0) {
                    alignment = value.substring(0, plus);
                    hvGapString = value.substring(plus + 1);
                }
                int align = FlowLayout.CENTER;
                // Alignment is case-insensitive (left, right, center or centre). An unknown word
                // throws, but the empty catch swallows that exception and the same message is
                // thrown again below.
                if (alignment.equalsIgnoreCase("left"))
                    align = FlowLayout.LEFT;
                else if (alignment.equalsIgnoreCase("right"))
                    align = FlowLayout.RIGHT;
                else if (! alignment.equalsIgnoreCase("center") &&
                    ! alignment.equalsIgnoreCase("centre"))
                    throw new BcPodConvertException(
                        "Invalid flowLayout setting " + value);

                // Locate h/v gap setting
                if (hvGapString == null)
                    return new FlowLayout(align);
                else {
                    plus = hvGapString.indexOf("+");
                    // flowLayout:left+4+8 gives left alignment with gaps of 4 and 8; a gap part
                    // without its own '+' fails parsing.
                    int hGap = Integer.parseInt(hvGapString.substring(0, plus));
                    int vGap = Integer.parseInt(hvGapString.substring(plus + 1));
                    return new FlowLayout(align, hGap, vGap);
                }
            } catch (Exception e) {
            }
            throw new BcPodConvertException(
                "Invalid flowLayout setting " + value);

        // BorderLayout
        } else if (value.compareTo("borderLayout") == 0)
            return new BorderLayout();
        else if (value.length() > 13 &&
            value.substring(0, 13).compareTo("borderLayout:") == 0) {

            try {
                value = value.substring(13);

                // Locate h/v gap setting
                int plus = value.indexOf("+");
                    // The arguments must be exactly h+v. borderLayout:5+3 gives a horizontal gap
                    // of 5 and a vertical gap of 3, while a value without '+' gives an index of -1
                    // and fails.
                    int hGap = Integer.parseInt(value.substring(0, plus));
                    int vGap = Integer.parseInt(value.substring(plus + 1));
                    return new BorderLayout(hGap, vGap);

            } catch (Exception e) {
            }
            throw new BcPodConvertException(
                "Invalid borderLayout setting " + value);

        } else
            throw new BcPodConvertException(
                "Invalid layout manager setting " + value);
    }

    /**
     * The LayoutManager class is the declared type for every layout produced here; it is looked up
     * once and cached, and index is ignored.
     */
    public Class getConvertClass(int index) {
        return layoutManagerClass == null ? layoutManagerClass = classForName("java.awt.LayoutManager") : layoutManagerClass;
    }

    public int getConvertCount() {
        return 1;
    }

    //=========================================================================
    // Package instance variables:

    static Class layoutManagerClass;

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
