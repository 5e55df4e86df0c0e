/*
 * Adapts a tree of CgHierarchyData nodes to Swing's TreeModel. Calling addChild with a null parent
 * installs the root. When a node's table chooser flag is set and its first child is a
 * MANAGED_PROPERTY, that node is shown as a leaf with no children. Changes are announced by
 * fireListeners, which builds the path from the root to the changed node and sends
 * treeStructureChanged to every registered listener.
 */
package com.sun.symon.base.console.grouping.aggregate;

import java.util.Vector;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class CgHierarchyModel implements TreeModel {

    /**
     * Type codes stored on each node. CgHierarchyData uses MODULE to filter names, and the table
     * chooser checks use MANAGED_PROPERTY.
     */
    public static final int ROOT = 0; 
    public static final int CATEGORY = 1; 
    public static final int MODULE = 2; 
    public static final int MANAGED_OBJECT = 3; 
    public static final int MANAGED_TABLE = 4; 
    public static final int MANAGED_PROPERTY = 5; 

    private Vector vTreeModelListeners_ = new Vector();
    private CgHierarchyData oTreeRoot_ = null;

    public CgHierarchyModel() { }

    public Object getRoot() { return oTreeRoot_; } 

    /**
     * Hides property children under a table chooser node. Otherwise an out-of-range index returns
     * null through getChildAt.
     */
    public Object getChild(Object parent, int index) {
        CgHierarchyData parentNode = (CgHierarchyData)parent;
        // Handle table chooser
        if (parentNode.getTableChooserFlag() == true) {
            if (parentNode.getChildrenType() == MANAGED_PROPERTY) {
                return null;
            }
        }

        return parentNode.getChildAt(index); 
    }

    /**
     * Returns 0 for a chooser node with property children, which keeps the count consistent with
     * getChild and isLeaf.
     */
    public int getChildCount(Object parent) {
        CgHierarchyData parentNode = (CgHierarchyData)parent;
        // Handle table chooser
        if (parentNode.getTableChooserFlag()) {
            if (parentNode.getChildrenType() == MANAGED_PROPERTY) {
                return 0;
            }
        }
        
        return parentNode.getChildCount();
    }

    /**
     * Reporting a leaf here means the tree draws no expand handle for a chooser node whose
     * children are properties.
     */
    public boolean isLeaf(Object node) {
        CgHierarchyData parentNode = (CgHierarchyData)node;
        // Handle table chooser
        if (parentNode.getTableChooserFlag()) {
            if (parentNode.getChildrenType() == MANAGED_PROPERTY) {
                return true;
            }
        }
        
        return parentNode.isLeaf();
    }

    /**
     * Edits made in the tree are ignored; node values never change through this model.
     */
    public void valueForPathChanged(TreePath path, Object newValue) { }

    public int getIndexOfChild(Object parent, Object child) {
        CgHierarchyData parent_node = (CgHierarchyData)parent;
        CgHierarchyData child_node = (CgHierarchyData)child;

        return parent_node.getIndex(child_node);
    }

    public void addTreeModelListener(TreeModelListener oListener) {
        if (oListener != null)
            vTreeModelListeners_.addElement(oListener);
    }

    public void removeTreeModelListener(TreeModelListener oListener) {
        if (oListener != null)
            vTreeModelListeners_.removeElement(oListener);
    }

    /**
     * Walks parent links upward, inserting each node at the front. For example, a module under a
     * category under the root yields [root, category, module]. A structure change makes listeners
     * reload the whole subtree of that node.
     */
    public void fireListeners(CgHierarchyData changedNode) {
        if (changedNode == null)
            return;

        // get path of the changed node
        Vector vPath = new Vector();
        vPath.addElement(changedNode);

        CgHierarchyData curNode = changedNode.getParent();
        while (curNode != null) {
            vPath.add(0, curNode);
            curNode = curNode.getParent();
        }

        Object changedNodePath[] = new Object[vPath.size()];

        vPath.copyInto(changedNodePath);

        TreeModelEvent oEvent = new TreeModelEvent(this, changedNodePath);

        // fire listeners
        int iSize = vTreeModelListeners_.size();
        for (int i = 0; i < iSize; i++) {
            TreeModelListener oListener = 
                (TreeModelListener)vTreeModelListeners_.elementAt(i);
                oListener.treeStructureChanged(oEvent);
        }
    }

    public void addChild(CgHierarchyData child, CgHierarchyData parent)
    throws Exception{
        addChild(child, parent, true);
    }

    /**
     * A null child throws. A null parent replaces the root and fires nothing. Passing fire as
     * false lets callers add many children and then call fireListeners once.
     */
    public void addChild(CgHierarchyData child, CgHierarchyData parent, boolean fire)
    throws Exception {

        if (child == null)
            throw new Exception("Child nodes is null");

        if (parent == null) {
            oTreeRoot_ = child;
            return;
        }

        parent.addChild(child);
        if (fire)
            fireListeners(parent);
    }
}
