package com.sun.symon.base.console.awx;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Draws the AwxListElement entries of a list or combo box with their
 * label and icon.
 */
public class AwxListCellRenderer extends DefaultListCellRenderer
{

   public Component getListCellRendererComponent (JList list, Object value,
      int index, boolean isSelected, boolean cellHasFocus)
   {
      super.getListCellRendererComponent(list, value, index, isSelected,
         cellHasFocus);
      if (value instanceof AwxListElement)
      {
         setIcon(((AwxListElement)value).Image);
      }
      return this;
   }

} // class AwxListCellRenderer
