/*
 * Builds a popup menu of node actions (properties, host details, telnet and delete) and runs the
 * chosen one against the node captured when the menu was last shown. The overridden show reads
 * that node, and the partition holding it, from either a tree selection or a topology panel's
 * selected graphic, and only then displays the menu. For any other invoker it clears both fields
 * and shows nothing. actionPerformed dispatches on the item's action command. Delete asks for
 * confirmation, then calls the resource access on a new thread to remove the node from the fabric
 * or from its partition.
 */
package com.sun.symon.apps.wci.fmconf.console.presentation;

import com.sun.symon.apps.wci.fmconf.common.SMFmNodeData;
import com.sun.symon.apps.wci.fmconf.common.SMFmPartitionData;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmConfGlobal;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccess;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/**
 * Popup menu for a node shown in a tree view or
 *    in a topology view.
 */
class SMFmNodePopupMenu extends JPopupMenu implements ActionListener {
    // Pairs of label and action command; an empty entry is a separator.
    String[] menus = {SMFmConfGlobal.getI18NString("PROPERTIES_DIALOG_NoMnem.label"), "properties",
                      "",
                      SMFmConfGlobal.getI18NString("DETAILS_OF_NODE"), "details",
                      SMFmConfGlobal.getI18NString("TELNET_TO_NODE"), "telnet",
                      "",
                      SMFmConfGlobal.getI18NString("DELETE"), "delete"};

    // Holds partition that contains this node.
    // If this node is not in a partition, then
    // this is null.
    private SMFmPartitionData partition;

    /**
     * Set by show, and every action works on this value, so show must run before an item is
     * chosen.
     */
    private SMFmNodeData node;
    SMFmResourceAccess resAcc;

    public SMFmNodePopupMenu(SMFmResourceAccess resAcc) {

	super(SMFmConfGlobal.getI18NString("NODE_MENU"));

	this.resAcc = resAcc;

	JMenuItem item;

	// i advances by one past a separator and by two past a label and command pair, so each label
	// must be followed by its command.
	for (int i = 0; i < menus.length; ) {
           if (menus[i].length() == 0) {
                this.addSeparator();
                i++;
                continue;
           }
	   item = new JMenuItem(menus[i]);
	   item.setActionCommand(menus[i+1]);
	   item.addActionListener(this);
	   this.add(item);
	   i += 2;
	}
    }

