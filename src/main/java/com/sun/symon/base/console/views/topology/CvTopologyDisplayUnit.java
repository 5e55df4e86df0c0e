package com.sun.symon.base.console.views.topology;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
  * CvTopologyDisplayUnit.java - abstract class for displayable units
  */
public abstract class CvTopologyDisplayUnit
{
  // the panel which contains this unit
  protected CvTopologyViewPanel ViewParent;

  // the origin of the unit
  protected int XOrigin;
  protected int YOrigin;

  // the coordinates of this entity
  protected int XCoord;
  protected int YCoord;

  // associated info
  protected String UnitId          = null;
  protected String RepClass        = null;
  protected boolean ListAlignment  = false;
  protected boolean IsSelected     = false;
  protected Object UserInfo        = null;
  protected Font DisplayFont       = null;


  /**
   * Constructor
   */
  public CvTopologyDisplayUnit()
  {
    // Integer.MAX_VALUE marks an unset position. Adding any offset to it overflows to a negative
    // value, so set the origin before drawing or laying out.
    XOrigin = Integer.MAX_VALUE;   // invalid coords initially
    YOrigin = Integer.MAX_VALUE;

    // XCoord and YCoord are kept apart from the origin; these setters only store them.
    XCoord = Integer.MAX_VALUE;   // invalid coords initially
    YCoord = Integer.MAX_VALUE;
  }


  public void setParent(CvTopologyViewPanel viewparent) {
    // Must be called before getFont or any subclass layout; those use ViewParent.
    ViewParent = viewparent;
  }

  public void setXOrigin(int pXOrigin) {
    XOrigin = pXOrigin;
  }

  public void setYOrigin(int pYOrigin) {
    YOrigin = pYOrigin;
  }

  public int getXOrigin() {
    return XOrigin;
  }

  public int getYOrigin() {
    return YOrigin;
  }

  public void setXCoord(int pXCoord) {
    XCoord = pXCoord;
  }

  public void setYCoord(int pYCoord) {
    YCoord = pYCoord;
  }

  public int getXCoord() {
    return XCoord;
  }

  public int getYCoord() {
    return YCoord;
  }

  public void setRepClass(String pRepClass) {
    RepClass = pRepClass;
  }

  public String getRepClass() {
    return RepClass;
  }

  public void setUnitId(String pUnitId) {
    UnitId = pUnitId;
  }

  public String getUnitId() {
    return UnitId;
  }

  public void setUserInfo(Object pUserInfo) {
    UserInfo = pUserInfo;
  }

  public Object getUserInfo() {
    return UserInfo;
  }

  public abstract void setConfigureInfo(String pConfigureInfo);



  /**
   * set/get font - by default use the parent/default font if null is set
   */
  public void setFont(Font pFont) {
    DisplayFont = pFont;
  }
  
  public Font getFont()
  {
    // Falls back to the panel's font, which needs ViewParent set and a Component.
    if (DisplayFont == null)
      return ((Component)ViewParent).getFont();   // cast to a Component in order to call getFont
    else
      return DisplayFont;
  }



  // get the bounds of this display unit
  // the dimension's height/width are for this unit only (not for the unit plus all its child units)
  public abstract Dimension getBounds();


  /**
    * the SELECTED/UNSELECTED status of this unit
    *   don't do anything except keep this info - each derived class
    *   does what it wants for select - usually means highlighting
    */
  public void setSelected(boolean pSelectOn) {
    // Only stores the flag; the caller must request a repaint.
    IsSelected = pSelectOn;
  }


  /**
    * invert the selected status
    */
  public void invertSelected() {
    // Toggles the flag; nothing is repainted here.
    IsSelected = !IsSelected;
  }


  // return true if this unit is currently selected
  public boolean getSelected() {
    return IsSelected;
  }


  // set the status of ListAlignment
  public void setListAlignment(boolean pOnOff) {
    // The base class only stores the flag; node subclasses override this to recompute their
    // layout.
    ListAlignment = pOnOff;
  }


  // get the status of ListAlignment
  public boolean getListAlignment() {
    return ListAlignment;
  }



  // returns true if this unit is under the point
  // must be implemented by derived classes
  public abstract boolean contains(int pX, int pY);


  // returns true if this unit is entirely within the rect
  // must be implemented by derived classes
  public abstract boolean within(Rectangle pRect);


  // draw this unit at the given displacement
  // must be implemented by derived classes
  public abstract void draw(Graphics pGraphic, int pXDisp, int pYDisp);


  // init method 
  // must be implemented by derived classes
  public abstract void init();


  // shutdown method
  // override if necessary
  public void shutdown() {}


  // handle a new font
  // override if necessary
  public void handleNewFont() {}

}
