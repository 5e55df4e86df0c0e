/*
 * Declares a JPopupMenu subclass that adds no members, so it behaves exactly like JPopupMenu.
 */
package com.sun.symon.base.console.awx;

import javax.swing.JPopupMenu;

public class AwxJPopupMenu extends JPopupMenu {
}
