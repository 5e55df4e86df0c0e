package com.sun.symon.base.console.views.topology;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Places nodes evenly on a circle around the centre. Draw paints a line from the centre to each
 * node.
 */
public class CvTopologyStarLayout implements CvTopologyLayoutManager {

    // all the good stuff for a circle
    Point Center = null;  // star center. may be null
    int Radius = -1; // size of circle radius
    int Nodecount = 0; // total nodes still in panel

    //////////
    // CONSTRUCTOR
    //////////

    public CvTopologyStarLayout() { }

    //////////
    // OVERRIDE for CvTopologyLayoutManager
    //////////

    public void performLayout(CvTopologyViewPanel panel,
        Vector units, Dimension viewSize, Point center) {

        Nodecount = 0;
        int maxdim = 0;

        // find max dimension of all nodes
        Enumeration e = units.elements();
        while (e.hasMoreElements()) {
            CvTopologyDisplayUnit curunit =
                (CvTopologyDisplayUnit)e.nextElement();

            // star placement does not use list alignment
            curunit.setListAlignment(false);

            if (curunit instanceof CvTopologyDisplayNode) {
                Dimension d = curunit.getBounds();
                int diag = (int) Math.sqrt((double) d.width*d.width +
                    (double) d.height*d.height);
                if (diag > maxdim) {
                    maxdim = diag;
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

        //
        // Now calculate dynamic radius.
        // The goal is to prevent circle circumference from being too small
        //
        Radius = (int) (((float)Nodecount*maxdim)/6.283) + 20;
        if (Radius < 30) {
            Radius = 30;
        }
        int pos = 0;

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

            // calculate the x and y values on the edge of the circle
            double xpos = (Radius * Math.sin(angle)) + Center.x;
            double ypos = (Radius * Math.cos(angle)) + Center.y;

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

        // The same angle steps as in performLayout, so each line ends at a node's origin.
        // Nodecount is the value from the last layout.
        for (int i = 0; i < Nodecount; i++) {

            double angle = (6.283*i) / Nodecount;

            // calculate the x and y values on the edge of the circle
            double xpos = (Radius * Math.sin(angle)) + Center.x;
            double ypos = (Radius * Math.cos(angle)) + Center.y;

            // draw link between center and node
            g.drawLine(graphicXorigin + Center.x,
                graphicYorigin + Center.y,
		(int)(graphicXorigin + xpos),
                (int)(graphicYorigin + ypos));
        }
    }

    public boolean showAdornments() {
        return false;
    }

    /**
     * The centre lines stand in for links, so the panel does not paint links.
     */
    public boolean showLinks() {
        return false;
    }
}
