/*
 * Holds one node of a display tree built over SMPvData records and turns that tree into nested
 * image panels coloured by alarm condition. Children form a singly linked list from first_child
 * through brother, while next and prev chain the nodes sharing one SMPvData, whose first and last
 * entries the data object tracks. SMPvTraverseAndCreate walks the tree top down, creating each
 * node's panel, placing it inside the parent's panel at a location looked up in the parent's
 * comps, then colouring it. The hasAlternateView methods count conditions across subtrees, view
 * point trees and menus to choose colours. Deletion unlinks a node from both lists.
 */
package com.sun.symon.apps.pv.console.presentation;

import java.awt.Image;
import java.awt.Point;
import java.util.Vector;

import javax.swing.JPopupMenu;

public class SMPvNode {
    /**
     * Next and prev link nodes that share the same pvData, not tree siblings.
     */
    SMPvNode next;
    SMPvNode prev;
    SMPvData pvData;
    SMPvViewPnt pvp;
    SMPvNode first_child;
    SMPvNode last_child;
    SMPvNode parent;           
    /**
     * Next child of the same parent; null ends the child list.
     */
    SMPvNode brother;
    Object   imgData;
    SMPvImagePanelActive imgW;
    JPopupMenu siblingPopup;	/* siblings menu */
    /**
     * SMPvPdiObj entries that findLocation searches to place child panels inside this node's
     * panel.
     */
    java.util.Vector comps;

    public SMPvNode() {
	next = null;
 	prev = null;
 	pvData = null;
 	pvp = null;
 	first_child = null;
 	last_child = null;
 	parent = null;
 	brother = null;
 	imgData = null;
 	imgW = null;
	siblingPopup = null;
    }

    public void setNodeImage(Object o) {
	imgData = o;
    }

    public Object getNodeImage() {
	return(imgData);
    }

    public void setPvViewPnt(SMPvViewPnt vp) {
	pvp = vp;
    }

    public SMPvViewPnt getPvViewPnt() { 
	return(pvp);
    }

    public SMPvNode getParentNode() {
	return(parent);
    }

    public SMPvData getPvDataRef() {
	return(pvData);
    }

    public SMPvNode getNodeParent() {
	return(parent);
    }

    public void setParent(SMPvNode p) {
	parent = p;
    }

    public SMPvImagePanelActive getImagePanel() {
	return(imgW);
    }

    public void setImagePanel(SMPvImagePanelActive w) {
	imgW = w;
    }

    public Vector getComps() {
	return(comps);
    }

    public void setComps(Vector v) {
	comps = v;
    }

    public SMPvNode getFirstChild() {
	return(first_child);
    }

    public boolean hasMenuAdded() {
	if (siblingPopup == null) {
	    return(false);
	} else  {
	    return(true);
	}
    }

    public JPopupMenu getSiblingMenu() {
	return(siblingPopup);
    }

    public void setSiblingMenu(JPopupMenu menu) {
	siblingPopup = menu;
    }

    /**
     * Appends node at the tail so children keep insertion order; on an empty list node becomes
     * both first and last child. The node's own brother link is not changed here.
     */
    public void insertChild(SMPvNode node) {

	if (first_child == null) {
	    last_child = node;
	    first_child = last_child;
	} else {
	    last_child.brother = node;
	    last_child = node;
	}

	node.parent = this;
    }

    /**
     * Finds node by equals while remembering the preceding sibling, then patches first_child,
     * last_child and the predecessor's brother link; if node is not a child nothing changes.
     * Removing the only child leaves both ends null.
     */
    public void removePvNodeChild(SMPvNode node) {
	SMPvNode curr = null;
	SMPvNode prev = null;

	prev = null;
	curr = first_child;

	while ((curr != null) && (!curr.equals(node))) {
	    prev = curr;
	    curr = curr.brother;
	}

	if (curr == null) {
	    return;  
	}


	if (first_child.equals(curr)) {
	    first_child = curr.brother;
	}

	if (last_child.equals(curr)) {
	    last_child = prev;
	}

	if (prev != null) {
	    prev.brother = curr.brother;
	}

	node.parent = null;
    }

