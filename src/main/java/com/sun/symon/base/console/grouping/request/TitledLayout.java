package com.sun.symon.base.console.grouping.request;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;

/*
 * A BorderLayout that treats the NORTH component as a title and
 * any other component as the body. The title is indented and the
 * body is moved up and enlarged so the title overlaps the body area.
 */
public class TitledLayout extends BorderLayout {

    Component titleComponent = null;
    Component bodyComponent = null;

    /**
     * Any non-NORTH component, including a null constraint, becomes the body, and the last one
     * added wins.
     */
    public void addLayoutComponent(Component component, Object constraints) {
        super.addLayoutComponent(component, constraints);
        // if constraints is null, we will treat it as the body component
        if (constraints == null) {
            bodyComponent = component;
        } else if (constraints.equals(BorderLayout.NORTH)) {
            titleComponent = component;
        } else {
            bodyComponent = component;
        }
    }

    public void layoutContainer(Container target) {
        super.layoutContainer(target);
        if (titleComponent != null) { // doing special layout
            // The title's y as placed by BorderLayout gives how far the body is pulled up.
            int adjustHeight = titleComponent.getY();

            Dimension size = titleComponent.getPreferredSize();
            // The title is pinned to the top at its preferred size, indented 10 pixels.
            titleComponent.setBounds(10, 0, size.width, size.height);
            if (bodyComponent != null) {
                Rectangle r = bodyComponent.getBounds();
                // The body's top moves up while its bottom stays put. If the title sat at y=5 and
                // the body at y=30 with height 100, the body becomes y=25 with height 105.
                r.y -= adjustHeight;
                r.height += adjustHeight;
                bodyComponent.setBounds(r);

            }
        }
    }

}
