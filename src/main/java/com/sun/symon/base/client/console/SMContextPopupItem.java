package com.sun.symon.base.client.console;

import javax.swing.JComponent;

/**
 * An <code>SMContextPopupItem</code> wraps a
 * <code>javax.swing.JComponent</code>.  This class is returned as an
 * array of items by the
 * {@link com.sun.symon.base.client.console.SMMenuGenerator#getMenuItems}
 * method, for a {@link com.sun.symon.base.client.console.SMContextPopupEvent}.
 * @see com.sun.symon.base.client.console.SMContextPopupEvent
 * @see com.sun.symon.base.client.console.SMMenuGenerator
 */

public class SMContextPopupItem {

    /**
     * This is null when built with the default constructor, so callers of getItem() must allow for
     * null.
     */
    private JComponent item;

    /**
     * Default constructor. For internal use.
     */
    public SMContextPopupItem() {
	item = null;
    }


    /**
     * Constructor for SMContextPopupItems.
     * @param c An <code>javax.swing.JComponent</code>.
     */
    public SMContextPopupItem(JComponent c) {
	item = c;
    }


    /**
     * Gets the <code>JComponent</code> value.
     * @return the JComponent within this class
     */
    public JComponent getItem() {
	return item;
    }

} // public class SMContextPopupItem
