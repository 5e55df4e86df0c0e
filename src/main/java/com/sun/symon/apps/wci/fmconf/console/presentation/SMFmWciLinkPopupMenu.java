/*
 * Popup menu for a single WCI link, holding one item that opens the link details dialog. The
 * owning graphic passes its link data through the four-argument show, which stores it for
 * actionPerformed before displaying the menu.
 */
package com.sun.symon.apps.wci.fmconf.console.presentation;

import com.sun.symon.apps.wci.fmconf.common.SMFmWciLinkData;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmConfGlobal;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccess;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/*
 * Pop up menu for WCI link graphics.
 */

class SMFmWciLinkPopupMenu extends JPopupMenu implements ActionListener {

  /**
   * Holds pairs of label and action command; an empty label would add a separator and take up only
   * one slot.
   */
  String[] menus = {
    SMFmConfGlobal.getI18NString("PROPERTIES_DIALOG_NoMnem.label"), "properties"
  };

  private SMFmWciLinkData link;
  private SMFmResourceAccess	resAcc = null;

  public SMFmWciLinkPopupMenu(SMFmResourceAccess resAcc) {

    super(SMFmConfGlobal.getI18NString("LINK_MENU"));

    this.resAcc = resAcc;

    // i is advanced inside the loop to take each item's command, so this two-element array yields
    // exactly one item, the properties entry.
    for (int i = 0; i < menus.length; i++) {

      if (menus[i].length() == 0)
        addSeparator();
      else {
        JMenuItem mItem = new JMenuItem(menus[i]);
        mItem.setActionCommand(menus[++i]);
        mItem.addActionListener(this);
        add(mItem);
      }

    }

  }

  public void actionPerformed(ActionEvent e) {

    Object c = e.getSource();
    String cmd = ((JMenuItem)c).getActionCommand();

    // A null link is only logged; the dialog is still created with it.
    if (link == null) {
      SMFmConfGlobal.DebugPrint("ERROR: null link");
    }

    if (cmd.equals("properties")) {

      SMFmLinkDetailsDialog ld = new SMFmLinkDetailsDialog((JFrame)getTopLevelAncestor(), link, resAcc);
      ld.show();

    } else if (cmd.equals("routesAndLinks")) {

      // Recognized, but nothing to do

    } else {
      SMFmConfGlobal.DebugPrint("Unrecognized menu command:" + cmd);
    }

  }

  public void show(Component invoker, int x, int y, SMFmWciLinkData wLink) {

    this.link = wLink;

    show(invoker, x, y);

  }

}
