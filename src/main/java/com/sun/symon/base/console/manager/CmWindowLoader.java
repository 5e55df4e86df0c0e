/*
 * Loads a console window on a worker thread. InstanceArgs[0] names the parent object whose busy
 * and message services report progress, or, when a frame was given, that frame's cursor is used
 * instead. InstanceArgs[1] is the window definition path, and later entries are name=value
 * parameters. run imports the definition into BaseWindow, inheriting it when an object already
 * exists at that path. It then applies the parameters, activates the window and registers it under
 * UniqueKey. A failed import destroys the window and registers null under the key.
 */
package com.sun.symon.base.console.manager;

import com.sun.symon.base.console.awx.AwxComponent;
import com.sun.symon.base.console.awx.AwxObject;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.xobject.XObjectBase;

import java.awt.Cursor;
import java.io.FileNotFoundException;

import javax.swing.JFrame;

class CmWindowLoader implements Runnable {
    private CmConsoleSession OrigSession;
    private AwxComponent BaseWindow;
    private String[] InstanceArgs;
    private String UniqueKey;
    private JFrame frame = null;

    CmWindowLoader(CmConsoleSession session, AwxComponent baseWindow, String[] args,
      String keyValue)
    {
	OrigSession = session;
	BaseWindow = baseWindow;
	InstanceArgs = args;
	UniqueKey = keyValue;
    }

    CmWindowLoader(CmConsoleSession session, AwxComponent baseWindow, String[] args,
      String keyValue, JFrame frm)
    {
	OrigSession = session;
	BaseWindow = baseWindow;
	InstanceArgs = args;
	UniqueKey = keyValue;
	frame = frm;
    }

    public void run() {
	AwxComponent parent = null;
	String pathname = InstanceArgs[0];
	//
	// Note we use the busy service of the original object.
	//
	if (frame == null) {
	    try {
		// Lookup exceptions are swallowed. parent stays null, and every later parent message is
		// skipped.
		parent = (AwxComponent) ((XObjectBase) OrigSession).locate(pathname, false);
	    } catch(Exception e) {
	    }
	    if (parent == null) {
		UcDDL.logErrorMessage("Invalid parent object specified for load");
	    } else {
		parent.triggerService("busyStart");
	    }
	} else {
	    Cursor busyCurs = new Cursor(Cursor.WAIT_CURSOR);
	    frame.setCursor(busyCurs);
	}

	//
	// Trap all problems so we can pop up a warning window.
	//
	try {
	    pathname = InstanceArgs[1];

	    //
	    // See if already loaded
	    //
	    boolean isLoaded = false;
	    // An object already found at the definition path switches the import to "inherit" mode
	    // instead of loading from the path.
	    if (((XObjectBase) OrigSession).locate(pathname, false) != null) {
		isLoaded = true;
	    }

	    UcDDL.logDebugMessage("Launch requested for " + pathname);

	    //
	    // Catch load failures and issue an error.
	    //
	    try {
		//
		// Set the base window. If currently loaded we inherit it.
		//
		if (isLoaded) {
		    ((XObjectBase) BaseWindow).importData(true, "value", "[ inherit " + pathname + " ]");
		} else {
		    ((XObjectBase) BaseWindow).importData(false, "value", pathname);
		}
	    } catch(FileNotFoundException e) {
		UcDDL.logErrorMessage("Unable to initialize window " + pathname);
		try {
		    ((XObjectBase) BaseWindow).recursiveDestruct();
		} catch(Exception ex) {
		}
		// Registering null under the key means it no longer maps to a window after the failure.
		if (UniqueKey != null) {
		    OrigSession.registerKeyedWindow(UniqueKey, null);
		}
		// This path returns early, so it clears the busy state or the frame cursor itself.
		if (frame == null) {
		    if (parent != null) {
			parent.triggerService("messageBell", new String[] {
			    "base.console.ConsoleMessages:window.error"
			});
			parent.triggerService("busyEnd");
		    }
		} else {
		    frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
		return;
	    }

	    //
	    // Set the parameters, given as name=value
	    //
	    for (int i = 2; i < InstanceArgs.length; ++i) {
		String param = InstanceArgs[i];
		int idx = param.indexOf('=');
		if (idx < 0) {
		    UcDDL.logErrorMessage("Invalid window parameter " + param);
		    continue;
		}
		// "!title=Host A" gives symbol "title" and value "Host A". "size=" gives value "", because
		// '=' is the last character.
		String symbolname = param.substring(0, idx);
		//
		// A leading quote operator is stripped
		//
		if (symbolname.charAt(0) == '!') {
		    symbolname = param.substring(1, idx);
		}
		String value = "";
		if (idx < (param.length() - 1)) {
		    value = param.substring(idx+1);
		}


		((AwxObject) BaseWindow).setConsoleParameter(symbolname, value);
	    }

	    //
	    // Signal that it should load itself
	    //
	    ((XObjectBase) BaseWindow).recursiveActivate();
	    UcDDL.logDebugMessage("Launch complete");

	    //
	    // Register the window under its key
	    //
	    if (UniqueKey != null) {
		// The key is registered only after activation has finished.
		OrigSession.registerKeyedWindow(UniqueKey, BaseWindow);
	    }
	    if (parent != null) {
	        parent.triggerService("message", new String[] { "" });
	        parent.triggerService("busyEnd");
	        parent.triggerService("launchComplete");
	    }
	} catch(Exception e) {
	    e.printStackTrace();
	    // The catch-all reports the generic error only in parent mode. In frame mode, only the
	    // cursor is restored below.
	    if (frame == null && parent != null) {
		parent.triggerService("messageBell", new String[] {
		    "base.console.ConsoleMessages:window.wierderror"
		});
		parent.triggerService("busyEnd");
	    }
	} 

	// In frame mode this restores the cursor after both success and a generic error.
	if (frame != null) {
	    frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

    }
}
