package com.sun.symon.base.console.views.topology;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Vector;

/**
 * The CvTopologyLayoutManager interface is for developers who wish to
 * contribute layout strategies to the CvTopologyViewPanel. All entities <em>must</em>
 * be given a layout by the layout manager.<p>
 *
 * In some cases, the layout manager may wish to draw certain graphical
 * adornments (lines, circles, and so on) to emphasize the layout scheme. For
 * example, the star topology layout paints lines going out from the central
 * node, and the spoked ring layout paints a circle around the nodes.
 * The draw method is useful for this purpose.<p>
 *
 * @see         CvTopologyViewPanel
 */
public interface CvTopologyLayoutManager {

    /**
     * Informs the CvTopologyLayoutManager to aign the entities present in the
     * topology view.
     * @param panel the topology view panel.
     * @param units the entities to assign.
     * @param viewSize the view size the centroid of the entities must fit within.
     * @param center the center of view. May be null.
     */
    public void performLayout(CvTopologyViewPanel panel, Vector units,
        Dimension viewSize, Point center);

    /**
     * Draws the layout adornments.
     * @param g the graphics to draw the adornments on.
     * @param graphicXorigin the horizontal origin in g.
     * @param graphicYorigin the vertical origin in g.
     */
    public void draw(Graphics g, int graphicXorigin, int graphicYorigin );

    /**
     * Returns true if layout adornments should be painted
     * @return true if layout adornments should be painted.
     */
    public boolean showAdornments();

    /**
     * Returns true if the entity links should be painted
     * by the topology view panel.
     * @return true if entity links should be painted.
     */
    public boolean showLinks();
}
