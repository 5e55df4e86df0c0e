/*
 * Draws a topology node as an icon chosen by alarm state, with its name beneath it or, under list
 * alignment, beside it. Any change of images, font, alignment or state reruns determineLayout,
 * which caches text size and the icon-plus-name span that getBounds, contains, within, draw and
 * getStaticEndPoint all read. The view parent must be set before these calls, because layout takes
 * font metrics from it as a Component and repaints are requested through it.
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
  * CvTopIconNodeEntity.java 
  *   an entity based on an icon
  *   the Name is displayed beneath/beside the icon
  */
public class CvTopIconNodeEntity extends CvTopologyNodeEntity
{
  /**
   * Pixel gap between icon and name along the major axis, counted into DispMajor.
   */
  protected static final int SEPARATION = 5;

  /**
   * State string used as the key for the icon lookup; setCurrentStatus compares against it, so the
   * icon, layout and repaint are redone only when the state changes.
   */
  private String      CurrentStatus    = "OK ";
  /**
   * Null when no family images are set; every geometry method then falls back to a text-only box
   * centred on the origin.
   */
  private Icon        CurrentIcon      = null;
  /**
   * Length of icon, gap and name together along the major axis: horizontal under list alignment,
   * vertical otherwise. Icon and name are placed symmetrically about the origin across this span.
   */
  private int         DispMajor;
  private int         TextWidth;
  private int         TextHeight;
  /**
   * Distance from YOrigin down to the name's baseline, since drawString takes a baseline rather
   * than a top edge.
   */
  private int         TextVOffset;


  public void setConfigureInfo(String configureInfo) {}


  // redefine setFamilyImages
  public void setFamilyImages(SMFamilyImages pFamilyImages)
  {
    super.setFamilyImages(pFamilyImages);

    // Cleared first so that passing null images leaves a text-only node rather than the old icon.
    CurrentIcon = null;
    if (pFamilyImages != null)
      CurrentIcon = pFamilyImages.getIcon(CurrentStatus, true);

    // Layout is recomputed before the repaint request so the next draw uses the new icon size.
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
    // Returning early skips a relayout when nothing changed; no repaint is requested here, unlike
    // in the image and state setters.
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
    // A repeated state does nothing. When no family images are set, the previous icon is kept, but
    // layout is still redone.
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
    // getFont yields the explicit display font or, when none is set, the parent's font.
    FontMetrics fonts = ((Component)ViewParent).getFontMetrics(pFont);
    TextWidth = fonts.stringWidth(Name);
    TextHeight = fonts.getAscent() + fonts.getDescent();

    // Example: a 32x32 icon, a name 60 wide, ascent 10 and descent 3 give TextHeight 13; list
    // alignment then gives DispMajor 32+5+60 = 97, stacked gives 32+5+13 = 50.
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

    // List mode centres the text vertically on YOrigin; stacked mode puts it at the bottom of the
    // span, so with DispMajor 50 and descent 3 the baseline is 25-3 = 22 below YOrigin.
    if (ListAlignment)
      TextVOffset = TextHeight/2 - fonts.getDescent();
    else
      TextVOffset = DispMajor/2 - fonts.getDescent();
  }


  // get the bounds of this node
  public Dimension getBounds()
  {
    // With the example above, list mode yields 97 by max(32,13) = 32, and stacked mode yields
    // max(32,60) = 60 by 50.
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
	// In list mode the icon takes the left end of the span and the name the right end.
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
	Rectangle iconRect = new Rectangle(XOrigin-CurrentIcon.getIconWidth()/2,
					   YOrigin-DispMajor/2,
					   CurrentIcon.getIconWidth(),
					   CurrentIcon.getIconHeight());
	if (iconRect.contains(pX, pY)) return true;
      }
    
      // In stacked mode the icon sits at the top of the span and the name at the bottom, each
      // centred horizontally.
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
    // Halved so that the two corners tested are the origin minus and plus half the bounds;
    // Rectangle.contains excludes the right and bottom edges, so a node touching them counts as
    // outside.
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

      // The displacement is applied only when painting; the stored origin stays in layout
      // coordinates.
      CurrentIcon.paintIcon(ViewParent, pGraphic, pXDisp+iconXDisp, pYDisp+iconYDisp);
      
      // if it's selected then draw a rectangle
      if (IsSelected) {
	// Selection adds a dark blue frame one pixel outside the icon.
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
      // The name box is filled first, one pixel larger than the text, so anything drawn earlier
      // beneath the name is covered.
      pGraphic.setColor(((Component)ViewParent).getBackground());
      pGraphic.fillRect(pXDisp+nameXDisp-1, pYDisp+nameYDisp-1, TextWidth+2, TextHeight+2);
      pGraphic.setColor(Color.black);
      // The y argument is the baseline from TextVOffset, not nameYDisp, which is the top edge of
      // the box.
      pGraphic.drawString(Name, pXDisp+nameXDisp, pYDisp+YOrigin+TextVOffset);
    }
    else {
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
    // Static means links attach at getStaticEndPoint without needing the far end's position.
    return true;
  }

  public Point getStaticEndPoint()
  {
    if (CurrentIcon != null) {
      // Links attach at the icon's centre: with the example, list mode moves x by -48+16 = -32,
      // stacked mode moves y by -25+16 = -9.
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
