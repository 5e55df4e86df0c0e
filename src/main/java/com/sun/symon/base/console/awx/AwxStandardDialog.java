package com.sun.symon.base.console.awx;

import com.sun.symon.base.beans.BcPod;
import com.sun.symon.base.beans.BcPodConverter;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.xobject.XObjectBase;

import java.awt.Component;
import java.awt.Frame;
import java.awt.LayoutManager;
import java.awt.Toolkit;
import java.awt.Window;
import java.util.Vector;

import javax.swing.JDialog;

/**
 * AwxStandardDialog is the AWX wrapper for any non-modal dialog.
 *
 * Configuration items for an AwxStandardDialog are the same as for any
 * AwxContainer.  Activation/display specific configuration items are:
 *
 *	awx:parent		explicit definition of parent item (assumed superior otherwise)
 *	res:layoutManager	string value to serve as layout manager constructor params
 */
public class AwxStandardDialog extends AwxContainer {

/**
 * Set only by the constructor or by the parent search in activate(); when it is non-null at
 * activate() the search is skipped, and postActivate() centres the dialog on it.
 */
private Frame MyFrame = null;		// parent to which we attach


/**
 * Creates an AwxStandardDialog instance.
 */
public AwxStandardDialog() {
}


/**
 * Creates an AwxStandardDialog instance.
 *
 * @param	parent		our superior XObject instance
 * @param	name		our fully qualified XObject instance name
 * @param	evhandlers	vector of event handler specifications
 * @param	parentframe	Frame to serve as parent for us
 */
public AwxStandardDialog(XObjectBase parent, String name, Vector evhandlers, Frame parentframe) {
	super(parent, name, evhandlers);
	this.MyFrame = parentframe;
}


/**
 * activate() is invoked to bring up this object.  Here it locates the parent Frame,
 * creates the javax.swing.JDialog and sets its layout manager.
 *
 */
public void activate() {

	// Get our parent Frame.  Use that provided as argument if we were constructed,
	// or search from parent specified, or our superior otherwise.
	if (this.MyFrame == null) {
		String parentStr = null;
		XObjectBase parentObj = null;

		// An explicit awx:parent takes precedence over the immediate superior as the starting
		// point of the Frame search.
		parentStr = this.lookup("awx", "parent", null);

		try {
			if (parentStr != null) { // specific parent specified
				try {
					// A lookup failure here is treated the same as a null result and ends
					// activation with a logged error.
					parentObj = this.locate(parentStr, true);
				} catch (Exception e) {
					// handled below
				}

				if (parentObj == null) {
					UcDDL.logErrorMessage("[" + this.fullName() + "] Invalid parent specified - " + parentStr);
					return;
				}
			} else { // default to immediate superior
				parentObj = this.superior();
			}

			// search parent for a Frame that we can hang ourselves on
			while (parentObj != null) {
				try {
					// The cast is the test: any object that is not an AwxComponent, or whose bean
					// is not a Frame, throws and moves on to the catch. A null bean casts without
					// error, so the loop stops with MyFrame still null and the no-parent message
					// is logged.
					this.MyFrame = (Frame)((AwxComponent)parentObj).getBean();
					break;
				} catch (Exception e) {
					// not a Frame?  follow an explicitly defined parent if there is one,
					// otherwise continue with the superior
					String tmpParentStr = parentObj.lookup("awx", "parent", null);

					if (tmpParentStr != null) { // have potential operative parent
						// This locate is outside the inner try, so an exception from it goes to
						// the outer catch and ends the search.
						parentObj = this.locate(tmpParentStr, true);

						if (parentObj == null) { // broken parent specification
							UcDDL.logErrorMessage("[" + this.fullName() + "] Invalid parent specified - " + tmpParentStr);
							return;
						}

						// Skips the superior() step below so that the explicitly named parent is
						// tested itself.
						continue; // look for another potential Frame
					}
				}

				parentObj = parentObj.superior();
			}

			if (this.MyFrame == null) // we're frameless!!!!  Abandon post!
				UcDDL.logErrorMessage("[" + this.fullName() + "] No valid parent found");
		} catch (Exception e) {
			UcDDL.logErrorMessage("[" + this.fullName() + "] Error locating GUI parent - " + e);
		}
	}

	// we can't go any further without a wrapper
	if (this.MyFrame == null)
		return;

	// The single-argument constructor gives a non-modal dialog owned by the located Frame.
	this.Bean = new JDialog(this.MyFrame);

	// Must follow creation of the JDialog, since configuration applies to the bean just assigned.
	this.configureComponent(false);

	// set layout manager
	String layoutManStr = this.lookup("res", "layoutManager", null);

	if (layoutManStr != null) {
		BcPodConverter actor = BcPod.lookupConverter("layout");

		if (actor != null) {
			try {
				// A failed conversion, or a result that is not a LayoutManager, is logged and the
				// content pane keeps its default layout.
				LayoutManager lm = (LayoutManager)actor.convert(this, 0, layoutManStr);

				((JDialog)this.Bean).getContentPane().setLayout(lm);
			} catch (Exception e) {
				UcDDL.logErrorMessage("[" + this.fullName() + "] Invalid layout manager value " + e);
			}
		}
	}
}


/**
 * addChildComponent() is an internal operation that does post-construction component
 * addition.  This is overridden to provide special handling for JDialogs, which don't
 * use their own add() and similar methods.
 *
 * @param   sub     reference to the AwxComponent to be added
 * @return  true if added, false otherwise
 */
public boolean addChildComponent(AwxComponent sub) {
	try {
		// Children go into the content pane, never directly into the JDialog.
		this.handleStdConstraintAdd(((JDialog)this.Bean).getContentPane(), sub, (Component)sub.getBean());
		return true;
	} catch (ClassCastException e) {
		UcDDL.logErrorMessage("[" + this.fullName() + "] Invalid component instance for add()");
		return false;
	} catch (Exception e) {
		UcDDL.logErrorMessage("[" + this.fullName() + "] Error adding child component - " + e);
		return false;
	}
}


/**
 * busyProcessEnd() is invoked to stop any active modal busy/locked display on
 * this dialog.
 *
 * This implementation causes any augmented glass pane on the dialog to be turned off.
 */
public void busyProcessEnd() {

	JDialog uiParent = (JDialog)this.Bean;
	if (uiParent == null)
		return;

	uiParent.getGlassPane().setVisible(false);
	Toolkit.getDefaultToolkit().sync();
}


/**
 * busyProcessStart() is invoked to start any modal busy/locked display on
 * this dialog.
 *
 * This implementation causes the glass pane on the dialog to be replaced with an
 * AwxBusyPanel (if that's not already the one in use).
 */
public void busyProcessStart() {

	JDialog uiParent = (JDialog)this.Bean;
	if (uiParent == null)
		return;

	// The busy panel is installed once and reused on later calls; validate() is needed only after
	// the glass pane is replaced.
	if (!(uiParent.getGlassPane() instanceof AwxBusyPanel)) {
		uiParent.setGlassPane(new AwxBusyPanel());
		uiParent.validate();
	}

	uiParent.getGlassPane().setVisible(true);
	// Flushes pending drawing so the busy display shows up at once.
	Toolkit.getDefaultToolkit().sync();
}


/**
 * destruct() is used to tear down this XObject.  We dispose of our Swing dialog,
 * then call the superclass to do the standard processing.
 *
 */
public void destruct() {

	// The Swing window is disposed before the superclass teardown runs.
	Window MyDialog = (JDialog)this.Bean;

	if (MyDialog != null)
		MyDialog.dispose();

	super.destruct();
}


/**
 * postActivate() is called once activation of this object and all of its components
 * is complete.  The dialog is pack()ed, placed relative to its parent Frame and made visible.
 *
 */
public void postActivate() {
	JDialog MyDialog;

	// we can't go any further without a wrapper
	if (this.Bean == null)
		return;

	MyDialog = (JDialog)this.Bean;

	// pack() must come before placement so that the size used for centring is final.
	MyDialog.pack();
	MyDialog.setLocationRelativeTo(this.MyFrame);
	MyDialog.setVisible(true);
}


/**
 * removeChildComponent() is used during the destruction phase to remove a direct
 * subordinate of this element from the dialog's content pane.
 *
 * @param	target	the child component to remove
 */
public void removeChildComponent(AwxComponent target) {

	if (this.Bean == null)
		return;
	if (((JDialog)this.Bean).getContentPane() == null)
		return;

	try {
		((JDialog)this.Bean).getContentPane().remove((Component)target.getBean());
	} catch (ClassCastException e) {
		UcDDL.logErrorMessage("[" + this.fullName() + "] Invalid component instance for remove()");
	} catch (Exception e) {
		UcDDL.logErrorMessage("[" + this.fullName() + "] Error removing child component - " + e);
	}
}

}
