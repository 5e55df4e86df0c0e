package com.sun.symon.base.console.grouping.task;

import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.event.MouseInputAdapter;

/**
 * The <code>CgGlassPane</code> class is an empty Swing JComponent.
 * Unless <code>CgGlassPane</code> is being used as the frame's content pane it needs to be added as the glass pane
 * with the <code>JFrame.setGlassPane()</code> method.
 * This component does nothing else than blocking mouse event.
 *
 */
public class CgGlassPane extends JComponent {

    public CgGlassPane() {
        // One listener takes both registrations, so clicks and motion events both stop at this
        // pane.
        GPListener listener = new GPListener(this);
        addMouseListener(listener);
        addMouseMotionListener(listener);
    }

/**
 * Catches all mouse events on the glass pane and drops them.
 *
 */
static class GPListener extends MouseInputAdapter {
    private final CgGlassPane glassPane;

    public GPListener(CgGlassPane glassPane) {
	this.glassPane = glassPane;
    }
    /**
     * Deliberately empty: every mouse event that reaches the pane is dropped and never reaches the
     * components beneath it.
     */
    private void redispatchMouseEvent(MouseEvent e) {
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
}
}
