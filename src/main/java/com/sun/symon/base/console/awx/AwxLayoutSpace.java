package com.sun.symon.base.console.awx;

import java.awt.Dimension;

/**
  * AwxLayoutSpace is a box component with no graphic output.  Its size
  * starts at 20 by 20 pixels and follows the size given by the layout.
  */

public class AwxLayoutSpace extends AwxComponent {
    private int Width;
    private int Height;

    /**
      * Constructor.
      */

public AwxLayoutSpace() {
  super();
  this.Height = 20;
  this.Width = 20;
}

  /**
    * JavaBeans activation of an object.  Called to allocate content for
    * a containing awxTreeItem.  Locate the parent of the container
    */

public void activate ( ) {

	this.locateAddParent(false);
}

/**
  * Method from AwxComponent.  Returns the type of this AWX object
  */

public int getAwxType ( ) {
	// The type code is fixed for every space instance.
	return 3;
}

  /**
    * Report absolute minimum size for this component.
    */

public Dimension getMinimumSize ( ) {
  // Minimum, preferred and current size are all the last size given, so a space reports back the
  // size the layout last assigned.
  return new Dimension(this.Width, this.Height);
}

  /**
    * Report preferred (initializing) size for this component.
    */

public Dimension getPreferredSize ( ) {
	return new Dimension(this.Width, this.Height);
}

  /**
    * Report the current size of this component.
    */

public Dimension getSize ( ) {
	return new Dimension(this.Width, this.Height);
}

  /**
    * Method from AwxComponent.  Controls size and position of a component
    * in its containing parent.
    */

public void setLayout ( int x, int y, int w, int h ) {
	this.Width = w;
	this.Height = h;
}

  /**
    * Controls position of a component in its containing parent; a space
    * has no position of its own.
    */

public void setLocation ( int x, int y ) {
	// A space draws nothing, so its position is not stored.
	return;
}

  /**
    * Controls size of a component in its containing parent.
    */

public void setSize ( int w, int h ) {
	this.Width = w;
	this.Height = h;
}

}
