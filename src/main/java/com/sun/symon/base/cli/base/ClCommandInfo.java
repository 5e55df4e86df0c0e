package com.sun.symon.base.cli.base;

import java.io.File;
import java.io.FileWriter;
import java.util.Calendar;
import java.util.Date;

/**
 * Encapsulates log information.
 */
public class ClCommandInfo {
    ClSession session_;
    private String sName_;
    private String sParams_;
    private long startTime_;
    private String sMessage_;

    public ClCommandInfo(ClSession sess, String sName, String sParams) {
	session_ = sess;
	setName(sName);
	setParameters(sParams);
	// The start time is in milliseconds since the epoch; getStartTime shows "" when it is zero.
	setStartTime(Calendar.getInstance().getTime().getTime());
	sMessage_ = null;
    }

    /**
     * Returns the formatted duration since the start time.
     */
    public String getCurrentDuration() {
	long cdate = Calendar.getInstance().getTime().getTime();

	// Counts whole seconds, truncated. 3725 s gives "1 hour, 2 minutes, 5 seconds", and hours or
	// minutes are left out when zero.
	long ldur = (cdate - startTime_) / 1000;

	StringBuffer sbDuration = new StringBuffer();
	
	long lDay = ldur / 24 / 60 / 60;
	long lHour = ldur / 60 / 60;
	long lMinute = ldur / 60 % 60;
	long lSecond = ldur % 60;
	
	// format accordingly
	if (lDay >= 1) {
	    // From one day on only the total is shown, e.g. 90061 s gives "90061 seconds".
	    sbDuration.append(new StringBuffer(String.valueOf(ldur)).append(" seconds").toString());
	} else {
	    if (lHour > 0) {
		sbDuration.append(new StringBuffer(String.valueOf(lHour)).append(" hour").toString());
		if (lHour > 1) {
		    sbDuration.append("s");
		}
		sbDuration.append(", ");
	    }
	    if (lMinute > 0) {
		sbDuration.append(new StringBuffer(String.valueOf(lMinute)).append(" minute").toString());
		if (lMinute > 1) {
		    sbDuration.append("s");
		}
		sbDuration.append(", ");
	    }
	    sbDuration.append(new StringBuffer(String.valueOf(lSecond)).append(" second").toString());
	    if (lSecond > 1) {
		sbDuration.append("s");
	    }
	}
	
	return sbDuration.toString();
    }

    /**
     * Returns the log message.
     */
    public String getMessage() {
	return sMessage_;
    }

    /**
     * Returns the name of the command.
     */
    public String getName() {
	return sName_ == null ? "" : sName_;
    }

    /**
     * Returns the parameters of the command.
     */
    public String getParameters() {
	return sParams_ == null ? "" : sParams_;
    }

    /**
     * Returns the formatted start time.
     */
    public String getStartTime() {
	return startTime_ == 0 ? "" : new Date(startTime_).toString();
    }

    /**
     * Logs the command information to the log file. If the log file is 
     * not defined, the log will be skipped automatically. 
     */
    void recordLog() {
	// Skips logging unless both the name and the parameters are set and the context defines a
	// "log" path.
	if (sName_ == null || sParams_ == null) {
	    return;
	}
	String logFileName = (String)session_.getContextData().getHashtable().get("log");
	if (logFileName == null) {
	    return;
	}

	// duration or message
	String sMessage = sMessage_ == null ? getCurrentDuration() : 
	    new StringBuffer("== ").append(sMessage_).append(" ==").toString();
	
	// Appends one line, "start;duration-or-message;name params"; a set message replaces the
	// duration as "== message ==". A write failure prints a message and is not thrown.
	try {
	    new File(logFileName).createNewFile();
	    FileWriter fw = new FileWriter(logFileName, true);
	    try {
	    
	    fw.write(getStartTime());
	    fw.write(";");
	    fw.write(sMessage);
	    fw.write(";");
	    fw.write(sName_);
	    fw.write(" ");
	    fw.write(sParams_);
	    fw.write("\n");
	    } finally {
		fw.close();
	    }
	} catch (Exception e) {
	    session_.printI18NMessage("Base.LogWriteError", logFileName);
	}
    }

    /**
     * Sets the message string.
     */
    void setMessage(String s) {
	sMessage_ = s;
    }

    /**
     * Set the name of the command.
     */
    void setName(String s) {
	sName_ = s;
    }

    /**
     * Sets the parameters of the command.
     */
    void setParameters(String s) {
	sParams_ = s;
    }

    /**
     * Sets the start time.
     */
    void setStartTime(long ltime) {
	startTime_ = ltime;
    }
}
