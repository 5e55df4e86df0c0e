package com.sun.symon.base.console.awx;

import com.sun.symon.base.beans.BcPod;
import com.sun.symon.base.beans.BcPodConverter;
import com.sun.symon.base.console.didgets.CdLabel;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.xobject.XObjectBase;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
  * AwxLabeller extends AwxLayoutRow and can serve one of two purposes.
  * As a non-local container of AWX components, it will lay out both
  * a descriptive label and a single GUI component, separated by a
  * specified space.  As a controlled alignment, it will set the vertical
  * axes of a set of labels one on top of the other.  This alignment can
  * be generated entirely by the labelWidth resource which will dictate
  * the label component's reserved exact width, or it can be generated
  * based on a master label's reserved exact width.  One label in a
  * specific scope can be designated as the master label, and all of
  * the other labels in that scope can be declared as slaves to this
  * master.
  */

public class AwxLabeller extends AwxLayoutRow {

	// The single child of the labeller

	AwxComponent LabelledChild;
	/**
	 * Gap in pixels between the label and the child; the preferred width counts it, the minimum
	 * width does not.
	 */
	private int PrefLabelSpace;
	/**
	 * A negative value means no fixed width, so the width comes from the label or from the
	 * alignment group.
	 */
	private int LabelWidth;
	private int XOrigin;
	private int YOrigin;
	private int Width;
	private int Height;
	private boolean ResizeChild;
	private boolean ResizeLabel;
	/**
	 * While true, adding or removing the child does not trigger a layout; postActivate does it
	 * once.
	 */
	private boolean ActivateInProgress;
	/**
	 * Set only on a slave; it points at the master labeller that sets the shared label width.
	 */
	private AwxLabeller AlignmentParent;
	/**
	 * Created on the first addSlave, so a null list means this labeller has never been a master.
	 */
	private Vector SlaveList;

  /**
    * Constructor.
    */

public AwxLabeller () {
  this.LabelledChild = null;
	this.PrefLabelSpace = 10;
	this.LabelWidth = -1;
	this.XOrigin = 0;
	this.YOrigin = 0;
	this.Width = 0;
	this.Height = 0;
	this.ResizeChild = false;
	this.ResizeLabel = false;
	this.ActivateInProgress = false;
	this.AlignmentParent = null;
	this.SlaveList = null;
}

  /**
    * JavaBeans activation of an object.  Called to allocate content for
    * a containing awxTreeItem.
    */

public void activate ( ) {
  this.Bean = new CdLabel();
	this.configureComponent(true);

	// Get the labelSpace value (distance from label component to
	// the child component) from the resource database.

	String v = this.lookup("res", "labelSpace", "10");
	try {
		// If parsing fails, the value from the constructor (10) is kept.
		this.PrefLabelSpace = Integer.parseInt(v);
	} catch ( Exception e ) {
		UcDDL.logErrorMessage("[" + this.fullName() + "] Invalid labelSpace value");
	}

	// Set the width of the label

	v = this.lookup("res", "labelWidth", "-1");

	// we have to use the globalization aware integer converter to read
	// the labelWidth value.

	BcPodConverter aConv = BcPod.lookupConverter ("i18n-int");
	// Without the i18n-int converter, labelWidth is ignored and the width stays derived.
	if ( aConv != null ) {
		try {
			this.LabelWidth = ((Integer)aConv.convert (this, 0, v)).intValue();
		} catch ( Exception e ) {
			UcDDL.logErrorMessage("[" + this.fullName() + "] Invalid labelWidth value");
		}
	}

	// Set the resize flag for the child.  When true, this will indicate
	// that the child component is resized to the available space in the
	// labeller.  Does NOT pertain to the label

	v = this.lookup("res", "resizeChild", "true");
	// Any value other than "true" in any case leaves the flag false.
	if ( v.equalsIgnoreCase("true") ) {
		this.ResizeChild = true;
	}

	// Set the resize flag for the label.  When true, this will indicate
	// that the label component is resized to provide a balancing space
	// between the label and the child component

	v = this.lookup("res", "resizeLabel", "false");
	if ( v.equalsIgnoreCase("true") ) {
		this.ResizeLabel = true;
	}

	// If this labeller is a participant in an alignment, the "alignThrough"
	// resource will provide the location of the master labeller.

	v = this.lookup("res", "alignThrough", null);
	if ( v != null ) {
		try {
			// A name that resolves to something other than an AwxLabeller, or to null, lands in
			// the catch, and the labeller is then left unaligned.
			this.AlignmentParent = (AwxLabeller)this.locate(v, true);

			// Register as a slave of the master labeller

			this.AlignmentParent.addSlave(this);
		} catch ( Exception e ) {
			UcDDL.logErrorMessage("[" + this.fullName() + "] Invalid alignThrough parent");
		}
	}

	// make switch to indicate we are in an activation sequence.
	// The layoutContainer call is deferred until postActivate.

	this.ActivateInProgress = true;
}

