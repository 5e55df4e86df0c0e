package com.sun.symon.base.console.views.hierarchy;

/**
 * Base of the runnables that apply a change to the hierarchy tree model on the event dispatch
 * thread.
 */
abstract class CvHierarchyUpdateRunnable implements Runnable {

    CvHierarchyTreeModel treeModel = null;

    CvHierarchyUpdateRunnable(CvHierarchyTreeModel treeModel) {
	this.treeModel = treeModel;
    }
}
