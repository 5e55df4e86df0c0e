package com.sun.symon.base.console.views.topology;

import java.awt.Point;

/**
  * CvTopologyDisplayLink.java - a link between 2 topology display entities
  *   each link connects exactly two nodes
  */
public abstract class CvTopologyDisplayLink extends CvTopologyDisplayUnit
{
  // the two nodes on either side of the link
  protected CvTopologyDisplayNode ANode;
  protected CvTopologyDisplayNode ZNode;

  // endpoints of the unit
  // (the two points on each node where the line is drawn)
  protected int AXOrigin;
  protected int AYOrigin;
  protected int ZXOrigin;
  protected int ZYOrigin;  


  /**
   * Constructor
   */
  public CvTopologyDisplayLink(CvTopologyDisplayNode pANode, CvTopologyDisplayNode pZNode)
  {
    // Both nodes are stored before computeEndPoints, which needs them.
    ANode = pANode;
    ZNode = pZNode;
    computeEndPoints();
  }


  /**
   * update the endpoints of this link
   */
  public void computeEndPoints()
  {
    // With a null node the endpoints keep their previous values, which start at 0.
    if (ANode == null || ZNode == null) return;

    Point APt = new Point(0,0);
    Point ZPt = new Point(0,0);
    
    // A static end is computed first and handed to the dynamic end as its related point.
    if (ANode.getIsStaticNode() && ZNode.getIsStaticNode()) {
      APt = ANode.getStaticEndPoint();
      ZPt = ZNode.getStaticEndPoint();
    }
    else if (!ANode.getIsStaticNode() && ZNode.getIsStaticNode()) {
      ZPt = ZNode.getStaticEndPoint();
      APt = ANode.getDynamicEndPoint(ZPt);
    }
    else if (ANode.getIsStaticNode() && !ZNode.getIsStaticNode()) {
      APt = ANode.getStaticEndPoint();
      ZPt = ZNode.getDynamicEndPoint(APt);
    }
    else if (ANode.getIsLinearDyn() && ZNode.getIsLinearDyn()){
      Point cPt = new Point(XOrigin, YOrigin);
    }
    else if (!ANode.getIsLinearDyn() && ZNode.getIsLinearDyn()) {
      // Z is anchored on A's static point, then A is recomputed from Z's result.
      Point stPt = ANode.getStaticEndPoint();
      ZPt = ZNode.getDynamicEndPoint(stPt);
      APt = ANode.getDynamicEndPoint(ZPt);
    }
    else if (ANode.getIsLinearDyn() && !ZNode.getIsLinearDyn()) {
      Point stPt = ZNode.getStaticEndPoint();
      APt = ANode.getDynamicEndPoint(stPt);
      ZPt = ZNode.getDynamicEndPoint(APt);
    }
    else {
      // Each end is computed from the other's static point, so neither depends on the other's
      // dynamic result.
      Point aPt = ANode.getStaticEndPoint();
      Point zPt = ZNode.getStaticEndPoint();
      APt = ANode.getDynamicEndPoint(zPt);
      ZPt = ZNode.getDynamicEndPoint(aPt);
    }
    
    // set the new endpoints
    AXOrigin = APt.x;
    AYOrigin = APt.y;
    ZXOrigin = ZPt.x;
    ZYOrigin = ZPt.y;
  }


  public CvTopologyDisplayNode getANode() {
    return ANode;
  }

  public CvTopologyDisplayNode getZNode() {
    return ZNode;
  }

  public int getAXOrigin() {
    return AXOrigin;
  }

  public int getAYOrigin() {
    return AYOrigin;
  }

  public int getZXOrigin() {
    return ZXOrigin;
  }

  public int getZYOrigin() {
    return ZYOrigin;
  }


  // unless list aligned, use the midpoint of the endpoints as the origin
  public int getXOrigin() {
    // A at (10,0) and Z at (30,20) give an origin of (20,10). The division truncates.
    if (ListAlignment)
      return XOrigin;
    else
      return (AXOrigin+ZXOrigin)/2;
  }

  // unless list aligned, use the midpoint of the endpoints as the origin
  public int getYOrigin() {
    if (ListAlignment)
      return YOrigin;
    else
      return (AYOrigin+ZYOrigin)/2;
  }


}
