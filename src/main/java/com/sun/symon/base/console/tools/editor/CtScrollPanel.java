package com.sun.symon.base.console.tools.editor;

import java.awt.Component;

import javax.swing.JScrollPane;

/**
 * Scroll pane around one component of the attribute editor, such as a group's CtEditorListPanel.
 */
public class CtScrollPanel extends JScrollPane {

    private Component scrollComponent;

    public CtScrollPanel(Component scrollComponent) {
	super(scrollComponent);
	this.scrollComponent = scrollComponent;
    }

    /**
     * Returns the component this pane scrolls.
     */
    public Component getScrollComponent() {
	return scrollComponent;
    }
}
