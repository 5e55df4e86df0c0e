package com.sun.symon.base.console.awx;

import com.sun.symon.base.beans.BcPod;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.xobject.XObjectBase;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
  * AwxLayoutFrame is a top level container built on an AwxFrame.
  */

public class AwxLayoutFrame extends AwxLayoutRow {
    /**
     * The three-argument constructor leaves this at Java's default, false.
     */
    private boolean IsIconic;

     /**
       * Default constructor.
       */

public AwxLayoutFrame( ) {
  super();
  this.IsIconic = false;
}

  /**
    * Constructor.
    */

public AwxLayoutFrame( XObjectBase parent, String selfName, Vector children ) {
  super(parent, selfName, children);
}

  /**
    * JavaBeans activation of an object.  Called to allocate content for
    * a containing awxTreeItem.
    */

public void activate ( ) {
  // Obtain the frame as self, and bind the plaf

	AwxFrame f = new AwxFrame();
	this.Bean = f;

  // set the layout manager

	f.getContentPane().setLayout (new AwxLayoutManager(this));

  // add this object as a "window" listener for window events

	f.addWindowListener (this);

  // apply properties to the bean.

	this.configureComponent(false);
	this.configureLayoutResources();
}

  /**
    * Method from AwxComponent for adding a child to a container
    */

public boolean addChildComponent ( AwxComponent theChild  ) {
	try {
		((JFrame)this.Bean).getContentPane().add ((Component)((BcPod)theChild).getBean());
	} catch ( ClassCastException e ) {
		UcDDL.logErrorMessage("[" + this.fullName() +
			"] Invalid component instance " + "for add()");
		return false;
	} catch ( Exception e ) {
		UcDDL.logErrorMessage("[" + this.fullName() +
			"] Error adding child component - " + e);
		return false;
	}

	return true;
}

  /**
    * Method from AwxComponent.  Clear the busy process notice from the bean.
    */

public void busyProcessEnd ( ) {
	final JFrame f = (JFrame)this.Bean;

	if (f == null) {
		return;
	}

	// on the event thread, in the order of the calls, as the frame's layout (postActivate)
	SwingUtilities.invokeLater(new Runnable() {
		public void run() {
			f.getGlassPane().setVisible(false);
			Toolkit.getDefaultToolkit().sync();
		}
	});
}

  /**
    * Method from AwxComponent.  Set the bean state to be a busy process notice.
    */

public void busyProcessStart ( ) {
	final JFrame f = (JFrame)this.Bean;

	if (f == null) {
		return;
	}

	// on the event thread: validating the frame from a loader thread holds the component tree
	// lock while the frame's beans, updating their text there, wait for it
	SwingUtilities.invokeLater(new Runnable() {
		public void run() {
			// Installed once; later calls only show the existing panel.
			if (f.getGlassPane() instanceof AwxBusyPanel == false) {
				f.setGlassPane(new AwxBusyPanel());
				f.validate();
			}

			f.getGlassPane().setVisible(true);
			Toolkit.getDefaultToolkit().sync();
		}
	});
}

  /**
    * JavaBeans destructor.
    */

public void destruct ( ) {
	JFrame d = (JFrame)this.Bean;

	if (d != null) {
		d.dispose();
	}

	super.destruct();
}

  /**
    * This method is invoked by postActivate and will set the default
    * button if the defaultButton is specified.
    */

public void setDefaultButton () {
	String name = this.lookup("value", "defaultButton", null);

	if (name != null) {
		try {
			AwxComponent comp = (AwxComponent)this.locate(name, true);
			if (comp != null) {
				JButton button = ((JButton)((BcPod)comp).getBean());
				((JFrame)this.Bean).getRootPane().setDefaultButton(button);
			}
		} catch ( Exception e ) {
			; // A missing default button is ignored.
		}
	}
}

  /**
    * Implement postActivate for layout.  The frame is packed and shown,
    * then the default button is set.
    */

public void postActivate () {
	super.postActivate();

	final JFrame f = (JFrame)this.Bean;
	if (f != null) {
		// laid out on the event thread: beans that update their text fields there would
		// otherwise deadlock with the window loader over the component tree lock
		Runnable show = new Runnable() {
			public void run() {
				f.pack();
				f.setVisible(true);
			}
		};
		if (SwingUtilities.isEventDispatchThread()) {
			show.run();
		} else {
			try {
				SwingUtilities.invokeAndWait(show);
			} catch (Exception e) {
				UcDDL.logErrorMessage("frame not shown: " + e);
			}
		}
	}

	// Unlike the dialog, the default button is set after the frame is shown.
	this.setDefaultButton();
}

  /**
    * Method from AwxComponent to remove a child from a composite
    * container.
    */

public void removeChildComponent ( AwxComponent theChild  ) {
	if (this.Bean == null) {
		return;
	}
	if (((JFrame)this.Bean).getContentPane() == null) {
		return;
	}

	try {
		((JFrame)this.Bean).getContentPane().remove ((Component)((BcPod)theChild).getBean());
	} catch ( ClassCastException e ) {
		UcDDL.logErrorMessage("[" + this.fullName() +
			"] Invalid component instance " +
			"for remove()");
	} catch ( Exception e ) {
		UcDDL.logErrorMessage("[" + this.fullName() +
			"] Error removing child component - " + e);
	}
}

  /**
    * Track that the frame is no longer iconified.
    */

public void windowDeiconified (WindowEvent evt ) {
  this.IsIconic = false;
  // The superclass handler still runs after the flag is updated.
  super.windowDeiconified(evt);
}

  /**
    * Track that the frame is iconified.
    */

public void windowIconified (WindowEvent evt ) {
	this.IsIconic = true;
	super.windowIconified(evt);
}

  /**
    * Return the current state of this frame
    */

public boolean getIsIconic () {
	return this.IsIconic;
}

}
