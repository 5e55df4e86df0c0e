/*
 * Applies a batch of child data for one parent node to the hierarchy tree model and then passes
 * the resulting node to the manager. It does nothing when the model, the parent or the data is
 * missing, and logs any exception instead of propagating it.
 */
package com.sun.symon.base.console.views.hierarchy;

import com.sun.symon.base.client.topology.SMHierarchyViewData;
import com.sun.symon.base.utility.UcDDL;

import javax.swing.tree.DefaultMutableTreeNode;

class CvHierarchyUpdateChildrenDataRunnable extends CvHierarchyUpdateRunnable {
    DefaultMutableTreeNode parentNode = null;
    SMHierarchyViewData[] data = null;
    CvHierarchyManager manager = null;

    CvHierarchyUpdateChildrenDataRunnable(CvHierarchyTreeModel model,
					  DefaultMutableTreeNode parentNode,
					  SMHierarchyViewData[] data,
					  CvHierarchyManager manager) {
	super(model);
	this.parentNode = parentNode;
	this.data = data;
	this.manager = manager;
    }

    public void run() {
	if (treeModel == null || parentNode == null || data == null) {
	    return;
	}
	try {
	    DefaultMutableTreeNode dummy = null;
	    // The node returned by the model is handed unchanged to postUpdateChildrenData together
	    // with the parent.
	    dummy = treeModel.updateChildrenData(parentNode, data);
	    if (manager != null) {
		manager.postUpdateChildrenData(parentNode, dummy);
	    }
	} catch (Exception ex) {
	    // The exception is logged as a warning and not rethrown, so a failed update leaves the
	    // tree as the model left it and the manager is not called.
	    UcDDL.logWarningMessage("CvHierarchyUpdateChildrenDataRunnable.run() - Exception while updating children data for parent " + parentNode + ": " + ex, ex);
	}
    }
}
