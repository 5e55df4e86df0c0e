/*
 * Popup menu for a link set graphic, holding one properties item. One show overload takes set data
 * and leads to the link set details dialog; the other takes a list of links and leads to the
 * per-link details dialog. Each overload stores its target and clears the other before displaying
 * the menu, so actionPerformed acts on whichever was passed last.
 */
package com.sun.symon.apps.wci.fmconf.console.presentation;

import com.sun.symon.apps.wci.fmconf.common.SMFmWciLinkSetData;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmConfGlobal;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccess;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/*
 * Pop up menu for WCI link set graphics.
 */

class SMFmWciLinkSetPopupMenu extends JPopupMenu implements ActionListener {

  /**
   * Label and command pairs, read two at a time by the constructor loop.
   */
  String[] menus = {
    SMFmConfGlobal.getI18NString("PROPERTIES_DIALOG_NoMnem.label"), "properties"
  };

  private SMFmWciLinkSetData linkset;
  private List links;
  private SMFmResourceAccess	resAcc = null;

  public SMFmWciLinkSetPopupMenu(SMFmResourceAccess resAcc) {

    super(SMFmConfGlobal.getI18NString("LINKSET_MENU"));

    this.resAcc = resAcc;

    // ++i takes the command slot, so each label and command pair becomes one menu item.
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

    // When neither target is set, no show call has supplied one, so the action is logged and
    // dropped.
    if (linkset == null && links == null) {
      SMFmConfGlobal.DebugPrint("ERROR: null link and linkset");
      return;
    }

    if (cmd.equals("properties")) {

		// The links list wins when present, though the show overloads never leave both set.
		if (links != null) {

      				SMFmLinkDetailsDialog ld = new SMFmLinkDetailsDialog((JFrame)getTopLevelAncestor(), links, resAcc);
	
				ld.show();

		} else if (linkset != null) {

				SMFmLinkSetDetailsDialog ld =
					new SMFmLinkSetDetailsDialog((JFrame)getTopLevelAncestor(), linkset, resAcc);

				ld.show();

		}

    } else if (cmd.equals("routesAndLinks")) {

      // Recognized, but nothing to do

    } else {
      SMFmConfGlobal.DebugPrint("Unrecognized menu command:" + cmd);
    }

  }

  public void show(Component invoker, int x, int y, SMFmWciLinkSetData linkset) {

    this.linkset = linkset;
	this.links = null;

    super.show(invoker, x, y);

  }

  public void show(Component invoker, int x, int y, List links) {

    this.links = links;
	this.linkset = null;

    super.show(invoker, x, y);

  }

}
