package com.sun.symon.base.client.log;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.server.types.StObject;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 *
 * This object represents a limited subset of raw data requests, specific for the
 * <CODE>Log Viewer Probe</CODE>.
 *
 */
public class SMLogViewerRequest {

    protected SMRawDataRequest handle;
    private LogSyncProbe syncProbe;
    private LogAsyncProbe asyncProbe;
    private ResourceBundle rbundle;
    private Locale locale;
    private String agentHostName = null;
    private int agentPort = 0;
    private boolean isAgent3OrLater = true;
    private String probeURL = null;
    public static final String SYSLOG = "syslog";
    public static final String SUNMCLOG = "sunmclog";
    /**
     * Every sync probe is given this marker before it sends a request.
     */
    public static String END_OF_STREAM = "LGSCNEOM"; //$NON-NLS-1$
    public static final String OTHERFILE = "otherfile";

    /**
     * Create a <CODE>SMLogViewerRequest</CODE> object, encapsulating an
     * existing connection to the agent host.
     * @param rawDataRequest the raw data request.
     * @param hostName host name or IP address of the agent to get logs. Must not
     * be empty. Must not be null.
     * @param port the port number of the agent to get logs. Must be in the
     * range 0 to 65535 inclusive.
     * @exception SMAPIException usually thrown from connection creation
     * operations.
     */
    public SMLogViewerRequest(SMRawDataRequest rawDataRequest, String hostName, int port)
        throws SMAPIException {

        this.handle = rawDataRequest;

        // Only agentPort, which getSunMCLogList uses, maps 0 to 161. probeURL and the version
        // check below use port as given.
        if (port == 0) {
            this.agentPort = 161;
        } else {
            this.agentPort = port;
        }

        this.agentHostName = hostName;
        probeURL = "snmp://" + hostName + ":" + port + "/mod/tools-adhocs/admins?runadhoccommand.logscan";

        // Connects once and closes at once, so a probe that cannot be reached fails the
        // constructor. Each later request opens its own connection.
        syncProbe = new LogSyncProbe(this);
        syncProbe.setEndOfStream(END_OF_STREAM);
        syncProbe.connect(probeURL);
        // disconnect from the probe...
        syncProbe.close();
        // Left null so the next synchronous request builds a new probe.
        syncProbe = null;

        // Decides which file types are accepted and whether the filename is sent.
        this.isAgent3OrLater = rawDataRequest.isAgentVersionNotLower(hostName, port, "3.0");

        rbundle = handle.getResourceBundle();
        locale = handle.getLocale();
    }

    /**
     * Get a list of SunMC logfiles.
     * @return the SunMC log files.
     * @exception SMAPIException usually thrown from a getURLValue operation.
     */
    public String[] getSunMCLogList() throws SMAPIException {

        // An agent older than 3.0 gets an empty array, never null.
        if (isAgent3OrLater == false) {
            return new String[]{};
        }

        String moi = "sunmclogfiles"; //$NON-NLS-1$
        String URL = "snmp://" + agentHostName + ":" + agentPort + "/sym/base/info.agent.fileinfo." + moi + "#0"; //$NON-NLS-1$ //$NON-NLS-2$
        String[] urls = new String[1];
        urls[0] = URL;
        StObject[][] so = handle.getURLValue(urls);
        Vector v = new Vector();

        // parse through the string to dump out the name...one by one
        String slist = so[0][0].toString();
        StringTokenizer strtkn = new StringTokenizer(slist, " ");
        while (strtkn.hasMoreTokens()) {
            v.addElement(strtkn.nextToken());
        }

        // fill up the string array with list of logfiles
        String[] logs = new String[v.size()];
        for (int i = 0; i < v.size(); i++) {
            logs[i] = (String) v.elementAt(i);
        }
        return logs;
    }

