package com.sun.symon.base.console.awx;

import com.sun.symon.base.beans.BcPod;
import com.sun.symon.base.beans.BcPodConverter;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.xobject.XObjectBase;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.util.Vector;

/**
 * A container that places its layout children one after another, either
 * in a row from left to right or in a column from top to bottom.<p>
 * The "res" resources read by configureLayoutResources():
 * <pre>
 * row      true (the default) for a row, false for a column
 * width    the width the row asks for, in pixels (read through the
 *          i18n-int converter); unset, the children's width
 * height   the height the row asks for, likewise
 * </pre>
 * Each child gets its preferred extent along the row and the whole
 * extent across it. What is left over (or missing) along the row is
 * shared by the AwxLayoutSpace children; a row without spaces gives it
 * to its last child.<p>
 * A row whose awx:component bean is a Container places the children
 * inside that bean through an AwxLayoutManager. A row without a bean
 * joins the layout of the row above it and places its children in the
 * container that holds them, in the area its own row gives it.
 */
public class AwxLayoutRow extends AwxContainer
{

   // the layout children in the order in which they joined

   private Vector LayoutChildren = new Vector();

   // the layout resources

   private boolean IsRow = true;
   private int FixedWidth = -1;
   private int FixedHeight = -1;

   // the area given to a row without a bean

   private int XOrigin = 0;
   private int YOrigin = 0;
   private int Width = 0;
   private int Height = 0;

   /**
    * An empty constructor to create a new xobject instance during initialization.
   */
   public AwxLayoutRow ()
   {
      super();
   }

   /**
    * Create a row below the given parent.
    *
    * @param parent the parent instance.
    * @param name the name of this instance.
    * @param parents passed on to the superclass constructor.
   */
   protected AwxLayoutRow (XObjectBase parent, String name, Vector parents)
   {
      super(parent, name, parents);
   }

   /**
    * Activate the row. A row with an awx:component creates its bean and
    * lays its children out inside it; a row without one joins the layout
    * of the row above it.
   */
   public void activate ()
   {
      if (lookup("awx", "component", null) == null)
      {
         configureLayoutResources();
         locateAddParent(false);
         return;
      }
      super.activate();
      if (Bean instanceof Container)
      {
         ((Container)Bean).setLayout(new AwxLayoutManager(this));
      }
      configureLayoutResources();
   }

   /**
    * A row without a bean holds no components itself: its children go on
    * to the container above.
   */
   public boolean addChildComponent (AwxComponent child)
   {
      if (Bean == null)
      {
         return false;
      }
      return super.addChildComponent(child);
   }

   /**
    * Add a child to the layout of this row, after the ones it has.
    *
    * @param child the component to be placed by this row.
   */
   public void addLayoutChildComponent (AwxComponent child)
   {
      if (!LayoutChildren.contains(child))
      {
         LayoutChildren.addElement(child);
      }
      relayout();
   }

   /**
    * Read the row, width and height resources.
   */
   public void configureLayoutResources ()
   {
      IsRow = lookup("res", "row", "true").equalsIgnoreCase("true");
      FixedWidth = sizeResource("width");
      FixedHeight = sizeResource("height");
   }

   public int getAwxType ()
   {
      return AWX_TYPE_LAYOUT_ROW;
   }

   /**
    * The size the children need together: along the row the sum of their
    * sizes, across it the largest. The width and height resources replace
    * the preferred width and height.
    *
    * @param preferred true for the preferred size, false for the minimum size.
    *
    * @return the size of the area inside the row.
   */
   Dimension getLayoutSize (boolean preferred)
   {
      Vector children = (Vector)LayoutChildren.clone();
      int along = 0;
      int across = 0;
      for (int i = 0; i < children.size(); i++)
      {
         AwxComponent child = (AwxComponent)children.elementAt(i);
         Dimension d = preferred ? child.getPreferredSize() :
            child.getMinimumSize();
         along += IsRow ? d.width : d.height;
         across = Math.max(across, IsRow ? d.height : d.width);
      }
      Dimension size = IsRow ? new Dimension(along, across) :
         new Dimension(across, along);
      if (preferred && FixedWidth > 0)
      {
         size.width = FixedWidth;
      }
      if (preferred && FixedHeight > 0)
      {
         size.height = FixedHeight;
      }
      return size;
   }

   public Dimension getMinimumSize ()
   {
      if (Bean != null)
      {
         return super.getMinimumSize();
      }
      return getLayoutSize(false);
   }

