package com.sun.symon.apps.wci.fmconf.console.presentation;

import com.sun.symon.apps.wci.fmconf.common.SMFmFabricData;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmConfGlobal;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccess;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.util.Enumeration;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shows one of two trees built from the same SMFmData, the node view or the chassis view, in the
 * West slot under a title in the North slot.
 */
public class SMFmTreePanel extends JPanel {

    // the tree data
    SMFmData smfmData;
    //the node view tree
    SMFmTree wnodeTree;
    //the chassis view tree
    SMFmTree chassisTree;

    //the currently displayed tree
    SMFmTree currentlyDisplayedTree;

    JLabel titleLabel;
    SMFmConfBean mainConsole;

    private SMFmResourceAccess resAcc;

    //the node in the rebuilt node view tree matching the previous selection
    SMFmTreeNode matchingWnode;
    //the node in the rebuilt chassis view tree matching the previous selection
    SMFmTreeNode matchingChassis;

    public SMFmTreePanel(SMFmConfBean mainConsole, SMFmFabricData fabricData, SMFmResourceAccess RA) {

	resAcc = RA;

	setLayout(new BorderLayout());

	// a title panel for the tree

	titleLabel = new JLabel(SMFmConfGlobal.getI18NString("NODES_AND_ROUTES"));
	titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD, (float)12.0));
	titleLabel.setHorizontalAlignment(JLabel.CENTER);
        titleLabel.setHorizontalTextPosition(JLabel.CENTER);
	add (titleLabel, "North");

	// Tree itself
	this.smfmData = new SMFmData(fabricData, resAcc);
	this.wnodeTree = new SMFmTree(smfmData.getWnodeViewTreeModel(), mainConsole, smfmData, resAcc);
	this.chassisTree = new SMFmTree(smfmData.getChassisViewTreeModel(), mainConsole, smfmData, resAcc);
	add(wnodeTree, "West");
	// The panel always starts in node view.
	this.currentlyDisplayedTree = wnodeTree;

	setBackground(Color.white);
	this.mainConsole = mainConsole;
    }

    // set the panel in chassis view mode.
    public void displayChassisTree() {

	// removeAll also drops the title label, so it is added back before the tree.
	this.removeAll();
	titleLabel.setText(SMFmConfGlobal.getI18NString("CHASSIS_AND_LINKS"));
	add (titleLabel, "North");
	add (chassisTree, "West");
	currentlyDisplayedTree = chassisTree;
	chassisTree.repaint();
	this.repaint();
    }

    // set the panel in wnode view mode.
    public void displayWnodeTree() {

	this.removeAll();
	titleLabel.setText(SMFmConfGlobal.getI18NString("NODES_AND_ROUTES"));
	add (titleLabel, "North");
	add (wnodeTree, "West");
	currentlyDisplayedTree = wnodeTree;
	wnodeTree.repaint();
	this.repaint();
    }

    public SMFmTree getCurrentlyDisplayedTree( ) {
	return (currentlyDisplayedTree);
    }

    /**
     * Searches breadth-first, so the match closest to the root wins. Returns null if no node has
     * that location.
     */
    private SMFmTreeNode getMatchingTreeNodeByLocation (SMFmTreeNode currentNode, String
loc) {
        SMFmTreeNode nodeInFocus;

        Enumeration nodeEnum = currentNode.breadthFirstEnumeration();

        while(nodeEnum.hasMoreElements()) {
            nodeInFocus = (SMFmTreeNode)nodeEnum.nextElement();
            if (nodeInFocus.getLocation().equals(loc))
                return (nodeInFocus);
        }

        return (null);
    }

    // @return the currently selected topology panel.
    public SMFmTopologyPanel getSelectedTopolgyPanel(){
	SMFmTreeNode selectedNode = currentlyDisplayedTree.getSelectedTreeNode();

	// if no node is selected on the tree, assume that the root node of the tree is selected.
	if (selectedNode == null) {
	    selectedNode = (SMFmTreeNode)currentlyDisplayedTree.getModel().getRoot();
	}

	// if node selected is not a topology node (partition or fabric), find topology node
	// by going up the tree.
	if (!(selectedNode.getType().equals(SMFmTreeNode.PARTITION_TYPE) ||
	      selectedNode.getType().equals(SMFmTreeNode.FABRIC_TYPE) ||
	      selectedNode.getType().equals("AVAIL_SWITCH_FOLDER") ||
	      selectedNode.getType().equals("AVAIL_NODE_FOLDER"))) {

	    // Only one level is climbed, so the result is the parent of a non-topology node, whatever
	    // its type.
	    selectedNode = (SMFmTreeNode)selectedNode.getParent();
	}

	return (smfmData.getTopologyPanel(selectedNode));

    }

    public SMFmTreeNode getSelectedTreeNode()
    {
        return(currentlyDisplayedTree.getSelectedTreeNode());
    }

      public void refresh(SMFmFabricData fabric)
      {
        // the tree panel will recreate the tree for each tree view.  Then it will
        // make the same scene as what it was before.  If the tree panel no longer
        // has the element in the tree as it did before, it will just display the
        // top of the tree.


        // obtain the currently selected node.  If none is selected then select the top of the
        // tree
        SMFmTreeNode selectedWnodeNode = wnodeTree.getSelectedTreeNode();
        // The selection must be read before the trees are rebuilt, because the new trees start
        // with nothing selected.
        if (selectedWnodeNode == null)
        {
            selectedWnodeNode = (SMFmTreeNode)wnodeTree.getModel().getRoot();
        }
        else
        {
            if (!(selectedWnodeNode.getType().equals(SMFmTreeNode.PARTITION_TYPE)
               || selectedWnodeNode.getType().equals(SMFmTreeNode.FABRIC_TYPE)
               || selectedWnodeNode.getType().equals("AVAIL_NODE_FOLDER")
               || selectedWnodeNode.getType().equals("AVAIL_SWITCH_FOLDER")))
            {

                selectedWnodeNode = (SMFmTreeNode)selectedWnodeNode.getParent();
            }
        }


        SMFmTreeNode selectedChassisNode = chassisTree.getSelectedTreeNode();
        if (selectedChassisNode == null)
        {
            selectedChassisNode = (SMFmTreeNode)chassisTree.getModel().getRoot();

        }
        else

        {
            if (!(selectedChassisNode.getType().equals(SMFmTreeNode.PARTITION_TYPE)
               || selectedChassisNode.getType().equals(SMFmTreeNode.FABRIC_TYPE)
               || selectedChassisNode.getType().equals("AVAIL_NODE_FOLDER")
               || selectedChassisNode.getType().equals("AVAIL_SWITCH_FOLDER")))
            {

                selectedChassisNode = (SMFmTreeNode)selectedChassisNode.getParent();

            }
        }

	// Both trees are replaced by new instances. References to the old trees held elsewhere no
	// longer reflect what is shown.
	this.smfmData = new SMFmData(fabric, resAcc);
	this.wnodeTree = new SMFmTree(smfmData.getWnodeViewTreeModel(), mainConsole, smfmData, resAcc);
	this.chassisTree = new SMFmTree(smfmData.getChassisViewTreeModel(), mainConsole, smfmData, resAcc);


        // Matched by location string because the rebuilt nodes are new objects, so the old node
        // references cannot be found in the new trees.
        matchingWnode =
                    getMatchingTreeNodeByLocation((SMFmTreeNode)wnodeTree.getModel().getRoot(),
                                                   selectedWnodeNode.getLocation());

        matchingChassis =
                    getMatchingTreeNodeByLocation((SMFmTreeNode)chassisTree.getModel().getRoot(),
                                                   selectedChassisNode.getLocation());


	// If the old node is no longer there, fall back to the root.
	if (matchingWnode == null) {
            matchingWnode = (SMFmTreeNode)wnodeTree.getModel().getRoot();
        }

        if (matchingChassis == null) {
            matchingChassis = (SMFmTreeNode) chassisTree.getModel().getRoot();
        }

        wnodeTree.highlight(matchingWnode);
        chassisTree.highlight(matchingChassis);
	// currentlyDisplayedTree still points to the old tree instance here, so that instance is what
	// gets removed.
	this.remove(currentlyDisplayedTree);
	// The title text is the only record of which view was showing, so this depends on the title
	// keys set in the display methods.
	if (titleLabel.getText().equals(SMFmConfGlobal.getI18NString("NODES_AND_ROUTES"))) {
	    add (wnodeTree, "West");
	    this.currentlyDisplayedTree = this.wnodeTree;
        }
	else  {
	    add (chassisTree, "West");
	    this.currentlyDisplayedTree = this.chassisTree;
        }

        // revalidate is needed because a child component was swapped, not just repainted.
        this.repaint();
        this.revalidate();
    }


}
