package com.sun.symon.apps.wci.fmconf.console.presentation;

import com.sun.symon.apps.wci.fmconf.common.SMFmChassisData;
import com.sun.symon.apps.wci.fmconf.common.SMFmNodeData;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccess;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * A tree that handles its own mouse events. It keeps the shown topology panel and its highlight in
 * step with the selected node, opens a details dialog on double-click and shows a popup menu
 * chosen by node type.
 */
public class SMFmTree extends JTree implements MouseListener {
    // Stores the tree model.
    DefaultTreeModel treeModel;
    // Stores the instance of the main console bean.
    SMFmConfBean mainConsole;
    // Stores the different topology panels.
    Hashtable panels;
    // Stores the different tree nodes, keyed by their user objects.
    // This hashtable is needed for quick highlighting.
    Hashtable treeNodeHashtable;
    // Topology popups.
    //
    // The node popup menu.
    SMFmNodePopupMenu nodePopupMenu;
    // The partition popup menu.
    SMFmPartitionPopupMenu partitionPopupMenu;
    // The fabric popup menu.
    SMFmFabricPopupMenu fabricPopupMenu;
    // The chassis popup menu.
    SMFmChassisPopupMenu chassisPopupMenu;
    // The switch popup menu.
    SMFmSwitchPopupMenu switchPopupMenu;
    // The most recently selected tree node
    SMFmTreeNode selectedTreeNode;
    // stores the fabric management data.
    SMFmData fmData;
    // stores the access to resources
    private SMFmResourceAccess resAcc;

    /**
     * Constructs a tree.
     * @param treeModel   The tree model.
     * @param mainConsole The instance of the main console bean.
     * @param fmData      The instance of the fabric management data container.
     * @param resAcc      The access to resources.
     */
    public SMFmTree(
        DefaultTreeModel treeModel,
        SMFmConfBean mainConsole,
        SMFmData fmData,
        SMFmResourceAccess resAcc) {
        // The model is also kept in treeModel because getPathToRoot is needed from
        // DefaultTreeModel.
        super(treeModel);

        this.resAcc = resAcc;

        this.mainConsole = mainConsole;
        this.treeModel = treeModel;

        // Set the cell renderer.
        this.setCellRenderer(new SMFmTreeCellRenderer(resAcc));
        this.putClientProperty("JTree.lineStyle", "Angled");

        // Load all popup menus.
        nodePopupMenu = new SMFmNodePopupMenu(resAcc);
        partitionPopupMenu = new SMFmPartitionPopupMenu(resAcc);
        fabricPopupMenu = new SMFmFabricPopupMenu(resAcc);
        chassisPopupMenu = new SMFmChassisPopupMenu(resAcc);
        switchPopupMenu = new SMFmSwitchPopupMenu(resAcc);

        this.fmData = fmData;

        // Add this object as a mouse listener to this tree.
        this.addMouseListener(this);

        // Enable tooltip.
        ToolTipManager.sharedInstance().registerComponent(this);

        // This stays null until highlight(SMFmTreeNode) first finds a path for a node.
        selectedTreeNode = null;

        // Build a hash table of tree nodes.
        initTreeNodeHashtable();
    }

    /**
     * This is the node set by the last successful highlight. A popup alone never changes it,
     * because popup uses a local variable of the same name.
     */
    public SMFmTreeNode getSelectedTreeNode() {
        return selectedTreeNode;
    }

