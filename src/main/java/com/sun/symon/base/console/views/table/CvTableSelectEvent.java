package com.sun.symon.base.console.views.table;

import java.util.EventObject;

/**
   The selection event of a table view. It carries the number of
   selections; the selection itself is read from the source
   (getSelectionInfo).
*/

public class CvTableSelectEvent extends EventObject {

    private int SelectCount;

    /**
     * Creates a selection event.
     * @param source the table view where the selection changed
     * @param selectCount the number of selections, 0 when the
     *  selection was cleared
     */
    public CvTableSelectEvent(Object source, int selectCount) {
	super(source);
	SelectCount = selectCount;
    }

    /**
     * Gets the number of selections.
     * @return the number of selections
     */
    public int getSelectCount() {
	return SelectCount;
    }
}
