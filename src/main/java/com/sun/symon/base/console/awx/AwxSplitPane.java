package com.sun.symon.base.console.awx;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JSplitPane;

/**
 * A container whose bean is a JSplitPane. A child joining it takes the
 * left side if that is free, else the right side; a split pane that
 * holds more children (the panels of a console) keeps them and shows
 * the two that setLeftComponent and setRightComponent name.
 */
public class AwxSplitPane extends AwxContainer
{

   /**
    * Let the divider of a split pane squeeze one of its components to
    * nothing, by dropping the component's minimum size.
    *
    * @param pane the split pane holding the component.
    * @param comp the component that may be squeezed.
   */
   public static void allowSquish (JSplitPane pane, Component comp)
   {
      comp.setMinimumSize(new Dimension(0, 0));
   }

   /**
    * Show a child on a free side of the split pane, or keep it for later
    * if both sides are taken.
    *
    * @param child the component joining the split pane.
    *
    * @return true, unless the split pane has no bean yet.
   */
   public boolean addChildComponent (AwxComponent child)
   {
      if (Bean == null)
      {
         return false;
      }
      JSplitPane pane = (JSplitPane)Bean;
      if (pane.getLeftComponent() == null)
      {
         pane.setLeftComponent((Component)child.getBean());
      }
      else if (pane.getRightComponent() == null)
      {
         pane.setRightComponent((Component)child.getBean());
      }
      return true;
   }

   /**
    * Show the bean of a child on the left (or top) side.
    *
    * @param child the component to be shown.
   */
   public void setLeftComponent (AwxComponent child)
   {
      ((JSplitPane)Bean).setLeftComponent((Component)child.getBean());
   }

   /**
    * Show the bean of a child on the right (or bottom) side.
    *
    * @param child the component to be shown.
   */
   public void setRightComponent (AwxComponent child)
   {
      ((JSplitPane)Bean).setRightComponent((Component)child.getBean());
   }

} // class AwxSplitPane
