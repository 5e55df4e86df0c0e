/*
 * Shows a tooltip whose text is split into lines at any character of delimiter. It sizes itself
 * from the line count and the widest line, then draws each line in turn. getPreferredSize and
 * paint tokenize the text the same way, so the size matches what is drawn.
 */
package com.sun.symon.base.console.views;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.util.StringTokenizer;

import javax.swing.JToolTip;

public class CvToolTip extends JToolTip {

    public static final String DEFAULT_DELIMITER = "\n";
    public String delimiter = DEFAULT_DELIMITER;

    
    public CvToolTip() {
	this(DEFAULT_DELIMITER);
    }
    
    public CvToolTip(String delimiter) {
	this.delimiter = delimiter;

    	setFont(new Font("SansSerif",Font.PLAIN, 12));
    }

    /**
     * The minimum and maximum sizes both equal the preferred size, so layout cannot stretch or
     * shrink the tip.
     */
    public Dimension getMaximumSize() {
	return getPreferredSize(); 
    }
    
    public Dimension getMinimumSize() {
	return getPreferredSize();
    }
    
    /**
     * With a line height of 15 and three lines whose widest is 100 pixels, the result is 106 by
     * 49. StringTokenizer skips empty tokens, so repeated delimiters add no blank lines.
     */
    public Dimension getPreferredSize() {
	/* Get font information */
        Font font = getFont();
        FontMetrics fontMetrics = Toolkit.getDefaultToolkit().getFontMetrics(font);
	
	int total = 0;
	int largest = 0;
	int h = fontMetrics.getHeight(), xBuffer = 6, yBuffer = 4;

	StringTokenizer tokenizer = new StringTokenizer(getTipText(), delimiter);
	while (tokenizer.hasMoreTokens()) {
	    /* compute label string */
	    String string = tokenizer.nextToken();
	    total += h;
	    int w =  fontMetrics.stringWidth(string);
	    if (w > largest)
		largest = w;
	}
	
	return new Dimension(largest + xBuffer, total + yBuffer);
    }
    
    public void paint(Graphics g) {
	/* Get font information */
        Font font = getFont();
        FontMetrics fontMetrics = Toolkit.getDefaultToolkit().getFontMetrics(font);
	
	Dimension d = getSize();
	g.setColor(getBackground());
	g.fillRect(0, 0, d.width, d.height);

	g.setColor(getForeground());
	g.setFont(font);
	g.drawRect(0, 0, d.width - 1, d.height - 1);
	
	// The first baseline sits 2 pixels below the top plus the ascent. The x offset of 3 is half
	// the 6-pixel width padding.
	int h = fontMetrics.getHeight(), y = 2 + fontMetrics.getAscent();

	StringTokenizer tokenizer = new StringTokenizer(getTipText(), delimiter);
	while (tokenizer.hasMoreTokens()) {
	    /* compute label string */
	    String string = tokenizer.nextToken();
	    g.drawString(string, 3, y);
	    y += h;
	}
    }
    
    /**
     * Returns an empty string for a null tip, because StringTokenizer throws on null text.
     */
    public String getTipText() {
	String tip = super.getTipText();
	return (tip == null) ? "" : tip;
    }

}
