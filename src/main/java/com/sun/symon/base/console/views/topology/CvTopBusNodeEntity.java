/*
 * Draws a bus node as a status icon plus its name, in one of two layouts. List alignment puts the
 * icon on the left and the text on the right in one row; otherwise the icon sits above the text,
 * both centred on XOrigin. DispMajor is the extent along the main axis: row width in list mode,
 * column height otherwise. Unlike the link entity, layout is recomputed in both modes on every
 * font, image, status or alignment change. getIsStaticNode and getStaticEndPoint report the node
 * as fixed and give the icon centre as its end point.
 */
package com.sun.symon.base.console.views.topology;

import com.sun.symon.base.client.alarm.SMAlarmStatusData;
import com.sun.symon.base.client.topology.SMFamilyImages;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.Icon;

public class CvTopBusNodeEntity extends CvTopologyNodeEntity {

    /**
     * Pixel gap between icon and text, applied horizontally or vertically depending on the layout.
     */
    protected final static int SEPARATION = 5;

    // image/string layout variables
    private int DispMajor;
    /**
     * For example, in the stacked layout a 32-pixel-high icon + 5 + 15-pixel text height gives
     * DispMajor 52.
     */
    private int TextWidth;
    private int TextHeight;

    /**
     * In list mode this is TextHeight/2 - descent. Stacked, it is DispMajor/2 - descent, which
     * puts the baseline at the column bottom; for example 52/2 - 3 = 23.
     */
    private int TextVOffset;
    /**
     * Status key used for the icon lookup until a different state arrives.
     */
    private String CurrentStatus = "OK ";
    private Icon CurrentIcon = null;

    public CvTopBusNodeEntity () {
        super ();
    }

    /**
     * Configuration text is ignored by this entity.
     */
    public void setConfigureInfo (String configureInfo) {
    }

    /**
     * The icon size feeds DispMajor in both layouts, so the node is always re-laid-out and
     * repainted.
     */
    public void setFamilyImages (SMFamilyImages images) {
        super.setFamilyImages (images);
        CurrentIcon = null;
        if (images != null)
            CurrentIcon = images.getIcon (CurrentStatus, true);
        determineLayout (getFont ());
        ViewParent.requestUpdate (true);
    }

    /**
     * The newFont argument is not used; layout is measured with getFont().
     */
    public void handleNewFont (Font newFont) {
        determineLayout (getFont ());
    }

    public void init () {
        determineLayout (getFont ());
    }

    /**
     * Switching layout changes which axis DispMajor measures, so the layout must be recomputed.
     */
    public void setListAlignment(boolean align) {
        if (ListAlignment == align)
            return;
        super.setListAlignment (align);
        determineLayout (getFont ());
    }

    /**
     * status must be non-null because getState is called on it. The same state returns early with
     * no relayout or repaint.
     */
    public void setCurrentStatus (SMAlarmStatusData status) {
        super.setCurrentStatus (status);
        String newStatus = status.getState ();
        if (CurrentStatus.compareTo (newStatus) == 0)
            return;
        CurrentStatus = newStatus;
        if (FamilyImages != null)
            CurrentIcon = FamilyImages.getIcon (CurrentStatus, true);
        determineLayout (getFont ());
        ViewParent.requestUpdate (true);
    }

    public void determineLayout (Font newFont) {
        FontMetrics metrics = ((Component)ViewParent).getFontMetrics (newFont);
        TextWidth = metrics.stringWidth (Name);
        TextHeight = metrics.getAscent () + metrics.getDescent ();
        if (CurrentIcon != null) {
            if (ListAlignment)
                DispMajor = CurrentIcon.getIconWidth () + SEPARATION + TextWidth;
            else {
                DispMajor = CurrentIcon.getIconHeight () + SEPARATION + TextHeight;
            }
        } else {
            if (ListAlignment)
                DispMajor = TextWidth;
            else
                DispMajor = TextHeight;
        }
        if (ListAlignment)
            TextVOffset = TextHeight / 2 - metrics.getDescent ();
        else
            TextVOffset = DispMajor / 2 - metrics.getDescent ();
    }

    /**
     * Stacked bounds are the wider of icon and text by DispMajor tall. Without an icon, both
     * layouts report just the text size.
     */
    public Dimension getBounds () {
        if (CurrentIcon != null) {
            if (ListAlignment) {
                int height = CurrentIcon.getIconHeight ();
                if (TextHeight > height)
                    height = TextHeight;
                return new Dimension (DispMajor, height);
            }
            int width = CurrentIcon.getIconWidth ();
            if (TextWidth > width)
                width = TextWidth;
            return new Dimension (width, DispMajor);
        } else
            return new Dimension (TextWidth, TextHeight);
    }

