/*
 * Contract for an editing step that can be performed, reversed and named.
 */
package com.sun.symon.base.console.views.dataview.base;

public  interface CvDVUndoableAction{

    public void doAction();

    public void undo();

    public String getUndoName();

}