    /**
     * Get the file list on the agent host. This method will only work with
     * agent release 3.0 or later.
     * @return the list of filenames.
     * @exception SMAPIException usually thrown from a
     * <CODE>LogSyncProbe.connect()</CODE> operation.
     */
    public synchronized String[] getOtherFileList() throws SMAPIException {
        int numFile;

        if (isAgent3OrLater == false) {
            return new String[]{};
        }

        // get the filelist...
        if (syncProbe == null) {
            syncProbe = new LogSyncProbe(this);
            syncProbe.setEndOfStream(END_OF_STREAM);
        }
        if (!syncProbe.isConnected()) {
            syncProbe.connect(probeURL);
        }

        // Blocks until the reply, ended by END_OF_STREAM, can be read with getData().
        syncProbe.writeAndWait("LS_GETFILELIST");

        StringBuffer fromBuf = new StringBuffer();
        fromBuf.append(syncProbe.getData());

        // disconnect from the probe...
        syncProbe.close();
        syncProbe = null;

        // An empty reply gives null here, while an agent older than 3.0 gets an empty array.
        if (fromBuf.length() == 0) {
            return null;
        }

        byte[] buf = fromBuf.toString().getBytes();
        int bufOffset = 0;
        int numLineBuf;
        byte[] localBuf = new byte[buf.length];

        byte[] fromBytes = fromBuf.substring(0, fromBuf.length()).getBytes();
        System.arraycopy(fromBytes, 0, localBuf, 0, fromBytes.length);

        // get number of files (8 hex digit header)
        numFile = readRecordCount(localBuf, bufOffset);

        // Reply layout: an 8 hex digit count, then for each file an 8 hex digit length and that
        // many bytes. "00000002" "00000003abc" "00000001d" gives {"abc", "d"}.
        String[] fileList = new String[numFile];
        bufOffset += 8;
        numLineBuf = 0;
        for (int i = 0; i < numFile; i++) {
            // numLineBuf = number of bytes in this record
            numLineBuf = readHexLength(localBuf, bufOffset);
            bufOffset += 8;

            // Bytes are decoded with the platform default charset, the same one getBytes() used
            // above.
            fileList[i] = (new String(localBuf, bufOffset, numLineBuf));
            bufOffset += numLineBuf;
        }

        return fileList;
    }

