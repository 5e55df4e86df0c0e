package com.sun.symon.base.console.tools.editor;

import java.awt.Insets;

import javax.swing.JPanel;

/**
 * A panel with fixed margins: getInsets returns the insets it was given, whatever its border.
 */
public class CtMarginPanel extends JPanel {

    private Insets margins;

    public CtMarginPanel() {
	this(new Insets(0, 0, 0, 0));
    }

    public CtMarginPanel(Insets margins) {
	this.margins = margins;
    }

    public Insets getInsets() {
	return margins;
    }

    public void setInsets(Insets margins) {
	this.margins = margins;
    }
}
