package com.sun.symon.base.utility;

import java.io.PrintWriter;
import java.text.DateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class provides facilities for tracing and debugging. On trace or
 * debug messages, callers can use the log... methods, passing it names
 * of channels and textual messages. If the channel is enabled, then
 * the message is written to that channel's associated PrintWriter instance,
 * or to the default stream if the channel has none.
 * <p><h4>Channels</h4>
 * The channels that are available are managed by this class. Use
 * createChannel to create a channel and return its numeric value. You
 * can pass the numeric value or the string name to the channel-specific
 * methods. Channels are enabled or disabled using
 * channelActivate or channelActivateList. Messages sent to a disabled
 * channel are simply thrown away. Calling the log message
 * methods take a channel argument to select where the message goes
 * and it takes a message string.
 * @see com.sun.symon.base.utility.UcDDLLocalSetup
 */
public class UcDDL {

    /**
     * Guards chanList, chanHash, DefaultEnabled, defaultStream and each channel's enabled and
     * stream fields.
     */
    private static Object lock = new Object();
    /**
     * Position in this list is the channel index; chanHash maps the padded name to the same
     * channel object.
     */
    private static Vector chanList = new Vector();
    private static Hashtable chanHash = new Hashtable();
    /**
     * Names shorter than this are padded with spaces so the message prefixes line up.
     */
    private static final int MAX_NAME_LEN = 7;
    /**
     * Static fields initialise in textual order, so lock, the collections and this flag must stay
     * above the channel constants that use them.
     */
    private static boolean DefaultEnabled = true;

    /**
     * Channel value for error messages.
     */
    public static final int DDL_ERROR = UcDDL.createChannel("error");
    /**
     * Channel value for warning messages.
     */
    public static final int DDL_WARNING = UcDDL.createChannel("warning");
    /**
     * Channel value for info messages.
     */
    public static final int DDL_INFO = UcDDL.createChannel("info");
    /**
     * Channel value for debug messages.
     */
    public static final int DDL_DEBUG = UcDDL.createChannel("debug");

    private static PrintWriter defaultStream = new PrintWriter(System.err, true);

    private static DateFormat format = DateFormat.getDateTimeInstance(
	    DateFormat.LONG, DateFormat.MEDIUM,
	    Locale.getDefault());

    /**
     * Enables and disables the channel at the specified index. The numeric
     * value is returned when the channel is created.
     * @param channel index of channel to be changed
     * @param toOnOff true turn on, false turn off
     */
    public static void channelActivate(int channel, boolean toOnOff) {
	synchronized(lock) {
	    UcDDLChannel chan = 
		(UcDDLChannel) chanList.elementAt(channel);
	    chan.enabled = toOnOff;
	}
    }

    /**
     * Enables and disables the channel with the specified name. The string
     * name is specified when the channel is created.
     * @param name name of channel to be changed
     * @param toOnOff true turn on, false turn off
     */
    public static void channelActivate(String name, boolean toOnOff) {
	synchronized(lock) {
	    String normalizedName = channelNormalize(name);
	    UcDDLChannel chan = (UcDDLChannel) chanHash.get(normalizedName);
	    if (chan == null) {
		// create the entry if not defined, then activate it...
		createChannel(name, toOnOff);
	    } else {
		chan.enabled = toOnOff;
	    }
	}
    }

    /**
     * Activate a list of channels; names are separated via whitespace.
     * All other channels are turned off. Use the string "*" to turn on
     * all the channels.
     * @param channelList names of channels to activate
     */
    public static void channelActivateList(String channelList) {
	channelActivateList(channelList, true);
    }