    /**
     * Perform a logfile request..
     * @param filetype the type of file (syslog, sunmclog or otherfile).
     * @param filename the name of the file to search.
     * @param maxRecords the maximum number of records to return.
     * @param offset the number of records to skip after the filter pattern
     * match.
     * @param start the start time.
     * @param end the end time.
     * @param forward set to <CODE>true</CODE> to change the order of
     * evaluation to Last in-First Out.
     * @param filter the filter string.
     * @param nregex the regular expression to match string 0 = Exclude
     * specified string, 1 = Include only specified string
     * @return the logfile buffer.
     * @exception SMAPIException usually thrown from a
     * <CODE>LogSyncProbe.connect()</CODE> operation.
     */
    public synchronized StringBuffer logSearch(String filetype, String filename, int maxRecords, int offset, long start,
            long end, boolean forward, String filter, int nregex) throws SMAPIException {

        int isForward = 0;
        int flags = 0;
        String logType = null;

        // Type names match without regard to case and are sent as the lower-case constants. An
        // agent older than 3.0 accepts only syslog.
        if (isAgent3OrLater == false) { // Agent is lower than 3.0
            if (filetype.compareToIgnoreCase(SYSLOG) == 0) {
                logType = SYSLOG;
            } else {
                throw new SMAPIException(rbundle.getString("LogViewerRequest.UnknownFiletypeProvided"));
            }
        } else { // Agent is 3.0 and higher
            if (filetype.compareToIgnoreCase(SYSLOG) == 0) {
                logType = SYSLOG;
            } else if (filetype.compareToIgnoreCase(SUNMCLOG) == 0) {
                logType = SUNMCLOG;
            } else if (filetype.compareToIgnoreCase(OTHERFILE) == 0) {
                logType = OTHERFILE;
            } else {
                throw new SMAPIException(rbundle.getString("LogViewerRequest.UnknownFiletypeProvided"));
            }
        }

        if (syncProbe == null) {
            syncProbe = new LogSyncProbe(this);
        }

        // Set on every call because a reused probe may have been created elsewhere.
        syncProbe.setEndOfStream(END_OF_STREAM);
        if (!syncProbe.isConnected()) {
            syncProbe.connect(probeURL);
        }

        // default to 100 records
        if (maxRecords == 0) {
            // Only 0 is replaced; a negative count is sent unchanged.
            maxRecords = 100;
        }

        // Negative offset, start and end are sent as 0.
        if (offset < 0) {
            offset = 0;
        }

        if (start < 0) {
            start = 0;
        }

        if (end < 0) {
            end = 0;
        }

        // LS_SEARCH NUMROWS FLAGS leftmin leftmax isForward linestoskip matchline includefile
        if (forward) {
            isForward = 1;
        }

        if (filter == null) {
            filter = ""; // $NON-NLS-1$
        }

        // send request string
        StringBuffer searchParameter = new StringBuffer();

        // Example request: "LS_SEARCH 100 0 0 0 1 0 {err} {syslog} {f}". The filter and names go
        // inside braces as given.
        searchParameter.append("LS_SEARCH ");
        searchParameter.append(maxRecords);
        searchParameter.append(" ");
        // flags is always 0 here, while the asynchronous search sends 1.
        searchParameter.append(flags);
        searchParameter.append(" ");
        searchParameter.append(start);
        searchParameter.append(" ");
        searchParameter.append(end);
        searchParameter.append(" ");
        searchParameter.append(isForward);
        searchParameter.append(" ");
        searchParameter.append(offset);
        searchParameter.append(" ");
        searchParameter.append("{");
        searchParameter.append(filter);
        searchParameter.append("}");
        searchParameter.append(" ");
        searchParameter.append("{");
        searchParameter.append(logType);
        searchParameter.append("}");

        // The filename field is sent only to agents at 3.0 or later.
        if (isAgent3OrLater) {
            searchParameter.append(" ");
            searchParameter.append("{");
            searchParameter.append(filename);
            searchParameter.append("}");
        }

        syncProbe.writeAndWait(searchParameter.toString());

        StringBuffer fromBuf = new StringBuffer();
        fromBuf.append(syncProbe.getData());

        // disconnect from the probe...
        syncProbe.close();
        syncProbe = null;

        if (fromBuf.length() == 0) {
            return null;
        }

        byte[] buf = fromBuf.toString().getBytes();
        int bufOffset = 0;
        int numLineBuf, numLineLocalBuf;
        byte[] localBuf = new byte[buf.length];
        int numrows;

        byte[] fromBytes = fromBuf.substring(0, fromBuf.length()).getBytes();
        System.arraycopy(fromBytes, 0, localBuf, 0, fromBytes.length);

        // get number of rows (8 hex digit header)
        numrows = readRecordCount(localBuf, bufOffset);
        // Same layout as the file list: a count, then length-prefixed records.
        bufOffset += 8;

        numLineBuf = 0;
        numLineLocalBuf = 0;
        // Records are compacted to the front of localBuf, each followed by a newline. Each record
        // reads 8+n bytes and writes n+1, so writing never overtakes reading. "00000001"
        // "00000003abc" becomes "abc\n".
        for (int i = 0; i < numrows; i++) {
            // numLineBuf = number of bytes in this record
            numLineBuf = readHexLength(localBuf, bufOffset);
            bufOffset += 8;

            // copy over the line
            System.arraycopy(localBuf, bufOffset, localBuf, numLineLocalBuf, numLineBuf);
            bufOffset += numLineBuf;
            numLineLocalBuf += numLineBuf;

            // append a "\n" at the end of string
            localBuf[numLineLocalBuf] = 0x0A;
            numLineLocalBuf += 1;
        }

        // A reply with zero rows gives null, not an empty buffer.
        if (numLineLocalBuf == 0) {
            return null;
        }

        StringBuffer logBuf = new StringBuffer();
        logBuf.append(new String(localBuf, 0, numLineLocalBuf));
        return logBuf;
    }

