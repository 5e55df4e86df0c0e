/*
 * Reports a fixed 400 by 350 preferred and minimum size, whatever the container holds. It places
 * nothing itself, so each child keeps the bounds it set on itself, as JLine does through
 * setBounds.
 */
package com.sun.symon.apps.common;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;

/**
 *  Layout manager with a fixed preferred size that leaves
 *  component placement to the components themselves.
 */

public class CustomLayout implements LayoutManager2 {

    public float getLayoutAlignmentX(Container target) {
        return 0.0f;
    }

    public float getLayoutAlignmentY(Container target) {
        return 0.0f;
    }

    /**
     * The maximum is unbounded, so a parent may stretch the container.
     */
    public Dimension maximumLayoutSize(Container target) { 
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    /**
     * Keeps no per-child state, so adding and removing components needs no bookkeeping.
     */
    public void addLayoutComponent(Component comp, Object constraints) {
    }

    public void invalidateLayout(Container target) { 
    }

    public void layoutContainer(Container target) {
    }

    public void addLayoutComponent(String name, Component comp) { 
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container target) { 
        return new Dimension(400,350);
    }

    public Dimension minimumLayoutSize(Container target) {  
        return new Dimension(400,350);
    }
}
