/*
 * Paints a square check-box icon. Nested outlines form the border, and a selected box is filled
 * solid or swept half-full with diagonal lines. paintIcon reads the setters' flags and colors on
 * every paint, so changes show at the next repaint.
 */
package com.sun.symon.apps.common;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * BoxIcon is an Icon representing a checkbox, with the capability
 * to fill the box with various patterns.
 */

public class BoxIcon implements Icon {

    protected int width;
    protected int height;
    protected Color shadow;
    protected Color primarySelectionColor;
    protected Color secondarySelectionColor;

    protected int borderSize;
    protected int fillHeight;
    protected int fillWidth;

    protected boolean selected;
    protected boolean halfFull;     // fill in only half of the box
    protected boolean colorToggle;  // black or grey
    protected boolean disabled;     // disabled icons are not painted

    public BoxIcon(boolean selected, int width, int borderSize) {
        this.selected = selected;
	this.width = width;
	this.height = width;

	this.borderSize = borderSize;	

	// Inner size once a border is taken off each side; for example, width 12 and border 2 give 8.
	fillWidth = this.width - (2 * borderSize);
        fillHeight = this.height - (2 * borderSize);

        primarySelectionColor = Color.black;
	secondarySelectionColor = Color.gray;
	colorToggle = false;

	halfFull = false;
    }

    /**
     * Sets no color itself, so it draws in whatever color g holds; paintIcon sets the selection
     * color only when borderSize is above zero.
     */
    public void drawSelection(Graphics g, int xOffset, int yOffset) {
	if (halfFull){
	    int startX = xOffset + borderSize;
	    // With width 12 and border 2 (fill 8), the loop draws 8 lines, i from 0 to 7, each from
	    // (x+2+i, y+8) to (x+8, y+2+i), moving toward the lower-right corner.
	    int endX = xOffset + fillWidth;
	    int upBound = yOffset + borderSize;
	    int lowBound = yOffset + fillHeight;

	    for (int i = 0; i < fillHeight; i++) {
		g.drawLine(startX+i, lowBound, endX, upBound+i);
	    }
	} else
	    g.fillRect(xOffset, yOffset, fillWidth+borderSize,
		       fillHeight+borderSize);
    }

    public int getIconHeight() {
        return height;
    }

    public int getIconWidth() {
        // Returns height, which equals width because the constructor makes the box square.
        return height;
    }

    public Color getSelectionColor() {
	return colorToggle ? secondarySelectionColor : primarySelectionColor;
    }

    public void paintIcon(Component c, Graphics g, int xOffset, int yOffset) {

        if (disabled)  return;

        if (borderSize > 0) {
	    g.setColor(getSelectionColor());

	    // Each pass steps in one pixel, and drawRect's width-2i-1 covers width-2i pixels, so the
	    // borderSize outlines sit side by side.
	    for (int i = 0; i < borderSize; i++)
		g.drawRect(xOffset+i, yOffset+i, width-2*i-1, height-2*i-1);
        }
	
        if (selected) {
            drawSelection(g, xOffset, yOffset);
        }
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public void setHalfFull(boolean half) {
	halfFull = half;
    }

    public void setSecondarySelectionColor(Color c) {
	secondarySelectionColor = c;
    }

    public void setSelectionColor(Color c) {
        primarySelectionColor = c;
    }

    public void toggleSelectionColor(boolean b) {
	colorToggle = b;
    }
}