    /**
     * List mode uses the same row geometry as the link entity: icon flush left, text flush right.
     */
    public boolean contains (int xPos, int yPos) {
        if (ListAlignment) {
            if (CurrentIcon != null) {
                Rectangle iconRect = new Rectangle (
                    XOrigin - DispMajor / 2,
                    YOrigin - CurrentIcon.getIconHeight () / 2,
                    CurrentIcon.getIconWidth (),
                    CurrentIcon.getIconHeight ()
                );
                if (iconRect.contains (xPos, yPos))
                    return true;
            }
            Rectangle textRect = new Rectangle (
                XOrigin + DispMajor / 2 - TextWidth,
                YOrigin - TextHeight / 2,
                TextWidth,
                TextHeight
            );
            return textRect.contains (xPos, yPos);
        }
        // check icon's bounds first
        if (CurrentIcon != null) {
            // Stacked, the icon is at the top of the column and the text at the bottom, each
            // centred horizontally on XOrigin.
            Rectangle iconRect = new Rectangle (
                XOrigin - CurrentIcon.getIconWidth () / 2,
                YOrigin - DispMajor / 2,
                CurrentIcon.getIconWidth (),
                CurrentIcon.getIconHeight ()
            );
            if (iconRect.contains (xPos, yPos))
                return true;
        }
        // check text's bounds
        Rectangle textRect = new Rectangle (
            XOrigin - TextWidth / 2,
            YOrigin + DispMajor / 2 - TextHeight,
            TextWidth,
            TextHeight
        );
        return textRect.contains (xPos, yPos);
    }

    /**
     * Both opposite corners of the centred bounds must fall inside the selection box.
     */
    public boolean within (Rectangle selectBox) {
        Dimension bounds = getBounds ();
        bounds.setSize (bounds.width / 2, bounds.height / 2);
        if (!selectBox.contains (
            XOrigin - bounds.width, YOrigin - bounds.height))
            return false;
        if (!selectBox.contains (
            XOrigin + bounds.width, YOrigin + bounds.height))
            return false;
        return true;
    }

    public void draw (Graphics canvas, int xTrans, int yTrans) {
        // draw the icon first
        if (CurrentIcon != null) {
            int xStartIcon, yStartIcon;
            if (ListAlignment) {
                xStartIcon = XOrigin - DispMajor / 2;
                yStartIcon = YOrigin - CurrentIcon.getIconHeight () / 2;
            } else {
                xStartIcon = XOrigin - CurrentIcon.getIconWidth () / 2;
                yStartIcon = YOrigin - DispMajor / 2;
            }

            // paint the icon
            CurrentIcon.paintIcon (
                ViewParent,
                canvas,
                xStartIcon + xTrans,
                yStartIcon + yTrans
            );
            // see if we need to show focus
            if (IsSelected) {
                // Selection outlines the icon one pixel outside its edges in dark blue.
                canvas.setColor (Color.blue.darker().darker());
                canvas.drawRect (
                    xStartIcon + xTrans - 1,
                    yStartIcon + yTrans - 1,
                    CurrentIcon.getIconWidth () + 2,
                    CurrentIcon.getIconHeight () + 2
                );
            }
        }
            
        // draw the text
        int xStartText, yStartText;
        if (ListAlignment) {
            xStartText = XOrigin + DispMajor / 2 - TextWidth;
            yStartText = YOrigin - TextHeight / 2;
        } else {
            xStartText = XOrigin - TextWidth / 2;
            yStartText = YOrigin + DispMajor / 2 - TextHeight;
        }
        // A selected name is drawn white on a dark blue box. Otherwise it is black on the view
        // background, each box with a one-pixel margin.
        if (!IsSelected) {
            canvas.setColor (((Component)ViewParent).getBackground ());
            canvas.fillRect (
                xStartText + xTrans - 1,
                yStartText + yTrans - 1,
                TextWidth + 2,
                TextHeight + 2
            );
            canvas.setColor (Color.black);
            // The baseline is placed from YOrigin + TextVOffset, not from yStartText.
            canvas.drawString (Name, xStartText + xTrans, YOrigin + TextVOffset + yTrans);
        } else {
            canvas.setColor (Color.blue.darker().darker());
            canvas.fillRect (
                xStartText + xTrans - 1,
                yStartText + yTrans - 1,
                TextWidth + 2,
                TextHeight + 2
            );
            canvas.setColor (Color.white);
            canvas.drawString (Name, xStartText + xTrans, YOrigin + TextVOffset + yTrans);
        }
    }

    public void shutdown () {
    }

    /**
     * Always reports this node as fixed.
     */
    public boolean getIsStaticNode () {
        return true;
    }

    /**
     * Returns the icon centre. In list mode, for example, XOrigin 100, DispMajor 61 and icon width
     * 16 give x = 100 - 30 + 8 = 78, since -61/2 truncates to -30. With no icon it returns the
     * origin.
     */
    public Point getStaticEndPoint () {
        if (CurrentIcon != null) {
            int x = XOrigin;
            int y = YOrigin;
            if (ListAlignment)
                x += -DispMajor / 2 + CurrentIcon.getIconWidth () / 2;
            else
                y += -DispMajor / 2 + CurrentIcon.getIconHeight () / 2;
            return new Point (x, y);
        } else
            return new Point (XOrigin, YOrigin);
    }
}