    /**
     * Unlinks this node from its pvData chain, moving the data's first or last pointer to the
     * neighbour when this node sits at an end, then detaches it from its parent's child list. Its
     * own children stay attached; deletePvNodeTree handles those.
     */
    public void deletePvNode() {
	SMPvData data;

	data =  pvData;

	if (data != null) {
	    if (data.getFirstPvn().equals(this)) {
		data.setFirstPvn(next);
	    }
	    if (data.getLastPvn().equals(this)) {
		data.setLastPvn(prev);
	    }
	}

	if (prev != null) {
	    prev.next = next;
	}

	if (next != null) {
	    next.prev = prev;
	}

	if (getNodeParent() != null) {
	    getNodeParent().removePvNodeChild(this);
	}
    }

    public void deletePvNodeTree() {
	SMPvNode node;
	SMPvNode n;
	
	node = first_child;

	// Saves the brother first because the recursive call removes node from this node's child list.
	while (node != null) {
	    n = node.brother;
	    node.deletePvNodeTree();
	    node = n;
	}

	deletePvNode();
    }

    /** 
     *   search through nodes component list to see if component 
     *   already there. If so, return the pdistr's location
     */
    public Point findLocation(SMPvNode node, String pdistr) {
	Vector v;
	SMPvPdiObj obj;
	Point p;
	int k;

	p = new Point(0, 0);

	// A null node yields the origin, while a node with no comps or no entry matching pdistr yields
	// null.
	if (node == null) {
	    return(p);
	}

	v = node.getComps();

	if (v == null) {
	    return(null);
	}
	
	for (k = 0; k < v.size(); k++) {
	    obj = (SMPvPdiObj) v.elementAt(k);
	    if (pdistr.equals(obj.getPdiStr())) {
		return(obj.getLocation());
	    }
	}

	/* if we get here then componet does not exist */

	return(null);
    }