  /**
    * JavaBeans destructor.
    */

public void destruct ( ) {

	if (this.AlignmentParent != null) {
		// Unregister first so the master stops counting this label when it computes the shared
		// width.
		this.AlignmentParent.removeSlave(this);
	}

	// Remove elements in the slave list

	if (this.SlaveList != null) {
		this.SlaveList.removeAllElements();
		this.SlaveList = null;
	}
}

  /**
    * Override the default behavior for a container and do not support
    * children of this type in an AWX hierarchy.
    */

public boolean addChildComponent ( AwxComponent theChild ) {
	// Children must come in through addLayoutChildComponent; a plain add is always refused.
	return false;
}

  /**
    * Add a layout-specific child to a layout container.
    * This is different from a name-located topology-specific child.
    */

public void addLayoutChildComponent ( AwxComponent theChild ) {

	// An AwxLabeller has only one child, and does not tolerate more that one

	if (this.LabelledChild == null) {
		this.LabelledChild = theChild;
	} else {
		// The first child is kept. A later layout call still runs with it.
		UcDDL.logErrorMessage("[" + this.fullName() +
			"] Labeller can take only one child");
	}

	// Layout the labeller only if we are not currently in activation;
	// during activation the layout is done in postActivate.

	if (this.ActivateInProgress == false) {
		this.layoutContainer(
			new Point(this.XOrigin, this.YOrigin),
			new Dimension(this.Width, this.Height)
		);
	}
}

/**
  * Method from AwxComponent.  Returns the type of this AWX object
  */

public int getAwxType ( ) {
	return 2;
}

  /**
    * Internal method called to determine the width to be reserved for
    * the label component.
    */

public int getLabelWidth ( ) {
	// Any value of 0 or more counts as fixed here, as it does in layout and sizing.
	if (this.LabelWidth >= 0) {
		return this.LabelWidth;
	} else {
		int largest = 0;
		Dimension d;

		// loop through slaves

		if (this.SlaveList != null) {
			Enumeration enu = this.SlaveList.elements();
			while ( enu.hasMoreElements() ) {
				// Recursive, so slaves of slaves count too. With slaves at 80 and 95 and this
				// label at 70, the result is 95.
				int ll = ((AwxLabeller)enu.nextElement()).getLabelWidth();
				if (ll > largest) {
					largest = ll;
				}
			}
		}

		// check myself

		d = ((Component)this.Bean).getPreferredSize();
		if (d.width > largest) {
			largest = d.width;
		}

		return largest;
	}
}

  /**
    * Report absolute minimum size for this component.
    */

public Dimension getMinimumSize ( ) {
	Dimension labelSize = new Dimension(0,0);
	Dimension size = new Dimension(0,0);
	Dimension d = new Dimension(0,0);

	if (this.Bean != null) {
		labelSize = ((Component)this.Bean).getMinimumSize();
	}

	// Width precedence is the fixed labelWidth, then the master's shared width, then this label's
	// own group width, then the label's minimum width.
	if (this.LabelWidth >= 0) {
		size.width += this.LabelWidth;
	} else if (this.AlignmentParent != null) {
		size.width += this.AlignmentParent.getLabelWidth();
	} else if (this.SlaveList != null) {
		size.width += this.getLabelWidth();
	} else {
		size.width += labelSize.width;
	}
	size.height = labelSize.height;

	// Add in the child space

	if (this.LabelledChild != null) {
		d = this.LabelledChild.getMinimumSize();
		size.width += d.width;
		if (d.height > size.height) {
			size.height = d.height;
		}
	}

	// Report the final computed size

	return size;
}

  /**
    * Report preferred (initializing) size for this component.
    */

public Dimension getPreferredSize ( ) {
	// Starts from the label space, so the preferred width is the label width plus the space plus
	// the child's preferred width.
	Dimension size = new Dimension(this.PrefLabelSpace,0);
	Dimension labelSize = new Dimension(0,0);
	Dimension d = new Dimension(0,0);

	if (this.Bean != null) {
		labelSize = ((Component)this.Bean).getPreferredSize();
	}

	if (this.LabelWidth >= 0) {
		size.width += this.LabelWidth;
	} else if (this.AlignmentParent != null) {
		size.width += this.AlignmentParent.getLabelWidth();
	} else if (this.SlaveList != null) {
		size.width += this.getLabelWidth();
	} else {
		size.width += labelSize.width;
	}
	size.height = labelSize.height;

	// Add in the child space

	if (this.LabelledChild != null) {
		d = this.LabelledChild.getPreferredSize();
		size.width += d.width;
		if (d.height > size.height) {
			size.height = d.height;
		}
	}

	// Report the final computed size

	return size;
}

