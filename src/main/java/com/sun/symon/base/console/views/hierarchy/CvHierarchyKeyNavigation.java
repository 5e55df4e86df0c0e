/*
 * Turns key presses on the hierarchy tree into navigation and actions. keyPressed acts only on Up,
 * Down, Enter, Space and Shift+F10, and only when a node is selected and its user object is
 * non-null. Up and Down move the selection to the nearest enabled node, Enter toggles a branch,
 * Space fires drill-down events, and Shift+F10 asks the tree's manager for a context popup. Each
 * of those five key presses is consumed, as is every release and typed event.
 */
package com.sun.symon.base.console.views.hierarchy;

import com.sun.symon.base.client.topology.SMHierarchyViewData;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * CvHierarchyKeyNavigation is a KeyListener for the HierarchyView.
 *
 */
public class CvHierarchyKeyNavigation implements KeyListener
{
    protected CvHierarchyTree hierTree;

    public CvHierarchyKeyNavigation(CvHierarchyTree hierTree)
    {
	this.hierTree = hierTree;
    }

    /**
     * Toggles the path between expanded and collapsed. The check and the toggle run later on the
     * event dispatch thread, after this key event has finished, so they read the tree's state at
     * that moment.
     */
    private void expandCollapseNode(final TreePath currPath)
    {
	SwingUtilities.invokeLater(new Runnable() {
	    public void run() {
		if (hierTree.isExpanded(currPath))
		    hierTree.collapsePath(currPath);
		else if (hierTree.isCollapsed(currPath))
		    hierTree.expandPath(currPath);
	    }
	});
    }

    public void keyPressed(KeyEvent evt)
    {
	String keyName = null;
	int code = evt.getKeyCode();

	// This switch only filters. Any key outside the five listed ones returns here without being
	// consumed, so other handlers still see it.
	switch (code)
	{
	case KeyEvent.VK_UP:
	    keyName = "Up arrow";
	    break;
	case KeyEvent.VK_ENTER:
	    keyName = "Enter";
	    break;
	case KeyEvent.VK_DOWN:
	    keyName = "Down arrow";
	    break;
	case KeyEvent.VK_SPACE:
	    keyName = "Space";
	    break;
	case KeyEvent.VK_F10:
	    keyName = "F10";
	    break;
	default:
	    // other keys are left unconsumed
	    return;
	}

	if (keyName != null) {
	    // Also require a tree selection and a data object
	    TreePath treePath = hierTree.getSelectionPath();
	    CvHierarchyManager hierMan = hierTree.getManager();
	    // From here on, a missing selection or a null user object still ends in consume() with
	    // nothing else done.
	    if (treePath != null && !hierTree.isSelectionEmpty()) {

		DefaultMutableTreeNode node = (DefaultMutableTreeNode)treePath.getLastPathComponent();
		CvHierarchyData hierData = (CvHierarchyData)node.getUserObject();

		if (hierData != null) {
		    switch (code)
		    {
		    case KeyEvent.VK_UP:
			{
			    DefaultMutableTreeNode prevNode = node;
			    CvHierarchyData data = null;
			    
			    // getPreviousNode walks the model in preorder, so the walk also reaches nodes
			    // inside collapsed branches. Nodes with no data, or whose isEnabled() is false,
			    // are skipped. If the walk passes the root, prevNode becomes null and the
			    // selection stays where it is.
			    while ((prevNode = prevNode.getPreviousNode()) != null) {
				data = (CvHierarchyData)prevNode.getUserObject();
				if (data != null && data.isEnabled())
				    break;
			    }
			    
			    if (prevNode != null) {
				TreePath prevPath = new TreePath(prevNode.getPath());
				hierTree.selectPath(prevPath, true);
			    }
			}
			break;
		    case KeyEvent.VK_ENTER:
			// Enter assumes the user object is an SMHierarchyViewData. Only branches are toggled;
			// on a leaf, Enter does nothing.
			if (((SMHierarchyViewData)hierData).getIsBranch())
			    expandCollapseNode(treePath);
			break;
		    case KeyEvent.VK_DOWN:
			{
			    DefaultMutableTreeNode nextNode = node;
			    CvHierarchyData data = null;
			    
			    // This is the same preorder walk as for Up, but forward. Example: if a disabled
			    // node sits between two enabled ones, Down skips over it.
			    while ((nextNode = nextNode.getNextNode()) != null) {
				data = (CvHierarchyData)nextNode.getUserObject();
				if (data != null && data.isEnabled())
				    break;
			    }
			    
			    if (nextNode != null) {
				TreePath nextPath = new TreePath(nextNode.getPath());
				hierTree.selectPath(nextPath, true);
			    }
			}
			break;
		    case KeyEvent.VK_SPACE:
			if (hierMan != null)
			    hierMan.fireDrillDownEvents(hierData);
			break;
		    case KeyEvent.VK_F10:
			// The popup point is the selected row's bottom-right corner, minus the viewport's
			// scroll position, minus 10. Example: a row at x=20, width=100, y=40, height=18 with
			// the view at (0,30) gives (110, 18).
			if (evt.isShiftDown() && (hierTree.getParent() instanceof JViewport)) {
			    Point viewPosition = ((JViewport)hierTree.getParent()).getViewPosition();
			    int minSelectionRow = -1;
			    if ((minSelectionRow = hierTree.getRowForPath(treePath)) > -1) {
				Rectangle rect = hierTree.getRowBounds(minSelectionRow);
				hierMan.fireContextPopupEvents(hierData,
							       rect.x + rect.width - viewPosition.x - 10,
							       rect.y + rect.height - viewPosition.y - 10);
			    }
			}
			break;
		    default:
			break;
		    }
		}
	    }
	}

	// Consuming the event stops Swing from also running the tree's key bindings for this key.
	evt.consume();
    }

    /**
     * Release and typed events are consumed for every key, whether or not it is handled.
     */
    public void keyReleased(KeyEvent evt)
    {
	evt.consume();
    }

    public void keyTyped(KeyEvent evt)
    {
	evt.consume();
    }
}
