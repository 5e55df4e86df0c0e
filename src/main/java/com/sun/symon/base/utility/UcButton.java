package com.sun.symon.base.utility;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

/**
 * This class overrides the default implementation of the
 * JButton constructor so the tip text is printed below
 * the button.
 */
public class UcButton extends JButton {

    /**
     * Constructor 
     *
     * @param image the image to set on the button
     * @param toolTip the toolTip to display
     */
    public UcButton(Icon image, String toolTip) {
        // Null text gives an icon-only button.
        this(null, image, toolTip);
    }

    /**
     * Constructor 
     *
     * @param text the text to display
     * @param image the image to set on the button
     * @param toolTip the toolTip to display
     */
    public UcButton(String text, Icon image, String toolTip) {
        super(text, image);
	this.setToolTipText(toolTip);
	// Text is centred under the icon.
	this.setHorizontalTextPosition(SwingConstants.CENTER);
        this.setVerticalTextPosition(SwingConstants.BOTTOM);
    }

    // Override the getToolTipLocation method so
    // a tool tip is not printed on top of the button
    public Point getToolTipLocation(MouseEvent event) {
	Dimension d = this.getSize();
        // The tip is placed at the button's bottom-left corner, e.g. (0, 40) for a 40-pixel-tall
        // button, so it does not cover the button.
        return new Point(0, d.height);
    }

}
