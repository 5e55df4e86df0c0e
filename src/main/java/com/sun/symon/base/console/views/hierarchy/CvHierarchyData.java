package com.sun.symon.base.console.views.hierarchy;

import com.sun.symon.base.client.topology.SMFamilyCommands;
import com.sun.symon.base.client.topology.SMFamilyImages;
import com.sun.symon.base.client.topology.SMHierarchyViewData;

import javax.swing.Icon;

/**
 * The data structure for each hierarchy tree node.
 */
public class CvHierarchyData
  extends SMHierarchyViewData
{
  /**
   * Null for top-level data and for the parentless copies CvHierarchyPathOpen makes only to read a
   * navigation URL.
   */
  private CvHierarchyData parentData;
  private Icon iconImage = null;

  /**
   * These handles are opaque; this class only stores and returns them and never looks inside.
   */
  private Object childDataReqHandle = null;

  private Object topStatusReqHandle = null;

  /**
   * Disabled nodes are skipped by arrow-key navigation and never match in CvHierarchyPathOpen, and
   * the renderer draws them disabled.
   */
  private boolean enabled = true;
  /**
   * This is package-private so classes in this package can set it directly. The renderer shows the
   * alarm tool tip only while it is true.
   */
  boolean overIconFlag = false;

  /**
   * While this is true, the renderer draws a dashed box around the node.
   */
  private boolean cutPending = false;

  /**
   * Constructor to make a data element for a tree node.
   *
   * @param pData the parent data instance needed
   * @param objHierViewData the data from a hierarchy tree view
   */
  public CvHierarchyData(CvHierarchyData pData, SMHierarchyViewData 
    objHierViewData)
  {
    // Copies the fields of the given view data, so objHierViewData must not be null.
    super(objHierViewData.getObjectId(), objHierViewData.getName(),
      objHierViewData.getFamilyImages(), objHierViewData.getFamilyCommands(),
      objHierViewData.getNavigationUrl(), objHierViewData.getTargetUrl(),
      objHierViewData.getIsBranch(), objHierViewData.getIsSoftGroupLink());

    parentData = pData;
    // Alarm status is not a super constructor argument, so it is copied separately. It may be null
    // until status is fetched, and the renderer then shows a waiting text.
    this.setAlarmStatusInfo(objHierViewData.getAlarmStatusInfo());
    
  }

  /**
   * Method to make the rendered node enabled or disabled 
   *
   * @param flag the boolean value indicating a renderer node to be
   * enabled (true) or disabled (false)
   */
  public void enable(boolean flag) 
  {
    enabled = flag;
  }

  /**
   * Method to get the function handle required later when this node needs
   * to update the tree with the child data received from the server
   */
  public Object getChildDataReqHandle()
  {
    return childDataReqHandle;
  }

  /**
   * Method to get the family icon image for this renderer node
   */
  public Icon getIconImage()
  {
    return iconImage;
  }

  /**
   * Method to get the parent data instance for this renderer node
   */
  public CvHierarchyData getParentData()
  {
    return parentData;
  }
  
  /**
   * Method to get the function handle required when the status is required
   * from the server
   */
  public Object getTopStatusReqHandle()
  {
    return topStatusReqHandle;
  }

  /**
   * Method to determine if the renderered node is enabled or disabled
   * 
   * @return the boolean value for the status of the node. true means the node
   * is enabled, false means not enabled.
   */
  public boolean isEnabled()
  {
    return enabled;
  }
  
  /**
   * The setter method to set the function handle required later when this
   * node needs to update the tree with the child data received from the 
   * server
   *  
   * @param obj  an Object for a private variable
   */
  public void setChildDataReqHandle(Object obj)
  {
    childDataReqHandle = obj;
  }
  
  /**
   * The setter method to set The family commands for this node 
   *
   * @param fcmds The family commands for this node
   */
  public void setFamilyCommands(SMFamilyCommands fcmds)
  {
    // These setters write the inherited fields directly and replace what the constructor copied.
    FamilyCmd = fcmds;
  }
  
  /**
   * The setter method to set The family images for this node 
   *
   * @param imgs The family images for this node
   */
  public void setFamilyImages(SMFamilyImages imgs)
  {
    FamilyImg = imgs;
  }
  
  /**
   * The setter method to set the family icon image for this renderer node
   *
   * @param icon The family icon image for this renderer node
   */
  public void setIconImage(Icon icon)
  {
    iconImage = icon;
  }
  
  /**
   * The setter method to set The name of this node 
   *
   * @param name The name of this node
   */
  public void setName(String name)
  {
    Name = name;
  }
  
  /**
   * The setter method to set The unique ID for this node 
   *
   * @param objId The unique ID for this node
   */
  public void setObjectId(String objId)
  {
    ObjectId = objId;
  }
  
  /**
   * The setter method to set The navigation url for this node 
   *
   * @param navUrl The navigation url for this node
   */
  public void setNavigationUrl(String navUrl)
  {
    NavigationUrl = navUrl;  
  }
  
  /**
   * The setter method to set The target url for this node 
   *
   * @param targetUrl The target url for this node
   */
  public void setTargetUrl(String targetUrl)
  {
    TargetUrl = targetUrl;
  }

  /**
   * The setter method to set The boolean showing if this node is a branch
   * node.
   *
   * @param flag the status for this node
   */
  public void setIsBranch(boolean flag)
  {
    IsBranch = flag;
  }
  
  /**
   * The setter method to set The boolean showing if this node is a soft
   * group link.
   *
   * @param flag the status for this soft group
   */
  public void setIsSoftGroupLink(boolean flag)
  {
    IsSoftGroupLink = flag;
  }
 
  /**
   * Method to set the function handle required when the status is required
   * from the server
   * 
   * @param obj the Object to be set as the topStatusReqHandle
   */
  public void setTopStatusReqHandle(Object obj)
  {
    topStatusReqHandle = obj;
  }

  /**
   * DefaultMutableTreeNode.toString() returns the user object's toString(), so this name is the
   * text JTree shows for the node.
   */
  public String toString()
  {
    return getName();
  }
  
  /**
   * Method to set whether the treenode is to be shown as cut
   *
   * @param bCutPending a boolean to indicate whether the node is cut 
   * It's initially false.
   */
  public void setCutPending(boolean bCutPending)
  {
    cutPending = bCutPending;
  }
  
  /**
   * Method to get if the treenode is to be shown as cut
   *
   * @return a boolean for whether the tree node  is to be shown as cut
   */
  public boolean getCutPending()
  {
    return cutPending;
  }
}
