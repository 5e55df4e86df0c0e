/*
 * Builds and runs the right-click menu for a switch. show() records the selected switch node and,
 * when its parent is a partition, that partition. actionPerformed() then acts on those stored
 * fields, so each action relies on the preceding show call. Deletes ask for confirmation and run
 * the remote call on a new thread, then show any error message from the resource access object in
 * a dialog.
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
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/**
 * Pop-up menu invoked over a switch node.
 *
 * Its behaviour depends on where it was invoked: from a fabric,
 * a partition, or the overall tree.
 *
 */
class SMFmSwitchPopupMenu extends JPopupMenu implements ActionListener{
	
	/**
	 * Entries are label/command pairs. A single empty string stands alone and becomes a separator.
	 */
	String menus[] =  {
		SMFmConfGlobal.getI18NString("PROPERTIES_DIALOG_NoMnem.label"),					"PROPERTIES_DIALOG",
		"",
		SMFmConfGlobal.getI18NString("DETAILS_OF_SWITCH_AGENT"),				 "DETAILS_OF_SWITCH_AGENT",
		"",
		SMFmConfGlobal.getI18NString("DELETE"), 					"DELETE"
	};
        SMFmNodeData nodeData;
	/**
	 * Set or cleared by each show call. It stays null when the switch is not under a partition.
	 */
	private SMFmPartitionData partition;
        private SMFmNodeData node;
	SMFmResourceAccess resAcc;
	
	public SMFmSwitchPopupMenu(SMFmResourceAccess resAcc){
		super(SMFmConfGlobal.getI18NString("SWITCH_MENU"));
                this.resAcc = resAcc;
		// Inside the loop, i is advanced once more to read the command paired with the label, so
		// each pair uses two slots.
		for(int i=0; i<menus.length; i++){
			if(menus[i].length() == 0){ // separator
				addSeparator();	
				continue;
			}
			JMenuItem item = new JMenuItem(menus[i++]);
			item.setActionCommand(menus[i]);
			item.addActionListener(this);
			add(item);
		}
	}


