/*
 * Holds one status entry (object id, source URL, state code, message, severity, timestamp in
 * seconds) and derives display text and colour from it. buildStatusData parses a tab-separated
 * record of exactly 11 fields and chooses which fields form the message according to a type
 * string. buildIrrationalData makes a placeholder entry stamped with the current time. Each
 * constructor path resolves a null locale to the JVM default, and that locale drives the
 * translated strings. getState reduces the state code to a short tag, which getStateString and
 * getStatusColor map through SMAlarmStatusRequest.
 */
package com.sun.symon.base.client.alarm;

import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.utility.UcListUtil;

import java.awt.Color;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Status entry data structure.
 */

public class SMAlarmStatusData {

    private String ObjectId;
    private String SourceUrl;
    private String State;
    private String StatusMessage;
    private int Severity;
    private int Timestamp;
    private String updatedString;
    private Locale locale;

    public SMAlarmStatusData (String ObjectId,
                              String SourceUrl,
                              String State,
                              String StatusMessage,
                              int Severity,
                              int Timestamp) {

	this(ObjectId,
	     SourceUrl,
	     State,
	     StatusMessage,
	     Severity,
	     Timestamp,
	     null);
    }

    public SMAlarmStatusData (String ObjectId,
                              String SourceUrl,
                              String State,
                              String StatusMessage,
                              int Severity,
                              int Timestamp,
                              Locale locale) {
        this.ObjectId = ObjectId;
        this.SourceUrl = SourceUrl;
        this.State = State;
	// The message is stored after conversion by AsciiToUnicode, so getters and tooltips return the
	// converted text.
	this.StatusMessage = UcListUtil.AsciiToUnicode(StatusMessage);
        this.Severity = Severity;
        this.Timestamp = Timestamp;

	if (locale == null) {
	    this.locale = Locale.getDefault();
	} else {
	    this.locale = locale;
	}

	// The "updated" label is translated once here for the entry's locale and reused by each
	// tooltip.
	updatedString = UcInternationalizer.translateKey(this.locale,
	      "base.console.ConsoleGeneric:standard.updated");
    }

    //
    // build irrational data
    //
    public static SMAlarmStatusData buildIrrationalData(String ObjectId) {
	return buildIrrationalData(ObjectId, null);
    }

    //
    // build irrational data
    //
    public static SMAlarmStatusData buildIrrationalData(String ObjectId,
							Locale locale) {
        SMAlarmStatusData d;
        String StatusMessage;
        Date date = new Date();
        String SourceUrl = "";
        // The leading space places the code at index 1, where getState reads it, so this state
        // yields "IRR".
        String State = " IRR-99";
        int Severity = 99;
        // The current time is kept in whole seconds, the same unit as parsed timestamps.
        int Timestamp = (int)(date.getTime() / 1000);

	if (locale == null) {
	    locale = Locale.getDefault();
	}

	StatusMessage = UcInternationalizer.translateKey(locale,
			   "base.console.ConsoleGeneric:standard.noalarm");

        d = new SMAlarmStatusData(ObjectId,
                                  SourceUrl,
                                  State,
                                  StatusMessage,
                                  Severity,
                                  Timestamp,
				  locale);

        return(d);
    }

    //
    // build status data
    //
    public static SMAlarmStatusData
    buildStatusData(String objectId, String rawData, String type) {
	return buildStatusData(objectId, rawData, type, null);
    }

