package com.sun.symon.apps.common;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;

/** 
 * A simple line component.  Horizontal and
 * vertical lines are basically just opaque labels.
 * Diagonal lines are rendered with Graphics2D.
 */

public class JLine extends JLabel {

    int		thickness;
    Color       defaultColor;
    Color       currentColor;
    boolean	isDiagLine;

    int startX, startY;
    int endX,   endY;
    int boundsX, boundsY, boundsHeight, boundsWidth;
    int lineX1, lineY1, lineX2, lineY2;

    float m;
    float b;

    Line2D line;

    /**
     * Default Constructor
     */

    public JLine() {

    }

    /**
     * Constructor
     *
     * First create a Component with the
     * contributed properties
     *
     * @param startX x value of start point
     * @param startY y value of start point
     * @param endX x value of end point
     * @param endY y value of end point
     * @param thickness thickness in pixels
     * @param defaultColor color of the line as an AWT Color.
     * @param translucent unused
     */

    public JLine(int startX, 
		    int startY,
		    int endX, 
		    int endY,
		    int thickness, 
		    Color defaultColor,
		    boolean translucent) {

	setProperties(startX, 
		      startY,
		      endX, 
		      endY,
		      thickness, 
		      defaultColor, 
		      translucent);
    }


    /**
     * Coordinates are local to the component. For a diagonal, a point hits only if it lies inside
     * the bounds and within thickness pixels above or below y = m x + b.
     */
    public boolean contains(int x, int y) {

	if (isDiagLine)  {

	    if (x < 0 || x > boundsWidth || 
		y < 0 || y > boundsHeight) {
		return false;
	    }

	    double z = m * (float)x + b; 

	    if (y > (z - thickness) &&
		y < (z + thickness)) {
		return true;
	    }
	
	    return false;

	} else {
	    return super.contains(x,y);
	}
    }

    /**
     * Returns the line color, which for a diagonal line is never passed to the superclass.
     */
    public Color getBackground() {
	return currentColor;
    }

    /**
     * Get the default line color of an instance of a JLine.
     *
     * @return the jline's default color
     */

    public Color getDefaultColor() {
	return defaultColor;
    }


    /**
     * Simple test of the JLine class.
     */

    public static void main(String[] args) {

	JComponent c1 = new JLine(40,  20, 10, 50, 
				  2, Color.black, true);
	c1.setToolTipText("Line1");

	JComponent c2 = new JLine(10,  20, 200, 300,
				  3, Color.black, true);
	c2.setToolTipText("Line2");

   	JComponent c3 = new JLine(60,  90, 90, 60, 
				  4, Color.black, false);
 	c3.setToolTipText("Line3");

  	JComponent c4 = new JLine(20,  80, 200, 75,
				  2, Color.blue, true);
 	c4.setToolTipText("Line4");

  	JComponent c5 = new JLine(100, 5, 108,  200,
				  2, Color.black, true);
   	c5.setToolTipText("Line5");

	JFrame jframe = new JFrame();
	jframe.setSize(300, 300);

	jframe.getContentPane().setLayout(new CustomLayout());

	jframe.getContentPane().add(c1);
	jframe.getContentPane().add(c2);
	jframe.getContentPane().add(c3);
	jframe.getContentPane().add(c4);
 	jframe.getContentPane().add(c5);

	jframe.setVisible(true);
    }

