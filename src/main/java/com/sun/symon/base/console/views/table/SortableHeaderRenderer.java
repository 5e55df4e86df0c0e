package com.sun.symon.base.console.views.table;

import com.sun.symon.base.client.SMResourceAccess;
import com.sun.symon.base.client.console.SMConsoleContext;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

/**
 * TableCellRenderer which can be used to draw the header
 * of a sortable table column.  Renders an up/down arrow to indicate
 * sort direction, and indents the table header text.
 */
class SortableHeaderRenderer extends JLabel implements TableCellRenderer {

  // Up/down arrows
  ImageIcon icon;

  // True if the sort direction is ascending
  boolean ascending;

  // Text and icon labels
  JLabel label1 = new JLabel(" ");
  JLabel label2 = new JLabel(" ");

  /**
   * Constructor to setup sort direction.
   */
  public SortableHeaderRenderer(boolean asc) {
    super();
    ascending = asc;
  }

  /**
   * Return the renderer object.
   */
  public Component getTableCellRendererComponent(JTable table,
      Object value, boolean isSelected, boolean hasFocus, int row,
      int column) {
    // Get the header font
    Font f = table.getTableHeader().getFont();

    // Load arrow; without a server handle (a tool's test mode) the header has no arrow.
    if (SMConsoleContext.getInstance().getAPIHandle() == null) {
      icon = null;
    }
    else {
      SMResourceAccess sra =
          new SMResourceAccess(
              SMConsoleContext.getInstance().getAPIHandle());

      // An ascending sort shows the sort-down image, and a descending sort shows sort-up.
      if (ascending) {
        icon = new ImageIcon(sra.getImage("stdimages/sort-down.gif"));
      }
      else {
        icon = new ImageIcon(sra.getImage("stdimages/sort-up.gif"));
      }
    }

    // show the icon
    label2.setIcon(icon);
    // The arrow gets 2 pixels of padding at the bottom and right so it does not touch the header
    // cell border.
    label2.setBorder(new EmptyBorder(0, 0, 2, 2));

    // set up text label
    label1.setText((String) value);
    label1.setHorizontalAlignment(JLabel.CENTER);
    label1.setForeground(Color.black);
    // The 5-pixel side padding indents the header text.
    label1.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
    label1.setOpaque(true);

    // hide preexisting label
    setLayout(new BorderLayout());
    add(label1, BorderLayout.CENTER);
    add(label2, BorderLayout.EAST);
    // The renderer's own text is kept blank so that only label1 shows the column name.
    setText(" ");
    // Grab this border
    setBorder(UIManager.getBorder("TableHeader.cellBorder"));
    setFont(f);
    setHorizontalAlignment(JLabel.CENTER);
    setForeground(Color.black);
    // Set enabled or disabled
    if (!table.isEnabled()) {
      setEnabled(false);
      label1.setEnabled(false);
      label2.setEnabled(false);
    }
    else {
      setEnabled(true);
      label1.setEnabled(true);
      label2.setEnabled(true);
    }

    return this;
  }

}
