package com.sun.symon.base.console.views.hierarchy;

import com.sun.symon.base.client.topology.SMHierarchyViewData;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JViewport;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * The key listener used with CvHierarchyTree for keyboard
 * operation in the hierarchy tree.
 */
public class CvHierarchyKeyNavigation
  implements KeyListener
{
  protected CvHierarchyTree hierTree;

  /**
   * Constructor to create an instance shares with the given
   * CvHierarchyTree.
   *
   * @param hierTree the CvHierarchyTree with which to operate on
   */
  public CvHierarchyKeyNavigation(CvHierarchyTree hierTree)
  {
    this.hierTree = hierTree;
  }

  /**
   * This function will be called while the key is pressed. 
   *
   * @param evt a key event
   */
  public void keyPressed(KeyEvent evt)
  {
    // Every key event is consumed at the end, so the tree's own key bindings never also act on
    // these keys.
    int keycode = evt.getKeyCode();
    String keyStr = null;
    // Only these five keys act, and keyStr serves just as a filter. Every other key, including
    // Left and Right, is still consumed and does nothing.
    switch (keycode)
    {
      case KeyEvent.VK_ENTER:
        keyStr = "Enter";
        break;
      case KeyEvent.VK_SPACE:
        keyStr = "Space";
        break;
      case KeyEvent.VK_UP:
        keyStr = "Up arrow";
        break;
      case KeyEvent.VK_DOWN:
        keyStr = "Down arrow";
        break;
      case KeyEvent.VK_F10:
        keyStr = "F10";
        break;

      default:
        keyStr = null;
        break;
    }
    if (keyStr != null)
    {
      //get the current selected object, activate it
      TreePath curPath = hierTree.getSelectionPath();
      CvHierarchyManager manager = hierTree.getManager();

      // With no selection there is nothing to act on, but the key is still consumed.
      if (curPath == null || hierTree.isSelectionEmpty())
      {
        //do nothing
      }
      else
      {
        DefaultMutableTreeNode curNode = (DefaultMutableTreeNode) 
          curPath.getLastPathComponent();
        CvHierarchyData curData = (CvHierarchyData) curNode.getUserObject();
        if (curData != null)
        {
          switch (keycode) 
          {
          case KeyEvent.VK_ENTER:
            // Enter only toggles branches; on a leaf it does nothing.
            if (curData.getIsBranch())
            {
              if (hierTree.isExpanded(curPath))
                hierTree.collapsePath(curPath);
              else if (hierTree.isCollapsed(curPath))
                hierTree.expandPath(curPath); 
            }
            break;
          case KeyEvent.VK_SPACE:
            if (manager != null)
              manager.fireDrillDownEvents(curData);
            break;
        
          case KeyEvent.VK_F10:
            // Shift+F10 opens the context menu 10 pixels inside the bottom-right corner of the
            // last selected row, in viewport coordinates. For example, row bounds x=20, width=100,
            // y=48, height=16 with view position (0,32) give (110,54).
            if (evt.isShiftDown() && hierTree.getParent() instanceof JViewport)
            {
              //imitate the context pop-up menu
              JViewport viewPort = (JViewport) hierTree.getParent();
              Point vpPoint = viewPort.getViewPosition();

              int row = hierTree.getRowForPath(curPath);

              if (row > -1)
              {
                Rectangle r = hierTree.getRowBounds(row);
                manager.fireContextPopupEvents(curData, 
                                               r.x + r.width - vpPoint.x - 10, 
                                               r.y + r.height - vpPoint.y - 10);
              }
            }
            break;
        
          case KeyEvent.VK_UP:
            {
              //find the previous *enabled* tree node
              DefaultMutableTreeNode previousNode = curNode;
              CvHierarchyData  previousData = null;
              // This walks model preorder, not visible rows, so it can step into the children of a
              // collapsed branch. Nodes without data or disabled are skipped. If none is found,
              // the selection stays.
              while ((previousNode = previousNode.getPreviousNode()) != null)
              {
                previousData = (CvHierarchyData) previousNode.getUserObject();
                if (previousData != null && previousData.isEnabled())
                  break;
              }
            
              //only previous node is enabled can it be selected
              if (previousNode != null) 
                hierTree.selectPath(new TreePath(previousNode.getPath()), true);
            
            }
            break;
        
          case KeyEvent.VK_DOWN:
            {
              //find the next *enabled* tree node
              DefaultMutableTreeNode nextNode = curNode;
              CvHierarchyData         nextData = null;
              while ((nextNode = nextNode.getNextNode()) != null)
              {
                nextData = (CvHierarchyData) nextNode.getUserObject();
              
                if (nextData !=  null && nextData.isEnabled())
                  break;
              }
            
              //only next node is enabled can it be selected
              if (nextNode != null)
                hierTree.selectPath(new TreePath(nextNode.getPath()), true);
            }
            
            break;

          }         
        }
      }

    }//end keystr != null

    //consume it at the end
    evt.consume();
    return;
  }

  /**
   * Use KeyPressed and KeyReleased to catch the user input
   *
   * @param evt a key event
   */
  public void keyReleased(KeyEvent evt)
  {
    //consume the event to make it insensitive to the tree
    evt.consume();
    return;
  }
  
  /**
   * KeyTyped function we do not need to handle it, return back
   *
   * @param evt a key event
   */
  public void keyTyped(KeyEvent evt)
  {
    //consume the event to make it insensitive to the tree
    evt.consume();
    return;
  }

}