    /**
     * Builds this node's panel before recursing, so each child can add its panel to its parent's.
     * pdistr is the dotted chain of ancestor image names, null or empty at the root.
     */
    public void SMPvTraverseAndCreate(String pdistr) {
	SMPvData data;
	SMPvNode node;
	String id;
	String pstr;
	Point p;

	int has_black_cond = 0;
	
	pstr = "";

	data = pvData;

	// The id is machine/platform/[pdistr.]imageName.vpStr; for example machine m, platform p,
	// pdistr a, image b and view point v give m/p/a.b.v. The root has no pdistr part and sits at
	// the origin.
	if ((pdistr == null) || (pdistr.equals(""))) {
	    id = pstr.concat(data.getMachine() + "/" + data.getPlatform() + "/" + 
			     data.getImageName() + "." + pvp.getVpStr());
	    p = new Point(0, 0);
	} else {
	    id = pstr.concat(data.getMachine() + "/" + data.getPlatform() + "/" + 
			     pdistr + "." + data.getImageName() + "." + 
			     pvp.getVpStr());
	    // The location is matched on this data's own pdistr in the parent's comps; with no match
	    // this node and its whole subtree get no panel.
	    p = findLocation(parent, data.getPdistr());
	    if (p == null) {
		return;	/* component not found in the parent */
	    }
	}

 	setNodeImage(pvp.getBeanReference().getComponentImage(id));
 	imgW = new SMPvImagePanelActive(this, ((Image) getNodeImage()));
 	
 	if ((imgW != null) && (getNodeParent() != null)) {
 	    getNodeParent().imgW.add(imgW);
 	    imgW.setLocation(p);
	}

	// Depth is 2 with view points, 3 with a menu and 1 otherwise; the root is not given a depth
	// here.
	if ((getNodeParent() != null) && (imgW != null)) {
	    if (data.getViewNum() > 0) {
		imgW.setDepth(2);
	    } else if (data.getHasMenu()) {
		imgW.setDepth(3);
	    } else if (imgW != null) {
		imgW.setDepth(1);
	    }
	}

	// Extends the chain for the children: a root image a passes a, and a child image b under it
	// then passes a.b.
	if ((pdistr == null) || (pdistr.equals(""))) {
	    pdistr = data.getImageName();
	} else {
	    pdistr = pdistr.concat("." + data.getImageName());
	}
	
	node = first_child;
	while (node != null) {
	    node.SMPvTraverseAndCreate(pdistr);
	    node = node.brother;
	}

	// has_black_cond is 1 when the node has view points or a menu, so their conditions also count
	// toward its colour.
	if ((data.getViewNum            () == 0) && 
	    (pvData.getHasMenu() == false)) {
	    has_black_cond = 0;		
	} else {
	    has_black_cond = 1;		
	}

	// The root shows only its own condition, red before yellow before blue, and skips descendant
	// and view point checks.
	if (getNodeParent() == null) { /* root node */
	    if (pvData.hasRedCondition()) {
		imgW.setRedCondition();
	    } else if (pvData.hasYellowCondition()) {
		imgW.setYellowCondition();
	    } else if (pvData.hasBlueCondition()) {		
		imgW.setBlueCondition();		
	    } else {
		imgW.setNormalCondition();
	    }

	    return;
	}

	if (has_black_cond == 0) {
	    /* node has no JUMPs or menus, only its own and descendant conditions count */
	    if ((pvData.hasRedCondition()) || 
		(pvData.hasDecendantRedCondition()))  {    
		imgW.setRedCondition();		
	    } else {
		if ((pvData.hasYellowCondition()) || 
		    (pvData.hasDecendantYellowCondition()))  {
		    imgW.setYellowCondition();
 		} else {
		    if ((pvData.hasBlueCondition()) || 
			(pvData.hasDecendantBlueCondition())) {
			imgW.setBlueCondition();
		    } else {
			imgW.setNormalCondition();
		    }
		}
	    }
	} else {		
	    /* node has JUMPs or menus, the view point conditions count as well */
	    int view_cond;

	    if ((pvData.hasRedCondition()) ||
		(pvData.hasDecendantRedCondition()))  {

	    	getImagePanel().setRedCondition();    

	    } else {	
	    
		/* 
		 * Was not red, so check the view points
		 */
		view_cond = pvData.getAllViewPntConditions();

		if (view_cond == 2) {
		    // A view point result of 2 turns the node red only when
		    // hasAlternateViewRedCondition(false) finds nothing in its subtree, nested view points
		    // and menus of descendants included; otherwise checking falls through to yellow.
		    if (hasAlternateViewRedCondition(false) == 0) {
			imgW.setRedCondition();
			return;
		    }
		}

		if ((pvData.hasYellowCondition()) ||
		    (pvData.hasDecendantYellowCondition())) {

		    imgW.setYellowCondition();

		} else {
		    
		    if (view_cond == 3) {
			if (hasAlternateViewYellowCondition(false) == 0) {
			    imgW.setYellowCondition();
			    return;
			}		
		    }

		    if ((pvData.hasBlueCondition()) ||
			(pvData.hasDecendantBlueCondition())) {

			imgW.setBlueCondition();

		    } else {

			if (view_cond == 4) {
			    if (hasAlternateViewBlueCondition(false) == 0) {
				imgW.setBlueCondition();
				return;
			    }
			}

			getImagePanel().setNormalCondition();
		    }
		}
	    }
	}
    }

