package com.sun.symon.base.utility;

import com.sun.symon.base.beans.BcShell;
import com.sun.symon.base.xobject.XObjectBase;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Hashtable;

/**
 * Internal class used to handle initial local configuration and setup
 * for the UcDDL class.
 * @see com.sun.symon.base.utility.UcDDL
 */
public class UcDDLLocalSetup extends XObjectBase {

    static {
	// Runs once when this class is loaded, registering the shell command "setActiveChannels".
	BcShell.addCommand("setActiveChannels", 
	    new BcShell.Handler() {
		public void process(BcShell shell, String[] argv) throws Exception {
		    setActiveChannels(shell, argv);
		}
	    }
	);
    }

    /////////////////
    // static data //
    /////////////////

    private static Object lock = new Object();

    //////////
    // data //
    //////////

    // flag to specify if already configured or not...
    private boolean activated = false;

    // writers already created, keyed by interface spec
    private static Hashtable interfaceStreamHash = new Hashtable();

    /////////////
    // methods //
    /////////////

    /**
     * Returns a PrintWriter for the given interface spec, creating it with
     * UcInterface.createOut on first use and reusing it afterwards.
     * If the spec is invalid, an error is logged and System.out is used.
     * @param spec interface specifier
     */
    public static PrintWriter createInterfaceStream(String spec) {
	PrintWriter pw = null;
	synchronized(lock) {
	    // Writers are cached per spec, so channels given the same spec share one writer.
	    pw = (PrintWriter) interfaceStreamHash.get(spec);
	}
	if (pw == null) {
	    OutputStream os = null;
	    try {
		os = UcInterface.createOut(spec);
	    } catch (UcInterface.InvalidDescException e) {
		UcDDL.logErrorMessage("invalid spec: '" + spec + "': " + 
		    e.getMessage());
		// The System.out fallback is cached under the invalid spec, so later calls with that spec
		// do not retry.
		os = System.out;
	    }
	    pw = new PrintWriter(os, true);
	    synchronized(lock) {
		interfaceStreamHash.put(spec, pw);
	    }
	}
	return pw;
    }

    private static void setActiveChannels(BcShell shell, String[] args) throws Exception {
	synchronized(lock) {
	    // "?" as the only argument lists the enabled channels instead of changing any.
	    if (args.length == 1 && args[0].equals("?")) {
		// just list them on the out stream
		String[] chanNames = UcDDL.getChannelNames();
		StringBuffer sb = new StringBuffer();
		for(int i=0; i<chanNames.length; i++) {
		    String chan = chanNames[i];
		    int idx = UcDDL.channelLookup(chan);
		    if (idx < 0 || UcDDL.channelIsActive(idx)) {
			// enabled channel...
			if (sb.length() > 0) {
			    sb.append(" "); // separate them.
			}
			sb.append(chan);
		    }
		}
		shell.getOut().println(sb.toString());
	    } else {
		// Example: arguments "error" and "debug" first switch everything off and enable error,
		// then add debug.
		for(int i=0; i<args.length; i++) {
		    // the 1st arg resets current setting
		    UcDDL.channelActivateList(args[i], (i==0));
		}
	    }
	}
    }

    /**
     * Actiavte the local configuration or change for the
     * UcDDL class based upon configuration properties.
     */
    public void activate() {
	// The flag belongs to the instance, so each instance applies its configuration at most once.
	if (activated) {
	    // the config happens just once
	    return;
	}
	activated = true;

	String cmdStr;
	cmdStr = lookup("value", "activeChannels", null);
	if (cmdStr != null) {
	    UcDDL.channelActivateList(cmdStr);
	}

	cmdStr = lookup("value", "defaultOutput", null);
	PrintWriter stream;
	if (cmdStr != null) {
	    stream = createInterfaceStream(cmdStr);
	    UcDDL.channelSetDefaultStream(stream);
	}

	String[] chanNames = UcDDL.getChannelNames();
	for (String chan : chanNames) {
	    // The property key is the channel name plus "Output", e.g. "errorOutput".
	    cmdStr = lookup("value", chan + "Output", null);
	    if (cmdStr == null) {
		stream = null;
	    } else {
		stream = createInterfaceStream(cmdStr);
	    }
	    // A channel with no such property is reset to null, so it uses the default stream even if
	    // a stream was set on it earlier.
	    UcDDL.channelSetStream(chan, stream);
	}
    }
}
