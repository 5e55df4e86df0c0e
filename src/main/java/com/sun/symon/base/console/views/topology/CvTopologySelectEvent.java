package com.sun.symon.base.console.views.topology;

import java.util.EventObject;

/**
   The selection event of a topology view. It carries the number of
   units selected; the selection itself is read from the source view
   (getSelectionInfo, getSelectedEntities).
*/

public class CvTopologySelectEvent extends EventObject {

    private int SelectCount;

    /**
     * Creates a selection event.
     * @param source the topology view where the selection changed
     * @param selectCount the number of selected units, 0 when the
     *  selection was cleared
     */
    public CvTopologySelectEvent(Object source, int selectCount) {
	super(source);
	SelectCount = selectCount;
    }

    /**
     * Gets the number of selected units.
     * @return the number of selected units
     */
    public int getSelectCount() {
	return SelectCount;
    }
}
