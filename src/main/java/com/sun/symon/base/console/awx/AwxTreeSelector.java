/*
 * Shows a JTree in the scrollable left half of a horizontal split pane and gives its cell renderer
 * per-node colours and fonts, falling back to the pane's own colours and font when none are set.
 * The pane listens to its own resize events. The second resize applies any pending divider
 * location. Later resizes can rescale the divider to keep its proportion, and every resize resets
 * the divider width.
 */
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

public class AwxTreeSelector
extends JSplitPane
implements ComponentListener
{
    private JTree TheTree = null;
    private Color BranchColour = null;
    private Color LeafColour = null;
    private Color BranchSelectColour = null;
    private Color LeafSelectColour = null;
    private Font BranchFont = null;
    private Font LeafFont = null;
    private Color SelectBackground = null;
    /**
     * Size at the previous resize, used as the base width for the ratio; null before the first
     * resize and whenever the width was no wider than the divider.
     */
    private Dimension LastSize = null;
    private boolean RetainRatio = false;
    private boolean CanSquishLeft = false;
    private boolean CanSquishRight = false;
    private int PendingDividerLocation = -1;
    private double PendingRelDividerLocation = -1;
    /**
     * Counts resize events; pending divider locations are applied on the second one only, so a
     * pending location set after that is never applied.
     */
    private int count = 0;
    private boolean firstShown = false;
    private boolean propSet = false;
    private boolean locSet  = false;

    /**
     * The listener receives the tree's selection events and the node becomes the tree root;
     * registering with the ToolTipManager lets the tree show cell tool tips, and the pane listens
     * to its own resizes.
     */
    AwxTreeSelector(TreeSelectionListener NewListener,
	DefaultMutableTreeNode NewNode)
    {
	super(HORIZONTAL_SPLIT);
	JScrollPane TreeScroll = new JScrollPane();
	setLeftComponent(TreeScroll);
	if (CanSquishLeft == true)
	    AwxSplitPane.allowSquish(this, TreeScroll);
	TheTree = new JTree(NewNode);
	TheTree.setCellRenderer(new AwxTreeCellRenderer(this));
	TheTree.addTreeSelectionListener(NewListener);
	TreeScroll.getViewport().add(TheTree);
	ToolTipManager.sharedInstance().registerComponent(TheTree);
	addComponentListener(this);
    }

    //
    //  Worker for AwxTreeCellRenderer
    //

    public Color getDisplayColour(boolean BranchType,
	boolean SelectType)
    {
	Color ResultColour = null;

	if (BranchType == true)
	{
	    if (SelectType == true)
		ResultColour = BranchSelectColour;
	    else
		ResultColour = BranchColour;
	}
	else
	{
	    if (SelectType == true)
		ResultColour = LeafSelectColour;
	    else
		ResultColour = LeafColour;
	}

	// With no configured colour, a selected cell falls back to the pane background and an
	// unselected one to the pane foreground; e.g. with LeafSelectColour null,
	// getDisplayColour(false, true) returns getBackground().
	if (ResultColour == null)
	{
	    if (SelectType == true)
		ResultColour = getBackground();
	    else
		ResultColour = getForeground();
	}

	return ResultColour;

    }

    //
    //  Worker for AwxTreeCellrenderer
    //

    public Font getDisplayFont(boolean BranchType)
    {
	Font ResultFont = null;

	if (BranchType == true)
	    ResultFont = BranchFont;
	else
	    ResultFont = LeafFont;

	// Unset fonts fall back to the pane's own font, so null comes back only if getFont() itself
	// returns null.
	if (ResultFont == null)
	    ResultFont = getFont();

	return ResultFont;
    }

    //
    //  Worker for AwxTreeCellRenderer
    //

    public Color getSelectBackground()
    {
	// May return null, because no fallback is applied here, unlike the colour and font getters.
	return SelectBackground;
    }

    //
    //  Public worker
    //

    public JTree getTheTree()
    {
	return TheTree;
    }

    public void setAccessibleName(String accName)
    {
	TheTree.getAccessibleContext().setAccessibleName(accName);
    }

    //
    //  Override the superclass's opaque value, causing the background color
    //  to be ignored.
    //

    public boolean isOpaque()
    {
	return false;
    }

    //
    //  Worker
    //

    public void setAllowLeftCompact(boolean SetIt)
    {
	// Setting false makes no call, so an earlier allowSquish call on the component is not reversed
	// here.
	CanSquishLeft = SetIt;
	Component AnyComp = getLeftComponent();
	if ((CanSquishLeft == true) && (AnyComp != null))
	    AwxSplitPane.allowSquish(this, AnyComp);
    }

    //
    //  Worker
    //

    public void setAllowRightCompact(boolean SetIt)
    {
	CanSquishRight = SetIt;
	Component AnyComp = getRightComponent();
	if ((CanSquishRight == true) && (AnyComp != null))
	    AwxSplitPane.allowSquish(this, AnyComp);
    }

    //
    //  Worker
    //

    public void setBranchColour(Color NewColour)
    {
	BranchColour = NewColour;
    }

    //
    //  Worker
    //

    public void setBranchFont(Font NewFont)
    {
	BranchFont = NewFont;
    }

    //
    //  Worker
    //

    public void setBranchSelectColour(Color NewColour)
    {
 	BranchSelectColour = NewColour;
   }

   //
   //  Worker
   //

    public void setLeafColour(Color NewColour)
    {
   	LeafColour = NewColour;
    }

   //
   //  Worker
   //

    public void setLeafFont(Font NewFont)
    {
   	LeafFont = NewFont;
    }

   //
   //  Worker
   //

    public void setLeafSelectColour(Color NewColour)
    {
   	LeafSelectColour = NewColour;
    }

   //
   //  Worker
   //
    
   public void setPendingDividerLocation(int NewPendingLocation)
   {
   	// locSet is checked before propSet on the second resize, so an absolute location wins
   	// whichever setter ran last.
   	PendingDividerLocation = NewPendingLocation;
   	locSet = true;
   }	
	
   /**
    * The value goes to JSplitPane.setDividerLocation(double), which rejects proportions outside
    * 0.0 to 1.0.
    */
   public void setPendingRelDividerLocation(double NewPendingLocation)
   {
   	PendingRelDividerLocation = NewPendingLocation;
   	propSet = true;
    }

   //
   //  Worker.  When set, the divider keeps its proportional position
   //  across resizes.
   //

    public void setRetainRatio(boolean NewRetain)
    {
	RetainRatio = NewRetain;
    }

   //
   // Overriding mutator.  Keeps the current divider location when the
   // right component is replaced.
   //

    public void setRightComponent(Component NewComponent)
    {
	if (CanSquishRight == true)
	    AwxSplitPane.allowSquish(this, NewComponent);	    
	// Read before the swap and restored after it, because replacing a child can re-lay the pane
	// and move the divider.
	int MyDivider = getDividerLocation();
	super.setRightComponent(NewComponent);
	setDividerLocation(MyDivider);
    }

    //
    //  Worker
    //

    public void setSelectBackground(Color NewColour)
    {
	SelectBackground = NewColour;
    }

    //
    //  ComponentListener interface requirements.  We set the divider size
    //  to eight on every resize.
    //

    public void componentHidden(ComponentEvent SomeEvent)
    {
    }

    public void componentMoved(ComponentEvent SomeEvent)
    {
    }

    public void componentResized(ComponentEvent SomeEvent)
    {	
    	count++;
    	if (count == 2) {
			if (locSet == true)
				setDividerLocation(PendingDividerLocation);
			else if (propSet == true)
				setDividerLocation(PendingRelDividerLocation);
		}	   		
		
	if (LastSize !=  null)
	{
	    if (RetainRatio == true)
	    {
		double DividerRatio = getDividerLocation();
		// Ratio is the divider position over the previous usable width; e.g. divider at 196 in a
		// 400-pixel pane with an 8-pixel divider gives 196 / 392 = 0.5, then applied to the new
		// size. Clamping keeps it in the range setDividerLocation(double) accepts.
		DividerRatio /= ((double)(LastSize.width - getDividerSize()));
		if (DividerRatio < 0.0)
		    DividerRatio = 0.0;
		if (DividerRatio > 1.0)
		    DividerRatio = 1.0;

		setDividerLocation(DividerRatio);
	    }
	}
	LastSize = getSize();
	// Discarding a width not larger than the divider keeps the next ratio's denominator positive.
	if (LastSize.width <= getDividerSize())
	    LastSize = null;
	setDividerSize(8);
    }

    public void componentShown(ComponentEvent SomeEvent)
    {
    }

}
