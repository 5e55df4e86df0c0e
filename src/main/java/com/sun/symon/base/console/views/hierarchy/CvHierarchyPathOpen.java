package com.sun.symon.base.console.views.hierarchy;

import com.sun.symon.base.client.topology.SMHierarchyViewData;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcURL;

import java.util.EmptyStackException;
import java.util.Enumeration;
import java.util.NoSuchElementException;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * The class that helps open the given path on the current hierarchy view.
 * The general flow is in the constructor, it will try to match the first given
 * url on the currently displayed hierarchy tree model.  Given the first match
 * is found, then the match will be taking place for the second url and so on.
 * When it failed to locate one in the path, it will add the children to the
 * last matched level for the remaining levels.  
 * <p>
 * This will be done until the loop is finished or matched from start to end,
 * or a error occurs.
 * <p>
 * The final matched path in the tree is accessible with the
 * getTargetTreePath() method.
 * <p>
 */
public class CvHierarchyPathOpen
{
  //~ Variables *****************************************************************
  private TreePath targetTreePath = null;

  //~ Constructors **************************************************************

  /**
   * Constructor to make sure a path could get open on the currently displayed
   * hierarchy view.
   *
   * @param desiredURL The URL for the target node
   * @param hierViewDataArray The SMHierarchyViewData elements along the path
   * @param hierTree the hierarchy tree related to this CvHierarchyPathOpen
   * @param hierTreeModel the hierarchy tree model for this CvHierarchyPathOpen
   */
  public CvHierarchyPathOpen(String desiredURL,
                             Object[] hierViewDataArray,
                             CvHierarchyTree hierTree,
                             CvHierarchyTreeModel hierTreeModel)
  {
    // Any null argument leaves targetTreePath null.
    if (desiredURL != null &&
        hierViewDataArray != null &&
        hierTree != null &&
        hierTreeModel != null)
    {
      // The tree is scanned once in preorder, matching the path elements
      // one after another.  If an element cannot be found, the missing
      // levels are grafted onto the last matched node.
      DefaultMutableTreeNode rootNode =
        (DefaultMutableTreeNode)hierTreeModel.getRoot();

      if (rootNode == null)
        return;

      // Preorder search to match the desired path in currently
      // displyed tree structure.  e.g. Be "/a/b/c/d" our desired
      // path, first matching "a", then "b", "c" and following 
      Enumeration e = rootNode.preorderEnumeration();

      // If nothing matches, every level is grafted under the root.
      DefaultMutableTreeNode lastMatchedNode = rootNode, currentNode = null;
      // This is the index of the next path element to find. It only increases, so element k+1 is
      // looked for only among nodes after the match for element k in preorder.
      int currentMatch = 0;
      boolean isLeafMatched = false;
      int desiredLength = hierViewDataArray.length;

      try
      {
        // This is a parentless copy made only to read the navigation URL. An empty array fails
        // here and ends in the logging branch below, leaving no target path.
        SMHierarchyViewData currentMatchURLData =
          new CvHierarchyData(null, 
            (SMHierarchyViewData) hierViewDataArray[currentMatch]);
        String currentMatchURL = currentMatchURLData.getNavigationUrl();

        while (currentMatch < desiredLength)
        {
          // Running out of nodes ends the scan with NoSuchElementException. That is the normal
          // exit when some element was not found.
          currentNode = (DefaultMutableTreeNode)e.nextElement();
          CvHierarchyData currentData = (CvHierarchyData)
            currentNode.getUserObject();

          // Disabled nodes and nodes without data never match.
          if (currentData != null && currentData.isEnabled())
          {
            if (UcURL.areURLsEqual(currentMatchURL,
              ((SMHierarchyViewData) currentData).getNavigationUrl()))
            {
              //full match, if it comes to the end, we stop
              currentMatch++;
              // Guards the array read; after the last match the loop condition ends the scan.
              if (currentMatch < desiredLength)
              {
                currentMatchURLData =
                  new CvHierarchyData(null, 
                  (SMHierarchyViewData) hierViewDataArray[currentMatch]);
                currentMatchURL = currentMatchURLData.getNavigationUrl();
              }
              lastMatchedNode = currentNode;
              
            }// fi UcURL.areURLsEqual
          }// fi currentData != null
        }//iwhile
      }
      // once it reaches the end, we should get a exception to terminate the
      // scanning process. 
      catch (NoSuchElementException noSuchElementException)
      {
        //do nothing, we naturally fail somewhere.
        isLeafMatched = true;
      }
      catch (EmptyStackException emptyStackException)
      {
        //do nothing, we naturally fail somewhere.
        isLeafMatched = true;
      }
      catch (Exception otherException)
      {
        UcDDL.logWarningMessage(
          new StringBuffer()
          .append("CvHierarchyPathOpen.CvHierarchyPathOpen() - while matching URL=")
          .append(desiredURL)
          .append(" in the currently displyed tree, exception occurred: ")
          .append(otherException)
          .toString(), otherException);
        
        return;
      }
      
      //From now on, it depends on if it matched from start to end when
      //retracing the URL data or just matched only a part of it.
      if (isLeafMatched || currentMatch != desiredLength)
      {
        // Reached only when some element was not found. The levels from currentMatch on are
        // created as new nodes.
        CvHierarchyData hierData = null;
        currentNode = null;
        DefaultMutableTreeNode parentNode = lastMatchedNode;
        
        // It failed somewhere during loop, so we try to add once by once
        // to the parent node(the last node in the loop) and expand the
        // tree.
        try
        {
          for (int j = currentMatch; j < desiredLength; j++)
          {
            CvHierarchyData parentData = (CvHierarchyData) parentNode.getUserObject();
            hierData = new CvHierarchyData(parentData, 
               (SMHierarchyViewData) hierViewDataArray[j]);
           
            currentNode = new DefaultMutableTreeNode(hierData);
           
            // Each new node is inserted at index 0, so it becomes the first child of its parent,
            // and the next level hangs below it. For example, with /a/b matched and /a/b/c/d
            // wanted, c is added under b and d under c.
            hierTreeModel.addChildNode(currentNode, parentNode, 0);
           
            if (currentNode != null)
              parentNode = currentNode;
          }
        }
        catch (Exception expandException)
        {
          UcDDL.logWarningMessage(
            new StringBuffer()
            .append("CvHierarchyPathOpen.CvHierarchyPathOpen() - while matching URL=")
            .append(desiredURL)
            .append(", failed to add and expand path: ")
            .append(expandException)
            .toString(), expandException);
          
          return;
        }
          
        //document the last added node
        TreePath targetTreePathCandidate = null;
        // The path is kept only if the tree really shows it after makeVisible; otherwise the
        // result is null.
        if (currentNode != null)
        {
          targetTreePathCandidate = new TreePath(currentNode.getPath());
          
          hierTree.makeVisible(targetTreePathCandidate);
        }

        //a final check to make sure it really works.
        if (targetTreePathCandidate != null && hierTree.isVisible(targetTreePathCandidate))
          targetTreePath = targetTreePathCandidate;
        else
          targetTreePath = null;

      }// fi isLeafMatched ....
      else //fully matched and selected
        if (lastMatchedNode != null)
          targetTreePath = new TreePath(lastMatchedNode.getPath());
        
    }//end of param check

  }

  /**
   * Method returns the final matched target TreePath
   *
   * @return the final matched target TreePath
   */
  public TreePath getTargetTreePath() 
  { 
    return targetTreePath; 
  }

}
