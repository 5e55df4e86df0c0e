package com.sun.symon.base.console.grouping.groupOperation;

import com.sun.symon.base.console.grouping.CgUtil;
import com.sun.symon.base.console.manager.CmConsoleSession;
import com.sun.symon.base.utility.UcCommon;

import java.awt.Frame;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * This is a simple Java application that shows the group operation
 * when there is a group window in the console use that window.
 * When the console object group module is not loaded. It is
 * needed to display a separate group operation frame instead.
 */
public class CgGroupOperMain
{
    public static void main(String args[])
    {
	// If the object group module is loaded, use the window
	// owned by the group module to display
	JFrame groupMainWindowFrame = CgUtil.getMainGroupWindow();
	if (groupMainWindowFrame != null) {
		// An iconified group window is restored before being brought to front.
		if(groupMainWindowFrame.getState() == 
			java.awt.Frame.ICONIFIED) {
			groupMainWindowFrame.setState(
				java.awt.Frame.NORMAL);
	    	}
		groupMainWindowFrame.show();
	    	return;
	}

	// if the console object group module is not loaded, display
	// the group operation frame in a separate window.
        Frame frame = null;
        CmConsoleSession consoleSession = CmConsoleSession.getInstance();
        // Falls back from the console main window to the shared option-pane root frame, so
        // launchWindow always gets a non-null frame.
        if (consoleSession != null) {
                frame = consoleSession.getMainWindowFrame();
        }
        if (frame == null) {
                frame = JOptionPane.getRootFrame();
        }
	// The frame class is named as a string and launched with empty parameter-type and argument
	// lists.
	UcCommon.launchWindow(frame, 
	    "com.sun.symon.base.console.grouping.groupOperation.CgGpFrame", 
	    new Class[]{}, new Object[]{});
    }
}
