/*
 * A layout manager that never positions or resizes children and ignores component add, remove and
 * invalidation. It reports a fixed 400x350 minimum and preferred size and an unbounded maximum,
 * and aligns both axes at 0.
 */
package com.sun.symon.apps.wci.fmconf.console.presentation;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;

public class CustomLayout implements LayoutManager2 {

    public void addLayoutComponent(Component comp, Object constraints) {
        // NO-OP
    }

    public void addLayoutComponent(String name, Component comp) {
        // NO-OP
    }

    public float getLayoutAlignmentX(Container target) {
        return 0.0f;
    }

    public float getLayoutAlignmentY(Container target) {
        return 0.0f;
    }

    public void invalidateLayout(Container target) {
        // NO-OP
    }

    /**
     * Does nothing, so children keep whatever bounds were set on them directly; this manager never
     * moves them.
     */
    public void layoutContainer(Container parent) {
        // NO-OP
    }

    public Dimension maximumLayoutSize(Container target) {
        // Integer.MAX_VALUE on both axes means the container can grow without limit.
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return new Dimension(400, 350);
    }

    public Dimension preferredLayoutSize(Container parent) {
        return new Dimension(400, 350);
    }

    public void removeLayoutComponent(Component comp) {
        // NO-OP
    }
}
