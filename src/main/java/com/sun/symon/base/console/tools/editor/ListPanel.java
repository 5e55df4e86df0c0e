package com.sun.symon.base.console.tools.editor;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * One tab of the attribute editor: a panel filled by the scroll panel of the group's attributes.
 */
class ListPanel extends JPanel {

    private CtScrollPanel scrollPanel;

    ListPanel(CtScrollPanel scrollPanel) {
	this.scrollPanel = scrollPanel;
	setLayout(new BorderLayout());
	add("Center", scrollPanel);
    }

    CtScrollPanel getScrollPanel() {
	return scrollPanel;
    }
}
