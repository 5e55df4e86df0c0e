/*
 * Draws a topology link in one of two modes, chosen by the inherited ListAlignment flag. Normally
 * it is a straight line between the two end points (AXOrigin/AYOrigin and ZXOrigin/ZYOrigin),
 * coloured by the current alarm status. In list mode it is a single row centred on
 * XOrigin/YOrigin, with the status icon on the left and the name on the right. determineLayout
 * caches the text size, row width and baseline offset that getBounds, contains, within and draw
 * read in list mode. It runs only while list mode is on, so it must be re-run through init,
 * setListAlignment, handleNewFont, setFamilyImages or setCurrentStatus before list geometry is
 * trusted.
 */
package com.sun.symon.base.console.views.topology;

import com.sun.symon.base.client.alarm.SMAlarmStatusData;
import com.sun.symon.base.client.alarm.SMAlarmStatusRequest;
import com.sun.symon.base.client.topology.SMFamilyImages;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;

import javax.swing.Icon;

/**
 * Link topology entity that draws in base line style.
 */  

public class CvTopBaseLinkEntity extends CvTopologyLinkEntity {
    
    /**
     * Pixel gap between the icon and the name text in a list-mode row.
     */
    protected final static int SEPARATION = 5;

    // image/string layout variables
    private int DispMajor;
    /**
     * TextWidth and TextHeight are the pixel size of Name in the measured font. DispMajor is the
     * full row width; for example a 16-pixel icon + 5 + 40-pixel text gives 61.
     */
    private int TextWidth;
    private int TextHeight;

    /**
     * Offset from YOrigin down to the text baseline that centres the text vertically; for example
     * ascent 12 and descent 3 give height 15, so the offset is 15/2 - 3 = 4.
     */
    private int TextVOffset;
    /**
     * Status key used for the icon lookup until a different state arrives through
     * setCurrentStatus.
     */
    private String CurrentStatus = "OK ";
    private Icon CurrentIcon = null;
    /**
     * Stays null until the first status change; draw then falls back to black for the line.
     */
    private Color CurrentStatusColor = null;
    
    public CvTopBaseLinkEntity (CvTopologyDisplayNode anchor, CvTopologyDisplayNode ghost) {
        super (anchor, ghost);
    }

    /**
     * Configuration text is ignored here, and getConfigureInfo always reports an empty string.
     */
    public void setConfigureInfo (String configureInfo) {
    }

    public String getConfigureInfo () {
        return "";
    }

    /**
     * A new image set changes the icon and therefore the row width. The layout is rebuilt and a
     * repaint requested only in list mode, since line mode draws no icon.
     */
    public void setFamilyImages (SMFamilyImages images) {
        super.setFamilyImages (images);
        CurrentIcon = null;
        if (images != null)
            CurrentIcon = images.getIcon (CurrentStatus, true);
        if (ListAlignment) {
            determineLayout (getFont ());
            ViewParent.requestUpdate (true);
        }
    }

    /**
     * Only list mode draws text, so only there does a font change affect cached sizes.
     */
    public void handleNewFont () {
        if (ListAlignment) {
            determineLayout (getFont ());
        }
    }

    public void init () {
        if (ListAlignment) 
            determineLayout (getFont ());
    }

    /**
     * An unchanged flag returns early; super runs first so ListAlignment holds the new value
     * before layout is rebuilt.
     */
    public void setListAlignment(boolean align) {
        if (ListAlignment == align)
            return;
        super.setListAlignment(align);
        if (ListAlignment) 
            determineLayout (getFont ());
    }

    /**
     * status must be non-null because getState is called on it. An identical state returns before
     * touching the icon, colour or repaint, while super has still been told.
     */
    public void setCurrentStatus (SMAlarmStatusData status) {
        super.setCurrentStatus (status);
        String newStatus = status.getState ();
        if (CurrentStatus.compareTo (newStatus) == 0)
            return;
        CurrentStatus = newStatus;
        if (FamilyImages != null)
            CurrentIcon = FamilyImages.getIcon (CurrentStatus, true);
        CurrentStatusColor = SMAlarmStatusRequest.getStatusColor (CurrentStatus);
        if (ListAlignment) {
            determineLayout (getFont ());
        }
        // A repaint is requested in both modes because the line colour also depends on status.
        ViewParent.requestUpdate (true);
    }

    /**
     * Font metrics come from ViewParent cast to Component, so the view parent must be an AWT
     * component.
     */
    public void determineLayout (Font newFont) {
        FontMetrics metrics = ((Component)ViewParent).getFontMetrics (newFont);
        TextWidth = metrics.stringWidth (Name);
        TextHeight = metrics.getAscent () + metrics.getDescent ();
        if (CurrentIcon != null)
            DispMajor = CurrentIcon.getIconWidth () + SEPARATION + TextWidth;
        else
            DispMajor = TextWidth;
        TextVOffset = TextHeight / 2 - metrics.getDescent ();
    }

    /**
     * In line mode the bounds are the absolute end-point differences; for example A(10,40) and
     * Z(70,20) give 60 x 20.
     */
    public Dimension getBounds () {
        if (ListAlignment) {
            if (CurrentIcon != null) {
                int height = CurrentIcon.getIconHeight ();
                if (TextHeight > height)
                    height = TextHeight;
                return new Dimension (DispMajor, height);
            } else 
                return new Dimension (TextWidth, TextHeight);
        } else {
            int width = ZXOrigin - AXOrigin;
            if (width < 0)
                width = -width;
            int height = ZYOrigin - AYOrigin;
            if (height < 0)
                height = -height;
            return new Dimension (width, height);
        }
    }