  /**
    * Report the current size of this component.
    */

public Dimension getSize ( ) {
	// Just return the cached width and height for the object

	return new Dimension(this.Width, this.Height);
}

  /**
    * Method from AwxComponent.  Lays out itself and its first-class child.
    * The height of the child and of the label is set to the given height.
    * Unless the label is resized, the child fills the remaining area after
    * the label when resizeChild is set, and keeps its preferred width otherwise.
    */

public void layoutContainer ( Point origin, Dimension size ) {

	int childX = 0;
	int labelX = 0;
	int childWidth = 0;
	int labelWidth = 0;

	// Free-standing labeller with no fixed width and no alignment. Only here do the resizeLabel
	// and resizeChild flags shape the label.
	if (this.LabelWidth < 0 && this.AlignmentParent == null && this.SlaveList == null) {

		// Bi-directional resize treatment
		if (this.ResizeLabel == false) {

			// Keep the label component's preferred width and place the
			// child after it.

			labelX = 0;
			if (this.Bean != null) {
				labelWidth = ((Component)this.Bean).getPreferredSize().width;
			}
			childX = labelWidth + this.PrefLabelSpace;

			if (this.LabelledChild == null || this.ResizeChild == true) {
				// When there is no child, or resizeChild is set, the child takes all the width
				// left after the label and the gap, never less than 0.
				childWidth = size.width - childX;
				if (childWidth < 0) {
					childWidth = 0;
				}
			} else {
				childWidth = this.LabelledChild.getPreferredSize().width;
			}
		} else if (this.ResizeChild == false) {

			// Resize the label but force a fixed width on the child.  This
			// approach is taken when the child has a fixed size and/or is
			// acceptable of UNDER-sizing (as with a text field).

			labelX = 0;
			childWidth = 0;
			if (this.LabelledChild != null) {
				childWidth = this.LabelledChild.getPreferredSize().width;
			}
			childX = size.width - childWidth;
			// The label absorbs the slack. With width 200, a child of 80 and a gap of 10, the
			// child starts at 120 and the label is 110 wide.
			labelWidth = childX - this.PrefLabelSpace;
			if (labelWidth < 0) {
				labelWidth = 0;
			}
		} else {

			// Both are to be resized.  Here we compute the label's preferred
			// width and the child's preferred (minimal) width and attempt a
			// 50-50 balance of the "add-on" space that the label and the child
			// can eat up.  The label width is never below 0.

			labelWidth = 0;
			if (this.Bean != null) {
				labelWidth = ((Component)this.Bean).getPreferredSize().width;
			}

		 	childWidth = 0;
			if (this.LabelledChild != null) {
				childWidth = this.LabelledChild.getPreferredSize().width;
			}

		 	// Half the slack goes to the label. With width 300, a label of 60, a child of 100 and
		 	// a gap of 10, the label is 125, the child starts at 135 and is 165 wide. Integer
		 	// division gives an odd pixel to the child.
		 	labelWidth += (size.width - labelWidth - childWidth - this.PrefLabelSpace) / 2;
			if (labelWidth < 0) {
				labelWidth = 0;
			}
			labelX = 0;
			childX = labelWidth + this.PrefLabelSpace;
			childWidth = size.width - childX;
			if (childWidth < 0) {
				childWidth = 0;
			}
		}
	} else {
		// Aligned or fixed width: every label in the group gets the same width, so the children
		// start at the same x.
		labelX = 0;
		if (this.LabelWidth >= 0) {
			labelWidth = this.LabelWidth;
		} else if (this.AlignmentParent != null) {
			labelWidth = this.AlignmentParent.getLabelWidth();
		} else {
			// Reached only with labelWidth negative and no AlignmentParent, so the check above
			// guarantees a slave list is set.
			labelWidth = this.getLabelWidth();
		}
		childX = labelWidth + this.PrefLabelSpace;

		if (this.LabelledChild == null || this.ResizeChild == true) {
			childWidth = size.width - childX;
			if (childWidth < 0) {
				childWidth = 0;
			}
		} else {
			childWidth = this.LabelledChild.getPreferredSize().width;
		}
	}

	if (this.Bean != null) {
		((Component)this.Bean).setLocation(new Point(origin.x+labelX, origin.y));
		((Component)this.Bean).setSize(labelWidth, size.height);
	}

	if ( this.LabelledChild != null ) {
		// Label and child always get the full given height.
		this.LabelledChild.setLayout(origin.x+childX, origin.y, childWidth, size.height);
	}
}