    /**
     * Handles changes in tree node selections.
     * @param treeNode The tree node selected.
     */
    public void handleSelectionChange(SMFmTreeNode treeNode) {

        // If there is no selection then return.
        if (treeNode == null) return;

        // Highlight the selected tree node.
        highlight(treeNode);

        // Check if the selected object is a fabric, a partition or an availability folder.
        if (treeNode.getType().equals(SMFmTreeNode.PARTITION_TYPE) ||
            treeNode.getType().equals(SMFmTreeNode.FABRIC_TYPE) ||
            treeNode.getType().equals(SMFmTreeNode.AVAIL_NODE_FOLDER_TYPE) ||
            treeNode.getType().equals(SMFmTreeNode.AVAIL_SWITCH_FOLDER_TYPE)) {
	
            // The panel corresponding to the selected tree node itself
            // needs to be displayed.
            mainConsole.setTopologyPanel(fmData.getTopologyPanel(treeNode));

            // Get the new panel.
            SMFmTopologyPanel tp = mainConsole.getTopologyPanel();

            // Clear highlighting on the new panel.
            tp.highlight(null);

            // Associate this tree with the new panel.
            tp.setTree(this);
        }
        else {
            // If the type is a node, a switch or a chassis then just find the
            // panel of the containing tree node.
            SMFmTopologyPanel nextTP = fmData.getTopologyPanel((SMFmTreeNode)treeNode.getParent());

            // If we have a new panel.
            if (mainConsole.getTopologyPanel() != nextTP) {
                // Set the current panel to the new panel.
                mainConsole.setTopologyPanel(nextTP);
            }

            // Get the current topology panel.
            SMFmTopologyPanel currentTP = mainConsole.getTopologyPanel();

            // Highlight the selected object.
            currentTP.highlight(treeNode.getUserObject());

            // Associate this tree with the topology panel.
            currentTP.setTree(this);
        }
    }

    /**
     * highlights a particular treeNode
     * @param treeNode The treeNode to highlight
     */
    public void highlight(SMFmTreeNode treeNode) {

        // A null node leaves the current selection and selectedTreeNode unchanged.
        if (treeNode != null) {  

            // Only a node with a path to the root becomes selectedTreeNode and the selection.
            TreeNode[] path = treeModel.getPathToRoot(treeNode);
            if (path != null) {
                selectedTreeNode = treeNode;
                setSelectionPath(new TreePath(path));
                repaint();
                revalidate();
            } // end if
        } // end if
    } // end highlight

    /**
     * A Vector selects the tree nodes of all its elements at once. Any other object is looked up
     * as one user object. Lookups use the user objects' equals and hashCode.
     */
    public void highlight(Object object) {

	if (object instanceof Vector) {
	    Vector objects = (Vector)object;
	    // Entry i of selections corresponds to element i of objects.
	    TreePath []selections = new TreePath[objects.size()];
	    SMFmTreeNode treeNode;
	    TreeNode []treePath;

	    for (int i=0; i<objects.size(); i++) {
		// Keys are user objects, exactly as stored by initTreeNodeHashtable.
		treeNode = (SMFmTreeNode)treeNodeHashtable.get(objects.elementAt(i));
		if (treeNode != null) {
		    treePath = treeModel.getPathToRoot(treeNode);
		    if (treePath != null) {
			selections[i] = new TreePath(treePath);
		    }
		}
	    }

	    if (selections != null) {
		setSelectionPaths(selections);
		repaint();
		revalidate();
	    }
	}
	else {
	    // Get the treenode corresponding to this object.
	    SMFmTreeNode treeNode = (SMFmTreeNode)treeNodeHashtable.get(object);
	    // An object with no tree node gives null here, which leaves the selection unchanged.
	    highlight(treeNode);
	}
    }

    /**
     * Initializes a hashtable that stores tree nodes.
     */
    private void initTreeNodeHashtable() {
        // The table is built only once, from the constructor. Nodes added to the model later
        // cannot be highlighted by object.
        treeNodeHashtable = new Hashtable();

        DefaultMutableTreeNode root = (DefaultMutableTreeNode)treeModel.getRoot();
        if (root == null) return;

        // The walk is depth-first, so children are visited before their parents. If two nodes
        // share a user object, the later one (the ancestor) overwrites the earlier one. Every node
        // must be an SMFmTreeNode or the cast fails.
        Enumeration items = root.depthFirstEnumeration();
        if (items == null) return;

        while (items.hasMoreElements()) {
            SMFmTreeNode item = (SMFmTreeNode)items.nextElement();
            // Nodes with a null user object are skipped because Hashtable does not accept null
            // keys.
            if (item.getUserObject() != null) treeNodeHashtable.put(item.getUserObject(), item);
        }
    }

