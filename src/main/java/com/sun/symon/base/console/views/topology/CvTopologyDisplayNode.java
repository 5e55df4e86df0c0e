package com.sun.symon.base.console.views.topology;

import java.awt.Point;

/**
  * CvTopologyDisplayNode.java - class for nodes
  *   all nodes are displayable entities, have attachment points for lines
  */
public abstract class CvTopologyDisplayNode extends CvTopologyDisplayUnit
{

  /**
   * get methods to deal with line attachment points
   *  nodes may be static (always the same attachment point, such as
   *  the perimeter point of a circle node or the point where the node center
   *  is located) or dynamic - in which case they need information about some
   *  related point to do computation - such as dynamic links which need information
   *  about the static link end point they are connected to
   */
  public abstract boolean getIsStaticNode();


  /**
   * Links consult this only when neither end is static.
   */
  public boolean getIsLinearDyn()
  {
    return false;
  }


  /**
   * static end point - a point where a link to a static node might connect
   *   or a point where the center of a dynamic node might be located
   */
  public Point getStaticEndPoint()
  {
    // Defaults to the origin, so it is unset until the origin is placed.
    return new Point(XOrigin, YOrigin);
  }


  /**
   * dynamic end point - a point where a link to a dynamic node might connect
   *   important for dynamic nodes which are computing end points based on some 
   *   related point (e.g. the other end of the link)
   */
  public Point getDynamicEndPoint(Point pRelatedPoint)
  {
    // The default ignores pRelatedPoint.
    return new Point(XOrigin, YOrigin);
  }

}
