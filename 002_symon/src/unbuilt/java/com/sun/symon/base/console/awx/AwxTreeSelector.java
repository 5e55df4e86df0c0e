package com.sun.symon.base.console.awx;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Hierarchical tree selector.
 */
public class AwxTreeSelector extends JSplitPane implements ComponentListener
{
	// Tree for the user to select
	private JTree TheTree = null;

	// Tree cell colours
	private Color BranchColour = null;
	private Color LeafColour = null;
	private Color BranchSelectColour = null;
	private Color LeafSelectColour = null;

	// Tree component fonts
	private Font BranchFont = null;
	private Font LeafFont = null;

	// Normal background colour of selected items
	private Color SelectBackground = null;

	// Last size this component was drawn at
	private Dimension LastSize = null;

	// Set if we are retaining the divider pos as a proportion of the width
	private boolean RetainRatio = false;

	// Set if we can squish our components without losing data
	private boolean CanSquishLeft = false;
	private boolean CanSquishRight = false;

	// Pending divider location
	private int PendingDividerLocation = -1;
        private double PendingRelDividerLocation = -1.0;
        
        private int count = 0;
        private boolean firstShown = false;
        private boolean propSet = false;
        private boolean locSet = false;

/**
 * Constructor.
 *
 * @param listener Listener to track node selections
 * @param root Top level in the tree
 */
AwxTreeSelector(TreeSelectionListener listener, DefaultMutableTreeNode root)
{
	// The tree sits on the left and the selected node's pane on the right.
	super(HORIZONTAL_SPLIT);

	JScrollPane scroll = new JScrollPane();
	setLeftComponent(scroll);

	// Allow the left component to be squished if requested
	if (CanSquishLeft)
		AwxSplitPane.allowSquish(this, scroll);

	TheTree = new JTree(root);

	TheTree.setCellRenderer(new AwxTreeCellRenderer(this));
	TheTree.addTreeSelectionListener(listener);

	scroll.getViewport().add(TheTree);

	// JTree is not registered with the tooltip manager by default, so without this the renderer's
	// tooltips never appear.
	ToolTipManager.sharedInstance().registerComponent(TheTree);
	
	addComponentListener(this);
}

/**
 * Get the colour to draw a cell.
 *
 * @param isBranch Set if the cell being drawn is a branch
 * @param hasFocus Set if we have keyboard focus
 * @return Colour to paint any background with
 */
public Color getDisplayColour(boolean isBranch, boolean hasFocus)
{
	Color colour = null;

	if (isBranch) {
		if (hasFocus)
			colour = BranchSelectColour;
		else
			colour = BranchColour;
	}

	else {
		if (hasFocus)
			colour = LeafSelectColour;
		else
			colour = LeafColour;
	}

	// A null colour falls back to the pane's background when focused and its foreground otherwise.
	if (colour == null) {
		// No specific colour
		if (hasFocus)
			colour = getBackground();
		else
			colour = getForeground();
	}

	return colour;
}

/**
 * Get the font to draw a cell.
 *
 * @param isBranch Set if the cell being drawn is a branch
 * @return Font to render the text with
 */
public Font getDisplayFont(boolean isBranch)
{
	Font f = null;

	if (isBranch)
		f = BranchFont;

	else
		f = LeafFont;

	if (f == null)
		f = getFont();

	return f;
}

/**
 * Check the background colour for selected objects.
 *
 * @return  Background colour to use
 */
public Color getSelectBackground()
{
	return SelectBackground;
}

/**
 * Get the actual tree component we are using.
 *
 * @return Tree we are using
 */
public JTree getTheTree()
{
	return TheTree;
}

/**
 * Override - this pane is always non-opaque.
 *
 * @return  False always
 */
public boolean isOpaque()
{
	// Always non-opaque, so whatever lies behind the split pane shows through.
	return false;
}

/**
 * Allow or disallow left compaction
 *
 * @param allow Set to allow compaction
 */
public void setAllowLeftCompact(boolean allow)
{
	CanSquishLeft = allow;

	Component c = getLeftComponent();

	// Passing false only clears the flag; squish already applied to the current component is not
	// undone here.
	if (CanSquishLeft && c != null)
		AwxSplitPane.allowSquish(this, c);
}

/**
 * Allow or disallow right compaction
 *
 * @param allow Set to allow compaction
 */
public void setAllowRightCompact(boolean allow)
{
	CanSquishRight = allow;

	Component c = getRightComponent();

	if (CanSquishRight && c != null)
		AwxSplitPane.allowSquish(this, c);
}

/**
 * Set the colour for rendering unselected branches.
 *
 * @param colour Colour for branches (null to use default)
 */
public void setBranchColour(Color colour)
{
	BranchColour = colour;
}

/**
 * Set the font for rendering all branch text.
 *
 * @param font Font to render branches (null to use default)
 */
public void setBranchFont(Font font)
{
	BranchFont = font;
}

/**
 * Set the colour for rendering selected branches.
 *
 * @param colour Colour for branches (null to use default)
 */
public void setBranchSelectColour(Color colour)
{
	BranchSelectColour = colour;
}

/**
 * Set the colour for rendering unselected leaves.
 *
 * @param colour Colour for leaves (null to use default)
 */
public void setLeafColour(Color colour)
{
	LeafColour = colour;
}

/**
 * Set the font for rendering all leaf text.
 *
 * @param font Font to render leaves (null to use default)
 */
public void setLeafFont(Font font)
{
	LeafFont = font;
}

/**
 * Set the colour for rendering selected leaves.
 *
 * @param colour Colour for leaves (null to use default)
 */
public void setLeafSelectColour(Color colour)
{
	LeafSelectColour = colour;
}

/**
 * Set the location of the divider.
 *
 * @param pixels Pixels to the divider
 */
public void setPendingDividerLocation(int pixels)
{
	// Only stored here; it is applied on the second resize event.
	PendingDividerLocation = pixels;
        locSet = true;
}

/**
 * Set the relative location of the divider.
 *
 * @param rel Proportion of the width to the divider
 */
public void setPendingRelDividerLocation(double rel)
{
	PendingRelDividerLocation = rel;
        propSet = true;
}
/**
 * Set whether to retain the divider ratio over a resize.
 *
 * @param retain Set to retain divider position
 */
public void setRetainRatio(boolean retain)
{
	RetainRatio = retain;
}

/**
 * Override parent class to allow right component to be squished.
 *
 * @param comp Component to set as right hand side
 */
public void setRightComponent(Component comp)
{
	// When right compaction is on, every new right component is made squishable before it is
	// inserted.
	if (CanSquishRight)
		AwxSplitPane.allowSquish(this, comp);

	// The super.setRightComponent() can cause the divider to move, but
	// it shouldn't....
	int div = getDividerLocation();
	// The divider location is read before the swap and restored after it, so changing panes does
	// not shift the split.
	super.setRightComponent(comp);
	setDividerLocation(div);
}

/**
 * Set the default background colour for selected nodes.
 *
 * @param select Colour to set
 */
public void setSelectBackground(Color select)
{
	SelectBackground = select;
}

/**
 * Handlers
 */
public void componentHidden(ComponentEvent e) {}
public void componentMoved(ComponentEvent e) {}
public void componentResized(ComponentEvent e)
{
        count++;
        
        // The pending location is applied exactly once, on the second resize. A pixel location
        // wins over a proportion if both were set. JSplitPane rejects a proportion outside 0.0 to
        // 1.0.
        if (count == 2) {
            if (locSet)
                setDividerLocation(PendingDividerLocation);
            else if (propSet)
                setDividerLocation(PendingRelDividerLocation);
        }
            

	if (LastSize != null && RetainRatio) {
		// Uses the width before this resize. Example: divider at 200, old width 608, divider size
		// 8 gives 200/600 = 0.333, so the left side keeps a third of the new width.
		double prop = (double)getDividerLocation() /
		(double)(LastSize.width - getDividerSize());
		// Clamped because setDividerLocation(double) throws for values outside 0.0 to 1.0.
		if (prop < 0.0)
			prop = 0.0;
		if (prop > 1.0)
			prop = 1.0;

		setDividerLocation(prop);
	}

	LastSize = getSize();

	// We must have a width big enough for the divider to fit in...
	if (LastSize.width <= getDividerSize()) {
		// A width no larger than the divider would give a zero or negative divisor, so the next
		// resize skips the ratio step.
		LastSize = null;
	}
	
	// Reapplied after every resize, so a divider size set elsewhere lasts only until the next
	// resize.
	setDividerSize(8);
}
public void componentShown(ComponentEvent e) {}
}
