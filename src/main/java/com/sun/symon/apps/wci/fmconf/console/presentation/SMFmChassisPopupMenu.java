package com.sun.symon.apps.wci.fmconf.console.presentation;

import com.sun.symon.apps.wci.fmconf.common.SMFmChassisData;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmConfGlobal;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccess;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 *  Popup menu offering actions on a chassis
 */
class SMFmChassisPopupMenu extends JPopupMenu implements ActionListener {
  // pairs of label and action command; an empty string marks a separator
  String menus[] = {
    SMFmConfGlobal.getI18NString("PROPERTIES_DIALOG_NoMnem.label"),
    "properties", "",
    SMFmConfGlobal.getI18NString("TELNET_TO_CHASSIS"), "telnettochassis",
  };
  SMFmChassisData chassis;
  private SMFmResourceAccess resAcc;

  public SMFmChassisPopupMenu(SMFmResourceAccess resAcc) {
    super();
    this.resAcc = resAcc;
    // Entries are read as a label and then its command. An empty string marks a separator and
    // takes a single slot. Breaking this pairing makes a command show up as a label.
    for (int i = 0; i < menus.length; i++) {
      if (menus[i].length() == 0) {
        addSeparator();
        continue;
      }
      JMenuItem mi = new JMenuItem(menus[i]);
      mi.setActionCommand(menus[++i]);
      mi.addActionListener(this);
      add(mi);
    }
  }


  /**
   *  Handles the selected menu item for the current chassis
   *
   * @param ae  the action event
   */
  public void actionPerformed(ActionEvent ae) {
      String c = ((JMenuItem) ae.getSource()).getActionCommand();
      if (c.equals("properties")) {
          // chassis is null when the last show call came from an invoker type that is not handled.
          if (chassis != null) {
              JFrame frame = (JFrame) getTopLevelAncestor();
              new SMFmChassisDetailsDialog(frame, chassis, resAcc).show();
          }
      } else if (c.equals("telnettochassis")) {
          if (chassis != null) {
              String chassisAddress = chassis.getIpAddress();
              /** Launching telnet process */
              SMFmTelnet smFmTelnet  = new SMFmTelnet(chassisAddress);
              smFmTelnet.init();
          }
      }
  }


  /**
   *  Picks up the chassis selected in the invoker and shows the popup
   *
   * @param invoker  the component invoking the popup
   * @param x        the x coordinate
   * @param y        the y coordinate
   */
  public void show(Component invoker, int x, int y) {
      SMFmConfGlobal.DebugPrint("Got Show popup command");
      if (invoker instanceof SMFmTree) {
          SMFmTree smfmTree = (SMFmTree)invoker;
          SMFmTreeNode node = (SMFmTreeNode) smfmTree.getLastSelectedPathComponent();
          // Assumes a node is selected and that it holds SMFmChassisData; otherwise this throws
          // NullPointerException or ClassCastException.
          chassis = (SMFmChassisData)node.getUserObject();
          super.show(invoker, x, y);
      } else if (invoker instanceof SMFmTopologyPanel) {
          SMFmTopologyPanel tPanel = (SMFmTopologyPanel)invoker;
          SMFmGraphicInterface graph = tPanel.getSelectedGraphicObject();
          chassis = (SMFmChassisData)graph.getUserObject();
          // The popup is anchored to the selected graphic, so x and y are taken relative to that
          // graphic, which must be a Component.
          super.show((Component)graph, x, y);
      } else {
          SMFmConfGlobal.DebugPrint("Unrecognized popup invoker:" + invoker);
          // The popup is not shown and any later action is ignored.
          chassis = null;
      }
  }

}
