package com.sun.symon.base.console.grouping.table;

import java.util.EventObject;

/**
 * Tells a table pane that the work on its working row is over: type 0 when
 * the row was saved, any other type when it is to be reset.
 */
public class CgRowTransEvent extends EventObject {
    int type;

    public CgRowTransEvent(Object source, int type) {
	super(source);
	this.type = type;
    }

    public int getType() {
	return type;
    }
}
