package com.sun.symon.apps.lv.console.presentation;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.tree.TreeCellRenderer;

/**
 * Label-based renderer that colors text and background by the node's alarm state. One instance is
 * returned for every row, so per-row state is set in getTreeCellRendererComponent and read back in
 * paint.
 */
public class SMLvTreeCellRenderer
        extends JLabel
        implements TreeCellRenderer {

    /**
     * Node of the row configured last. Paint reads its alarm state, so it must be set before each
     * row is painted.
     */
    protected SMLvTreeNode treeNode;

    // Is the value currently selected
    protected boolean selected;

    // Icon to use when it is collapsed
    protected transient Icon closedIcon;

    // Icon to use when it is a leaf
    protected transient Icon leafIcon;

    // Icon to use when expanded
    protected transient Icon openIcon;

    // Color to use for the foreground for selected nodes
    protected Color textSelectionColor;

    // Color to use for the foreground for non-selected nodes
    protected Color textNonSelectionColor;

    // Color to use for the background when a node is selected
    protected Color backgroundSelectionColor;

    // Color to use for the background when the node isn't selected
    protected Color backgroundNonSelectionColor;

    // Lines going to the icon are drawn with this color
    protected Color borderSelectionColor;

    /**
     * Default constructor.
     */
    public SMLvTreeCellRenderer() {
        // Icons and colors are read from the current look and feel once, here. A later
        // look-and-feel change reaches them only through the setters.
        setHorizontalAlignment(LEFT);
        setLeafIcon(UIManager.getIcon("Tree.leafIcon"));
        setClosedIcon(UIManager.getIcon("Tree.closedIcon"));
        setOpenIcon(UIManager.getIcon("Tree.openIcon"));

        setTextSelectionColor(UIManager.getColor("Tree.selectionForeground"));
        setTextNonSelectionColor(UIManager.getColor("Tree.textForeground"));
        setBackgroundSelectionColor(
                UIManager.getColor("Tree.selectionBackground"));
        setBackgroundNonSelectionColor(
                UIManager.getColor("Tree.textBackground"));
        setBorderSelectionColor(
                UIManager.getColor("Tree.selectionBorderColor"));
    }

    /**
     * Returns the default icon, for the current laf, that is used to represent
     * open nodes.
     */
    public Icon getDefaultOpenIcon() {
        return openIcon;
    }

    /**
     * Returns the default icon, for the current laf, that is used to represent
     * closed nodes.
     */
    public Icon getDefaultClosedIcon() {
        return closedIcon;
    }

    /**
     * Returns the default icon, for the current laf, that is used to represent
     * leaf nodes.
     */
    public Icon getDefaultLeafIcon() {
        return leafIcon;
    }

    /**
     * Sets the icon to use to represent open nodes.
     */
    public void setOpenIcon(Icon newIcon) {
        openIcon = newIcon;
    }

    /**
     * Returns the icon used to represent open nodes.
     */
    public Icon getOpenIcon() {
        return openIcon;
    }

    /**
     * Sets the icon to use to represent closed nodes.
     */
    public void setClosedIcon(Icon newIcon) {
        closedIcon = newIcon;
    }

    /**
     * Returns the icon used to represent closed nodes.
     */
    public Icon getClosedIcon() {
        return closedIcon;
    }

    /**
     * Sets the icon to use to represent leaf nodes.
     */
    public void setLeafIcon(Icon newIcon) {
        leafIcon = newIcon;
    }

    /**
     * Returns the icon used to represent leaf nodes.
     */
    public Icon getLeafIcon() {
        return leafIcon;
    }

    /**
     * Sets the color the text is drawn with when the node is selected.
     */
    public void setTextSelectionColor(Color newColor) {
        textSelectionColor = newColor;
    }

    /**
     * Returns the color the text is drawn with when the node is selected.
     */
    public Color getTextSelectionColor() {
        return textSelectionColor;
    }

    /**
     * Sets the color the text is drawn with when the node isn't selected.
     */
    public void setTextNonSelectionColor(Color newColor) {
        textNonSelectionColor = newColor;
    }

    /**
     * Returns the color the text is drawn with when the node isn't selected.
     */
    public Color getTextNonSelectionColor() {
        return textNonSelectionColor;
    }

    /**
     * Sets the color to use for the background if node is selected.
     */
    public void setBackgroundSelectionColor(Color newColor) {
        backgroundSelectionColor = newColor;
    }

    /**
     * Returns the color to use for the background if node is selected.
     */
    public Color getBackgroundSelectionColor() {
        return backgroundSelectionColor;
    }

    /**
     * Sets the background color to be used for non selected nodes.
     */
    public void setBackgroundNonSelectionColor(Color newColor) {
        backgroundNonSelectionColor = newColor;
    }

    /**
     * Returns the background color to be used for non selected nodes.
     */
    public Color getBackgroundNonSelectionColor() {
        return backgroundNonSelectionColor;
    }

    /**
     * Sets the color to use for the border.
     */
    public void setBorderSelectionColor(Color newColor) {
        borderSelectionColor = newColor;
    }

    /**
     * Returns the color the border is drawn.
     */
    public Color getBorderSelectionColor() {
        return borderSelectionColor;
    }

    /**
     * Subclassed to map FontUIResources to null before the
     * font is set.
     */
    public void setFont(Font font) {
        // A null font is inherited from the parent, so the tree's own font shows through instead
        // of the look-and-feel default.
        if (font instanceof FontUIResource) font = null;
        super.setFont(font);
    }

    /**
     * Subclassed to map ColorUIResources to null before the
     * background is set.
     */
    public void setBackground(Color color) {
        // As with the font, a null background lets the parent's background show through.
        if (color instanceof ColorUIResource) color = null;
        super.setBackground(color);
    }

    /**
     * Configures the renderer based on the passed in components.
     * The value is set from messaging the tree with
     * <code>convertValueToText</code>, which ultimately invokes
     * <code>toString</code> on <code>value</code>.
     * The foreground color is set based on the selection and the alarm
     * state of the node, and the icon is set based on leaf and expanded.
     */
    public Component getTreeCellRendererComponent(JTree tree,
                                                  Object value,
                                                  boolean sel,
                                                  boolean expanded,
                                                  boolean leaf,
                                                  int row,
                                                  boolean hasFocus) {
        String stringValue = tree.convertValueToText(value, sel,
                expanded, leaf, row, hasFocus);

        setText(stringValue);

        // Every row value must be an SMLvTreeNode with a non-null getNode(), because the alarm
        // checks below and in paint read it.
        treeNode = (SMLvTreeNode)value;

        // Selected rows in alarm states 1, 2 or 3 get green text. Other selected rows use the
        // selection foreground.
        if (sel && (treeNode.getNode().getAlarmState() == 1 ||
                treeNode.getNode().getAlarmState() == 2 ||
                treeNode.getNode().getAlarmState() == 3))
            setForeground(Color.green);
        else if (sel)
            setForeground(getTextSelectionColor());
        else
            setForeground(getTextNonSelectionColor());

        // There needs to be a way to specify disabled icons.
        if (leaf) {
            // Leaf takes precedence over expanded, so a leaf always shows the leaf icon.
            setIcon(getLeafIcon());
        } else if (expanded) {
            setIcon(getOpenIcon());
        } else {
            setIcon(getClosedIcon());
        }

        // Kept for paint, which runs after this method returns.
        selected = sel;

        return this;
    }

    /**
     * Paints the background behind the text, colored by the alarm state
     * of the node, and a border when the node is selected.
     */
    public void paint(Graphics g) {
        Color bColor;

        // Unselected rows fall back to the component background when no non-selection color is
        // set.
        if(selected)
            bColor = getBackgroundSelectionColor();
        else {
            bColor = getBackgroundNonSelectionColor();
            if(bColor == null)
                bColor = getBackground();
        }

        int imageOffset = 0;
        // With no color at all, nothing is filled, and the alarm colors below are skipped too.
        if(bColor != null) {
            Icon currentI = getIcon();

            g.setColor(bColor);

            // Alarm state overrides the chosen color: 1 red, 2 yellow, 3 blue. Any other state
            // keeps bColor.
            if (treeNode.getNode().getAlarmState() == 1) {
                g.setColor(Color.red);
            }
            else if (treeNode.getNode().getAlarmState() == 2) {
                g.setColor(Color.yellow);
            }
            else if (treeNode.getNode().getAlarmState() == 3) {
                g.setColor(Color.blue);
            }

            // The fill starts past the icon and the gap, so the icon keeps the tree's background.
            // For example, a 16-pixel icon with a 4-pixel gap starts the fill at x=20.
            if(currentI != null && getText() != null) {
                imageOffset = currentI.getIconWidth() + getIconTextGap();
                g.fillRect(imageOffset, 0, getWidth() - 1 - imageOffset,
                        getHeight() - 1);
            }
            else
                g.fillRect(0, 0, getWidth() - 1, getHeight() - 1);
        }

        // The border reuses imageOffset. It stays 0 when nothing was filled, and the border then
        // spans the icon as well.
        if(selected) {
            g.setColor(getBorderSelectionColor());
            g.drawRect(imageOffset, 0, getWidth() - 1 - imageOffset,
                    getHeight() - 1);
        }

        // Called last so the icon and text are drawn over the fill.
        super.paint(g);
    }

    /**
     * Adds a few pixels of width to the label's preferred size.
     */
    public Dimension getPreferredSize() {
        // Adds 3 pixels of width only, for example 80x18 becomes 83x18.
        Dimension retDimension = super.getPreferredSize();

        if(retDimension != null)
            retDimension = new Dimension(retDimension.width + 3,
                    retDimension.height);
        return retDimension;
    }

}