    //
    // build status data
    //
    public static SMAlarmStatusData
    buildStatusData(String objectId, String rawData, String type, Locale locale) {

        SMAlarmStatusData d;

	if (locale == null) {
	    locale = Locale.getDefault();
	}

        int pos;
        String data = rawData;
        int cnt = 0;
        String[] arg = new String[12];
        // split the tab separated fields
        do {
            // Parsing stops with null once 12 fields are filled, so a record with more than 12
            // fields is rejected before it is fully split.
            if (cnt >= arg.length) {
                return(null);
            }
            pos = data.indexOf((int)'\t');
            if (pos < 0) {
                arg[cnt++] = data;
                break;
            }
            arg[cnt++] = data.substring(0, pos);
            data = data.substring(pos + 1);
        } while (true);

        // Only exactly 11 fields (10 tabs) are accepted; an empty final field still counts as a
        // field.
        if (cnt != 11) {
            return(null);
        }
        String SourceUrl;
        String State;
        String StatusMessage = "";
        int Severity;
        int Timestamp;
        try {
            // Severity is parsed as a float and truncated toward zero, so "2.7" gives 2; a field
            // that does not parse makes the method return null.
            Severity = (int )((new Float(arg[9])).floatValue());
            Timestamp = Integer.parseInt(arg[10]);
        }
        catch (Exception ex) {
            return(null);
        }
        // A state code shorter than 4 characters is replaced by " INF-0", the same form as other
        // codes with a leading marker character.
        if (arg[0].length() < 4) {
            arg[0] = " INF-0";
        }
	
	if (arg[2] != null) {
	    arg[2] = UcInternationalizer.translateKey(locale, arg[2]);
	}

	// With no type, the message is fields 5, 6 and 7. For "topology" with a nonzero severity
	// field, fields 1 to 3 are added. For "topology" with severity "0", field 5 or, if that is
	// empty, field 2 goes before field 7. An empty type uses fields 2, 3, 5, 6 and 7, and any
	// other type uses 5, 6 and 7.
	if (type == null) {
            StatusMessage = arg[5] + " " + arg[6] + " " + arg[7];
	} else if (type.equals("topology")) {
	    if (!arg[9].equals("0")) {
                StatusMessage = arg[1] + " " + arg[2] + " " + arg[3]
                                + " " + arg[5] + " " + arg[6] + " " + arg[7];
            } else {
                if (!arg[5].equals("")) {
                    StatusMessage = arg[5] + " " + arg[7];
                } else {
                    StatusMessage = arg[2] + " " + arg[7];
                }
	    }
        } else if (type.equals("")) {
            StatusMessage = arg[2] + " " + arg[3] + " " + arg[5] + " " + arg[6] + " " + arg[7];
        } else {
            StatusMessage = arg[5] + " " + arg[6] + " " + arg[7];
        }

	// with no type, an INF-0 state gets no message
	if (type == null) {
            if (arg[0].trim().equals("INF-0")) {
		StatusMessage = "";
	    }
	}
	
        SourceUrl = arg[8];
        State = arg[0];

        d = new SMAlarmStatusData(objectId,
                                  SourceUrl,
                                  State,
                                  StatusMessage,
                                  Severity,
				  Timestamp,
				  locale);

        return(d);
    }
    
    //
    // get the Formatted Timestamp
    //
    public String getFormattedTimestamp() {
	// The timestamp is widened to long before multiplying by 1000, which avoids int overflow.
	return UcInternationalizer.getFormatedShortDate(new Date((long)Timestamp*1000));
    }

    // get the Timestamp formatted for the given locale
    public String getFormattedTimestamp(Locale locale) {
	return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, locale)
	    .format(new Date((long)Timestamp*1000));
    }
    
    public String getObjectId() {
        return(ObjectId);
    }
    
    public int getSeverity() {
        return(Severity);
    }

    public String getSourceUrl() {
        return(SourceUrl);
    }

    public void setSourceUrl(String SourceUrl) {
        this.SourceUrl = SourceUrl;
    }

    public String getState() {

	String str;
        // A '*' marker means acknowledged; otherwise "INF-0" at index 1 gives "OK " with a
        // trailing space, and any other code gives the three characters at indexes 1 to 3.
        if (State.charAt(0) == '*') {
	    str = "ACK";
	} else if (State.length() >= 6 &&
                   State.substring(1,6).compareTo("INF-0") == 0) {
	    str = "OK ";
	} else {
	    str = State.substring(1, 4);
	}
        return(str);
    }

    public String getStateString() {
	String stateStr;

        // The short state is mapped to a status name, and that name completes the resource key
        // translated in the entry's locale.
        stateStr = "base.console.ConsoleGeneric:status." + 
	      SMAlarmStatusRequest.getStatusName(this.getState());

	return UcInternationalizer.translateKey(locale, stateStr);
    }

    public Color getStatusColor() {
	return SMAlarmStatusRequest.getStatusColor(this.getState());
    }

    public String getStatusInToolTip(String splitStr) {
	// The no-argument timestamp formatter is used here, not the locale-specific overload.
	return this.getStateString() + ": " + StatusMessage + splitStr + updatedString + this.getFormattedTimestamp();
    }
    
    public String getStatusMessage() {
        return(StatusMessage);
    }

    public int getTimestamp() {
        return(Timestamp);
    }

    public boolean isAcknowledged() {
	return (State.charAt(0) == '*');
    }
}
