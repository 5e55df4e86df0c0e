package com.sun.symon.base.console.awx;

import com.sun.symon.base.beans.BcPod;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.xobject.XObjectBase;

import java.awt.Component;
import java.util.NoSuchElementException;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * A tree panel: a selection tree with the pane of the selected node beside it.
 */
public class AwxTreePane extends AwxTreeBranch implements TreeSelectionListener
{
	// Set if we can select a branch to see a non-empty pane
	private boolean AllowDummy = false;

	// Dummy component shown when nothing else appropriate is available
	private JPanel DummyPane = null;

	// Set if the currently active child implements AwxSelectPanel
	private AwxSelectPanel CurrentNode = null;

/*
 * Activate the node.
 */
public void activate()
{

	// The "awx" resource createOnActivate set to exactly "false" makes activation do nothing: no
	// tree node, selector bean or dummy pane is built.
	String createOnActivate = lookup("awx", "createOnActivate", null);

	if (createOnActivate != null && createOnActivate.compareTo("false") == 0)
		return;

	// See if we can select a branch
	if (lookup("res", "allowBranchSelect", "false").compareTo("true") == 0)
		AllowDummy = true;

	// Configure the components
	AwxTreeNodeInfo info;

	info = new AwxTreeNodeInfo(this);
	// Passing true lets the root allow children, so valueChanged treats a root selection as a
	// branch.
	MyNode = new DefaultMutableTreeNode(info, true);

	Bean = new AwxTreeSelector(this, MyNode);

	configureComponent(true);

	// Create the dummy empty pane displayed when no AwxSelectPanel is
	// appropriate
	DummyPane = new JPanel();
}

/*
 * Get this class's type.
 */
public int getAwxType()
{
	// This value is fixed for every tree pane.
	return 4;
}

/*
 * Do post activation.
 */
public void postActivate()
{
	String s = lookup("res", "selectedNodeKey", null);

	// Initially select the appropriate node
	if (s != null) {
		s = substituteConsoleParameters(s);
		setSelectedNodeKey(s);
	}

	// Ok, now trigger it all
	valueChanged(null);
}

/*
 * Set the selected node key.
 *
 * @param nodeKey  Key of the node to select - null is ignored
 */
public void setSelectedNodeKey(String nodeKey)
{
	TreePath path = null;

	if (nodeKey == null)
		return;

	// A match is expanded and selected, which fires valueChanged through the tree's listener when
	// the selection changes; an unknown key only logs a warning.
	path = findChildLeaf(nodeKey);
	if (path != null) {
		((AwxTreeSelector)Bean).getTheTree().expandPath(path);
		((AwxTreeSelector)Bean).getTheTree().setSelectionPath(path);

		return;
	}

	UcDDL.logWarningMessage("[" + fullName() + "] Invalid node " +
	"key select " + nodeKey);
}

/**
 * Called whenever a tree node is selected.
 *
 * @param event Event invoking the method
 */
public void valueChanged(TreeSelectionEvent event)
{
	JTree tree = ((AwxTreeSelector)Bean).getTheTree();
	TreePath path = tree.getSelectionPath();
	Vector chain = null;
	DefaultMutableTreeNode node = null;
	AwxSelectPanel selectPanel = null;

	// No selection, as on the null call from postActivate, is handled as if the root branch were
	// selected.
	if (path == null) {
		chain = new Vector();
		chain.addElement(MyNode);
		node = MyNode;
	}
	else {
		// Expand a branch
		node = (DefaultMutableTreeNode)path.getLastPathComponent();

		if (node.getAllowsChildren()) {
			chain = new Vector();

			for (int x=0; x<path.getPathCount(); x++)
				chain.addElement(path.getPathComponent(x));
		}
	}

	// Without allowBranchSelect, a branch is never shown itself: the first-child chain is followed
	// down to a leaf and that leaf is selected, which re-enters this method on the leaf.
	if (chain != null && ! AllowDummy) {
		// Move to the first child
		while (node.getAllowsChildren()) {
			try { node = (DefaultMutableTreeNode)node.getFirstChild(); }
			catch (NoSuchElementException ex) {
				UcDDL.logErrorMessage("[" + fullName() + "] Tree branch without leaf " +
				"to select");

				return;
			}
			chain.addElement(node);
		}

		Object o[] = new Object[chain.size()];
		chain.copyInto(o);

		path = new TreePath(o);

		tree.expandPath(path);
		tree.setSelectionPath(path);
	}

	else {
		// Just select this node, ignoring anything under it
		AwxTreeNodeInfo info = (AwxTreeNodeInfo)node.getUserObject();

		if (info.ParentComponent instanceof AwxSelectPanel)
			selectPanel = (AwxSelectPanel)info.ParentComponent;

		Component component = null;
		if (selectPanel != null)
			component = (Component)selectPanel.getBean();

		// A node with no select panel, or whose panel has no bean, shows the empty dummy pane.
		if (component == null)
			component = DummyPane;

		// Services and activation run only when the right pane actually changes; reselecting a
		// node with the same component repeats only notifyOfSelection.
		if (((AwxTreeSelector)Bean).getRightComponent() != component) {
			((AwxTreeSelector)Bean).setRightComponent(component);

			((Component)Bean).validate();
			component.validate();
			component.invalidate();
			component.repaint();

			// Show management foci for this pane
			try { requestService("treeSwitch"); }
			catch (AwxServiceException ex) {
				UcDDL.logErrorMessage("[" + fullName() + "] treeSwitch " +
				"service request failed,  " + ex);
			}

			// Inhibit further activation of select panel
			if (selectPanel != null)
				selectPanel.completeActivation("treeActivated");

			component.validate();

			// Deactivate previous component
			if (CurrentNode != null) {
				// This must come before CurrentNode is replaced, so "treeDeactivated" reaches the
				// previous panel and not the new one.
				CurrentNode.triggerService("treeDeactivated");
			}

			CurrentNode = selectPanel;

			// Tell other widgets whats happened
			String nodeKey = null;
			if (selectPanel != null)
				nodeKey = selectPanel.lookup("res", "nodeKey", null);

			if (nodeKey != null) {
				String[] serviceArgs = new String[1];
				serviceArgs[0] = nodeKey;

				try { requestService("treeSelect", serviceArgs); }
				catch (AwxServiceException ex) {
					UcDDL.logErrorMessage("[" + fullName() + "] tabSelect " +
					"service request failed - " + ex);
				}
			}
		}

		info.notifyOfSelection();
	}
}
}
