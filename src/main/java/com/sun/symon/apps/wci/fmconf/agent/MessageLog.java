/*
 * Writes timestamped messages to standard output or to a file, keeping only those at or below a
 * threshold level. One shared instance holds the threshold, the output stream and whether the file
 * header has been written. Callers get it with getInstance, may set the level and destination,
 * then call logMessage. Levels are ordered numbers 0 to 4, and NONE on either side suppresses
 * output.
 */
package com.sun.symon.apps.wci.fmconf.agent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Date;

/**
 * MessageLog is the message logging mechanism for the Fault Management 
 * Utilities.
 *
 */
public class MessageLog {
    public static final LogLevel NONE = new LogLevel(0);
    public static final LogLevel ERROR = new LogLevel(1);
    public static final LogLevel LOW = new LogLevel(2);
    public static final LogLevel MEDIUM = new LogLevel(3);
    public static final LogLevel HIGH = new LogLevel(4);

    public static final LogLevel DEFAULT_LEVEL = LOW;
    /**
     * Indexed by level number, so LOG_LEVELS[i] has level i; mapIntToLevel depends on this order.
     */
    private static final LogLevel LOG_LEVELS[] =
    { NONE, ERROR, LOW, MEDIUM, HIGH };

    private static final String INVALID_LEVEL_ERROR =
    "Error Invalid Log Level Specified";
    private static final String DEFAULT_LEVEL_MESSAGE =
    "Using Default Log Level - " + DEFAULT_LEVEL.getLevelDescriptor();

    private static MessageLog instance = null;

    public static final String DAQ_LOG_HEADER = 
        "* FMDaq Message Log Started, Created On: ";
    private static final String LOG_HEADER_DELIM = 
        "******************************************************************************";

    private String defaultHeader = DAQ_LOG_HEADER;
    private LogLevel currentLogLevel = DEFAULT_LEVEL;

    /**
     * Cleared only after the header is written to a file, so a later change of destination gets no
     * new header.
     */
    private boolean firstLogMessage = true; 
    private PrintStream out = System.out;

    private MessageLog () {
    }

    /**
     * Creates the instance on first call; the check is not synchronized.
     */
    public static MessageLog getInstance() {
	if ( instance == null ) {
	    instance = new MessageLog();
	}

	return instance;
    }

    public LogLevel getLogLevel() {
	return currentLogLevel;
    }

    public synchronized void logMessage(String message, LogLevel messageLevel) {
	// Identity comparison works because LogLevel's private constructor limits instances to the
	// five constants.
	if( currentLogLevel == NONE || messageLevel == NONE ) {
	    return;
	}

	final Date date = new Date(System.currentTimeMillis());

	// only log for the specified level
	if ( messageLevel.getLevel() <= currentLogLevel.getLevel() ) {
	    // The header goes only to a file, never to standard output, and takes its own timestamp,
	    // separate from the message's date.
	    if ( firstLogMessage && out != System.out ) {
		out.println(LOG_HEADER_DELIM);
		out.println(defaultHeader + (new Date(System.currentTimeMillis())));
		out.println(LOG_HEADER_DELIM);
		out.println();
		firstLogMessage = false;
	    }
	    out.println(date+": "+message);
	    out.println();
	}
    }


    // main contains some test cases
    public static void main(String args[]) {
	try {
	    final MessageLog mlog = MessageLog.getInstance();

	    // 10 is out of range, so this logs an error and sets the level to DEFAULT_LEVEL (LOW).
	    mlog.setLogLevel(mlog.mapIntToLevel(10));

	    mlog.logMessage("Message log level set to high, high", HIGH);
	    mlog.logMessage("Message log level set to high, medium", MEDIUM);
	    mlog.logMessage("Message log level set to high, low", LOW);
	    mlog.logMessage("Message log level set to high, error", ERROR);
	    mlog.logMessage("Message log level set to high, none", NONE);

	    mlog.setLogDestination( new File("./test-out"), true);

	    mlog.logMessage("Message log level set to high, high", HIGH);
	    mlog.logMessage("Message log level set to high, medium", MEDIUM);
	    mlog.logMessage("Message log level set to high, low", LOW);
	    mlog.logMessage("Message log level set to high, error", ERROR);
	    mlog.logMessage("Message log level set to high, none", NONE);

	    mlog.logMessage("Message log level set to high, high", HIGH);
	    mlog.logMessage("Message log level set to high, medium", MEDIUM);
	    mlog.logMessage("Message log level set to high, low", LOW);
	    mlog.logMessage("Message log level set to high, error", ERROR);
	    mlog.logMessage("Message log level set to high, none", NONE);

	    mlog.setLogLevel(ERROR);

	    mlog.logMessage("Message log level set to error, low", LOW);
	    mlog.logMessage("Message log level set to error, error", ERROR);
	    mlog.logMessage("Message log level set to error, none", NONE);

	    if ( mlog.getLogLevel() == ERROR ) {
		mlog.logMessage("LOG LEVEL IS ERROR", ERROR);
	    }

	} catch ( Exception exc ) {
	    System.err.println("Unexpected ERROR");
	    return;
	}
    }


    /**
     * the valid range of log levels is from 0 to 4
     *
     */
    public LogLevel mapIntToLevel(int i) {
	// The error is logged at DEFAULT_LEVEL, so it is dropped if the current threshold is NONE.
	if ( i < 0 || i >= LOG_LEVELS.length ) {
	    logMessage(INVALID_LEVEL_ERROR+": "+i+", "+DEFAULT_LEVEL_MESSAGE,
		       DEFAULT_LEVEL);
	    return DEFAULT_LEVEL;
	}

	return LOG_LEVELS[i];
    }

    public synchronized void setDefaultHeader(String header) {
	defaultHeader = header;
    }

    public synchronized void setLogDestination(File file)
    throws FileNotFoundException {
	setLogDestination( file, true );
    }

    public synchronized void setLogDestination(File file, boolean append)
    throws FileNotFoundException {
	setLogDestination( file.getPath(), append );
    }

    public synchronized void setLogDestination( String fileName)
    throws FileNotFoundException {
	setLogDestination( fileName, true);
    }


    public synchronized void setLogDestination( String fileName, boolean append )
    throws FileNotFoundException {
	// The new stream is opened before the old one is closed, so a FileNotFoundException leaves the
	// current destination in use. Autoflush is on, so each println reaches the file.
	final PrintStream newOut = new PrintStream(new FileOutputStream(fileName,append),
			      true);
	// Standard output is never closed; only a previously opened file stream is.
	if ( out != System.out ) {
	    out.close();
	}
	out = newOut;
    }

    public synchronized void setLogLevel( LogLevel level ) {
	currentLogLevel = level;
    }


    /**
     * Holds a level number that indexes both LOG_LEVELS and LEVEL_DESCRIPTORS, so it must stay
     * within 0 to 4.
     */
    public static final class LogLevel {
	private static final String LEVEL_DESCRIPTORS[] =
	{"NONE","ERROR","LOW","MEDIUM","HIGH"};

	private int level;

	private LogLevel( int level ) {
	    this.level = level;
	}

	/**
	 * Private, but reachable from the enclosing MessageLog, which uses it to compare levels.
	 */
	private int getLevel() {
	    return level;
	}

	private String getLevelDescriptor() {
	    return LEVEL_DESCRIPTORS[level];
	}

    }
}
