package com.sun.symon.apps.wci.fmconf.console.presentation;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;

/**
 * All objects that display visual components of a fabric diagram should implement this interface. 
 */
public interface SMFmGraphicInterface {
    
    /**
     * Icon size selectors.
     */
    public final static int SMALL_ICON = 0;
    public final static int LARGE_ICON = 1;

    /**
     * Type codes returned by getType(). Compare them by value.
     */
    public final static int WNODE = 0;
    public final static int LINKSET = 1;
    public final static int LINK = 2;
    public final static int CHASSIS = 3;
    public final static int SWITCH = 4;
    public final static int SWITCH_TAB_PANEL = 6;
    public final static int UNKNOWN = 6;
    
    /**
     * Shared highlight colour, a dark blue (RGB 50, 50, 150), and its thickness, for use by
     * highlight().
     */
    public final static Color HIGHLIGHT_COLOR = new Color(50, 50, 150);
    public final static int HIGHLIGHT_THICKNESS = 1;
    /**
     *Return the object being displayed
     */
    public Object getUserObject();

    /**
     *Set the object being displayed
     */
    public void setUserObject(Object object);

    public String getInfobarText();

    /**
     *Set a visual highlight of this entity within the graphic component
     */
    public void highlight();

    /**
     *Unset the visual component highlight
     */
    public void unhighlight();

    /**
     *Display a popup menu for this entity
     */
    public void showPopupMenu(Component comp, int x, int y);
    /**
     *Display a details dialog for this entity
     */
    public void showDetailsDialog();

    public int getType();

    public JLabel getTextLabel();

    /**
     *Return the displayed height, in pixels
     */
    public int getTotalHeight();
    /**
     * Height of the icon alone, as distinct from getTotalHeight().
     */
    public int getIconHeight();

    /**
     *Return the displayed width, in pixels
     */
    public int getTotalWidth();
    /**
     * Width of the icon alone, as distinct from getTotalWidth().
     */
    public int getIconWidth();
    
} // end SMFmGraphicInterface