    // Click a mouse button when the cursor is over the client area of the component
    public void mouseClicked(MouseEvent e)
    {
        // The popup trigger is checked on click, press and release because platforms differ in
        // which event carries it.
        if (e.isPopupTrigger()) {
            popup(e);
        }
        else {
            // A click outside any row is ignored.
            TreePath selPath = this.getPathForLocation(e.getX(), e.getY());
            if ( (selPath == null)) return;

            // Get the clicked treenode.
            SMFmTreeNode clickedTreeNode = (SMFmTreeNode)selPath.getLastPathComponent();

            // Check for double-click.
            if (e.getClickCount() == 2) {
        	
                //  when user double-clicks a chassis node in the tree,
                //  we want to show a dialog containing details about chassis
                if (clickedTreeNode.getType().equals(SMFmTreeNode.CHASSIS_TYPE)) {
                    // A chassis node must carry SMFmChassisData, and the top-level ancestor must
                    // be a JFrame, or these casts fail.
                    SMFmChassisData chassisData = (SMFmChassisData)clickedTreeNode.getUserObject();
                    SMFmChassisDetailsDialog dialog = new SMFmChassisDetailsDialog(
                                                                                   (JFrame)this.getTopLevelAncestor(),
                                                                                   chassisData,
                                                                                   resAcc);
                    dialog.show();
                }

                //  when user double-clicks a node in the tree,
                //  we want to show a dialog containing details about the wnode
                // if user double-clicks switch, show details dialog
                else if (clickedTreeNode.getType().equals(SMFmTreeNode.NODE_TYPE) ||
                         clickedTreeNode.getType().equals(SMFmTreeNode.SWITCH_TYPE))
                {
                    // Nodes and switches both carry SMFmNodeData and share the same details
                    // dialog.
                    SMFmWnodeDetailsDialog dialog = new SMFmWnodeDetailsDialog(
                                                                               (JFrame)this.getTopLevelAncestor(),
                                                                               (SMFmNodeData)clickedTreeNode.getUserObject(),
                                                                               resAcc);
                    dialog.show();
                }
            }
        }
    }

    // Moves the cursor over the component's drawing area
    public void mouseEntered(MouseEvent e)
    {
    }

    // Moves the cursor off the component's drawing area
    public void mouseExited(MouseEvent e)
    {
    }

    // Press a mouse button when the cursor is over the client area of the component
    public void mousePressed(MouseEvent e)
    {
        // A press outside any row changes neither the selection nor the panel.
        TreePath selPath = this.getPathForLocation(e.getX(), e.getY());
        if ( (selPath == null))
        {
            return;
        }

        SMFmTreeNode treeNode = (SMFmTreeNode)selPath.getLastPathComponent();

        // Handle changes in selection if necessary.
        handleSelectionChange(treeNode);

        // The selection and panel are updated before the popup, so the menu always acts on the
        // node under the cursor.
        if (e.isPopupTrigger()) {
            popup(e);
        }
    }

    // Release a mouse button when the cursor is over the client area of the component
    public void mouseReleased(MouseEvent e)
    {
        // No selection change is made here; mousePressed has already made it.
        if (e.isPopupTrigger()) popup(e);
    }

    /**
     * Displays the popup menu.
     * @param e The mouse event object. This is needed to get the location at which
     *          the popup menu must be displayed.
     */
    private void popup(MouseEvent e) {

        // This local shadows the field, so showing a menu does not change the selected node
        // recorded in the field.
        SMFmTreeNode selectedTreeNode;
        // Get the treenode corresponding to clicked location.
        TreePath selPath = this.getPathForLocation(e.getX(), e.getY());
        if ( selPath != null ) {

            selectedTreeNode = (SMFmTreeNode)selPath.getLastPathComponent();

            // Types without a menu, such as the availability folders, show nothing.
            if (selectedTreeNode.getType().equals(SMFmTreeNode.NODE_TYPE))
                nodePopupMenu.show(this, e.getX(), e.getY());
            else if (selectedTreeNode.getType().equals(SMFmTreeNode.PARTITION_TYPE))
                partitionPopupMenu.show(this, e.getX(), e.getY());
            else if (selectedTreeNode.getType().equals(SMFmTreeNode.FABRIC_TYPE))
                fabricPopupMenu.show(this, e.getX(), e.getY());
            else if (selectedTreeNode.getType().equals(SMFmTreeNode.CHASSIS_TYPE))
                chassisPopupMenu.show(this, e.getX(), e.getY());
            else if (selectedTreeNode.getType().equals(SMFmTreeNode.SWITCH_TYPE))
                switchPopupMenu.show(this, e.getX(), e.getY());

        }
    }

}
