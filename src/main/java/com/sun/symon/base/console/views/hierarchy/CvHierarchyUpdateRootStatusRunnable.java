/*
 * Tells the hierarchy tree model that the root node has changed, so the model's listeners can
 * redraw it. It does nothing when the model or the root is null, and a failing notification is
 * logged instead of thrown.
 */
package com.sun.symon.base.console.views.hierarchy;

import com.sun.symon.base.utility.UcDDL;

import javax.swing.tree.DefaultMutableTreeNode;

class CvHierarchyUpdateRootStatusRunnable extends CvHierarchyUpdateRunnable {

    DefaultMutableTreeNode rootNode = null;

    CvHierarchyUpdateRootStatusRunnable(CvHierarchyTreeModel treeModel,
	DefaultMutableTreeNode rootNode) {

	super(treeModel);
	this.rootNode = rootNode;
    }

    public void run() {
	
	if (treeModel == null)
	    return;

	if (rootNode == null)
	    return;

	try {
	    treeModel.nodeChanged(rootNode);
	} catch (Exception e) {
	    UcDDL.logWarningMessage("CvHierarchyUpdateRootStatusRunnable." +
				    "run() -" +
				    " Exception while updating status of root " +
				    rootNode, e);
	}
    }
}
