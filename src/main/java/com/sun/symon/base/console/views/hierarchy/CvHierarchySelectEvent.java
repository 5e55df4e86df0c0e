package com.sun.symon.base.console.views.hierarchy;

import java.util.EventObject;

/**
   The selection event of a hierarchy view. It carries the number of
   nodes selected; the selection itself is read from the source
   (getSelectionInfo).
*/

public class CvHierarchySelectEvent extends EventObject {

    private int SelectCount;

    /**
     * Creates a selection event.
     * @param source the hierarchy view where the selection changed
     * @param selectCount the number of selected nodes, 0 when the
     *  selection was cleared
     */
    public CvHierarchySelectEvent(Object source, int selectCount) {
	super(source);
	SelectCount = selectCount;
    }

    /**
     * Gets the number of selected nodes.
     * @return the number of selected nodes
     */
    public int getSelectCount() {
	return SelectCount;
    }
}
