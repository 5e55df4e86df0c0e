/*
 * AWT canvas that plots Coordinate points as vertical bars rising from the bottom edge of a plot
 * area inset by a margin. addCoordinate stores a point, widens the axis range to include it and
 * draws just that bar at once. paint recomputes the scales from the current size, then redraws the
 * frame and every stored point. Both paths share the scale and size fields, which only
 * computeScales sets, so a bar drawn by addCoordinate uses the scales from the last paint.
 */
package com.sun.symon.apps.process.console;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

public class Graph extends Canvas {
    final int MARGIN = 20;
    /**
     * 60*60*24 = 86400, the seconds in a day; it is both the default range for each axis and the
     * cap on stored points.
     */
    final int MAX_COORDS_SIZE = 60*60*24;

    Vector coords = new Vector();

    int xMax, xMin, yMax, yMin;
    Color color;

    int numCoords = 0;
    double xScale, yScale;
    int graphWidth, graphHeight;
    Rectangle view = new Rectangle (0, 0, 100, 1000);

    public void init() {
        // Set the default x,y range from 0 to maximum number of seconds in a day.
        setXMin(0);
        setXMax(MAX_COORDS_SIZE);
        setYMin(0);
        setYMax(MAX_COORDS_SIZE);
    }

    public Dimension getPreferredSize() {
        return new Dimension(300, 300);
    }

    public void setXMax(int max) {
        xMax = max;
    }
    public int getXMax() {
        return xMax;
    }

    public void setYMax(int max) {
        yMax = max;
    }
    public int getYMax() {
        return yMax;
    }

    public void setXMin(int min) {
        xMin = min;
    }
    public int getXMin() {
        return xMin;
    }

    public void setYMin(int min) {
        yMin = min;
    }
    public int getYMin() {
        return yMin;
    }

    public void setColor(Color color) {
        this.color = color;
    }
    public Color getColor() {
        return color;
    }

    /**
     * Example: a 300 pixel wide canvas gives graphWidth 260, and with xMin 0 and xMax 86400,
     * xScale is 260/86400, about 0.003 pixels per unit. A zero range falls back to a scale of 1 so
     * nothing divides by zero.
     */
    void computeScales() {
        graphWidth = getSize().width - 2*MARGIN;
        graphHeight = getSize().height - 2*MARGIN;

        if (0 != xMax - xMin) xScale = (double)graphWidth  / (xMax - xMin);
        else xScale = 1.0;

        if (0 != yMax - yMin) yScale = (double)graphHeight / (yMax - yMin);
        else yScale = 1.0;
    }

    public void addCoordinate(Coordinate c) {
        // Once the cap is reached, the oldest point is dropped and xMin moves up to its x, so the
        // x range slides forward.
        if (numCoords >= MAX_COORDS_SIZE) {
            Coordinate minX = (Coordinate)coords.firstElement();
            xMin = minX.x;
            coords.removeElement(minX);
        }

        coords.addElement (c);
	if (c.x > xMax) xMax = c.x;
	if (c.x < xMin) xMin = c.x;
	if (c.y > yMax) yMax = c.y;
	if (c.y < yMin) yMin = c.y;
        numCoords++;

        // getGraphics returns null while the canvas is not displayable; the point is then only
        // stored and is drawn by the next paint.
        Graphics g = getGraphics();
        if (g != null) {
            try {
                linePlot(g, c);
            } finally {
                g.dispose();
            }
        }
    }

    void linePlot(Graphics g, Coordinate c) {
        int xc = (int)((c.x - xMin) * xScale) + MARGIN;
        // Screen y grows downward, so y is flipped: yc is the top of a bar that ends at the bottom
        // edge, graphHeight+MARGIN.
        int yc = graphHeight + MARGIN - (int)((c.y - yMin) * yScale);

        g.setColor(color);
        g.setClip(MARGIN, MARGIN, graphWidth, graphHeight);
	g.drawLine(xc, yc, xc, graphHeight+MARGIN);
    }

    void drawXAxis (Graphics g) {
	g.setColor(Color.black);
	g.drawLine(MARGIN, graphHeight+MARGIN, MARGIN+graphWidth, graphHeight+MARGIN);
    }

    void drawYAxis (Graphics g) {
	g.setColor(Color.black);
	g.drawLine(MARGIN, graphHeight+MARGIN, MARGIN, MARGIN);
    }

    public void paint(Graphics g) {
        computeScales();

        g.setColor(Color.black);
        g.drawRect (MARGIN, MARGIN, graphWidth, graphHeight);
        g.setClip(MARGIN, MARGIN, graphWidth, graphHeight);
        g.setColor(color);

        for (int i=0; i < coords.size(); i++) {
            linePlot (g, (Coordinate) coords.elementAt (i));
        }
    }
}