    /**
     * Activate a list of channels; names are separated via whitespace.
     * If 'val' is true, then all channels are turned off first, so that
     * only the listed channels remain on. If 'val' is false, then the
     * listed channels are turned on in addition to those already on.
     * If channelList is "*", then all channels are turned on regardless
     * of 'val'.
     * @param channelList names of channels to activate
     * @param val true reset all other channels, false keep them
     */
    public static void channelActivateList(String channelList, boolean val) {
	// Only the exact string "*" turns everything on; channelList must not be null.
	boolean doEveryone = channelList.equals("*");
	boolean enableAll;

	if (doEveryone) {
	    enableAll = true;
	    val = true; // ignore anything specified otherwise...
	} else {
	    enableAll = false;
	}

	synchronized(lock) {
	    // channels created later are enabled only if all were enabled
	    DefaultEnabled = doEveryone;
	    if (val) {
		// reset every channel: on for "*", off otherwise
		for(int i=0, cnt=chanList.size();i<cnt; i++) {
		    UcDDLChannel chan = (UcDDLChannel) chanList.elementAt(i);
		    chan.enabled = enableAll;
		}
	    }
	    if (!doEveryone) {
		StringTokenizer st = new StringTokenizer(channelList);

		while(st.hasMoreTokens()) {
		    // Each listed name is enabled, and names not yet defined are created already enabled.
		    channelActivate(st.nextToken(), true);
		}
	    }
	}
    }
    /**
     * Returns true if this channel is enabled. Returns false if this channel
     * is disabled.
     * @param channel index of channel to query
     * @return true enabled, false disabled
     */
    public static boolean channelIsActive(int channel) {
	synchronized(lock) {
	    UcDDLChannel chan = 
		(UcDDLChannel) chanList.elementAt(channel);
	    return chan.enabled; 
	}
    }

    /**
     * Returns the index of the specified channel. Returns -1 if the
     * channel does not exist.
     * @param channelName name of the channel
     * @return index of channel, or -1 if no such channel
     */
    public static int channelLookup(String channelName) {
	synchronized(lock) {
	    String normalizedName = channelNormalize(channelName);
	    UcDDLChannel chan = (UcDDLChannel) chanHash.get(normalizedName);
	    if(chan == null) {
		return -1;
	    } else {
		return chan.index;
	    }
	}
    }

    /**
     * Normalize the specified channel name; names shorter than
     * MAX_NAME_LEN are padded out with spaces to MAX_NAME_LEN characters.
     */
    private static String channelNormalize(String channelName) {
	// Example: "info" becomes "info" followed by three spaces. Names of 7 or more characters are
	// returned unchanged.
	int numChars = channelName.length();
	if (numChars < MAX_NAME_LEN) {
	    // need to fill it out...
	    int num = (MAX_NAME_LEN - numChars);
	    StringBuffer sb = new StringBuffer(MAX_NAME_LEN);
	    sb.append(channelName);
	    while(num-- > 0) {
		sb.append(' ');
	    }
	    channelName = sb.toString();
	}
	return(channelName);
    }

    /**
     * Sets the default stream for messages sent to a channel whose
     * stream is null.
     * @param stream PrintWriter instance, which manages the writing to the
     * destination stream
     * @see #channelSetStream
     */ 
    public static void channelSetDefaultStream(PrintWriter stream) {
	synchronized(lock) {
	    if (stream != null)
		defaultStream = stream;
	}
    }

    /**
     * Sets the stream for messages sent to the channel at index.
     * @param channel index of channel
     * @param stream PrintWriter instance
     */ 
    public static void channelSetStream(int channel, PrintWriter stream) {
	synchronized(lock) {
	    UcDDLChannel chan = 
		(UcDDLChannel) chanList.elementAt(channel);
	    // A null stream makes the channel use the default stream again.
	    chan.stream = stream;
	}
    }

    /**
     * Sets the stream for messages sent to the named channel; the name
     * must have already been created.
     * @param channelName name of channel
     * @param stream PrintWriter instance
     */ 
    public static void channelSetStream(String channelName, PrintWriter stream) {
	synchronized(lock) {
	    String normalizedName = channelNormalize(channelName);
	    UcDDLChannel chan = (UcDDLChannel) chanHash.get(normalizedName);
	    if(chan == null) {
		// An unknown name is reported on the error channel and not created.
		logErrorMessage("invalid channel name: '" + channelName + "'");
		return;
	    } else {
		chan.stream = stream;
	    }
	}
    }

    /**
     * Creates a channel and returns the index value that can be used
     * to refer to it. If a channel by that name is already defined, 
     * then return that index.
     * @param channelName name of the channel
     * @return int idx for the channel
     */
    public static int createChannel(String channelName) {
	return createChannel(channelName, DefaultEnabled);
    }

