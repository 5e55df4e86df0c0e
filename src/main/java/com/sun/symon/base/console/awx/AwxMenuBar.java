/*
 * Adds children to a menu bar through the inherited container logic; after a successful add, a
 * child whose isHelpMenu resource reads "true" in any case is also set as the bar's help menu.
 */
package com.sun.symon.base.console.awx;

import com.sun.symon.base.beans.BcPod;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.xobject.XObjectBase;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

/**
  * AwxMenuBar is currently an exact encapsulation of a JMenuBar.
*/

public class AwxMenuBar extends AwxContainer {

public boolean addChildComponent ( AwxComponent theChild ){
	boolean retval = super.addChildComponent(theChild);
	if (retval) {
		if (((XObjectBase)theChild).lookup("res", "isHelpMenu", "false").equalsIgnoreCase("true")){
			try {
				((JMenuBar)this.Bean).setHelpMenu((JMenu)((BcPod)theChild).getBean());
			} catch ( Exception e ) {
				// A failed cast is only logged, so the child stays added and the method still
				// returns true.
				UcDDL.logErrorMessage("[" + this.fullName() + "] Invalid JMenuBar/JMenu " +
					"relationship" );
			}
		}
	}

	return retval;
	}
}
