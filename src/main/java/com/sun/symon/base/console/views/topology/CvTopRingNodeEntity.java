/*
 * Renders a node as its current state's icon from the family images, with the name placed below it
 * or, under list alignment, to its right. Setters for images, font, alignment and state each call
 * determineLayout, whose cached widths, heights and major-axis span drive bounds, hit testing,
 * selection checks, painting and the link attachment point. ViewParent has to be set first, as
 * layout reads font metrics through it and repaints go through it.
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

/**
  * CvTopRingNodeEntity.java 
  *   an entity based on an icon
  *   the Name is displayed beneath/beside the icon
  */
public class CvTopRingNodeEntity extends CvTopologyNodeEntity
{
  /**
   * Gap in pixels inserted between icon and name when the span is summed.
   */
  protected static final int SEPARATION = 5;

  /**
   * Last state applied; only a state that differs from it triggers a new icon, layout and repaint.
   */
  private String      CurrentStatus    = "OK ";
  /**
   * Stays null without family images, in which case the node is just its name, centred on the
   * origin.
   */
  private Icon        CurrentIcon      = null;
  /**
   * Combined extent of icon, SEPARATION and name, measured across in list mode and down in stacked
   * mode; the origin is its midpoint.
   */
  private int         DispMajor;
  private int         TextWidth;
  private int         TextHeight;
  /**
   * Added to YOrigin to get the baseline for drawString.
   */
  private int         TextVOffset;


  public void setConfigureInfo(String configureInfo) {}


  // redefine setFamilyImages
  public void setFamilyImages(SMFamilyImages pFamilyImages)
  {
    super.setFamilyImages(pFamilyImages);

    // Reset before the lookup so null images drop any earlier icon.
    CurrentIcon = null;
    if (pFamilyImages != null)
      CurrentIcon = pFamilyImages.getIcon(CurrentStatus, true);

    // Relayout precedes the repaint request so the update sees current sizes.
    determineLayout(getFont());
    ViewParent.requestUpdate(true);
  }


  // called when font changes
  public void handleNewFont() {
    determineLayout(getFont());
  }


  // called to initialize dimensions, etc
  public void init() {  
    determineLayout(getFont());
  }


  public void setListAlignment(boolean pOnOff) {
    // An unchanged flag returns at once; a real change relays out but asks for no repaint.
    if (ListAlignment == pOnOff) return;
    super.setListAlignment(pOnOff);
    determineLayout(getFont());
  }


  // redefine the set current status method
  public void setCurrentStatus(SMAlarmStatusData pStatus)
  {
    super.setCurrentStatus(pStatus);

    // if a new state then redetermine layout and request update
    String state = pStatus.getState();
    // Equal states are ignored; with no family images the old icon remains while layout still
    // reruns.
    if (CurrentStatus.compareTo(state) != 0) {
      CurrentStatus = state;
      if (FamilyImages != null)
	CurrentIcon = FamilyImages.getIcon(CurrentStatus, true);
      determineLayout(getFont());
      ViewParent.requestUpdate(true);
    }
  }


  // determine layout variables
  public void determineLayout(Font pFont)
  {
    // Metrics come from the parent component, using the display font or else the parent's own.
    FontMetrics fonts = ((Component)ViewParent).getFontMetrics(pFont);
    TextWidth = fonts.stringWidth(Name);
    TextHeight = fonts.getAscent() + fonts.getDescent();

    // Example: icon 24x24, name 40 wide, text height 12 gives list span 24+5+40 = 69 and stacked
    // span 24+5+12 = 41.
    if (CurrentIcon != null) {
      if (ListAlignment)
	DispMajor = CurrentIcon.getIconWidth() + SEPARATION + TextWidth;
      else
	DispMajor = CurrentIcon.getIconHeight() + SEPARATION + TextHeight;
    }
    else
      if (ListAlignment)
	DispMajor = TextWidth;
      else
	DispMajor = TextHeight;

    // With descent 2, list mode puts the baseline 6-2 = 4 below YOrigin; stacked mode with span 41
    // puts it 20-2 = 18 below, at the bottom of the span.
    if (ListAlignment)
      TextVOffset = TextHeight/2 - fonts.getDescent();
    else
      TextVOffset = DispMajor/2 - fonts.getDescent();
  }


  // get the bounds of this node
  public Dimension getBounds()
  {
    // With the example, list bounds are 69 by max(24,12) = 24; stacked bounds are max(24,40) = 40
    // by 41.
    if (CurrentIcon != null) {
      int w;
      int h;
      if (ListAlignment) {
	w = DispMajor;
	h = CurrentIcon.getIconHeight();
	if (TextHeight > h) h = TextHeight;
      }
      else {
	w = CurrentIcon.getIconWidth();
	if (TextWidth > w) w = TextWidth;
	h = DispMajor;
      }
      return new Dimension(w, h);
    }
    else
      return new Dimension(TextWidth, TextHeight);
  }


