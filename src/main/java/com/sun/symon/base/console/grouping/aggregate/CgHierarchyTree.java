/*
 * A JTree built on a CgHierarchyModel that also keeps a typed reference to that model.
 */
package com.sun.symon.base.console.grouping.aggregate;

import javax.swing.JTree;

public class CgHierarchyTree extends JTree {
    private CgHierarchyModel oModel_;
    private boolean bFirst_ = true;

    public CgHierarchyTree(CgHierarchyModel oModel) {
        super(oModel);
        oModel_ = oModel;
    }
}
