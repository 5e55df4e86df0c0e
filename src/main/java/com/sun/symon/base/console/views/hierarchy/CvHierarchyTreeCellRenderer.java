package com.sun.symon.base.console.views.hierarchy;

import com.sun.symon.base.client.alarm.SMAlarmStatusData;
import com.sun.symon.base.client.topology.SMHierarchyViewData;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

/**
 * The class that uses CvHierarchyData to render node for the
 * CvHierarchyView.
 */
public class CvHierarchyTreeCellRenderer
  extends JLabel
  implements TreeCellRenderer
{
  /**
   * One instance is reused for every row, so these are set anew on each
   * getTreeCellRendererComponent call and read by paint.
   */
  protected boolean selected;
  protected boolean cutPending;

  /**
   * These grow to the largest icon seen so far, so rows without an icon reserve as much room as
   * the widest icon.
   */
  protected int guessedIconWidth = 24, guessedIconHeight = 24;

  /**
   * Field initializers run after JLabel's constructor, so this takes the label's default font. A
   * non-null nodeFont then replaces both fonts through setFont.
   */
  protected Font MyNormalFont = getFont();
  protected Font MyItalicFont = new Font(Font.SANS_SERIF, Font.ITALIC, 12);

public CvHierarchyTreeCellRenderer(Font nodeFont)
{
    super();

    if (nodeFont != null)
      setFont(nodeFont);
}

public Dimension getMinimumSize()
{
  return getPreferredSize();
}
  /**
   * Method to return a modified preferred size of the node.
   *
   * @return a Dimension containing the new size
   */
public Dimension getPreferredSize()
{
  Dimension dim = super.getPreferredSize();

  if (dim != null)
  {
    String content = getText();
    Icon icon = getIcon();

    //Both icon and text available
    if (content != null && icon != null)
    {
      Font iconFont = getFont();
      FontMetrics fontMetrics =
        Toolkit.getDefaultToolkit().getFontMetrics(iconFont);

      //measurement to determine the text preferred size
      int contentLength = fontMetrics.stringWidth(content);
      int contentHeight = fontMetrics.getHeight();

      //measurement to determine the icon preferred size.
      int iconLength = icon.getIconWidth();
      // Rows are at least 24 pixels tall, even with smaller icons.
      int iconHeight = Math.max(guessedIconHeight, icon.getIconHeight());

      //this formula uses text size, icon size, and the gap
      //between the icon and the text.
      int width = iconLength + getIconTextGap() + contentLength;
      // For example, a 16x16 icon, gap 4, text 60 wide and font height 15 give width 80 and height
      // max(24,15)=24. With padding the result is 88x24.
      int height = Math.max(iconHeight, contentHeight);

      //Completed with text and icon plus a padding space to
      //give room to show the dash rectangle.
      dim = new Dimension(width + 8, height);

      //Remember a larger icon size for later measurements.
      guessedIconWidth = Math.max(guessedIconWidth, iconLength);
      guessedIconHeight = Math.max(guessedIconHeight, iconHeight);

      //Unlikely to have a text without icon based on our design
    }
    else if (content != null && icon == null)
    {
      Font iconFont = getFont();
      FontMetrics fontMetrics =
        Toolkit.getDefaultToolkit().getFontMetrics(iconFont);

      int contentLength = fontMetrics.stringWidth(content);
      int contentHeight = fontMetrics.getHeight();
      // Reserves icon space so the text lines up with rows that have icons. The gap is fixed at 4
      // here instead of getIconTextGap().
      int iconLength = guessedIconWidth;
      int iconHeight = guessedIconHeight;
      int iconGap = 4; //this value is just for no-icon case.
      int width = iconLength + iconGap + contentLength;
      int height = Math.max(iconHeight, contentHeight);
      dim = new Dimension(width + 8, height);
    }
    else
    {
      // With no text, the label's own size is kept, plus the same 8-pixel padding.
      dim = new Dimension(dim.width + 8, dim.height);
    }
  }
  return dim;
}
  /**
   * The central function that is to dispatch the node's render
   * attributes.
   *
   * @param tree  A tree to draw
   * @param value  A value to use when calling convertValueToText
   * @param sel  A value to use when drawing the cell selected
   * @param expanded  A value to use when drawing the cell focused
   * @param leaf  A boolean whether the value is a leaf node
   * @param row  The row being drawn
   * @param hasFocus  A value to use when drawing the cell focused
   * @return the tree cell rendered component
   */
public Component getTreeCellRendererComponent(JTree tree, 
                                              Object value,
                                              boolean sel, 
                                              boolean expanded, 
                                              boolean leaf, 
                                              int row, 
                                              boolean hasFocus)
{
    String stringValue = tree.convertValueToText(value, sel, 
                        expanded, leaf, row, hasFocus);

    setText(stringValue);

    // Values must be DefaultMutableTreeNode and, below, the tree must be a CvHierarchyTree; other
    // types throw ClassCastException.
    DefaultMutableTreeNode mutableNode = (DefaultMutableTreeNode)value;
    Object userObject = mutableNode.getUserObject();
    // Reset on each call because the renderer is shared between rows.
    cutPending = false;

    if (userObject == null)
    {
      setIcon(null);
      // Uses super.setFont because this class's setFont only records fonts and never changes the
      // label's own font.
      super.setFont(MyNormalFont);
    }
    else
    {
      CvHierarchyData hierData = (CvHierarchyData)userObject;
      setIcon(hierData.getIconImage());

      if (hierData.isEnabled())
        setEnabled(true);
      else
        setEnabled(false);
      
      //get the tree
      CvHierarchyTree cvHierTree = (CvHierarchyTree)tree;      
      // Tool tip text is cleared in every other case, so a previous row's text never shows here.
      if (hierData.overIconFlag && cvHierTree.isToolTipEnabled())
      {
        //show the alarm status if it has been fetched
        SMAlarmStatusData  alarmStatusData = null;
          
        alarmStatusData = ((SMHierarchyViewData)hierData).getAlarmStatusInfo();
        if (alarmStatusData != null)
          setToolTipText(alarmStatusData.getStatusInToolTip("\n"));
        else
          setToolTipText("Awaiting status...");
      }
      else //erase it 
        setToolTipText(null);

      if (hierData.getCutPending())
        cutPending = true;

      if (((SMHierarchyViewData)hierData).getIsSoftGroupLink())
        super.setFont(MyItalicFont);
      else
        super.setFont(MyNormalFont);
    }
    
    //remember the selection state for paint()
    this.selected = sel;
    return this;
}
  /**
   * Subclass the paint method to paint a box for the node with
   * content and/or icon, otherwise, it paints the label box as
   * the standard JLabel.
   *
   * @param g the graphics for this component
   *
   */
public void paint(Graphics g)
{      
    //Background color
    Icon icon = getIcon();
    
    //paint the background
    if (selected)
    {
      //selected background color
      setForeground(Color.white);
      // Selected rows always use white text on dark blue.
      g.setColor(Color.blue.darker().darker());
    }
    else
    {
      Color bgc = null;
      if (getParent()  != null)
        bgc = getParent().getBackground();
      else
        bgc = getBackground();
      
      g.setColor(bgc);
      // Unselected rows take the parent's background and switch to white text only on pure black.
      if (bgc.equals(Color.black))
        setForeground(Color.white);
      else
        setForeground(Color.black);
    }
    
    //paint the background for icon and text
    int startX = 0;
    int height = getHeight();
    if (icon != null && getText() != null &&
        isEnabled())
    {
      // With an icon, text and the enabled state, only the area right of the icon is filled,
      // leaving the icon on the tree background.
      startX = icon.getIconWidth() + getIconTextGap();
      //The text background
      g.fillRect(startX, 0, getWidth() + 1 - startX, height - 1);  
    }
    else
    {
      g.fillRect(0, 0, getWidth() + 1, height + 1);
    }

    super.paint(g);
    // The box is drawn after super.paint so it lies over the icon and text. The four edges go
    // round from the bottom-left corner.
    if (cutPending)
    {
      Dimension size = getSize();
      g.setColor(Color.black);
      drawDashedLine(g, 0, size.height - 1, 
                     size.width - 1, size.height - 1, true);
      drawDashedLine(g, size.width - 1, size.height - 1, 
                     size.width - 1, 0, true);
      drawDashedLine(g, size.width - 1, 0, 0, 0, true);
      drawDashedLine(g, 0, 0, 0, size.height - 1, true);
      
    }
      
  }
  /**
   * Draw a horizontal or vertical dashed line between two points.
   *
   * @param x1 The x-coordinate of one end point of the dashed line
   * @param y1 The y-coordinate of one end point of the dashed line
   * <br>
   * @param x2 The x-coordinate of another end point of the dashed line
   * @param y2 The y-coordinate of another end point of the dashed line
   * 
   * @param signal dummy signal to alter the sequence of dash
   *
   */
  private void drawDashedLine(Graphics g, int x1, int y1, 
                              int x2, int y2, boolean signal)
  {
    // Segments of up to 4 pixels alternate between drawn and skipped, starting with a drawn one
    // when signal is true. For example, dx=10 gives steps of 4, 4 and 2, and the first and third
    // are drawn.
    final int DASHLENGTH = 4;
        
    int dx = x2 - x1, dy = y2 - y1, dv = 0;
        
    // Any non-zero dx draws a horizontal line at y1 and ignores y2. A zero-length line draws
    // nothing.
    if (dx == 0) 
    {
      if (dy > 0)
        do
        {
          dv = dy > DASHLENGTH? DASHLENGTH : dy;
          if (signal)
            g.drawLine(x1, y1, x1, y1 + dv);
          dy -= dv;
          y1 += dv;
          signal = !signal;
        } while (dy  > 0);
      else
        while (dy  < 0)
        {
          dv = (dy < -DASHLENGTH)? -DASHLENGTH : dy;
          if (signal)
            g.drawLine(x1, y1, x1, y1 + dv);
          dy -= dv;
          y1 += dv;
          signal = !signal;
        }
    }
    else 
    {
      if (dx > 0)
        do
        {
          dv = (dx > DASHLENGTH)? DASHLENGTH : dx;
          if (signal)
            g.drawLine(x1, y1, x1 + dv, y1);
          dx -= dv;
          x1 += dv;
          signal = !signal;
        } while (dx > 0);
      else
        do
        {
          dv = (dx < -DASHLENGTH)? -DASHLENGTH : dx;
          if (signal)
            g.drawLine(x1, y1, x1 + dv, y1);
          dx -= dv;
          x1 += dv;
          signal = !signal;
        } while (dx < 0);            
    }
  }

  /**
   * Sub class method to set the font at the tree cell render level.
   *
   * @param myFont  a Font for this component
   */
  public void setFont(Font myFont)
  {
    // This only records the fonts; the label's font changes when getTreeCellRendererComponent
    // applies one. myFont must not be null, which the constructor checks.
    MyNormalFont = myFont;
    // The italic font, used for soft group links, follows the name and size of the normal font.
    MyItalicFont = new Font(myFont.getName(), Font.ITALIC, myFont.getSize());
  }
}