  // returns true if this node is under the point
  public boolean contains(int pX, int pY)
  {
    if (ListAlignment) {
      if (CurrentIcon != null) {
	// The icon is tested first, at the left end of the list span; any miss falls through to the
	// name.
	Rectangle iconRect = new Rectangle(XOrigin-DispMajor/2, 
					   YOrigin-CurrentIcon.getIconHeight()/2, 
					   CurrentIcon.getIconWidth(), 
					   CurrentIcon.getIconHeight());
	if (iconRect.contains(pX, pY)) return true;
      }
      
      Rectangle textRect = new Rectangle(XOrigin+DispMajor/2-TextWidth,
					 YOrigin-TextHeight/2,
					 TextWidth, TextHeight);
      return textRect.contains(pX, pY);
    }
    else {
      if (CurrentIcon != null) {
	// Stacked: icon at the top of the span, name at the bottom, both centred on XOrigin.
	Rectangle iconRect = new Rectangle(XOrigin-CurrentIcon.getIconWidth()/2,
					   YOrigin-DispMajor/2,
					   CurrentIcon.getIconWidth(),
					   CurrentIcon.getIconHeight());
	if (iconRect.contains(pX, pY)) return true;
      }
    
      Rectangle textRect = new Rectangle(XOrigin-TextWidth/2,
					 YOrigin+DispMajor/2-TextHeight,
					 TextWidth, TextHeight);
      return textRect.contains(pX, pY);
    }
  }


  // return true if this node is entirely within the rect
  public boolean within(Rectangle pRect)
  {
    Dimension bounds = getBounds();
    // Half-sizes give the top-left and bottom-right corners; both must be inside, and
    // Rectangle.contains treats the right and bottom edges as outside.
    bounds.setSize(bounds.width/2, bounds.height/2);
    if (! pRect.contains(XOrigin-bounds.width, YOrigin-bounds.height))
      return false;
    if (! pRect.contains(XOrigin+bounds.width, YOrigin+bounds.height))
      return false;
    return true;
  }


  public void draw(Graphics pGraphic, int pXDisp, int pYDisp)
  {
    if (CurrentIcon != null) {
      int iconXDisp, iconYDisp;
      if (ListAlignment) {
	iconXDisp = XOrigin - DispMajor/2;
	iconYDisp = YOrigin - CurrentIcon.getIconHeight()/2;
      } 
      else {
        iconXDisp = XOrigin - CurrentIcon.getIconWidth()/2;
	iconYDisp = YOrigin - DispMajor/2;
      }

      // pXDisp and pYDisp shift only the painted position, not the stored origin.
      CurrentIcon.paintIcon(ViewParent, pGraphic, pXDisp+iconXDisp, pYDisp+iconYDisp);
      
      // if it's selected then draw a rectangle
      if (IsSelected) {
	// A selected node gets a dark blue outline one pixel outside the icon.
	pGraphic.setColor(Color.blue.darker().darker());
	pGraphic.drawRect(pXDisp+iconXDisp-1, pYDisp+iconYDisp-1, 
			  CurrentIcon.getIconWidth()+2, CurrentIcon.getIconHeight()+2);
      }
    }

    int nameXDisp, nameYDisp;
    if (ListAlignment) {
      nameXDisp = XOrigin + DispMajor/2 - TextWidth;
      nameYDisp = YOrigin - TextHeight/2;
    } 
    else {
      nameXDisp = XOrigin - TextWidth/2;
      nameYDisp = YOrigin + DispMajor/2 - TextHeight;
    }

    if (! IsSelected) {
      // The background-coloured fill, one pixel wider than the text on each side, hides whatever
      // was painted under the name before.
      pGraphic.setColor(((Component)ViewParent).getBackground());
      pGraphic.fillRect(pXDisp+nameXDisp-1, pYDisp+nameYDisp-1, TextWidth+2, TextHeight+2);
      pGraphic.setColor(Color.black);
      pGraphic.drawString(Name, pXDisp+nameXDisp, pYDisp+YOrigin+TextVOffset);
    }
    else {
      // Selected names are shown inverted, white on the same dark blue as the icon frame.
      pGraphic.setColor(Color.blue.darker().darker());
      pGraphic.fillRect(pXDisp+nameXDisp-1, pYDisp+nameYDisp-1, TextWidth+2, TextHeight+2);
      pGraphic.setColor(Color.white);
      pGraphic.drawString(Name, pXDisp+nameXDisp, pYDisp+YOrigin+TextVOffset);
    }
  }


  // shutdown method
  // override as necessary
  public void shutdown() {}



  /**
    * Methods to determine where lines attach
    *   override if necessary
    */
  public boolean getIsStaticNode() {
    // Returning true makes links use getStaticEndPoint for this node.
    return true;
  }

  public Point getStaticEndPoint()
  {
    if (CurrentIcon != null) {
      // The point is the icon's centre: with the example, list mode shifts x by -34+12 = -22 and
      // stacked mode shifts y by -20+12 = -8.
      int x = XOrigin;
      int y = YOrigin;
      if (ListAlignment)
	x += -DispMajor/2 + CurrentIcon.getIconWidth()/2;
      else
	y += -DispMajor/2 + CurrentIcon.getIconHeight()/2;
      return new Point(x, y);
    }
    else 
      return new Point(XOrigin, YOrigin);
  }



}
