package com.sun.symon.base.cli.attributes;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * An attribute of a managed object.
 * A list of attributes is given with a comma(,) between each two
 * attributes.
 */
public class ClAttr {
    private String attr_;

    /**
     * constructor.
     * Initializes ClAttr object with an attribute
     *
     * @param a attribute to the management object.
     */
    public ClAttr(String a) {
        attr_ = a;
    }

    /**
     * @return A attribute to the managed object.
     */
    public String getAttr() {
        return attr_;
    }

    /**
     * @param attrs a string of attributes of
     * managed objectin the format of:
     * <br>"attr1,attr2,...
     * @return a vector of <b>ClAttr</b> identifies attrs.
     */
    public static Vector getAttrs(String attrs) {
        // Null input gives null, which callers report as a missing parameter. Empty tokens are
        // dropped, so "a,,b" gives two entries and "" gives an empty vector.
        if (attrs == null)
                return null;
        Vector vec = new Vector();
        for (StringTokenizer st = new StringTokenizer(attrs, ",");
            st.hasMoreTokens(); )
            vec.addElement(new ClAttr(st.nextToken()));
        return vec;
    }
}