    /**
     * Creates a channel and returns the index value that can be used
     * to refer to it. If a channel by that name is already defined, 
     * then return that index.
     * @param channelName name of the channel
     * @param enabled true enable, false then disable
     * @return int idx for the channel
     */
    public static int createChannel(String channelName, boolean enabled) {
	synchronized(lock) {
	    UcDDLChannel chan;
	    int size;

	    size = channelName.length();
	    if (size == 0) {
		logErrorMessage("empty channel names are not allowed");
		// An empty name creates nothing and hands back the info channel's index.
		return DDL_INFO;
	    } else if (size < MAX_NAME_LEN) {
		// Names longer than 7 characters are stored unpadded, after the warning.
		channelName = channelNormalize(channelName);
	    } else if (size > MAX_NAME_LEN) {
		logWarningMessage("long channel names are discouraged " +
		    "(>" + (MAX_NAME_LEN) + " chars)");
	    }

	    // For an existing name the enabled argument is ignored and the current state kept.
	    chan = (UcDDLChannel) chanHash.get(channelName);
	    if (chan == null) {
		// channel does not exist; create it
		int i = chanList.size();
		chan = new UcDDLChannel(channelName, i, enabled);
		chanList.addElement(chan);
		chanHash.put(channelName, chan);
		return(i);
	    }
	    return(chan.index);
	}
    }

    /**
     * Log an error message and die. The message text reflects the
     * specified message text and the maximum amount of information for
     * stacktracing.
     * @param msg message with details of the error
     */
    public static void croak(String msg) {
	croak(msg, new Exception("Internally generated error."));
    }

    /**
     * Log an error message and die. The error message reflects the
     * specified error message text and the Throwable e.
     * @param msg message with details of the error
     * @param e exception/error to be put in message
     */
    public static void croak(String msg, Throwable e) {
	// The process exits with status 1 even when the error channel is disabled and nothing is
	// printed.
	logMessage(DDL_ERROR, msg + " - " + e.getMessage(), e);
	System.exit(1);
    }

    /**
     * Returns the names of the channels that are defined. The first channel
     * (index 0) is the 1st name in the String array.
     * @return names of channels
     */
    public static String[] getChannelNames() {
	synchronized(lock) {
	    int cnt = chanList.size();
	    String[] chanNames = new String[cnt];
	    for (int i=0; i<cnt; i++) {
		UcDDLChannel chan = (UcDDLChannel) chanList.elementAt(i);
		String name = chan.name;
		// Cuts at the first space, which strips the padding: "info   " becomes "info".
		int index = name.indexOf(" ");
		if (index != -1) {
		    // remove trailing spaces
		    name = name.substring(0, index);
		}
		chanNames[i] = name;
	    }
	    return(chanNames);
	}
    }

    /**
     * Logs a debug message. A debug message is typically useful only
     * during the debugging to resolve issues, and is verbose.
     * @param msg message with details
     */
    public static void logDebugMessage(String msg) {
	logMessage(DDL_DEBUG, msg, null);
    }

    /**
     * Logs a debug message. A debug message is useful only during the
     * debugging to resolve issues, and is verbose. The message is followed
     * by the Throwable argument.
     * @param msg message with details
     */
    public static void logDebugMessage(String msg, Throwable e) {
	logMessage(DDL_DEBUG, msg, e);
    }

    /**
     * Logs an error message. An error message is useful for a highly unusual
     * condition that indicates something that we should definitely get
     * corrected. Something is wrong.
     * @param msg message with details
     */
    public static void logErrorMessage(String msg) {
	logMessage(DDL_ERROR, msg, null);
    }

    /**
     * Logs an error message. An error message is useful as a first check
     * for the location and cause of an error.  The message is followed by
     * the Throwable argument.
     * @param msg message with details
     * @param e exception/Error possibly containing root cause of error
     */
    public static void logErrorMessage(String msg, Throwable e) {
	logMessage(DDL_ERROR, msg, e);
    }

    /**
     * Logs an informational message. An info message is often useful for
     * new deployments or rarely seen behavior and indicates basic background
     * for entry or for disaster recovery.
     * @param msg message with details
     */
    public static void logInfoMessage(String msg) {
	logMessage(DDL_INFO, msg, null);
    }

    /**
     * Logs an informational message. An info message is often useful for
     * new deployments or rarely seen behavior and indicates basic background
     * for entry or for disaster recovery. The message is followed by the
     * Throwable argument.
     * @param msg message with details
     */
    public static void logInfoMessage(String msg, Throwable e) {
	logMessage(DDL_INFO, msg, e);
    }

