/*
 * Extends a task request log entry with a file name, a file size and an XML body, and serializes
 * them after the inherited fields. The XML text may be longer than one string record, so it is
 * written as a chunk count followed by pieces of at most 65535 characters, and the pieces are
 * joined again on read.
 */
package com.sun.symon.base.client.task;

import com.sun.symon.base.client.service.SMDBObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.TimeZone;

public class SMTaskRequestLogData extends SMTaskRequestLogInfo {

    private static final String version_ = "1.0";
    
    private String file_;
    private long fileSize_;
    private String xml_;

    public SMTaskRequestLogData (SMDBObject oid, String taskName, String taskDTD, String taskReqName,
				    String taskGroup, long execTime,
				    TimeZone timeZone, int status) {
	super (oid, taskName, taskDTD, taskReqName, taskGroup, execTime, timeZone, status);

    } // constructor

    // getter methods
    public String getFile() {
	return file_;
    } // getFile
    
    public long   getFileSize() {
	return fileSize_;
    } // getFileSize

    public String getXML() {
	return xml_;
    } // getXML

    // setter methods
    public void setXML (String xml) {
	xml_ = xml;
    } // setXML

    public void  setFile(String file) {
	file_ = file;
    } // setFile

    public void setFileSize (long j) {
	fileSize_ = j;
    } // setFileSize

    public void setStatus (int status) {
	// Writes the inherited status_ field directly.
	status_ = status;
    } // setStatus

    /**
     * Order is version, file, file size, then the chunked XML; readObject mirrors it.
     */
    private void writeObject (ObjectOutputStream os) throws IOException {
	SMDBObject.writeString (os, version_);	// version

	SMDBObject.writeString (os, file_);
	os.writeLong (fileSize_);
	writeLongString (os, xml_);

    } // writeObject

    private void readObject (ObjectInputStream is) throws IOException, ClassNotFoundException {
	SMDBObject.readString (is);	// version

	file_ = SMDBObject.readString (is);
	fileSize_ = is.readLong();
	xml_ = readLongString (is);

    } // readObject

    // writes a chunk count followed by chunks of at most 65535 chars
    private void writeLongString (ObjectOutputStream os, String s) throws IOException {
	if (s == null)
	    os.writeInt (0);
	else if (s.length() > 65535) {
	    // The chunk count rounds up: 140000 characters gives 2 full chunks plus one of 8930, so 3;
	    // exactly 131070 characters gives 2.
	    int num = s.length()/65535 + ((s.length() % 65535) > 0 ? 1 : 0);
	    os.writeInt (num);
	    for (int i = 0; i < num; i++) {
		// The last piece is written whole and ends the loop.
		if (s.length() <= 65535) {
		    SMDBObject.writeString (os, s);
		    break;
		} else {
		    String head = s.substring (0, 65535);
		    s = s.substring (65535);
		    SMDBObject.writeString (os, head);
		}
	    } // for we have remaining strings
	} else {
	    // Strings of up to 65535 characters, exactly 65535 included, go as a single chunk.
	    os.writeInt (1);
	    SMDBObject.writeString (os, s);
	}

    } // writeLongString

    private String readLongString (ObjectInputStream is) throws IOException {
	int num = is.readInt();
	// A count of 0 stands for null, matching the null case in writeLongString.
	if (num == 0)
	    return (null);
	else if (num == 1)
	    return (SMDBObject.readString(is));
	else {
	    StringBuffer buf = new StringBuffer();
	    for (int i = 0; i < num; i++) {
		String s = SMDBObject.readString (is);
		// Null pieces are skipped rather than appended as text.
		if (s != null)
		    buf.append (s);
	    }
	    return (buf.toString());
	}
    } // readLongString

} // class SMTaskRequestLogData