    /**
     * In list mode the row spans XOrigin - DispMajor/2 to XOrigin + DispMajor/2, with the icon
     * flush left and the text flush right. Points in the SEPARATION gap hit neither rectangle.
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
        } else {
            // construct a surrounding polygon for
            // easy container test
            Polygon poly = new Polygon ();
            Dimension bounds = getBounds ();
            // The hit band is 4 pixels wide, measured across the line's main direction. A
            // wider-than-tall line is padded above and below, a taller one left and right, so the
            // band never collapses to zero width.
            if (bounds.width > bounds.height) {
                poly.addPoint (AXOrigin, AYOrigin-2);
                poly.addPoint (AXOrigin, AYOrigin+2);
                poly.addPoint (ZXOrigin, ZYOrigin+2);
                poly.addPoint (ZXOrigin, ZYOrigin-2);
            } else {
                poly.addPoint (AXOrigin-2, AYOrigin);
                poly.addPoint (AXOrigin+2, AYOrigin);
                poly.addPoint (ZXOrigin+2, ZYOrigin);
                poly.addPoint (ZXOrigin-2, ZYOrigin);
            }
            return poly.contains (xPos, yPos);
        }
    }

    /**
     * Both opposite corners of the item must lie in the selection box. Halving with integer
     * division drops a pixel on odd sizes; in line mode both end points must be inside instead.
     */
    public boolean within (Rectangle selectBox) {
        if (ListAlignment) {
            Dimension bounds = getBounds ();
            bounds.setSize (bounds.width / 2, bounds.height / 2);
            if (!selectBox.contains (
                XOrigin - bounds.width, YOrigin - bounds.height))
                return false;
            if (!selectBox.contains (
                XOrigin + bounds.width, YOrigin + bounds.height))
                return false;
        } else {
            if (!selectBox.contains (AXOrigin, AYOrigin))
                return false;
            if (!selectBox.contains (ZXOrigin, ZYOrigin))
                return false;
        }
        return true;
    }

    /**
     * xTrans and yTrans are added to every coordinate at draw time only, so stored positions stay
     * in view coordinates.
     */
    public void draw (Graphics canvas, int xTrans, int yTrans) {
        if (ListAlignment) {
            // draw the icon first
            if (CurrentIcon != null) {
                int xStartIcon = XOrigin - DispMajor / 2;
                int yStartIcon = YOrigin - CurrentIcon.getIconHeight () / 2;
    
                // XOR with the foreground inverts the icon to show selection. setPaintMode must
                // follow, or the text drawn next would also be XORed.
                if (IsSelected)
                    canvas.setXORMode (((Component)ViewParent).getForeground ());
                CurrentIcon.paintIcon (
                    ViewParent,
                    canvas,
                    xStartIcon + xTrans,
                    yStartIcon + yTrans
                );
                if (IsSelected)
                    canvas.setPaintMode ();
            }
        
            // draw the text
            int xStartText = XOrigin + DispMajor / 2 - TextWidth;
            int yStartText = YOrigin - TextHeight / 2;
            // The text area, plus a one-pixel margin, is filled first so the line or other drawing
            // beneath it does not show through the name.
            if (!IsSelected) {
                canvas.setColor (((Component)ViewParent).getBackground ());
                canvas.fillRect (
                    xStartText + xTrans - 1,
                    yStartText + yTrans - 1,
                    TextWidth + 2,
                    TextHeight + 2
                );
                canvas.setColor (((Component)ViewParent).getForeground ());
                // The baseline is YOrigin + TextVOffset, not yStartText, because drawString
                // positions text by its baseline.
                canvas.drawString (Name, xStartText + xTrans, YOrigin + TextVOffset + yTrans);
            } else {
                canvas.setColor (Color.blue.darker().darker());
                canvas.fillRect (
                    xStartText + xTrans - 1,
                    yStartText + yTrans - 1,
                    TextWidth + 2,
                    TextHeight + 2
                );
                canvas.setColor (((Component)ViewParent).getBackground ());
                canvas.drawString (Name, xStartText + xTrans, YOrigin + TextVOffset + yTrans);
            }
        } else {
            // Until any status change has set a colour, the line is drawn in black.
            if (CurrentStatusColor != null)
                canvas.setColor (CurrentStatusColor);
            else
                canvas.setColor (Color.black);
            canvas.drawLine (AXOrigin + xTrans, AYOrigin + yTrans,
                             ZXOrigin + xTrans, ZYOrigin + yTrans);
            // A selected line is thickened to three pixels by drawing parallel copies one pixel to
            // each side, offset across the line's main direction.
            if (IsSelected) {
                Dimension bounds = getBounds ();
                if (bounds.width > bounds.height) {
                    canvas.drawLine (
                        AXOrigin + xTrans, AYOrigin - 1 + yTrans,
                        ZXOrigin + xTrans, ZYOrigin - 1 + yTrans
                    );
                    canvas.drawLine (
                        AXOrigin + xTrans, AYOrigin + 1 + yTrans,
                        ZXOrigin + xTrans, ZYOrigin + 1 + yTrans
                    );
                } else {
                    canvas.drawLine (
                        AXOrigin + 1 + xTrans, AYOrigin + yTrans,
                        ZXOrigin + 1 + xTrans, ZYOrigin + yTrans
                    );
                    canvas.drawLine (
                        AXOrigin - 1 + xTrans, AYOrigin + yTrans,
                        ZXOrigin - 1 + xTrans, ZYOrigin + yTrans
                    );
                }
            }
        }
    }

    /**
     * Nothing is held that needs releasing.
     */
    public void shutdown () {
    }
    
}
