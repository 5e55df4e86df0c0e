/*
 * Draws a fixed-height icon of evenly spaced horizontal stripes in one colour. The stripes are
 * fanned in by slanted lines from a short, three-pixel-thick stub on each side. The constructor
 * fixes the size and the stub's vertical position once, and paintIcon draws from those stored
 * values.
 */
package com.sun.symon.apps.wci.fmconf.console.presentation;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class SMFmStripeIcon implements Icon { 
    Color color;
    int stripeCt;
    int stripeWidth;
    int lineWidth;
    int lineGap;
    int insertLineAtY;
    int height;
    int width;
    
    
    /**
     * Vertical distance between stripes. The icon height is stripeCt times this value.
     */
    private static final int STRIPE_GAP = 6;
    
   
    public SMFmStripeIcon(int stripeCt, int stripeWidth, 
      int lineWidth, int lineGap, Color color) { 
    	this.stripeCt = stripeCt;
        this.stripeWidth = stripeWidth;
        this.lineWidth = lineWidth;
        this.lineGap = lineGap;
        this.color = color;
	// The height covers stripeCt stripe slots; for example, 4 stripes give 24 pixels.
	height = stripeCt*STRIPE_GAP;
        // Room for the stripes plus, on each side, a stub of lineWidth and a gap of lineGap that
        // the slanted connectors cross.
        width = stripeWidth + 2*(lineWidth + lineGap);
        // The stubs sit at the vertical middle of the stripes: between the two central stripes for
        // an even count, on the central stripe for an odd count.
        if(stripeCt % 2 == 0){
            // For example, 4 stripes at y 0, 6, 12 and 18 give (2-1)*6+3 = 9, halfway between 6
            // and 12.
            this.insertLineAtY = (stripeCt / 2 - 1)*STRIPE_GAP+(STRIPE_GAP / 2);
        }else{
            // For example, 3 stripes give 1*6 = 6, the middle stripe. A single stripe gives 0.
            this.insertLineAtY = (stripeCt / 2)*STRIPE_GAP;
        }
    }
    
    public int getIconHeight() {
        return height;
    }
    
    public int getIconWidth() {
        return width;
    }
    
    public void paintIcon(Component c, Graphics g, int x, int y) { 
    	g.setColor(color);
	//draw the stripes and the lines joining them to the insert point
        for(int i = 0; i < stripeCt; i++){
            int offset = i*STRIPE_GAP;
            // A lone stripe runs across the full width with no connectors, and only the stubs are
            // drawn on top of it.
            if(stripeCt == 1){
                g.drawLine(x, y+offset, x + width, y + offset);
            }else{
                g.drawLine(x+lineWidth+lineGap, y+offset, x+lineWidth+lineGap + stripeWidth, y+offset);
                // The left connector runs from the inner end of the left stub to the start of this
                // stripe. The next line mirrors it on the right.
                g.drawLine(x+lineWidth, y + insertLineAtY, x + lineWidth + lineGap, y + offset);
                g.drawLine(x + width - lineWidth, y + insertLineAtY, x + lineWidth + lineGap + stripeWidth, y + offset);
            }
        }
        
        // Draws the stubs three rows thick, at insertLineAtY-1, insertLineAtY and insertLineAtY+1.
        for(int i=-1; i<2; i++){
            g.drawLine(x, y +insertLineAtY + i, x + lineWidth, y +insertLineAtY + i);
            g.drawLine(x + width - lineWidth, y +insertLineAtY + i, x + width, y +insertLineAtY +i);
         }
    }
    
 
}
