package com.sun.symon.base.console.main;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JPasswordField;
import javax.swing.text.DefaultCaret;

/**
 * This class was created to simulate a borderless password field with
 * no highlighted background. Instead of a highlighted background, the
 * font color changes to blue permitting legible strings. This class
 * does not support the cut function in the field.
 */
public class CustomPasswordField 
    extends JPasswordField
    implements FocusListener {

    /**
     * Drives the blue border in paint. It is set on focus gain and cleared only on a permanent
     * focus loss.
     */
    private boolean hasFocus = false;

    /**
     * Constructor for the CustomPasswordField object
     */
    public CustomPasswordField () {
	setScrollOffset(0);
	setBackground(Color.white);
	setForeground(Color.black);
        setCaret(new DefaultCaret());
	addFocusListener(this);
    }

    /**
     * This method is called when the component obtains focus. This method just
     * selects the text, sets the foreground color to blue and draws a blue box
     * around the field.
     * @param event generated when the component has obtained input focus.
     */
    public void focusGained(FocusEvent event) {
	// The flag makes repeated focus-gained events do nothing, so select-all and the colour change
	// happen once per permanent focus.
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
     * This method is called when the component loses focus. This method just
     * unselects the text, sets the foreground color to black and erases the
     * blue box around the field.
     * @param event generated when the component has lost input focus.
     */
    public void focusLost(FocusEvent event) {
	// A temporary loss, such as window deactivation, keeps the selection, colour and border.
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
	 // Fixed padding of 4 pixels top and bottom and 2 pixels left and right, whatever the border.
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
	// The border is drawn after super.paint so it sits on top. The -1 keeps the rectangle inside
	// the bounds; a 100x20 field gets corners (0,0) and (99,19).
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
	// Paints directly, without the default background clear.
	paint(graphics);
    }

    /**
     * This method overrides the default handling of the cut option for this
     * component by returning the selection as echo characters.
     * @return the masked selected text, or null if nothing is selected.
     */
    public String getSelectedText() {
	// Returns one echo character per selected character, so a five-character selection reads back
	// as five echo characters.
	String text = super.getSelectedText();
	if (text != null) {
	    char echo = getEchoChar();
	    StringBuffer buffer = new StringBuffer();
	    for (int i = 0; i < text.length(); i++) {
		buffer.append(echo);
	    }
	    return buffer.toString();
	} else {
	    return null;
	}
    }
}
