/*
 * Handles the Refresh action: after a successful refreshNow on the bean, it re-posts the selected
 * node's path and details, or an empty path when nothing is selected.
 */
package com.sun.symon.apps.lv.console.presentation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** 
 * The action for the "Refresh" option. It implements the 
 * ActionListener interface.
 */ 

public class SMLvRefreshListener implements ActionListener 
{

        SMLvBean lvBean;

        public SMLvRefreshListener () 
        {
	}

        public SMLvRefreshListener (SMLvBean lv) 
        {
                super();
                lvBean = lv;
        }

        public void actionPerformed (ActionEvent e) 
	{
                if(lvBean.refreshNow()) {
                        SMLvNode node = lvBean.getSelectedLvNode();
			if (node != null) {
				lvBean.postPath(node.getPath());
				lvBean.postDetails(node);
			} else {
				lvBean.postPath("");
			}
                        // Both the bean and its parent are revalidated so the layout takes in the
                        // reposted path and details.
                        lvBean.validate();
                        lvBean.getParent().validate();
                }

        }

};
