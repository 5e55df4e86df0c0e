package com.sun.symon.apps.wci.fmconf.console.presentation;

import com.sun.symon.apps.wci.fmconf.common.SMFmFabricData;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmConfGlobal;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccess;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 *An implementation of a "context sensitive" pulldown menu that holds options
 *that handle fabric operations of the plug-in manager.
 */
public class SMFmFabricMenu extends SMFmAbstractMenu implements ActionListener  {

    /** 
     *Constructor
     *@param name the initially shown title
     *@param fabricData a data object with information about the fabric
     *@param statusLabel Errors/messages should be posted to this label
     *@param resAcc Object with AVK session, handles updating of resources
     */
    public SMFmFabricMenu(String name, SMFmFabricData fabricData, JLabel statusLabel, SMFmResourceAccess resAcc) {
        super(name, fabricData, statusLabel, resAcc);
        // The order here is the order shown in the menu, with MENU_SEPERATOR entries splitting it
        // into four groups. actionPerformed matches on these same translated strings, so a key
        // changed here must be changed there too.
        items = new String[10];
        items[0] = SMFmConfGlobal.getI18NString("FAB_REFRESH");
        items[1] = SMFmConfGlobal.getI18NString("XML_CONFIGURATIONS");
        items[2] = MENU_SEPERATOR;
        items[3] = SMFmConfGlobal.getI18NString("CREATE_PARTITION");
        items[4] = SMFmConfGlobal.getI18NString("FAB_PAR_MANAGER");
        items[5] = MENU_SEPERATOR;
        items[6] = SMFmConfGlobal.getI18NString("REGISTER_NODE");
        items[7] = SMFmConfGlobal.getI18NString("FAB_MANAGE_REG_NODES");
        items[8] = MENU_SEPERATOR;
        items[9] = SMFmConfGlobal.getI18NString("FAB_LINK_DISCOVERY_NoMnem.label");

        setIcon(new ImageIcon(resAcc.getImage("fmimages/fabric_menu.gif")));
        // Only the first character of the translated mnemonic is used. An empty translation would
        // throw StringIndexOutOfBoundsException here.
        setMnemonic((SMFmConfGlobal.getI18NString("fabricMenu.mnemonic")).charAt(0));
        setToolTipText(SMFmConfGlobal.getI18NString("FABRIC"));
        initMenuItems();
    }

    /**
     * This method is invoked when action happens to this component.
     * The action command of the selected menu item decides which
     * fabric operation is started. Refresh is implemented here.
     * event - a Java action event
     */
    public void actionPerformed(ActionEvent event) {
        JMenuItem menuItem = (JMenuItem) event.getSource();
        String cmd = new String(menuItem.getActionCommand());
	    // Commands are compared to translated labels, not to fixed keys. A command that matches no
	    // label falls through every branch and is ignored.
	    if (cmd.equals(SMFmConfGlobal.getI18NString("FAB_REFRESH"))) {
            refreshFabricData();
        } else if (cmd.equals(SMFmConfGlobal.getI18NString("XML_CONFIGURATIONS"))) {
            (new SMFmConfigManager(getToplevelJFrame(), true,
                                   fabricData, fabricName, resAcc)).show();
        } else if (cmd.equals(SMFmConfGlobal.getI18NString("CREATE_PARTITION"))) {
            (new SMFmNewPartitionDialog(getToplevelJFrame(),
					true, fabricData, resAcc)).show();
        } else if (cmd.equals(SMFmConfGlobal.getI18NString("FAB_PAR_MANAGER"))) {
            (new SMFmPartitionManager(getToplevelJFrame(), true,
                                      fabricData, resAcc)).show();
        } else if (cmd.equals(SMFmConfGlobal.getI18NString("REGISTER_NODE"))) {
            (new SMFmRegisterDialog(getToplevelJFrame(), fabricName,
                                      fabricData, resAcc)).show();
        } else if (cmd.equals(SMFmConfGlobal.getI18NString("FAB_MANAGE_REG_NODES"))) {
            (new SMFmNodeRegistry(getToplevelJFrame(), true, 
                                  fabricData, resAcc)).show();
        } else if (cmd.equals(SMFmConfGlobal.getI18NString("FAB_LINK_DISCOVERY_NoMnem.label"))) {
            (new SMFmDiscoverDialog(getToplevelJFrame(), true,
                                      fabricData, resAcc)).show();
        }
    }
    
    /**
     *Request that a new XML fabric configuration file be sent by the SNM  back end.
     *This will induce a fabric hierarchy update for this snmFabric resource.
     */
    protected void refreshFabricData() {
        (new Thread(new Runnable() { // make into a worker thread
            // This runs on a separate worker thread so the update request does not block the event
            // thread. Status posts and the error dialog are also made from this thread.
            public void run() {
                postStatus(SMFmConfGlobal.getI18NString("SEND_FABRIC_UPDATE"));
                // Update only this fabric's data 
                resAcc.updateFabricData(true);
                // A null error message is taken as success. Any other value is reported to the
                // user and then marked in the status line.
                String error_msg = resAcc.getErrorMessage();
                if (error_msg == null) {
                    postStatus(SMFmConfGlobal.getI18NString("UPDATE_COMPLETE"));
                } else {
                    // The dialog is modal and blocks this worker thread until it is dismissed, so
                    // the error status is posted only after it is closed.
                    JOptionPane.showMessageDialog(getToplevelJFrame(),
                                                  error_msg,
                                                  SMFmConfGlobal.ERROR_FLAG_PRFX,
                                                  JOptionPane.ERROR_MESSAGE);
                    postStatus(SMFmConfGlobal.getI18NString("ERROR_REFRESHING_FABRIC"));
                }
            }
        })).start();
    }
} // end class