    /**
     * Paint a Diagonal JLine instance.
     */
    public void paint(Graphics g) {
	// Diagonals draw the stored line in local coordinates. Straight lines rely on the opaque label
	// filling its bounds with the background color.
	if (isDiagLine) {
	    Graphics2D g2d = (Graphics2D) g;

	    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				 RenderingHints.VALUE_ANTIALIAS_ON);
	    g2d.setStroke(new BasicStroke(thickness));
	    
	    g2d.setColor(currentColor);
	    g2d.draw(line);

	} else  {
  	    super.paint(g);
	}

    }


    /**
     * Set a line's background color.
     *
     * @param c the color that the background is changes to.
     */

    public void setBackground(Color c) {
	setColor(c);
    }


    /**
     * Set a line's background color.
     *
     * @param c the color that the background is changes to.
     */

    public void setColor(Color c) {
	// Diagonal lines are not opaque, so only paint uses this color for them.
	currentColor = c;
	if (!isDiagLine) {
	    super.setBackground(c);
	}
    }

    /**
     * Set the default color of the line.
     */

    public void setDefaultColor(Color defaultColor) {
	this.defaultColor = defaultColor;
    }


    /**
     * Here we create a line Component based on the line
     * parameters: x1,y1, x2,y2, thickness
     */

    public void setProperties(int startX, 
				 int startY, 
				 int endX,
				 int endY, 
				 int thickness, 
				 Color defaultColor,
				 boolean translucent) {

	this.defaultColor = defaultColor;
	this.currentColor = defaultColor;
	
	if (startX < endX)  {
	    boundsX = startX;
	} else {
	    boundsX = endX;
	}

	if (startY < endY)  {
	    boundsY = startY;
	} else {
	    boundsY = endY;
	}

	boundsWidth = Math.abs(startX - endX);
	boundsHeight = Math.abs(startY - endY);

	// thickness and the end points are stored only for diagonal lines. A straight line is just an
	// opaque rectangle.
	if (startX == endX || startY == endY)  {
	    isDiagLine = false;
	    
	    this.setOpaque(true);

	    // This must come after clearing isDiagLine, otherwise the superclass background would not
	    // be set.
	    setColor(currentColor);
	    if (startX == endX) {
		// A vertical line is thickness wide and as tall as its span; a horizontal one is the
		// reverse.
		setBounds(boundsX, boundsY, thickness, boundsHeight);
	    } 
	    else {
		setBounds(boundsX, boundsY, boundsWidth, thickness);
	    }

	    return;
	} 

	// Non-horizontal, non-vertical.

	isDiagLine = true;
	
	this.setOpaque(false);

	this.thickness = thickness;
	
	this.startY = startY;
	this.startX = startX;
	this.endX = endX;
	this.endY = endY;

	/* 
	 * Overall width and height are at least the thickness.  Start, end
	 * point used to define oriented line to est. size, location and slope.
	 */

	if (boundsWidth < thickness) {
	    boundsWidth = thickness;
	}

	if (boundsHeight < thickness) {
	    boundsHeight = thickness;
	}

	// Bounds are widened to at least thickness, e.g. (10,20) to (200,21) with thickness 3 gives
	// height 3 instead of 1.
	setBounds(boundsX, boundsY, boundsWidth, boundsHeight);

	/* 
	 * JLine line is defined relative to component bounds.
	 * Now move line to lie inside local bounds.
	 */

	lineX1 = startX - boundsX;
	// For example, (10,20) to (200,300) gives bounds at (10,20), 190 by 280. The local end points
	// are (0,0) and (190,280), so m is about 1.47 and b is 0.
	lineY1 = startY - boundsY;
	lineX2 = endX   - boundsX;
	lineY2 = endY   - boundsY;

	/* 
	 *  y = mx + b  
	 *    m = (y2 - y1) / (x2 - x1)
	 *    b = y1 - m(x1) 
	 *
	 *  CANNOT BE VERTICAL LINE!!
	 * 
	 *  v (lineX1, lineY1)
	 *  |                    
	 *  |                    
	 *  |                    
	 *  |
	 * (0,0) ------------------ >
	 *                   
	 *                   * (lineX2, lineY2)
	 *                    
	 */

	 m = ((float)(lineY1 - lineY2)) / ((float)(lineX1 - lineX2));
	 // The divisor cannot be zero, because equal x values already returned above as a straight
	 // line.
	 b = (float)lineY1 - (m * ((float)lineX1));
	 line = new Line2D.Double(lineX1, lineY1, lineX2, lineY2);
    }
}
