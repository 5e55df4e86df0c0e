/*
 * Builds a glass pane that absorbs mouse input. The constructor registers one listener for both
 * click and motion events, and each handler forwards to an empty method, so while the pane is
 * shown, mouse events stop here instead of reaching the components under it.
 */
package com.sun.symon.base.console.grouping;

import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.event.MouseInputAdapter;

public class CgGlassPane extends JComponent {
    public CgGlassPane() {
	// The registration is what blocks input; without mouse listeners, Swing would pass these
	// events through to the components beneath.
	GPListener listener = new GPListener(this);
	addMouseListener(listener);
	addMouseMotionListener(listener);
    }


    static class GPListener extends MouseInputAdapter {
	
	private final CgGlassPane glassPane;
	
	public GPListener(CgGlassPane glassPane) {
	    this.glassPane = glassPane;
	}

	public void mouseClicked(MouseEvent e) {
	    redispatchMouseEvent(e);
	}

	public void mouseDragged(MouseEvent e) {
	    redispatchMouseEvent(e);
	}

	public void mouseEntered(MouseEvent e) {
	    redispatchMouseEvent(e);
	}

	public void mouseExited(MouseEvent e) {
	    redispatchMouseEvent(e);
	}

	public void mouseMoved(MouseEvent e) {
	    redispatchMouseEvent(e);
	}

	public void mousePressed(MouseEvent e) {
	    redispatchMouseEvent(e);
	}

	public void mouseReleased(MouseEvent e) {
	    redispatchMouseEvent(e);
	}

	// Events are swallowed by the glass pane
	private void redispatchMouseEvent(MouseEvent e) {
	}
    }
} // CgGlassPane
