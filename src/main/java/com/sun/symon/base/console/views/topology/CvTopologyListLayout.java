/*
 * Stacks every unit, links included, in one column from the top-left, switching list alignment on
 * for each, and sets each unit's origin to its center. The view size and center are not read, draw
 * paints nothing, and links are left to the panel to paint.
 */
package com.sun.symon.base.console.views.topology;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Enumeration;
import java.util.Vector;

public class CvTopologyListLayout implements CvTopologyLayoutManager {

    //////////
    // CONSTRUCTOR
    //////////

    public CvTopologyListLayout() { }

    //////////
    // OVERRIDE for CvTopologyLayoutManager
    //////////

    public void performLayout(CvTopologyViewPanel panel,
        Vector units, Dimension viewSize, Point center) {

        // Top edge of the next unit; grows by each unit's height plus the panel spacing.
        int nextheight = 0;

        Enumeration e = units.elements();

        while (e.hasMoreElements()) {
            CvTopologyDisplayUnit curunit =
                (CvTopologyDisplayUnit)e.nextElement();

            // list placement uses list alignment
            curunit.setListAlignment(true);

            Dimension d = curunit.getBounds();
            curunit.setXOrigin(d.width/2);
            // For heights 20 then 30 with spacing 5, the y origins are 10 and 20+5+15 = 40.
            curunit.setYOrigin(nextheight + d.height/2);
            nextheight += d.height + panel.getSpacing();
        }
    }

    public void draw(Graphics g, int graphicXorigin,
        int graphicYorigin) {

        // do nothing
    }

    public boolean showAdornments() {
        return false;
    }

    public boolean showLinks() {
        return true;
    }
}