    /**
     * Log a message onto the UcDDLChannel instance at the specified index.
     * @param channel index of channel
     * @param message string to write out
     */

    public static void logMessage(int channel, String message) {
	logMessage(channel, message, null);
    }

    /**
     * Log a message onto the UcDDLChannel instance at the specified index,
     * and add any optional Throwable instance.
     * If the channel is not enabled (UcDDLChannel.enabled is false) then
     * discard the message. The message is prefixed with the name of the
     * channel, a timestamp, and the thread name (the one that did the
     * logging).
     * @param channel index of channel
     * @param message string to write out
     * @param e exception/Error possibly containing root cause of error
     */
    public static void logMessage(int channel, String message, Throwable e) {
	UcDDLChannel chan;
	String chanName;
	PrintWriter stream;

	// Only the channel lookup is locked; formatting and printing run outside, so lines from
	// concurrent callers may interleave.
	synchronized(lock) {
	    chan = (UcDDLChannel) chanList.elementAt(channel);
	    if (chan.enabled == false) {
		return;
	    }
	    chanName = chan.name;
	    stream = chan.stream;
	    if (stream == null) {
		stream = defaultStream;
		if(stream == null) {
		// With no default stream, a fresh autoflushing writer on System.out is made for each
		// message.
		stream = new PrintWriter(System.out, true);
		}
	    }
        }
	Date d = new Date();
	String date;
	synchronized(format) {
	    date = format.format(d);
	}
	// Example prefix: "info    <date time> main: ", where the padded name keeps short channel
	// names aligned.
	String prefix = chanName + " " +
			date + " " +
			Thread.currentThread().getName() + ": ";

	if (e != null) {
	    // Only the throwable's toString() is appended, on its own line; no stack trace is written.
	    message = message + "\n" + e;
	}
	int idx = message.indexOf('\n');
	// Example: "a\nb" prints two prefixed lines. StringTokenizer skips empty tokens, so "a\n\nb"
	// also prints two lines, with the blank line dropped.
	if (e != null ||
	    (idx != -1 && idx < (message.length()-1))) {
	    // multiline message  and not final char of string
	    // ... if e, then we always do it multiline
	    StringTokenizer st = new StringTokenizer(message, "\n");
	    String str;
	    while(st.hasMoreTokens()) {
		str = prefix + st.nextToken();
		stream.println(str);
	    }
	} else {
	    if (idx != -1) {
		// Removes the single trailing newline so println does not add an empty line.
		message = message.substring(0, message.length()-1);
	    }
	    // single line message
	    stream.println(prefix + message);
	}
    }

    /**
     * Logs a warning message. A warning message is often useful for
     * new deployments or rarely seen behavior and indicates basic background
     * for entry or for disaster recovery.
     * @param msg message with details
     */
    public static void logWarningMessage(String msg) {
	logMessage(DDL_WARNING, msg, null);
    }

    /**
     * Logs a warning message. A warning message is often useful for new
     * deployments or rarely seen behavior and indicates basic background
     * for entry or for disaster recovery. The message is followed by the
     * Throwable argument.
     * @param msg message with details
     */
    public static void logWarningMessage(String msg, Throwable e) {
	logMessage(DDL_WARNING, msg, e);
    }

    /**
     * Activate a list of channels, by name; names are separated via
     * whitespace. This method is a convenience for channelActivateList.
     * @param channelList names of channels to activate
     */
    public static void setChannelActivateList(String channelList) {
	channelActivateList(channelList);
    }

    /**
     * Set the default stream to the stream created for the specified
     * interface spec.
     * @param uristring interface spec passed to UcDDLLocalSetup.createInterfaceStream
     */
    public static void setDefaultOutputStream(String uristring) {
	PrintWriter stream = UcDDLLocalSetup.createInterfaceStream(uristring);
	channelSetDefaultStream(stream);
    }

    /**
     * Setup the local UcDDL settings by setting properties from the specified initFile.
     * The properties are applied to the UcDDL class.
     * @param initFile file name
     * @exception Exception error encountered reading or applying the properties
     */
    public static void init(String initFile) throws Exception {

	UcBeanIntrospector bi = new UcBeanIntrospector();
	bi.readProperties(initFile);
	bi.apply(UcDDL.class);

    }

}
