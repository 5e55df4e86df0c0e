package com.sun.symon.base.console.views.topology;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Lays out nodes in rows of equal cells, each as wide and tall as the largest node, wrapping to a
 * new row at the view width. Links are skipped and keep their positions.
 */
public class CvTopologyGridLayout implements CvTopologyLayoutManager {

    //////////
    // CONSTRUCTOR
    //////////

    public CvTopologyGridLayout() { }

    //////////
    // OVERRIDE for CvTopologyLayoutManager
    //////////

    public void performLayout(CvTopologyViewPanel panel, Vector units,
        Dimension viewSize, Point center) {

        // True while the current row has no node yet. A node wider than the view then still takes
        // the row alone, rather than wrapping forever onto empty rows.
        boolean firsttime = true;
        int xpos = 0;
        int ypos = 0;
        Dimension d = null;
        int maxheight = 0;
        int maxwidth = 0;

        // find max height and max width of all nodes
        Enumeration e = units.elements();
        while (e.hasMoreElements()) {
            CvTopologyDisplayUnit curunit =
                (CvTopologyDisplayUnit)e.nextElement();

            // grid placement does not use list alignment
            curunit.setListAlignment(false);

            if (curunit instanceof CvTopologyDisplayNode) {
                d = curunit.getBounds();
                if (d.height > maxheight) {
                    maxheight = d.height;
                }
                if (d.width > maxwidth) {
                    maxwidth = d.width;
                }
            }
        }

        // layout nodes according to max width and height
        e = units.elements();
        while (e.hasMoreElements()) {
            CvTopologyDisplayUnit curunit =
                (CvTopologyDisplayUnit)e.nextElement();

            // ignore links, deal only with nodes
            if (!(curunit instanceof CvTopologyDisplayNode)) {
                continue;
            }

            d = curunit.getBounds();
            // Example: view width 300, largest node 100, spacing 10. Nodes go at x 0 and 110; at
            // 220, 220+100 > 300, so the node starts a new row.
            if (((xpos + maxwidth) > viewSize.width) && !firsttime) {
                // doesn't fit on current row, start new row
                xpos = 0;
                ypos += maxheight + panel.getSpacing();
                firsttime = true;
            }

            // place the node centered in a browser cell
            curunit.setXOrigin(xpos + maxwidth/2);
            // The origin is the centre of the cell, not its corner.
            curunit.setYOrigin(ypos + maxheight/2);

            xpos += maxwidth + panel.getSpacing();
            firsttime = false;
            // Wraps right after placing when the next cell would start past the edge.
            if (xpos > viewSize.width) {
                // just hit the edge, or sailed past it. start new row.
                xpos = 0;
                ypos += maxheight + panel.getSpacing();
                firsttime = true;
            }
        }

    }

    public void draw(Graphics g, int graphicXorigin,
        int graphicYorigin ) {

        // do nothing
    }

    public boolean showAdornments() {
        return false;
    }

    public boolean showLinks() {
        return true;
    }
}
