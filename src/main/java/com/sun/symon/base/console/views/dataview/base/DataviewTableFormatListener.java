package com.sun.symon.base.console.views.dataview.base;

import com.sun.symon.base.console.views.dataview.util.MetaEvent;

import java.util.EventListener;

/**
 * Listener interface to listen for Dataview Table Format Change
 */
    public interface DataviewTableFormatListener extends EventListener
    {
	/**
	 * State passed to dataviewChanged: NEW replaces the table, ADD inserts rows, DELETE removes
	 * them.
	 */
	public static final int NEW = 0;
	public static final int ADD = 1;
	public static final int DELETE = 2;

        public abstract void dataviewChanged(MetaEvent event, int state);

    } // end of DataviewTableFormatListener
