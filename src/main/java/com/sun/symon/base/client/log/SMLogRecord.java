package com.sun.symon.base.client.log;

import com.sun.symon.base.client.service.SMDBObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Log record.
 */
public class SMLogRecord implements Serializable {
    /**
     * Written ahead of the line in every stream. readObject reads it back and ignores the value.
     */
    private static final String version = "1.0";
    private String line_;
    // filled in lazily by parse()
    private transient String subject_, msg_;
    private transient Date date_;

    /**
	 * Method used to write this object to a stream.
	 * @param ostr the output stream.
	 * @exception IOException thrown by a write operation to the stream.
	 */
    private void writeObject(ObjectOutputStream ostr) throws IOException {
        SMDBObject.writeString(ostr, version);
        SMDBObject.writeString(ostr, line_);
    }

    /**
	 * Method used to read this object from a stream.
	 * @param istr the input stream.
	 * @exception IOException thrown by a read operation from the stream.
	 * @exception ClassNotFoundException thrown if the object's class cannot
	 * be found.
	 */
    private void readObject(ObjectInputStream istr) throws IOException, ClassNotFoundException {
        // The version must still be consumed so that the next read starts at the line.
        SMDBObject.readString(istr); // version
        line_ = SMDBObject.readString(istr);
        // subject_, msg_ and date_ are transient, so they are rebuilt from the line here.
        parse(); // re-structure objects
    }

    public SMLogRecord(String line) {
        // A null line becomes empty, so parse() never meets null.
        if (line == null) {
            line_ = "";
        } else {
            line_ = line;
        }
    }

    /**
	 * Get line as a string.
	 * @return the log as a string.
	 */
    public String getLine() {
        return line_;
    }

    /**
	 * Get timestamp. Returns null if timestamp could not be obtained.
	 * @return the timestamp.
	 */
    public Date getTimestamp() {
        // date_ stays null when the line has no readable date, so each such call parses again.
        if (date_ == null) {
            parse();
        }
        return date_;
    }

    /**
	 * Get subject.
	 * @return the subject.
	 */
    public String getSubject() {
        if (subject_ == null) {
            parse();
        }
        return subject_;
    }

    /**
	 * Get message. The message follows the timestamp in the record.
	 * @return the message.
	 */
    public String getMessage() {
        if (msg_ == null) {
            parse();
        }
        return msg_;
    }

    /**
     * Return string version of existing object.
     * @return String version of log.
     */
    public String toString() {
        return line_;
    }

    /**
     * Splits the line into subject, date and message. For "kern Jan 5 2004 10:00:00 disk full" the
     * subject is "kern" and the message is "disk full". With no space the subject is empty. With
     * no space or no date, the message is the whole line.
     */
    private void parse() {
        subject_ = "";
        msg_ = line_;
        int idx = line_.indexOf(' ');
        if (idx < 0) {
            return;
        }
        subject_ = line_.substring(0, idx);
        SimpleDateFormat sdf = new SimpleDateFormat("MMM d yyyy HH:mm:ss", Locale.US);
        ParsePosition pos = new ParsePosition(idx + 1);
        date_ = sdf.parse(line_, pos);
        if (date_ == null) {
            // Fallback for dates with no year.
            sdf = new SimpleDateFormat("MMM d HH:mm:ss", Locale.US);
            pos = new ParsePosition(idx + 1);
            date_ = sdf.parse(line_, pos);
            if (date_ == null) {
                return;
            }
        }
        // pos points just past the date, and +1 skips the separator. Math.min keeps the index in
        // range when the date ends the line, which leaves an empty message.
        msg_ = line_.substring(Math.min(pos.getIndex() + 1, line_.length()));
    }
}
