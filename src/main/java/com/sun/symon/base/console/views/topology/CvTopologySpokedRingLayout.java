package com.sun.symon.base.console.views.topology;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Places nodes outside a ring and draws spokes from the ring to each node. Links are not painted.
 */
public class CvTopologySpokedRingLayout implements CvTopologyLayoutManager {

    // all the good stuff for a circle
    Point Center = null;  // ring center. may be null
    /**
     * These fields carry the last layout into draw, so draw is only correct after performLayout.
     */
    int Radius = -1; // size of circle radius
    int Nodecount = 0; // total nodes still in panel
    int MaxDim = 0; // largest dimension of largest node

    //////////
    // CONSTRUCTOR
    //////////

    public CvTopologySpokedRingLayout() { }

    //////////
    // OVERRIDE for CvTopologyLayoutManager
    //////////

    public void performLayout(CvTopologyViewPanel panel,
        Vector units, Dimension viewSize, Point center) {

        Nodecount = 0;
        MaxDim = 0;

        // find max dimension of all nodes
        Enumeration e = units.elements();
        while (e.hasMoreElements()) {
            CvTopologyDisplayUnit curunit =
                (CvTopologyDisplayUnit)e.nextElement();

	    //
            // ring placement does not use list alignment
	    //
	    curunit.setListAlignment(false);

            if (curunit instanceof CvTopologyDisplayNode) {
                Dimension d = curunit.getBounds();
                // The diagonal is the node's largest extent in any direction. Example: a 30x40
                // node gives 50.
                int diag = (int) Math.sqrt((double) d.width*d.width +
                    (double) d.height*d.height);
                if (diag > MaxDim) {
                    MaxDim = diag;
                }
                Nodecount++;
            }
        }

        // With no nodes, draw returns at once, so Center and Radius are never read.
        if (Nodecount == 0) {
            Center = null;
            Radius = -1;
            return;
        }

        // if no center passed to us, default to the origin
        if (center == null) {
            Center = new Point(0, 0);
        } else {
            Center = new Point(center.x, center.y);
        }

        // The ring is shifted 25 right. A lone node is also shifted 25 down.
        Center.x = Center.x + 25;
	if (Nodecount == 1) {
	    Center.y = Center.y + 25;
	}

        //
        // Now calculate dynamic radius.
        // The goal is to prevent circle circumference from being too small
        //
        Radius = (int) (((float)Nodecount*MaxDim)/6.283) - (MaxDim/2) - 30;
        // Example: 8 nodes with MaxDim 50 give (int)(400/6.283) - 25 - 30 = 8, which is raised to
        // 30. 20 nodes give 159 - 55 = 104.
        if (Radius < 30) {
            Radius = 30;
        }
        int pos = 0;
	// From here MaxDim is half the diagonal. Node placement and draw both expect the halved value.
	MaxDim = MaxDim / 2;

        // layout nodes evenly spaced around a circle
        e = units.elements();
        while (e.hasMoreElements()) {
            CvTopologyDisplayUnit curunit =
                (CvTopologyDisplayUnit)e.nextElement();

            if (!(curunit instanceof CvTopologyDisplayNode)) {
                continue;
            }

            // if node, changing angle and increment pos
            double angle = (6.283*pos) / Nodecount;

            // calculate the x and y values outside the edge of the circle
            double xpos = ((Radius + 30 + MaxDim) * Math.sin(angle)) + Center.x;
            double ypos = ((Radius + 30 + MaxDim) * Math.cos(angle)) + Center.y;

            // Angle 0 is straight below the centre, because y grows downward in AWT.
            curunit.setXOrigin((int)xpos);
            curunit.setYOrigin((int)ypos);

            // increment position
            pos++;
        }
    }

    public void draw(Graphics g, int graphicXorigin,
        int graphicYorigin) {

        if (Nodecount == 0) {
            return;
        }

        g.setPaintMode();
        g.setColor(Color.black);

        // draw circle behind nodes
        g.drawArc(Center.x - Radius + graphicXorigin,
            Center.y - Radius + graphicYorigin, 2*Radius,
            2*Radius, 0, 360);

        // Recomputes the same angles by index, so each spoke meets a node only if nodes are placed
        // in this order.
        for (int i = 0; i < Nodecount; i++) {

            double angle = (6.283*i) / Nodecount;

            // calculate the x and y values on the edge of the circle
            double xpos1 = (Radius * Math.sin(angle)) + Center.x;
            double ypos1 = (Radius * Math.cos(angle)) + Center.y;

            // calculate the x and y values at the node
            double xpos2 = ((Radius + MaxDim + 30) * Math.sin(angle)) + Center.x;
            double ypos2 = ((Radius + MaxDim + 30) * Math.cos(angle)) + Center.y;

            // draw spoke between circle and node
            g.drawLine((int)(xpos1 + graphicXorigin),
                (int)(ypos1 + graphicYorigin),
                (int)(xpos2 + graphicXorigin),
                (int)(ypos2 + graphicYorigin));
        }
    }

    public boolean showAdornments() {
        return false;
    }

    /**
     * Spokes replace the link lines in this layout.
     */
    public boolean showLinks() {
        return false;
    }
}