    /**
     * Method to perform logfile search.
     * @param filetype filetype of log search.
     * @param filename name of file.
     * @param filter string to filter by.
     * @param response the response handler.
     * @param userData User data.
     * @exception SMAPIException thrown if the file type is unknown or the
     * connection fails.
     */
    public void logSearch(String filetype, String filename, String filter, SMLogViewerResponse response, Object userData)
            throws SMAPIException {

        // Fixed parameters: 100 rows, forward order, no time bounds, no skipped lines.
        int maxRows = 100;
        int isForward = 1;
        long start = 0;
        long end = 0;
        int offset = 0;
        String logType = null;

        if (isAgent3OrLater == false) { // Agent is lower than 3.0
            if (filetype.compareToIgnoreCase(SYSLOG) == 0) {
                logType = SYSLOG;
            } else {
                throw new SMAPIException(rbundle.getString("LogViewerRequest.UnknownFiletypeProvided"));
            }
        } else { // Agent is 3.0 and higher
            if (filetype.compareToIgnoreCase(SYSLOG) == 0) {
                logType = SYSLOG;
            } else if (filetype.compareToIgnoreCase(SUNMCLOG) == 0) {
                logType = SUNMCLOG;
            } else if (filetype.compareToIgnoreCase(OTHERFILE) == 0) {
                logType = OTHERFILE;
            } else {
                throw new SMAPIException(rbundle.getString("LogViewerRequest.UnknownFiletypeProvided"));
            }
        }

        // Only one asynchronous search runs at a time; starting one closes the previous one.
        if (asyncProbe != null) {
            asyncProbe.close();
        }

        // Results go to response together with userData, not to the return value.
        asyncProbe = new LogAsyncProbe(this, response, userData);
        asyncProbe.connect(probeURL);

        // LS_SEARCH NUMROWS FLAGS leftmin leftmax isForward linestoskip matchline includefile
        if (filter == null) {
            filter = ""; // $NON-NLS-1$
        }

        // send request string
        StringBuffer searchParameter = new StringBuffer();
        searchParameter.append("LS_SEARCH ");
        searchParameter.append(maxRows);
        searchParameter.append(" 1 ");
        searchParameter.append(start);
        searchParameter.append(" ");
        searchParameter.append(end);
        searchParameter.append(" ");
        searchParameter.append(isForward);
        searchParameter.append(" ");
        searchParameter.append(offset);
        searchParameter.append(" ");
        searchParameter.append("{");
        searchParameter.append(filter);
        searchParameter.append("}");
        searchParameter.append(" ");
        searchParameter.append("{");
        searchParameter.append(logType);
        searchParameter.append("}");
        if (isAgent3OrLater) { // If Agent version is 3.0 or higher
            searchParameter.append(" ");
            searchParameter.append("{");
            searchParameter.append(filename);
            searchParameter.append("}");
        }

        asyncProbe.setTimeOut(0);
        asyncProbe.write(searchParameter.toString());
    }

    /**
     * Read an 8 hex digit record count; each record needs at least an
     * 8 byte header in the remaining data.
     */
    private static int readRecordCount(byte[] buf, int offset) throws SMAPIException {
        int count = readHexField(buf, offset);
        // Each record needs at least its 8 byte header, so count is bounded by the remaining bytes
        // divided by 8. With 40 bytes at offset 0, at most (40-0-8)/8 = 4 records fit. Dividing
        // avoids overflow in count*8.
        if (count < 0 || count > (buf.length - offset - 8) / 8) {
            throw new SMAPIException("Malformed log scan response");
        }
        return count;
    }

    /**
     * Read an 8 hex digit record length that must fit in the remaining data.
     */
    private static int readHexLength(byte[] buf, int offset) throws SMAPIException {
        int length = readHexField(buf, offset);
        // The length must fit after this field's own 8 bytes.
        if (length < 0 || length > buf.length - offset - 8) {
            throw new SMAPIException("Malformed log scan response");
        }
        return length;
    }

    private static int readHexField(byte[] buf, int offset) throws SMAPIException {
        // Exactly 8 bytes must remain, or new String below would throw instead.
        if (offset < 0 || buf.length - offset < 8) {
            throw new SMAPIException("Malformed log scan response");
        }
        try {
            // "0000001A" gives 26. A leading sign parses, so "-0000001" gives -1, which the
            // callers reject. Values above 7FFFFFFF fail as NumberFormatException.
            return Integer.parseInt(new String(buf, offset, 8), 16);
        } catch (NumberFormatException e) {
            throw new SMAPIException("Malformed log scan response");
        }
    }

    /**
     * Method to force closure of the connection.
     * @exception SMAPIException thrown from a <CODE>close</CODE> operation.
     */
    public synchronized void closeConnection() throws SMAPIException {
        // The probes are closed but not set to null.
        if ((syncProbe != null) && (syncProbe.isConnected())) {
            syncProbe.close();
        }
        if ((asyncProbe != null) && (asyncProbe.isConnected())) {
            asyncProbe.close();
        }
    }
} // end of class SMLogViewerRequest