   public Dimension getPreferredSize ()
   {
      if (Bean != null)
      {
         return super.getPreferredSize();
      }
      return getLayoutSize(true);
   }

   public Dimension getSize ()
   {
      if (Bean != null)
      {
         return super.getSize();
      }
      return new Dimension(Width, Height);
   }

   /**
    * Place the layout children in the given area.
    *
    * @param origin the top left corner of the area.
    * @param size the size of the area.
   */
   public void layoutContainer (Point origin, Dimension size)
   {
      Vector children = (Vector)LayoutChildren.clone();
      int count = children.size();
      if (count == 0)
      {
         return;
      }

      // preferred extents along the row

      int[] extent = new int[count];
      int total = 0;
      int spaces = 0;
      for (int i = 0; i < count; i++)
      {
         AwxComponent child = (AwxComponent)children.elementAt(i);
         Dimension d = child.getPreferredSize();
         extent[i] = IsRow ? d.width : d.height;
         total += extent[i];
         if (child.getAwxType() == AWX_TYPE_LAYOUT_SPACE)
         {
            spaces++;
         }
      }

      // share what is left over (or missing) among the spaces, or give
      // it to the last child; the last receiver gets the remainder

      int extra = (IsRow ? size.width : size.height) - total;
      int receivers = (spaces > 0) ? spaces : 1;
      int share = extra / receivers;
      int received = 0;
      for (int i = 0; i < count; i++)
      {
         AwxComponent child = (AwxComponent)children.elementAt(i);
         boolean receives = (spaces > 0) ?
            child.getAwxType() == AWX_TYPE_LAYOUT_SPACE : i == count - 1;
         if (receives)
         {
            received++;
            extent[i] += (received == receivers) ?
               extra - share * (receivers - 1) : share;
            if (extent[i] < 0)
            {
               extent[i] = 0;
            }
         }
      }

      // place the children one after another; each fills the row across,
      // except the spaces, which keep their own extent across it

      int pos = IsRow ? origin.x : origin.y;
      for (int i = 0; i < count; i++)
      {
         AwxComponent child = (AwxComponent)children.elementAt(i);
         int across = IsRow ? size.height : size.width;
         if (child.getAwxType() == AWX_TYPE_LAYOUT_SPACE)
         {
            Dimension d = child.getPreferredSize();
            across = IsRow ? d.height : d.width;
         }
         if (IsRow)
         {
            child.setLayout(pos, origin.y, extent[i], across);
         }
         else
         {
            child.setLayout(origin.x, pos, across, extent[i]);
         }
         pos += extent[i];
      }
   }

   /**
    * Take a child out of the layout of this row.
    *
    * @param child the component no longer placed by this row.
   */
   public void removeLayoutChildComponent (AwxComponent child)
   {
      LayoutChildren.removeElement(child);
      relayout();
   }

   public void setLayout (int x, int y, int w, int h)
   {
      if (Bean != null)
      {
         super.setLayout(x, y, w, h);
         return;
      }
      XOrigin = x;
      YOrigin = y;
      Width = w;
      Height = h;
      relayout();
   }

   public void setLocation (int x, int y)
   {
      if (Bean != null)
      {
         super.setLocation(x, y);
         return;
      }
      XOrigin = x;
      YOrigin = y;
      relayout();
   }

   public void setSize (int w, int h)
   {
      if (Bean != null)
      {
         super.setSize(w, h);
         return;
      }
      Width = w;
      Height = h;
      relayout();
   }

   /**
    * Lay a row without a bean out again once it has been given an area.
    * A row with a bean is laid out by its layout manager when Swing
    * validates the bean.
   */
   private void relayout ()
   {
      if (Bean == null && (Width > 0 || Height > 0))
      {
         layoutContainer(new Point(XOrigin, YOrigin),
            new Dimension(Width, Height));
      }
   }

   /**
    * Read a size resource through the i18n-int converter.
    *
    * @param key the name of the resource.
    *
    * @return the size, or -1 if it is unset or invalid.
   */
   private int sizeResource (String key)
   {
      String value = lookup("res", key, null);
      if (value == null)
      {
         return -1;
      }
      try
      {
         BcPodConverter conv = BcPod.lookupConverter("i18n-int");
         if (conv == null)
         {
            return Integer.parseInt(value.trim());
         }
         return ((Integer)conv.convert(this, 0, value)).intValue();
      }
      catch (Exception e)
      {
         UcDDL.logErrorMessage("[" + fullName() + "] Invalid " + key +
            " value " + value);
         return -1;
      }
   }

} // class AwxLayoutRow
