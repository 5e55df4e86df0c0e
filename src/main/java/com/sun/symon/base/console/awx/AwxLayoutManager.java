package com.sun.symon.base.console.awx;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;

/**
 * The layout manager of a container whose children an AwxLayoutRow
 * places. The row keeps its own list of children, so components added
 * to the container are not tracked here; sizes and positions all come
 * from the row, inside the container's insets.
 */
public class AwxLayoutManager implements LayoutManager
{

   private AwxLayoutRow Row;

   /**
    * Create a layout manager for the given row.
    *
    * @param row the layout row that places the container's children.
   */
   public AwxLayoutManager (AwxLayoutRow row)
   {
      Row = row;
   }

   public void addLayoutComponent (String name, Component comp)
   {
   }

   public void removeLayoutComponent (Component comp)
   {
   }

   /**
    * Lay the row's children out in the area inside the container's insets.
   */
   public void layoutContainer (Container parent)
   {
      Insets in = parent.getInsets();
      Row.layoutContainer (new Point(in.left, in.top),
         new Dimension(parent.getWidth() - in.left - in.right,
            parent.getHeight() - in.top - in.bottom));
   }

   public Dimension minimumLayoutSize (Container parent)
   {
      return addInsets (parent, Row.getLayoutSize(false));
   }

   public Dimension preferredLayoutSize (Container parent)
   {
      return addInsets (parent, Row.getLayoutSize(true));
   }

   private Dimension addInsets (Container parent, Dimension size)
   {
      Insets in = parent.getInsets();
      return new Dimension(size.width + in.left + in.right,
         size.height + in.top + in.bottom);
   }

} // class AwxLayoutManager