    /*
     * This method performs a lookahead towards the leafs. 
     * It will return the aggregate of the alternative views conditions.
     */
    public int hasAlternateViewRedCondition(boolean first_time) {
	SMPvNode node;
	SMPvViewPnt vp;
	int i;
	int cnt = 0;

	// Counts one when this node or its descendants are red, then adds the children's counts;
	// children are asked with true so their own view point trees and menus are included.
	if ((pvData.hasRedCondition()) ||
	    (pvData.hasDecendantRedCondition()))   {
	    cnt++;
	}

	node = first_child;

	while (node != null) {
	    cnt += node.hasAlternateViewRedCondition(true);
	    node = node.brother;
	}

	// With first_time false this node's own view points and menu are skipped, which is how the top
	// call and each view point tree root are asked.
	if (!first_time) {
	    return(cnt);
	}

	if (pvData.view_num != 0) {
	    for (i = 0; i < pvData.view_num; i++) {
		vp = (SMPvViewPnt) pvData.viewp.elementAt(i);

		// A view point tree is built on first use and cached in vp.ntree, so counting can create
		// trees that have no panels yet.
		if (vp.ntree == null) {
		    vp.ntree = vp.pvData.SMPvViewPntBuildTree(null, vp, null);
		}

		if (vp.ntree != null) {
		    cnt += vp.ntree.hasAlternateViewRedCondition(false);
		}
	    }
	}

	// A menu adds one when walkMenuConditions returns 2; the yellow and blue versions test 3 and
	// 4.
	if (pvData.has_menu) {
	    if (pvData.walkMenuConditions() == 2) {
		cnt++;
	    }
	}

	return(cnt);
    }

    /**
     * Same walk as the red version, testing yellow state and a menu result of 3.
     */
    public int hasAlternateViewYellowCondition(boolean first_time) {
	SMPvNode node;
	SMPvViewPnt vp;
	int cnt;
	int i;

	cnt = 0;

	if ((pvData.hasYellowCondition()) ||
	    (pvData.hasDecendantYellowCondition()))  {
	    cnt++;
	}

	node = first_child;
	while (node != null) {
	    cnt += node.hasAlternateViewYellowCondition(true);
	    node = node.brother;
	}

	if (!first_time) {
	    return(cnt);
	}

	if (pvData.view_num != 0) {
	    for (i = 0; i < pvData.view_num; i++) {
	
		vp = (SMPvViewPnt) pvData.viewp.elementAt(i);

		if (vp.ntree == null) {
		    vp.ntree = vp.pvData.SMPvViewPntBuildTree(null, vp, null);
		}

		if (vp.ntree != null) {
		    cnt += vp.ntree.hasAlternateViewYellowCondition(false);
		}
	    }
	}

	if (pvData.has_menu) {
	    if (pvData.walkMenuConditions() == 3) {
		cnt++;
	    }
	}

	return(cnt);
    }

    /**
     * Same walk as the red version, testing blue state and a menu result of 4.
     */
    public int hasAlternateViewBlueCondition(boolean first_time) {
	SMPvNode node;
	SMPvViewPnt vp;
	int i;
	int cnt = 0;

	if ((pvData.hasBlueCondition()) ||
	    (pvData.hasDecendantBlueCondition()))   {
	    cnt++;
	}

	node = first_child;

	while (node != null) {
	    cnt += node.hasAlternateViewBlueCondition(true);
	    node = node.brother;
	}

	if (!first_time) {
	    return(cnt);
	}

	if (pvData.view_num != 0) {
	    for (i = 0; i < pvData.view_num; i++) {
		vp = (SMPvViewPnt) pvData.viewp.elementAt(i);

		if (vp.ntree == null) {
		    vp.ntree = vp.pvData.SMPvViewPntBuildTree(null, vp, null);
		}

		if (vp.ntree != null) {
		    cnt += vp.ntree.hasAlternateViewBlueCondition(false);
		}
	    }
	}

	if (pvData.has_menu) {
	    if (pvData.walkMenuConditions() == 4) {
		cnt++;
	    }
	}

	return(cnt);
    }

    /**
     * Prints node names depth first, each parent before its children.
     */
    public void printTree() {
	SMPvNode n;

	System.out.println("NodeName : " + pvData.getNodeName());

	n = first_child;
	while (n != null) {
	    n.printTree();
	    n = n.brother;
	}
    }
}
