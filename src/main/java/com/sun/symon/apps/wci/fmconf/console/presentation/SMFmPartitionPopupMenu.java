/*
 * Popup menu for partition nodes of an SMFmTree. show records the selected node's partition, and
 * actionPerformed dispatches the chosen item against it. Managing and adding nodes open modal
 * dialogs built from the shared resource access and its fabric data. Deleting is allowed only for
 * an empty partition and needs confirmation; it then runs on a new thread that reports any error
 * message the resource access holds afterwards.
 */
package com.sun.symon.apps.wci.fmconf.console.presentation;

import com.sun.symon.apps.wci.fmconf.common.SMFmFabricData;
import com.sun.symon.apps.wci.fmconf.common.SMFmPartitionData;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmConfGlobal;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccess;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/**
 * A popup menu associated with partition nodes in the tree
 */
class SMFmPartitionPopupMenu extends JPopupMenu implements ActionListener {

    /**
     * Flat table read by the constructor: each label is followed by its action command, and an
     * empty string stands alone as a separator. Commands here must match the strings tested in
     * actionPerformed.
     */
    String[] menus = {
        SMFmConfGlobal.getI18NString("EDIT_MANAGE_PARTITION"), "managepart", "",
        SMFmConfGlobal.getI18NString("ADD_NODE_DIALOG"), "addnode",
        SMFmConfGlobal.getI18NString("DELETE_DIALOG"), "delete" };
        
    private SMFmPartitionData partition;
    private SMFmFabricData fabricData;
    private SMFmResourceAccess resAcc;

    public SMFmPartitionPopupMenu(SMFmResourceAccess SMFmRA) {
    	super(SMFmConfGlobal.getI18NString("PARTITION_MENU"));

        resAcc = SMFmRA;
        // Fabric data is captured once here and passed unchanged to both dialogs opened from this
        // menu.
        fabricData = SMFmRA.getFabricData();

        // entries are label/command pairs; an empty entry is a separator
        for(int i = 0; i < menus.length; i++) {
            if(menus[i].length() == 0) {
                addSeparator();
            } else {
                // Takes the label and advances i to the command, so with the loop's own increment
                // each pair uses two slots: i=0 label, 1 "managepart", 2 separator, 3 label, 4
                // "addnode", 5 label, 6 "delete".
                JMenuItem menuItem = new JMenuItem(menus[i++]);
                menuItem.setActionCommand(menus[i]);
                menuItem.addActionListener(this);
                add(menuItem);
            }
        }
    }

    public void actionPerformed(ActionEvent e) {
        //--( get the action command string and handle it )--------------

        String command = ((JMenuItem)e.getSource()).getActionCommand();
        
        // partition is set only by show when the invoker is an SMFmTree, and any other invoker
        // clears it. In that case every action only logs.
        if (partition == null) {
			SMFmConfGlobal.DebugPrint("ERROR: Null partition");
			return;
		}

        if(command.equals("managepart")) {
			partition.getMode();
			SMFmRSMNodeManager manageDlg = new SMFmRSMNodeManager((JFrame)getTopLevelAncestor(),
            true, fabricData, partition, resAcc);
            manageDlg.show();
		} else if(command.equals("routesAndLinks")) {
			JOptionPane.showMessageDialog((JFrame)getTopLevelAncestor(),
				SMFmConfGlobal.getI18NString("MENU_ITEM_NOT_SUPPORTED"));
		} else if(command.equals("addnode")) {
			partition.getMode();
			SMFmAddToPartitionDialog addDlg;
				addDlg = new SMFmAddToPartitionDialog(
					(JFrame)getTopLevelAncestor(), true,
					fabricData,	partition, resAcc);
			if(addDlg != null) {
				addDlg.show();
			}
		} else if(command.equals("delete")) {
			// A partition that still holds nodes cannot be deleted; the user is told how to empty
			// it instead.
			if (partition.getNodeCount() != 0) {
				String warnMsg = new String(
					SMFmConfGlobal.getI18NString("PAR_NOT_EMPTY_ERR") + "\n" +
					SMFmConfGlobal.getI18NString("HOW_TO_EMPTY_HELP"));
				JOptionPane.showMessageDialog((JFrame)getTopLevelAncestor(),
						warnMsg,
						SMFmConfGlobal.getI18NString("ERROR"),
						JOptionPane.OK_OPTION);
						
			} else {
				int rc = JOptionPane.showConfirmDialog((JFrame)getTopLevelAncestor(),
								SMFmConfGlobal.getI18NString("DELETE_SELECTED"),
								SMFmConfGlobal.getI18NString("WARNING"),
								JOptionPane.OK_CANCEL_OPTION);
	
				if(rc == JOptionPane.OK_OPTION) {
					// Deletion runs on its own thread. Afterwards, a non-null getErrorMessage from
					// resAcc is taken as failure and its text is shown.
					new Thread(new Runnable() {
						public void run() {
							resAcc.deletePartition(partition.getName());
							boolean isError = false;
							String err = null;

							err = resAcc.getErrorMessage();
							if (err != null) {
								isError = true;
							}

							// if there was an error show it
							if(isError) {
								JOptionPane.showMessageDialog((JFrame)getTopLevelAncestor(),
								err, SMFmConfGlobal.ERROR_FLAG_PRFX, JOptionPane.ERROR_MESSAGE);
							}								
						}
					}).start();
				}
		
			}
	
		} else {
			SMFmConfGlobal.DebugPrint("Unrecognized menu command:"+command);
		}
	}


    //--( specify an invoker component )--------------
    public void show ( Component invoker, int x, int y) {
    	SMFmConfGlobal.DebugPrint("Got Show popup command");
		if(invoker instanceof SMFmTree) {
			
			SMFmTree invokerTree = ((SMFmTree)invoker);
			// The last selected tree node is the target, and its user object is cast to
			// SMFmPartitionData, so this menu belongs only over partition nodes.
			SMFmTreeNode selNode =  (SMFmTreeNode) invokerTree.getLastSelectedPathComponent();
	
			partition = (SMFmPartitionData)selNode.getUserObject();
			
			super.show(invoker, x, y);
		} else {
			SMFmConfGlobal.DebugPrint("Unrecognized popup invoker:" + invoker);
			partition = null;
		} 
    }

}
