package com.sun.symon.base.console.views.hierarchy;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The wrapper class for unique identifier in each tree node. 
 */
public class CvHierarchyIdentifier
{
  /**
   * Each constructor sets one of these two fields and leaves the other null. Callers tell the two
   * kinds apart by which getter returns non-null.
   */
  private DefaultMutableTreeNode treeNode = null;
  private String url = null;

  /**
   * Constructor to wrap the TreeNode.
   *
   * @param treenode The TreeNode 
   */
  public CvHierarchyIdentifier(DefaultMutableTreeNode treenode)
  {
    treeNode = treenode;
  }
  
  /**
   * Constructor to wrap the navigation URL for this node
   *
   * @param hierUrl The URL for this node
   */
  public CvHierarchyIdentifier(String hierUrl)
  {
    url = hierUrl;
  }
  
  /**
   * Method to return the TreeNode
   *
   * @return the TreeNode 
   */
  public DefaultMutableTreeNode getTreeNode()
  {
    return treeNode;
  }
  
  /**
   * Method to return the navigation URL for this node
   *
   * @return the navigation URL for this node
   */
  public String getUrl()
  {
    return url;
  }
  
}
