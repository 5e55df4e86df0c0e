package com.sun.symon.base.utility;

import com.sun.symon.base.bootstrap.BsRMIClassLoader;
import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.console.SMConsoleContext;
import com.sun.symon.base.console.awx.AwxBusyPanel;
import com.sun.symon.base.console.views.CvToolTip;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;

/**
 * This is a common library for the commonly needed utilities
 * in the service console UI classes.
 */
public class UcCommon {

    public static JToolTip multiLineToolTip = new CvToolTip();
    private static boolean isChecked = true;

    /**
     * Method to create a new instance of a window in a separate thread.
     *
     * While the new window is being constructed and shown, the parent
     * window shows a wait cursor and a busy glass pane, so that the
     * parent's user interface is locked.
     *
     * @param parent the parent Window of the new window
     * @param clsName the name of the window class to instantiate
     * @param constructCls the array of Class instances for constructing
     * the new instance of the child window
     * @param constructArgs the array of objects for constructing
     * the new instance of the child window
     */
    public static void launchWindow(final Window parent, final String clsName, 
    			 		       final Class[] constructCls, final Object[] constructArgs) {
	// This runs on its own thread, so the caller returns at once while the child class loads and
	// is built.
	Runnable  doIt = new Runnable() {
		public void run() {
			// The parent's original glass pane and cursor are restored in finally on every path,
			// including the SMAPIException return.
			Component parentGlassPane = null;
			try {
				parent.setCursor(new Cursor(Cursor.WAIT_CURSOR));
				// set up the glass pane for the parent 
				// to simulate a wait model dialog
				if (parent instanceof JFrame) {
					parentGlassPane = ((JFrame)parent).getGlassPane();
					((JFrame)parent).setGlassPane(new AwxBusyPanel());
				} else if (parent instanceof JDialog) {
					parentGlassPane = ((JDialog)parent).getGlassPane();
					((JDialog)parent).setGlassPane(new AwxBusyPanel());
				}
				// The child class is loaded through the loader tied to the current API handle, not
				// this class's own loader.
				BsRMIClassLoader loader = BsRMIClassLoader.getClassLoader(SMConsoleContext.getInstance().getAPIHandle().getHandle());
				// constructCls must match a public constructor of clsName. A result that is not a
				// Window ends in the generic catch and is only printed.
				final Window child = (Window)loader.loadClass(clsName, true).getConstructor(constructCls).newInstance(constructArgs);
				// The child is laid out and shown on the event thread, where its own loaders change
				// its components. If the child is a modal dialog, this call blocks until it closes,
				// so the parent stays busy until then.
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						child.pack();
						if (child instanceof JDialog) {
							((JDialog)child).setLocationRelativeTo(parent);
						}
						child.setVisible(true);
					}
				});
			} catch (InvocationTargetException ite) {
				Throwable t = ite.getTargetException();
				// Only SMAPIException from the child's constructor is shown to the user. Other
				// failures are only printed.
				if (t instanceof SMAPIException) {
					UcDialog.showError(parent, t.getMessage());
					return;
				}
				t.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (parent instanceof JFrame) {
					((JFrame)parent).setGlassPane(parentGlassPane);
				} else if (parent instanceof JDialog) {
					((JDialog)parent).setGlassPane(parentGlassPane);
				}
				parent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		}
	};
        Thread thread = new Thread(doIt);
        thread.start();
    }

    /** 
     * checks whether the service is licensed. If not shows a message dialog
     */
    public static void isServiceLicenseAvailable(String serviceName, Component parent) {
	if(isChecked) return;
	// The flag is set before querying, so later calls return at once, even if this query throws.
	isChecked = true;
        SMRawDataRequest handle = SMConsoleContext.getInstance().getAPIHandle();
        try { 
            int licenseStatus = handle.getServiceLicense(serviceName);
	    // any status other than 0 is reported as a missing license
	    if (licenseStatus != 0) {
		JOptionPane.showMessageDialog(parent, UcInternationalizer.translateKey("com.sun.symon.base.utility.UcDialogBundle:noLicenceMsg"),
			UcInternationalizer.translateKey("com.sun.symon.base.utility.UcDialogBundle:noLicence"),
	    		JOptionPane.ERROR_MESSAGE);
	    }
	}
    	catch (SMAPIException smex) {
	     // we can't determine whether the service is licensed or not
	     UcDialog.showError(parent, UcInternationalizer.translateKey("com.sun.symon.base.utility.UcDialogBundle:licenseError"));
	}
    }

    /** 
     * a common method to show the SaveDialog and returns the 1st element as name and 2nd as description,
     * or null if the save button was not clicked.
     */
    public static Vector showSave(Component parent,
						String title, 
						String name, 
						int nameLength, 
						int descLength,
						String saveTabName,
						String msName) {
        Vector dnameNdesc = null;
	Frame frame = JOptionPane.getFrameForComponent(parent);
	// The dialog is owned by the frame that contains parent.
	UcSaveDialog saveDialog = new UcSaveDialog(frame, title, name, nameLength, descLength, saveTabName, msName);
	saveDialog.pack();
	saveDialog.setLocationRelativeTo(parent);
	saveDialog.setVisible(true);
	// Null is returned unless Save was clicked. Otherwise element 0 is the name and element 1 is
	// the description.
	if (saveDialog.isSaveButtonClicked()) {
		dnameNdesc = new Vector();
		dnameNdesc.add(saveDialog.getName());
		dnameNdesc.add(saveDialog.getDescription()); 
	}
	return dnameNdesc;
    }

    public static Color getLightGrayColor() {
        return new Color(230,230,230);
    }
}
