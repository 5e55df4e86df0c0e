package com.sun.symon.base.console.views.topology;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * The look of a topology view panel: it paints the panel's buffered diagram and asks for the
 * space the diagram takes, so the scroll pane around the panel can scroll over all of it.
 */
public class CvTopologyUI extends ComponentUI {

    /**
     * Creates the UI for a topology view panel.
     * @param c the panel
     * @return the UI
     */
    public static ComponentUI createUI(JComponent c) {
	return new CvTopologyUI();
    }

    public void paint(Graphics g, JComponent c) {
	((CvTopologyViewPanel)c).paintBuffer(g);
    }

    public Dimension getPreferredSize(JComponent c) {
	return ((CvTopologyViewPanel)c).getSpatialSize();
    }
}