	public void actionPerformed(ActionEvent ae){
		
		String command = ((JMenuItem)ae.getSource()).getActionCommand();
		
		// properties dialog
		if(command.equals("PROPERTIES_DIALOG")){
			JFrame f = (JFrame)this.getTopLevelAncestor();
                        // Opens the details dialog for the node captured by the last show call.
                        new SMFmWnodeDetailsDialog(f, node, resAcc).show();
		}

		// launch host details for the local host
		else if(command.equals("DETAILS_OF_SWITCH_AGENT")){
                    Object ho = null;
                    try {
                            // Details always open for the host this console runs on, not the
                            // selected switch; any failure is reported in an error dialog.
                            String agentHost = InetAddress.getLocalHost().getHostName();
                            resAcc.launchHostdetails(agentHost);
                    }
                    catch(Exception e) {
                            JOptionPane.showMessageDialog(
                                    (Frame)this.getTopLevelAncestor(),
                                    e.toString(),
                                    SMFmConfGlobal.getI18NString("ERROR"), JOptionPane.ERROR_MESSAGE);
                    }
                }
		// delete
		else if (command.equals("DELETE")){
			if (node != null) {
				// Op mode 0 removes the switch's SC host from the fabric. Any other mode requires
				// a partition and removes the host from that partition through downgradePartition.
				if (node.getOpMode() == 0) {
					if ( JOptionPane.showConfirmDialog(
				        (JFrame)this.getTopLevelAncestor(), 
						SMFmConfGlobal.getI18NString("EDIT_DEL_NODE_FROM_PAR_CONFIRM"),
						SMFmConfGlobal.getI18NString("WARNING"),   
						JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
						// The list is declared final so the worker thread can capture it. It holds
						// only this switch's SC host.
						final List list = new ArrayList();
						list.add(node.getScHost());
						// The remote call runs off the event thread. The error message is read
						// right after the call returns, and a non-null value is shown to the user.
						new Thread(new Runnable() {
							public void run() {
								resAcc.remNodeFromFabric(list);
								String errorMsg = resAcc.getErrorMessage();
								if (errorMsg != null)
									JOptionPane.showMessageDialog((JFrame)getTopLevelAncestor(),
										errorMsg, SMFmConfGlobal.ERROR_FLAG_PRFX,
										JOptionPane.ERROR_MESSAGE);
							}
						}).start();
					}
				}
				else {
					// With no partition recorded, a delete in a non-zero op mode does nothing.
					if (partition != null) {
						// The partition decides whether this switch may leave it. When it refuses,
						// an error is shown and nothing else happens.
						if (!partition.isDeleteAllowed(node)){
							JOptionPane.showMessageDialog(
								(Frame)this.getTopLevelAncestor(),
								SMFmConfGlobal.getI18NString("CANNOT_DELETE_SWITCH"),
								SMFmConfGlobal.getI18NString("ERROR"),JOptionPane.ERROR_MESSAGE);
							return;
						}
						if ( JOptionPane.showConfirmDialog(
								(Frame)this.getTopLevelAncestor(), 
								SMFmConfGlobal.getI18NString("EDIT_DEL_NODE_FROM_PAR_CONFIRM"),
								SMFmConfGlobal.getI18NString("WARNING"),   
								JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
							// The values are copied into finals before the thread starts, so a
							// later show call that changes partition or node does not affect this
							// request.
							final String parName = partition.getName();
							final List nodeList = new ArrayList();
							nodeList.add(node.getScHost());
							
							new Thread(new Runnable() {
								public void run() {
									resAcc.downgradePartition(parName, nodeList);
									String errorMsg = resAcc.getErrorMessage();
									if (errorMsg != null)
										JOptionPane.showMessageDialog((JFrame)getTopLevelAncestor(),
											errorMsg, SMFmConfGlobal.ERROR_FLAG_PRFX,
											JOptionPane.ERROR_MESSAGE);
								}
							}).start();
							
						}
					}
				}
			}
		}
	
		// telnet command that might need to be known to an applet, for instance
		else if(command.equals("telnet")){
			if(node == null){
				return;
			}
			// Opens a telnet session to the node's IP address. It does nothing when no node was
			// captured.
			String host = node.getIpAddress();
			SMFmTelnet telnet = new SMFmTelnet(host);
			telnet.init();
		}
	}




	
	
	/**
	 * Show pop-up menu.
	 */

	public void show(Component invoker, int x, int y){
		
		SMFmConfGlobal.DebugPrint("Got Show popup command");
		
		// tree node
		if(invoker instanceof SMFmTree){
			SMFmTree tree = (SMFmTree)invoker;
                        // The switch is taken from the tree's last selected node, and the
                        // partition from that node's parent.
                        SMFmTreeNode treeNode = (SMFmTreeNode)tree.getLastSelectedPathComponent();
			node = (SMFmNodeData)treeNode.getUserObject();
			SMFmTreeNode parent = (SMFmTreeNode)treeNode.getParent();
			Object pe = parent.getUserObject();
			if (pe instanceof SMFmPartitionData)
				partition = (SMFmPartitionData)pe;
			else
				partition = null;
			super.show(invoker, x, y);
		}
		
		// fabric
		else if(invoker instanceof SMFmTopologyPanel){
			SMFmTopologyPanel p = (SMFmTopologyPanel)invoker;
			// The panel's display object shows the current view. A partition sets partition, while
			// a Vector (the whole fabric) or any other object clears it.
			Object dispObj = p.getDisplayObject(null);
			if (dispObj instanceof SMFmPartitionData)
				partition = (SMFmPartitionData)p.getDisplayObject(null);
			else if (dispObj instanceof Vector)	// in fabric
				partition = null;
			else {
				partition = null;
				SMFmConfGlobal.DebugPrint("Unrecognized popup display object: "+dispObj);
			}
			SMFmGraphicInterface g = p.getSelectedGraphicObject();
			node = (SMFmNodeData)g.getUserObject();
			// The menu is anchored to the selected graphic rather than the panel, so x and y are
			// relative to that graphic.
			super.show((Component)g, x, y);
		}
		else {
			// For any other invoker the menu is not shown, and both fields are cleared so later
			// actions find no node.
			SMFmConfGlobal.DebugPrint("Unrecognized popup invoker:" + invoker);
			node = null;
			partition = null;
		}
		
	}

}
