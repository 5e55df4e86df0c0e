package com.sun.symon.base.console.views.hierarchy;

import com.sun.symon.base.console.views.CvToolTip;
import com.sun.symon.base.utility.UcDDL;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JToolTip;
import javax.swing.JTree;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * The subclass for JTree to take care of the tree node ToolTip and the
 * selection handling.  
 */
public class CvHierarchyTree
  extends JTree
  implements FocusListener, TreeSelectionListener
{
  //The latest collapsed path; it is remembered so that it can be
  //selected again and drilled down later.
  private CvHierarchyData latestCollapsedObjectData = null;
  /**
   * When both this and latestCollapsedObjectData are set, collapseRoot selects the path again,
   * drills down on the data, then clears both.
   */
  private TreePath latestCollapsedPath = null;
  private boolean latestCollapsedPathSelected = false;

  /**
   * A later selection event for discardPath makes the tree reselect syncPath. syncPath is recorded
   * only while a discardPath is pending.
   */
  private TreePath syncPath = null, discardPath = null;

  private CvHierarchyManager manager = null;

  // Remember the previous selected path.
  private TreePath previousSelectionPath = null;
  private boolean displayToolTip = true;

  /**
   * Synchronize the selection to the GUI UI selection.
   *
   * @param path The UI selection path
   */
  protected void syncSelection(TreePath path)
  {
    // if we have scheduled the last path selection
    if (path != null &&
        discardPath != null &&  path.equals(discardPath))
    {
      // Cleared before selectPath so the selection event it fires cannot match again and recurse.
      discardPath = null;
      
      if (syncPath != null)
      {
        selectPath(syncPath, false);
        syncPath = null;
      }
    }
      
    return;
  }
  
  /**
   * Constructor to make an instance of JTree which uses the given model to
   * view the data hierarchy.
   *
   *
   * @param hierTreeModel the TreeModel to provide the data source for
   * @param manager the manager for this hierarchy view
   *
   */
  public CvHierarchyTree(TreeModel hierTreeModel,
                         CvHierarchyManager manager)
  {
    // JTree's constructor calls updateUI before manager and this class's field initializers are
    // set. collapseRoot does nothing then, because the collapsed fields are still null.
    super(hierTreeModel);

    this.manager = manager;
    addTreeSelectionListener(this);

  }
  
  /**
   * Method to select the latest collapsed path again and drill down on
   * its data, then forget it.
   *
   */
  public void collapseRoot()
  {
    // This needs a non-null manager.
    if (latestCollapsedPath != null && latestCollapsedObjectData != null)
    {
      // Passing null as the discard path cancels any pending resync.
      selectPath(latestCollapsedPath, true, null);
      manager.fireDrillDownEvents(latestCollapsedObjectData);
      latestCollapsedPath = null;
      latestCollapsedObjectData = null;
    }
  }
  
  /**
   * Method to create the default tool tip instance
   *
   * @return an CvToolTip
   */
  public JToolTip createToolTip()
  {
    return new CvToolTip();
  }

  /**
   * Facility to enable or disable tool tip
   *
   * @param enable true means enabling the tool tip
   */
  public void enableToolTip(boolean enable)
  {
    displayToolTip = enable;
  }

  /**
   * FocusListener
   * @param fe  a FocusEvent
   */
  public void focusGained(FocusEvent fe)
  {
    repaint();
  }
  
  /**
   * FocusListener
   * @param fe  a FocusEvent
   */
  public void focusLost(FocusEvent fe)
  {
    setBorder(new EmptyBorder(1,1,1,1));
    repaint();
  }

  /**
   * Method to get the instance's insets.
   *
   * @return an Insets object containing the instance's insets
   */
  public Insets getInsets()
  {
    // Insets are a fixed 4 pixels on every side, whatever border is set, including the one
    // focusLost installs.
    return new Insets(4,4,4,4);
  }

  /**
   * Method to return the latest collapsed CvHierarchyData.
   * The collapsed path is empty unless it needs to be collapsed.
   *
   * @return the CvHierarchyData whose path needs to be collapsed.
   */
  public CvHierarchyData getLatestCollapsedObjectData()
  {
    return latestCollapsedObjectData;
  }
  
  /**
   * Method to return the latest collapsed path.
   * The collapsed path is empty unless it needs to be collapsed.
   *
   * @return the collapsed path that needs to be collapsed.
   */
  public TreePath getLatestCollapsedPath()
  {
    return latestCollapsedPath;
  }
  
  /**
   * Method to return whether the path is selected or not that we need to
   * collapse.
   *
   * @return the boolean to indicating whether the path is selected or not
   */
  public boolean getLatestCollapsedPathSelected()
  {
    return latestCollapsedPathSelected;
  }

  /**
   * Method to return the manager for this hierachy view.
   *
   * @return the manager for this hierachy view
   */
  public CvHierarchyManager getManager()
  {
    return manager;
  }

  /**
   * The subclass to enlarge the width.
   *
   * @return the preferred size
   */
  public Dimension getPreferredSize()
  {
    Dimension rtnDim = super.getPreferredSize();
    // Extra width beyond the widest row; for example, 200 becomes 225.
    rtnDim.width += 25;
    
    return rtnDim;
  }

  /**
   * Method to return the previous selected path.
   *
   * @return The previous selected path
   */
  public TreePath getPreviousSelectedPath()
  {
    return previousSelectionPath;
  }
  
  /**
   * Make the JTree be focusable.
   * @return boolean value
   */
  public boolean isFocusTraversable()
  {
    return true;
  }

  /**
   * Method to control whether or not the tool tip is enabled (displayed)
   *
   * @return a boolean for whether or not the tool tip is enabled.
   */
  public boolean isToolTipEnabled()
  {
    return displayToolTip;
  }
  
  /**
   * The method to set up additional variable to handle scheduled path 
   * select event.
   *
   * @param selectionPath The path to to be selected.
   * @param isScroll  true means scroll it.
   * @param discardEventPath equals selectionPath discards it and lets syncPath
   * take the control in this case
   */
  public void selectPath(TreePath selectionPath,
                         boolean isScroll,
                         TreePath discardEventPath)
  {
    // Set before selecting, because setSelectionPath fires valueChanged synchronously and
    // syncSelection compares the event path against this. If they are equal, it is cleared at once
    // and no resync is scheduled.
    discardPath = discardEventPath;
    
    selectPath(selectionPath, isScroll);
  }

  /**
   * Selects the given path; if the selection fails, the original
   * selection is restored.
   *
   * @param selectionPath The path to to be selected.
   * @param isScroll  true means scroll it.
   */
  public void selectPath(TreePath selectionPath, boolean isScroll)
  {
    //Remember the orginal selection path for potential selection cancellation.
    TreePath orgPath = getSelectionPath();
    setSelectionPath(selectionPath);
    
    //check if the new selection took effect
    if (getSelectionPath() == null)
    {
      UcDDL.logWarningMessage(
        new StringBuffer()
        .append("CvHierarchyTree.selectPath() - New selection on path ")
        .append(selectionPath)
        .append(" failed.  ")
        .append("No change in selection, i.e. set the path back to ")
        .append("where it was: ")
        .append(orgPath)
        .toString());
      
      //So it was changed back to the one we are selected.
      selectionPath = orgPath;
      // A null or refused path leaves nothing selected, so the original selection is restored and
      // becomes the remembered path.
      setSelectionPath(orgPath);
    }    
    if (isScroll)
    {
      scrollPathToVisible(selectionPath);
    }
    
    //Remember the curretn selection node data for the next round.
    previousSelectionPath = selectionPath;
    
    //If we have scheduled the last path selection, we'll see if both
    //path are equal then use the syncPath, else leave it go. 
    if (discardPath != null)
    {
      // Only a discard path still pending after the selection event records this path for the
      // later resync.
      syncPath = selectionPath;
    }
    
    return;
  }
  
  /**
   * Method to set the latest collapsed CvHierarchyData.
   * The collapsed path is empty unless it needs to be collapsed.
   *
   * @param latestCollapsedObjectData the CvHierarchyData that needs to
   * be collapsed.
   */
  public void setLatestCollapsedObjectData(
    CvHierarchyData latestCollapsedObjectData)
  {
    this.latestCollapsedObjectData = latestCollapsedObjectData;
  }
  
  /**
   * Method to remember the latest collapsed path.
   * The collapsed path is empty unless it needs to be collapsed.
   *
   * @param latestCollapsedPath the collapsed path that needs to be
   * collapsed.
   */
  public void setLatestCollapsedPath(TreePath latestCollapsedPath)
  {
    this.latestCollapsedPath = latestCollapsedPath;
  }
  
  /**
   * Method to set whether or not the path is selected or not that needs
   * to get collapsed.
   *
   * @param latestCollapsedPathSelected the boolean to indicate
   * whether the path is selected or not
   */
  public void setLatestCollapsedPathSelected(
    boolean latestCollapsedPathSelected)
  {
    this.latestCollapsedPathSelected = latestCollapsedPathSelected;
  }
  
  /**
   * Method to set The previous selected path.
   *
   * @param path a TreePath for this change
   */
  public void setPreviousSelectedPath(TreePath path)
  {
    previousSelectionPath = path;
  }
 
  /**
   * Sub class to adjust the row height while the UI is updated.
   *
   */
  public void updateUI()
  {
    // The fixed height holds only while the new UI is installed; it is replaced below.
    setRowHeight(16); 
    
    collapseRoot();
    super.updateUI();

    // this allows auto row size calulation
    setRowHeight(-1);
    
    collapseRoot();
    expandRow(0);
  }

  /**
   * TreeSelectionListener
   * @param e  a TreeSelectionEvent
   */
  public void valueChanged(TreeSelectionEvent e)
  {
    syncSelection(e.getPath());
  }
}
