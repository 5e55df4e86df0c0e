package com.sun.symon.base.console.awx;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Draws the nodes of an AwxTreeSelector's tree in the fonts and colours
 * the selector holds for branches and leaves, and shows each label
 * again as its tooltip.
 */
public class AwxTreeCellRenderer extends DefaultTreeCellRenderer
{

   private AwxTreeSelector Selector;

   /**
    * Create a renderer for the tree of a selector.
    *
    * @param selector the selector holding the fonts and colours.
   */
   public AwxTreeCellRenderer (AwxTreeSelector selector)
   {
      Selector = selector;
   }

   public Component getTreeCellRendererComponent (JTree tree, Object value,
      boolean selected, boolean expanded, boolean leaf, int row,
      boolean hasFocus)
   {
      super.getTreeCellRendererComponent(tree, value, selected, expanded,
         leaf, row, hasFocus);

      // a branch is a node that may have children, even while it has none

      boolean branch = (value instanceof DefaultMutableTreeNode) ?
         ((DefaultMutableTreeNode)value).getAllowsChildren() : !leaf;
      setFont(Selector.getDisplayFont(branch));
      setForeground(Selector.getDisplayColour(branch, selected));

      // the selected text is drawn in the pane's background colour unless
      // set otherwise, so by default the selection is drawn in its
      // foreground colour

      Color back = Selector.getSelectBackground();
      setBackgroundSelectionColor(back != null ? back : Selector.getForeground());
      setToolTipText(getText());
      return this;
   }

} // class AwxTreeCellRenderer
