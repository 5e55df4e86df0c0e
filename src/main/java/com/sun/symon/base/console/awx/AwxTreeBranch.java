package com.sun.symon.base.console.awx;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * A branch of an Awx tree (AwxTreePane). It has no bean: it is a node of
 * the tree, and each child joining it becomes a node below it - a leaf
 * for a component (usually an AwxSelectPanel), a branch for another
 * AwxTreeBranch. The label of a node is its component's res:nodeLabel,
 * and a leaf is found by its component's res:nodeKey.
 */
public class AwxTreeBranch extends AwxContainer
{

   /**
    * The tree node of this branch; its user object is the
    * AwxTreeNodeInfo of this branch.
   */
   protected DefaultMutableTreeNode MyNode = null;

   /**
    * Create the node of this branch and hang it below the branch above.
   */
   public void activate ()
   {
      MyNode = new DefaultMutableTreeNode(new AwxTreeNodeInfo(this), true);
      locateAddParent(true);
   }

   /**
    * Add the node of a child below the node of this branch.
    *
    * @param child the component joining the branch.
    *
    * @return true if its node was added.
   */
   public boolean addChildComponent (AwxComponent child)
   {
      if (MyNode == null)
      {
         return false;
      }
      if (child instanceof AwxTreeBranch)
      {
         if (((AwxTreeBranch)child).MyNode == null)
         {
            return false;
         }
         MyNode.add(((AwxTreeBranch)child).MyNode);
      }
      else
      {
         MyNode.add(new DefaultMutableTreeNode(new AwxTreeNodeInfo(child), false));
      }
      return true;
   }

   /**
    * Find the leaf below this branch whose component has the given
    * res:nodeKey.
    *
    * @param key the node key.
    *
    * @return the path from the tree's root to the leaf, or null if no
    * leaf has that key.
   */
   public TreePath findChildLeaf (String key)
   {
      if (MyNode == null)
      {
         return null;
      }
      Enumeration nodes = MyNode.preorderEnumeration();
      while (nodes.hasMoreElements())
      {
         DefaultMutableTreeNode node = (DefaultMutableTreeNode)nodes.nextElement();
         if (!node.getAllowsChildren() && key.equals(((AwxTreeNodeInfo)
            node.getUserObject()).ParentComponent.lookup("res", "nodeKey", null)))
         {
            return new TreePath(node.getPath());
         }
      }
      return null;
   }

   /**
    * Take the node of a child out of this branch.
    *
    * @param child the component leaving the branch.
   */
   public void removeChildComponent (AwxComponent child)
   {
      if (MyNode == null)
      {
         return;
      }
      for (int i = 0; i < MyNode.getChildCount(); i++)
      {
         DefaultMutableTreeNode node = (DefaultMutableTreeNode)MyNode.getChildAt(i);
         if (((AwxTreeNodeInfo)node.getUserObject()).ParentComponent == child)
         {
            MyNode.remove(i);
            return;
         }
      }
   }

} // class AwxTreeBranch