    public void actionPerformed(ActionEvent e) {

	// Every item registered in the constructor is a JMenuItem, so the cast holds.
	JMenuItem item = (JMenuItem)e.getSource();
	String command = item.getActionCommand();
	
	if (command.equals("properties")) {
            new SMFmWnodeDetailsDialog((JFrame)getTopLevelAncestor(), node, resAcc).show();
	} else if (command.equals("details")) {
	    resAcc.launchHostdetails(node.getHostName());
	} else if (command.equals("delete")) {
	    
	    if (node != null) {

		// Op mode 0 removes the node from the fabric. Any other mode removes it from its
		// partition, and only when show found one.
		if (node.getOpMode() == 0) {
		    // The OK_CANCEL dialog is compared with YES_OPTION; this matches OK because YES_OPTION
		    // and OK_OPTION are both 0.
		    if (JOptionPane.showConfirmDialog((JFrame)getTopLevelAncestor(), SMFmConfGlobal.getI18NString("EDIT_DEL_NODE_FROM_FABRIC_CONFIRM"), SMFmConfGlobal.getI18NString("WARNING"), JOptionPane.OK_CANCEL_OPTION) == JOptionPane.YES_OPTION) {
			final List list = new ArrayList();
			// Nodes are keyed as scHost:domainId; for example, host h and domain 3 give "h:3".
			list.add(node.getScHost()+":"+node.getDomainId());
			// The removal runs on a new thread so the menu does not block; the key list is built
			// beforehand in a final local.
			new Thread(new Runnable() {
			    public void run() {
				resAcc.remNodeFromFabric(list);
                                String err = resAcc.getErrorMessage();
                                if (null != err) { 
                                    JOptionPane.showMessageDialog((JFrame)getTopLevelAncestor(), err, SMFmConfGlobal.ERROR_FLAG_PRFX, JOptionPane.ERROR_MESSAGE); 
                                }
			    }
			}).start();
		    }
		} else {
		    if (partition != null) {
			if (JOptionPane.showConfirmDialog((Frame)getTopLevelAncestor(), SMFmConfGlobal.getI18NString("EDIT_DEL_NODE_FROM_PAR_CONFIRM"), SMFmConfGlobal.getI18NString("WARNING"), JOptionPane.OK_CANCEL_OPTION) == JOptionPane.YES_OPTION) {
			    // The partition name is read now, so a later show that changes the partition field
			    // does not affect this request.
			    final String name = partition.getName();
			    final List list = new ArrayList();
			    list.add(node.getScHost()+":"+node.getDomainId());
			    new Thread(new Runnable() {
				public void run() {
				    resAcc.downgradePartition(name, list);
                                    String err = resAcc.getErrorMessage();
                                    if (null != err) { 
                                        JOptionPane.showMessageDialog((JFrame)getTopLevelAncestor(), err, SMFmConfGlobal.ERROR_FLAG_PRFX, JOptionPane.ERROR_MESSAGE); 
                                    }
                                }							    
			    }).start();
			}
		    }
		}
	    }
	} else if (command.equals("telnet")) {
	    if (node != null) {
		// Telnet connects to the host IP, while details uses the host name.
		String ip = node.getHostIpAddress();
		SMFmTelnet telnet = new SMFmTelnet(ip);
		telnet.init();
	    }
	}
    }

    // OVERRIDE
    /**
     * The component parameter can be an SMFmTree, or an
     *    SMFmTopologyPanel, only, since this popup menu
     *    supports actions only on a node in a tree
     *    view or a node in a topology view. Any other
     *    component clears the node and partition and
     *    the menu is not shown.
     */
    public void show(Component component, int x, int y) {

	SMFmConfGlobal.DebugPrint("Got Show popup command");
	if (component instanceof SMFmTree) {
	    SMFmTree tree = (SMFmTree)component;
	    // Uses the last selected tree row, not the row under x and y. The row's parent decides
	    // whether the node is in a partition.
	    SMFmTreeNode rowNode = (SMFmTreeNode)tree.getLastSelectedPathComponent();
	    node = (SMFmNodeData)rowNode.getUserObject();
            SMFmTreeNode parentNode = (SMFmTreeNode)rowNode.getParent();
            Object par = parentNode.getUserObject();
            if (par instanceof SMFmPartitionData){
                partition = (SMFmPartitionData)par;
            } else {
                partition = null;
            }
	    super.show(component, x, y);
	} else if (component instanceof SMFmTopologyPanel) {
	    SMFmTopologyPanel tp = (SMFmTopologyPanel)component;
	    Object o = tp.getDisplayObject(null);
	    if (o instanceof SMFmPartitionData) {
		// A Vector display object, or anything else, leaves partition null.
		partition = (SMFmPartitionData)tp.getDisplayObject(null);
	    } else if (o instanceof Vector) {
                partition = null;
	    } else {
		partition = null;
		SMFmConfGlobal.DebugPrint("Unrecognized popup display object: " + o);
	    }
	    SMFmGraphicInterface selectedGraphic = tp.getSelectedGraphicObject();
            node = (SMFmNodeData)selectedGraphic.getUserObject();
	    // The menu is anchored to the selected graphic, so x and y are taken in that component's
	    // coordinates.
	    super.show((Component)selectedGraphic, x, y);
	} else {
	    SMFmConfGlobal.DebugPrint("Unrecognized popup invoker:" + component);
            node = null;
            partition = null;
	}
    }
}
