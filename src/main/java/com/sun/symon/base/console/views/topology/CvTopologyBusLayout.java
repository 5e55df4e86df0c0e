/*
 * Places every node of the view in a row along a horizontal bus, alternating below and above it,
 * and draws the bus with a stub to each node. performLayout fills Center, Nodecount and MaxWidth,
 * which draw reads later, so draw produces output only after a layout that found at least one
 * node.
 */
package com.sun.symon.base.console.views.topology;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Enumeration;
import java.util.Vector;

/**
  * CvTopologyBusLayout.java - layout based on a bus arrangement
  */
public class CvTopologyBusLayout implements CvTopologyLayoutManager
{
  /**
   * Centre of the bus; null after a layout that found no nodes.
   */
  Point Center = null;
  int Nodecount = 0;
  int MaxWidth = 0;

  public void performLayout(CvTopologyViewPanel pDrawingParent, Vector pEntities, 
			    Dimension pVpSize, Point pCenter)
  {
    Nodecount = 0;
    MaxWidth = 0;

    CvTopologyDisplayUnit entity;

    // count the number of nodes and determine max width
    for (Enumeration e = pEntities.elements(); e.hasMoreElements(); ) {
      entity = (CvTopologyDisplayUnit)e.nextElement();

      // turn off list alignment for all units
      entity.setListAlignment(false);

      if (entity instanceof CvTopologyDisplayNode) {
	Dimension bounds = entity.getBounds();
	if (bounds.width > MaxWidth) MaxWidth = bounds.width;
	Nodecount++;
      }
    }
    
    // With no nodes nothing is placed, and draw returns at once.
    if (Nodecount == 0) {
      Center = null;
      return;
    }

    // determine the center, center on 0,0 if none given
    if (pCenter == null)
      Center = new Point(0,0);
    else
      Center = new Point(pCenter.x, pCenter.y);

    int row = 0;
    int rowmul = 1;

    // place nodes alternately above and below the bus
    for (Enumeration e = pEntities.elements(); e.hasMoreElements(); ) {
      entity = (CvTopologyDisplayUnit)e.nextElement();

      if (entity instanceof CvTopologyDisplayNode) {
	Dimension bounds = entity.getBounds();
	// Nodes are MaxWidth/2 apart; for example 4 nodes of max width 40 around x 0 land at -40, -20,
	// 0 and 20.
	int x = Center.x - (Nodecount*MaxWidth)/4 + row*MaxWidth/2;
	// rowmul flips between +1 and -1, so the first node goes below the bus, as AWT y grows
	// downward; each node's near edge lies 30 pixels from the bus.
	int y = Center.y + (30+bounds.height/2)*rowmul;
	entity.setXOrigin(x);
	entity.setYOrigin(y);	
	++row;
	rowmul = -rowmul;
      }
    }
  }

  public void draw(Graphics pGraphic, int pXDisp, int pYDisp)
  {
    if (Nodecount == 0) return;
    pGraphic.setPaintMode();
    pGraphic.setColor(Color.black);

    // draw the vertical lines
    int rowmul = 1;
    for (int ind = 0; ind < Nodecount; ++ind) {
      // Same x formula and alternation as performLayout, so each 30-pixel stub ends at its node's
      // near edge.
      int x = Center.x - (Nodecount*MaxWidth)/4 + ind*MaxWidth/2;
      pGraphic.drawLine(x+pXDisp, Center.y+pYDisp, x+pXDisp, Center.y+30*rowmul+pYDisp);
      rowmul = -rowmul;
    }
    
    // draw the line
    int x = Center.x - (Nodecount*MaxWidth)/4;
    // The bus runs from the first node's x to the last's, -40 to 20 in the example.
    int x2 = x + (Nodecount-1)*MaxWidth/2;
    pGraphic.drawLine(x+pXDisp, Center.y+pYDisp, x2+pXDisp, Center.y+pYDisp);
  }

  public boolean showAdornments() {
    return false;
  }

  public boolean showLinks() {
    return false;
  }


}
