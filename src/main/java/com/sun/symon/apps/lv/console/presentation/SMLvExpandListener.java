/*
 * Handles the expand button: it flips the bean's expand flag and, if the bean's detail panel
 * exists, expands every node from the data tree root or restores the default view. It then sets
 * the button's label and mnemonic to offer the opposite action and revalidates the bean and its
 * parent.
 */
package com.sun.symon.apps.lv.console.presentation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*
 *  Action Listener for the expand button. Set all node in tree
 *  to `expand' or `recover'
 */
public class SMLvExpandListener  implements ActionListener {
	
	SMLvBean lvBean;
	
	/*
	 *  callback for UI action 
	 */
        public void actionPerformed (ActionEvent evt) {
        	// The flag flips before the panel check, so it changes even when no panel exists,
        	// while the button text stays as it was.
        	lvBean.toggleExpandFlag();
        	// see if bean has been displayed
        	if (lvBean.getComponentDetailPanel() != null) {
		    String label;
	    	    if (lvBean.getExpandFlag()) {
		        lvBean.expandTreeNode(lvBean.dataTree.getRoot());
		        label = lvBean.getI18NString("lvRecoverDefault");
		        lvBean.getMoreButtonRef().setText(label);
		        // The mnemonic is the first character of the localized string; an empty string
		        // would make charAt(0) throw.
		        lvBean.getMoreButtonRef().setMnemonic(lvBean.getI18NString("lvRecoverDefault.mnemonic").charAt(0));
			lvBean.validate();
			lvBean.getParent().validate();
		    } else {
		        lvBean.defaultTreeNode(lvBean.dataTree.getRoot());
		        label = lvBean.getI18NString("lvExpandAll");
		        lvBean.getMoreButtonRef().setText(label);
		        lvBean.getMoreButtonRef().setMnemonic(lvBean.getI18NString("lvExpandAll.mnemonic").charAt(0));
			lvBean.validate();
			lvBean.getParent().validate();
		    }
		}
		return;
    }
    
    public SMLvExpandListener(SMLvBean lb) {
    	super();
    	lvBean = lb;
    }
    
    /**
     * Leaves lvBean null, so the package-visible field must be assigned before any event arrives.
     */
    public SMLvExpandListener() {
    	;
    }
}