  /**
    * Enables any CdLabel/CdLabelHelp aggregate to point to the set/focus container of its first-class child.
    */
public void setLabelFor (  ) {
  //  Establish the labelFor() association on acceptance of a first-class child

	if (this.LabelledChild != null) {

		// Requires the child's bean to be a JComponent and this bean to be a CdLabel.
		JComponent ccc = (JComponent)((BcPod)this.LabelledChild).getBean();
		Component c = ccc;

		// we have a child component.  Look one level down if JScrollPane, JSplitPane.

		if (ccc instanceof JScrollPane) {
			// Points the label at the scrolled view, not the scroll pane wrapper, so it names the
			// component that takes focus.
			c = ((JScrollPane)ccc).getViewport().getView();
		} else if (ccc instanceof JSplitPane) {
			// Only the left side of a split pane is used, unwrapped if it is scrolled.
			c = ((JSplitPane)ccc).getLeftComponent();
			if ( c != null && c instanceof JScrollPane ) {
				c = ((JScrollPane)c).getViewport().getView();
			}
		}

		// If we have a suitable container that might hold the focus, execute
		// the setLabelFor() and register the labeler label.

		if (c != null) {
			((CdLabel)this.Bean).setLabelFor(c);
		}
	}
}

  /**
    * Method from AwxComponent.  Ends the activation sequence, lays out the
    * label and its child, and announces the child to the label as a
    * labelFor object.
    */

public void postActivate () {
	// Cleared before the layout so that later child changes relayout at once.
	this.ActivateInProgress = false;

	// Perform the layout

	this.layoutContainer(
		new Point(this.XOrigin, this.YOrigin),
		new Dimension(this.Width, this.Height)
	);

	// The child is inserted.  Now register this relationship if appropriate.

	this.setLabelFor();
}

  /**
    * Method from AwxComponent to remove a child from a composite
    * container.
    */

public synchronized void removeLayoutChildComponent ( AwxComponent theChild ) {

	// Any other component is ignored, and so is the layout.
	if (theChild == this.LabelledChild) {
		this.LabelledChild = null;

		if (this.ActivateInProgress == false) {
			this.layoutContainer(
				new Point(this.XOrigin, this.YOrigin),
				new Dimension(this.Width, this.Height)
			);
		}
	}
}

  /**
    * Method from AwxComponent.  Controls size and position of a component
    * in its containing parent.
    */

public void setLayout ( int x, int y, int w, int h ) {

  // Set the width and height for the label

  this.Width = w;
  // Cached so that relayouts from child changes reuse the last given bounds.
  this.Height = h;

  // Set the parent coordinates of the object

  this.XOrigin = x;
  this.YOrigin = y;

  // Layout the components of this container

  this.layoutContainer(
    new Point(this.XOrigin, this.YOrigin),
    new Dimension(this.Width, this.Height)
  );
}

  /**
    * Controls size and position of a component in its containing parent.
    */

public void setLocation ( int x, int y ) {

  // Set the parent coordinates of the object

  this.XOrigin = x;
  this.YOrigin = y;

  // Layout the components of this container

  this.layoutContainer(
    new Point(this.XOrigin, this.YOrigin),
    new Dimension(this.Width, this.Height)
  );
}

  /**
    * Controls size and position of a component in its containing parent.
    */

public void setSize ( int w, int h ) {

  // Set the width and height for the label

  this.Width = w;
  this.Height = h;

  // Relayout

  this.layoutContainer(
    new Point(this.XOrigin, this.YOrigin),
    new Dimension(this.Width, this.Height)
  );
}

  /**
    * If this is a label that is serving as a prototype for a set of other labels,
    * add the slave (non-main) label to the prototype SlaveList.
    */

public void addSlave (AwxLabeller newSlave ) {
	if (this.SlaveList == null) {
		this.SlaveList = new Vector();
	}

	this.SlaveList.addElement(newSlave);
}

  /**
    * If this is a label that is serving as a prototype for a set of other labels,
    * remove the slave (non-main) label from the prototype SlaveList.
    */

public void removeSlave (AwxLabeller oldSlave ) {
	if (this.SlaveList != null) {
		this.SlaveList.removeElement(oldSlave);
	}
}

}
