/*
 * Shows a right-click popup for a fabric node in a tree and opens the fabric dialog that matches
 * the chosen item. The menu is built from the label and command pairs in menus. show must run
 * before any item is picked, because it reads the tree's selected node and stores its fabric in
 * fabricData, which actionPerformed then hands to each dialog. Refresh runs on a separate thread,
 * and only a failure is reported, in an error message box.
 */
package com.sun.symon.apps.wci.fmconf.console.presentation;

import com.sun.symon.apps.wci.fmconf.common.SMFmFabricData;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmConfGlobal;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccess;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

class SMFmFabricPopupMenu extends JPopupMenu implements ActionListener  {

    // Pairs of label and action command; an empty entry is a separator
    String menus[] = { 
        SMFmConfGlobal.getI18NString("FAB_REFRESH"), "refresh", 
        SMFmConfGlobal.getI18NString("XML_CONFIGURATIONS"), "configurations", "",
        SMFmConfGlobal.getI18NString("CREATE_PARTITION"), "createpart",
        SMFmConfGlobal.getI18NString("FAB_PAR_MANAGER"), "partmgr", "",
        SMFmConfGlobal.getI18NString("REGISTER_NODE"), "registernode",
        SMFmConfGlobal.getI18NString("FAB_MANAGE_REG_NODES"), "manageregnodes", "",
        SMFmConfGlobal.getI18NString("FAB_LINK_DISCOVERY_NoMnem.label"), "linkdiscovery"
    };
    
    /**
     * Set by show from the selected tree node and read by actionPerformed. It is null before the
     * first show and after a show from any invoker that is not an SMFmTree.
     */
    private SMFmFabricData  fabricData;
    private SMFmResourceAccess resAcc;

    /**
     * Each pass reads either one empty entry, which becomes a separator, or a label followed by
     * its command. The ++i inside the loop consumes the command, so the loop's own i++ lands on
     * the next label or separator. For example, index 0 is a label, index 1 is "refresh" and index
     * 4 is a separator. Every label must be non-empty, or it and the entries after it are paired
     * wrongly.
     */
    public SMFmFabricPopupMenu(SMFmResourceAccess resAcc) {
        super(SMFmConfGlobal.getI18NString("FAB_MENU_POPUP"));
        this.resAcc = resAcc;
        for (int i=0; i < menus.length; i++) {
            if (menus[i].length() == 0) {
                this.addSeparator();
            } else {
                JMenuItem item = new JMenuItem(menus[i]);
                item.setActionCommand(menus[++i]);
                item.addActionListener(this);
                this.add(item);
            }
        }
    }

    /**
     *Process the menu events.
     *@param event an AWT event
     */
    public void actionPerformed(ActionEvent event) {
        JMenuItem menuItem = (JMenuItem) event.getSource();
        String cmd = menuItem.getActionCommand();
        // Without a fabric no dialog can be opened, so an item picked after an unrecognized
        // invoker only logs an error.
        if (fabricData == null) {
            SMFmConfGlobal.DebugPrint("ERROR: Null fabric");
        } else if (cmd.equals("properties")) {
        } else if (cmd.equals("configurations")) {
            (new SMFmConfigManager((JFrame)getTopLevelAncestor(), true, 
				                   fabricData, fabricData.getFabricName(), resAcc)).show();
        } else if (cmd.equals("partmgr")) {
            (new SMFmPartitionManager((JFrame)getTopLevelAncestor(), true,
                                      fabricData, resAcc)).show();
        } else if (cmd.equals("manageregnodes")) {
            (new SMFmNodeRegistry((JFrame)getTopLevelAncestor(), true,
                                     fabricData, resAcc)).show();
        } else if (cmd.equals("createpart")) {
            (new SMFmNewPartitionDialog((JFrame)getTopLevelAncestor(),
					true, fabricData, resAcc)).show();
        } else if (cmd.equals("registernode")) {
            (new SMFmRegisterDialog((JFrame)getTopLevelAncestor(),
                                      fabricData.getFabricName(), fabricData, resAcc)).show();
        } else if (cmd.equals("linkdiscovery")) {
            (new SMFmDiscoverDialog((JFrame)getTopLevelAncestor(), true,
                                      fabricData, resAcc)).show();
        } else if (cmd.equals("routesAndLinks")) {
        } else if (cmd.equals("refresh") ) {
            // Make the host request into a worker 
            (new Thread(new Runnable() {
                // The update request is kept off the event thread. After updateFabricData(true), a
                // null error message means success, and nothing is shown in that case.
                public void run() {
                    resAcc.updateFabricData(true);
                    String error_msg = resAcc.getErrorMessage();
                    if (error_msg != null) {
                        JOptionPane.showMessageDialog((JFrame)getTopLevelAncestor(),
                                                      error_msg,
                                                      SMFmConfGlobal.ERROR_FLAG_PRFX,
                                                      JOptionPane.ERROR_MESSAGE);
                    }
                }
            })).start();
        } else {
            SMFmConfGlobal.DebugPrint("Unrecognized menu command:" + cmd);
        }
    }

    /**
     * Precondition: the tree must have a selected node whose user object is an SMFmFabricData. Any
     * other kind of source is logged, clears fabricData and does not display the popup.
     */
    public void show(Component source, int x, int y) {
        SMFmConfGlobal.DebugPrint("Got Show popup command");
        if (source instanceof SMFmTree) {
            SMFmTree                tree;
            SMFmTreeNode            node;
            tree = (SMFmTree) source;
            node = (SMFmTreeNode) tree.getLastSelectedPathComponent();
            fabricData = (SMFmFabricData)node.getUserObject();
            super.show(source, x, y);
        } else {
            SMFmConfGlobal.DebugPrint("Unrecognized popup invoker:" + source);
            fabricData = null;
        }
    }
} // end class
