package com.sun.symon.apps.wci.fmconf.console.presentation;

import com.sun.symon.apps.wci.fmconf.common.SMFmFabricData;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmConfGlobal;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccess;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccessEvent;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccessListener;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * The SMFmAbstractMenu is an abstract base class that represents
 * a top level menu i.e. each extending class is a top level menu
 */
public abstract class SMFmAbstractMenu extends JMenu
        implements ActionListener, SMFmResourceAccessListener {
    // seperator for menu items
    protected static final String MENU_SEPERATOR = null;

    // reference to the Fabric data
    protected SMFmFabricData fabricData = null;
    // name of the fabric
    protected String fabricName = "";
    // resource object
    protected SMFmResourceAccess resAcc = null;
    // status message bar, this component's and all submenus to contain the same reference
    protected JLabel statusMsg = null;
    // Labels for the menu items & their action commands
    protected String[] items = null;


    /**
     *  Constructor
     *
     * @param fabricName  the name of the fabric whose details would be presented
     * @param fabricData  the data model for this menu
     * @param statusMsg the label on the GUI where this menu would post results or messages
     * @param resAcc resource access object
     */
    public SMFmAbstractMenu (String fabricName,
                             SMFmFabricData fabricData,
                             JLabel statusMsg,
                             SMFmResourceAccess resAcc) {
        super();
        this.fabricData = fabricData;
        this.fabricName = fabricName;
        this.statusMsg = statusMsg;
        this.resAcc = resAcc;
        // Registers this menu with resAcc, so resAcc must not be null; from here on fabricUpdated
        // replaces fabricData.
        resAcc.addSMFmResourceAccessListener (this);
    }


    /**
     * perform the menu action associated with this ActionEvent
     *
     * @param ev the action event to process
     */
    public abstract void actionPerformed(ActionEvent ev);


    /**
     * something went wrong while obtaining the fabric information
     *
     * @param rae  the resource exception event
     */
    public void fabricUpdateFailed (SMFmResourceAccessEvent rae) {
    }


    /**
     * keeps track of the updated fabric data
     *
     * @param rae  the resource event
     */
    public void fabricUpdated (SMFmResourceAccessEvent rae) {
        // Swaps in the latest fabric data from the event, so the model passed to the constructor
        // is no longer used after an update.
        fabricData = rae.getFabricData ();
    }


    /**
     * fabric data is being contacted for any potentially new values
     *
     * @param rae  the resource event
     */
    public void fabricUpdating (SMFmResourceAccessEvent rae) {
    }


    /**
     *  Gets the menuItem this menu item contains.
     *
     * @param name  the name of the menu item to search for
     * @return    The menuItem value
     */
    protected JMenuItem getMenuItem (String name) {
        int i, len;
        for (len = getMenuComponentCount (), i = 0; i < len; i++) {
            Component comp = getMenuComponent (i);
            // Prefix match: the first item whose label starts with name wins, so "Open" would also
            // find "Open All". Separators are not JMenuItems and are skipped.
            if (comp instanceof JMenuItem && ((JMenuItem) comp).getText ().startsWith (name)) {
                return (JMenuItem) comp;
            }
        }
        return null;
    }


    /**
     * returns the frame that is the top level ancestor of this component
     *
     * @return  the frame that is the parent of this component
     */
    protected JFrame getToplevelJFrame () {
        // Returns null while the menu is not in a window, and throws ClassCastException if the
        // top-level ancestor is not a JFrame.
        return (JFrame) getTopLevelAncestor ();
    }


    /**
     * Initializes MenuItems that are contained in this menu
     * those menu items relate the corresponding action to perform on this menu
     * All menu items have this as their action listener
     */
    protected void initMenuItems () {
        // initialize the sub-menu items
        JMenuItem mi;
        // A subclass must fill items before calling this, or the loop throws NullPointerException.
        for (int i = 0; i < items.length; i++) {
            // This is a reference test against null, so a null entry in items becomes a separator.
            // Each label is also its own action command.
            if (items[i] != MENU_SEPERATOR) {
                mi = new JMenuItem (items[i]);
                mi.addActionListener (this);
                mi.setActionCommand (items[i]);
                this.add (mi);
            } else {
                this.addSeparator ();
            }
        }
    }


    /**
     * posts given message (if possible) to status bar
     *
     * @param status  current status message
     */
    protected void postStatus (String status) {
        // Without a status label the message is dropped, including the debug print.
        if (statusMsg != null) {
            SMFmConfGlobal.DebugPrint ("POST Status: " + status);
            statusMsg.setText (status);
        }
    }
}
