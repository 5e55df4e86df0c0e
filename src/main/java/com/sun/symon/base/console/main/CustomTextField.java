package com.sun.symon.base.console.main;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;
import javax.swing.text.DefaultCaret;

/**
 * The text field of the login screen, the companion of CustomPasswordField: no highlighted
 * background; while it has the focus the text is blue and a blue box is drawn around the field.
 */
public class CustomTextField 
    extends JTextField
    implements FocusListener {

    private boolean hasFocus = false;

    /**
     * Constructor for the CustomTextField object
     */
    public CustomTextField () {
	this(0);
    }

    /**
     * Constructor for the CustomTextField object
     * @param columns the number of columns used to compute the preferred width.
     */
    public CustomTextField (int columns) {
	super(columns);
	setScrollOffset(0);
	setBackground(Color.white);
	setForeground(Color.black);
        setCaret(new DefaultCaret());
	addFocusListener(this);
    }

    /**
     * Selects the text, sets the foreground color to blue and draws a blue box around the field.
     * @param event generated when the component has obtained input focus.
     */
    public void focusGained(FocusEvent event) {
	if (!hasFocus) {
	    selectAll();
	    this.requestFocus();
	    setForeground(Color.blue);
	    getCaret().setVisible(true);
	    hasFocus = true;
	    this.repaint();
	}
    }

    /**
     * Unselects the text, sets the foreground color to black and erases the blue box.
     * @param event generated when the component has lost input focus.
     */
    public void focusLost(FocusEvent event) {
	if (!event.isTemporary()) {
	    setSelectionStart(0);
	    setSelectionEnd(0);
	    setForeground(Color.black);
	    getCaret().setVisible(false);
	    hasFocus = false;
	    this.repaint();
	}
    }

    /**
     * Determine insets for the component.
     * @return the insets for the component.
     */
     public Insets getInsets() {
	 return new Insets(4,2,4,2);
    }

    /**
     * Determine whether this component can receive focus via traversal.
     * @return boolean, whether this component can receive focus via traversal.
     */
    public boolean isFocusTraversable() {
	return true;
    }

    /**
     * Determine whether a request for focus is enable for this component.
     * @return boolean, whether a request for focus is enabled for this component.
     */
    public boolean isRequestFocusEnabled() {
	return true;
    }

    /**
     * This method paints this component.
     * @param graphics the graphics context from the device.
     */
    public void paint(Graphics graphics) {
	Dimension size = this.getSize();
	super.paint(graphics);
	if (hasFocus) {
	    graphics.setColor(Color.blue);
	    graphics.drawRect(0,0,size.width-1,size.height-1);
	}
    }

    /**
     * This method paints this component by triggering the next graphics update.
     * @param graphics the graphics context from the device.
     */
    public void update(Graphics graphics) {
	paint(graphics);
    }
}
