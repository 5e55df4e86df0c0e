package com.sun.symon.base.console.awx;

import com.sun.symon.base.beans.BcPod;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.xobject.XObjectBase;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Toolkit;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;

/** AwxLayoutDialog is the implementation of the openwin <DIALOG> which
  * descends directly from AwxLayoutRow.
  */

public class AwxLayoutDialog extends AwxLayoutRow {
	/**
	 * Owner of the dialog. If the constructor does not supply it, activate looks it up.
	 */
	private Frame MyFrame;

   /**
     * Default constructor.
     */

public AwxLayoutDialog( ) {
  super();
  this.MyFrame = null;
}

  /**
    * Constructor.
    */

public AwxLayoutDialog( XObjectBase parent, String selfName, Vector args, java.awt.Frame myFrame ) {
  super(parent, selfName, args);
  this.MyFrame = myFrame;
}

  /**
    * JavaBeans activation of an object.  Called to allocate content for
    * a containing awxTreeItem.
    */

public void activate ( ) {
	Frame f;

	// The containing frame is searched for through the "parent" resource
	// or up the tree hierarchy.

	if (this.MyFrame == null) {
		f = null;
		String window = this.lookup("awx", "parent", null);
		try {
			XObjectBase found = null;

			// If we have a specified top-level frame, retrieve it
			if (window != null) {
				try {
					// A lookup failure is treated as a name that was not found.
					found = this.locate(window, true);
				} catch ( Exception ee ) {
				}
				if (found == null) {
					UcDDL.logErrorMessage("[" + this.fullName() +
                                "] Invalid parent specified - " + window);
					return;
				}
			} else {
				// start from my own tree superior
				found = this.superior();
			}

			// Walks up to the first node whose bean casts to Frame. A node whose bean is null
			// casts without error, so the walk stops there with f null.
			while (found != null) {
				try {
					f = (Frame)((AwxComponent)found).getBean();
					break;
				} catch ( Exception eee ) {
					// It wasn't there.  Continue up the hierarchy until found.
					// Start by locating the reference that we are looking for.
					window = found.lookup("awx", "parent", null);
					// The node's own "parent" resource takes precedence over its tree superior.
					if (window != null) {
						found = this.locate(window, true);
						if (found == null) {
							UcDDL.logErrorMessage("[" + this.fullName() +
													"] Invalid parent " +
													"specified - " + window);
							return;
						}
					} else {
						found = found.superior();
					}
				}
			}

			// Make sure we found the master frame.
			if (f == null) {
				UcDDL.logErrorMessage("[" + this.fullName() +
										"] No valid parent found");
			} else {
				this.MyFrame = f;
			}
		} catch ( Exception eee ) {
			UcDDL.logErrorMessage("[" + this.fullName() +
								"] Error locating GUI parent - " + eee);
		}
	}

	// If I have no instance of a master frame, don't even think about
	// doing anything.

	if (this.MyFrame == null) {
		// With no owner, no dialog is created, so postActivate and the other bean methods return
		// early.
		return;
	}

	// Obtain the dialog as self, and bind the plaf

	JDialog d = new AwxDialog(this.MyFrame);
	this.Bean = d;

	// if we got here, set the layout
	// based on the defined class

	d.getContentPane().setLayout(new AwxLayoutManager(this));
	this.configureComponent(false);
	this.configureLayoutResources();
}

  /**
    * Method from AwxComponent for adding a child to a container
    */

public boolean addChildComponent ( AwxComponent theChild  ) {
	try {
		((JDialog)this.Bean).getContentPane().add ((Component)((BcPod)theChild).getBean());
	} catch ( ClassCastException e ) {
		UcDDL.logErrorMessage("[" + this.fullName() +
										"] Invalid component instance " +
										"for add()");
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
  JDialog f = (JDialog)this.Bean;

  if (f == null) {
    return;
  }

  f.getGlassPane().setVisible(false);
  // Flushes the window system so the glass pane change shows before the caller goes on.
  Toolkit.getDefaultToolkit().sync();
}

  /**
    * Method from AwxComponent.  Set the bean state to be a busy process notice.
    */

public void busyProcessStart ( ) {
  JDialog f = (JDialog)this.Bean;

  if (f == null) {
    return;
  }

  // The busy panel is installed once and reused on later calls.
  if (f.getGlassPane() instanceof AwxBusyPanel == false) {
    f.setGlassPane(new AwxBusyPanel());
    f.validate();
  }

  f.getGlassPane().setVisible(true);
  Toolkit.getDefaultToolkit().sync();
}

  /**
    * JavaBeans destructor.
    */

public void destruct ( ) {
	JDialog d = (JDialog)this.Bean;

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
				// If the bean is not a JButton, the cast fails and is ignored like a missing name.
				JButton button = ((JButton)((BcPod)comp).getBean());
				((JDialog)this.Bean).getRootPane().setDefaultButton(button);
			}
		} catch ( Exception e ) {
			; // A missing default button is ignored.
		}
	}
}

  /**
    * This method is invoked by postActivate and will set the default
    * focus to the specified component
    */

public void setDefaultFocus () {
	String name = this.lookup("value", "defaultFocus", null);

	if (name != null) {
		try {
			AwxComponent comp = (AwxComponent)this.locate(name, true);
			if (comp != null) {
				((JComponent)((BcPod)comp).getBean()).requestFocus();
			}
		} catch ( Exception e ) {
			; // A missing default focus component is ignored.
		}
	}
}

  /**
    * Override to lay out, configure and show the dialog.
    */
public void postActivate () {
	if (this.Bean == null) {
		return;
	}

	super.postActivate();
	JDialog d = (JDialog)this.Bean;

	// Packed before it is placed, so centering on the frame uses the final size. Default button
	// and focus are set before the dialog is shown.
	d.pack();
	this.setDefaultButton();
	this.setDefaultFocus();
	d.setLocationRelativeTo(this.MyFrame);
	d.setVisible(true);
}

  /**
    * Method from AwxComponent to remove a child from a composite
    * container.
    */

public void removeChildComponent ( AwxComponent theChild  ) {
	if (this.Bean == null) {
		return;
	}
	if (((JDialog)this.Bean).getContentPane() == null) {
		return;
	}

	try {
		((JDialog)this.Bean).getContentPane().remove ((Component)((BcPod)theChild).getBean());
	} catch ( ClassCastException e ) {
		UcDDL.logErrorMessage("[" + this.fullName() +
										"] Invalid component instance " +
										"for remove()");
	} catch ( Exception e ) {
		UcDDL.logErrorMessage("[" + this.fullName() +
										"] Error removing child component - " + e);
	}
}

}
