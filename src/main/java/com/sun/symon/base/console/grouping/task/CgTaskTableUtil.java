package com.sun.symon.base.console.grouping.task;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.client.table.SMTableColumnFormat;
import com.sun.symon.base.client.table.SMTableFormat;
import com.sun.symon.base.client.table.SMTableRequest;
import com.sun.symon.base.client.table.SMTableResponseAdapter;
import com.sun.symon.base.utility.UcAgentURL;
import com.sun.symon.base.utility.UcURL;

/**
 * CgTaskTableUtil class will handler all lower level
 * details for a Task Table, It will maintain the scalar
 * property info for the Table
 */

class CgTaskTableUtil extends SMTableResponseAdapter {

    String url;
    String compareUrl;
    SMRawDataRequest handle;
    SMTableFormat tableFormat = null;
    Object layoutRequest = null;
    boolean gotData = false;
    boolean cellEditable = false;
    String cellHeading;
    String cellType;
    // index table column headings
    String[] indexColHeading = null;

    /**
     * Constructor - create a task table util
     */
    public CgTaskTableUtil(String url, SMRawDataRequest handle) {

        this.url = url;
        this.handle = handle;

        // Computing the node URL also sets compareUrl, which the layout callback and
        // getCellInfoFromFormat read, so it must run before the request is made.
        String manageNodeURL = getManageNodeURL(url);

        SMTableRequest req = new SMTableRequest(handle);
        try {
            // This object is both listener and user object; the response may arrive on another
            // thread, and getTableFormat blocks until it does.
            layoutRequest = req.getTableLayoutRequest(manageNodeURL, this, this);
        } catch (SMAPIException ex) {
            System.err.println("got exception getting table layout");
            synchronized (this) {
                gotData = true;
                this.notify();
            }
        }
    }

    /**
     * getCellInfoFromFormat
     */
    private void getCellInfoFromFormat() {

        // tableFormat stays null when the response failed or no format matched; the cell fields
        // then keep their defaults (null and false).
        if ((compareUrl == null) || (tableFormat == null)) {
            return;
        }

        // get agent subpath from compare URL
        UcAgentURL cURL = new UcAgentURL(compareUrl);
        String subPath = cURL.getSubPath();

        // see if the compare URL and the property URL match
        SMTableColumnFormat[] cols = tableFormat.getColumns();
        for (int i = 0; i < cols.length; i++) {
            UcAgentURL tmpURL = new UcAgentURL(cols[i].getDataURL());
            String tmpSubPath = tmpURL.getSubPath();
            // The first column whose sub path matches wins. If none matches, heading, type and
            // editable are left unchanged.
            if (subPath.equals(tmpSubPath)) {
                cellHeading = cols[i].getColumnHeading();
                cellEditable = cols[i].isCellEditable();
                cellType = cols[i].getRawDataType();
                break;
            }
        }
    }


    /**
     * getIndexHeaderFromFormat
     */
    private void getIndexHeaderFromFormat() {

        if ((tableFormat == null) || (tableFormat.getIndexURLs() == null)) {
            return;
        }

        // Set index column headings
        String[] urls = tableFormat.getIndexURLs();
        // A slot stays null when no column's data URL equals that index URL.
        String[] heading = new String[urls.length];

        // for each index URL, find matching column in tableFormat

        SMTableColumnFormat[] cols = tableFormat.getColumns();
        for (int i = 0; i < urls.length; i++) {
            for (int j = 0; j < cols.length; j++) {
                if (urls[i].equals(cols[j].getDataURL())) {
                    heading[i] = cols[j].getColumnHeading();
                    break;
                }
            }
        }
        indexColHeading = heading;
    }

    /**
     * return index heading
     */
    public String[] getIndexHeading() {
        return indexColHeading;
    }

    /**
     * Return the Node URL path
     */
    public String getManageNodeURL(String url) {

        String baseUrl = handle.getMDRBaseURL();
        // A leading slash is dropped before the path is appended to the MDR base URL.
        if (url.startsWith("/")) {
            url = url.substring(1, url.length());
        }
        String nodeUrl = baseUrl + url;

        UcAgentURL cURL = new UcAgentURL(nodeUrl);
        String objName = cURL.getManagedObject();

        // Only the first segment of the managed object is kept, for example "system" from
        // "system/x". A segment ending in "Table" or "table" becomes empty, so the request targets
        // the module node itself.
        int pos = objName.indexOf('/');
        if (pos < 0) {
            pos = objName.length();
        }
        String tmpStr = objName.substring(0, pos);
        if (tmpStr.endsWith("Table") || tmpStr.endsWith("table")) {
            tmpStr = "";
        }

        nodeUrl = baseUrl + "mod/" + cURL.getModuleId() + "+" +
                cURL.getMdrModuleId() + "/" + tmpStr;

        // compareUrl is set as a side effect here. It keeps the full managed object and property
        // and is later matched against column and index URLs.
        compareUrl = baseUrl + "mod/" + cURL.getModuleId() + "+" +
                cURL.getMdrModuleId() + "/" + cURL.getManagedObject() +
                "/" + cURL.getProperty();

        return nodeUrl;
    }

    /**
     * return this task prop type
     */
    public String getPropType() {
        return cellType;
    }

    /**
     * return this task table format, may block until available
     */
    public SMTableFormat getTableFormat() {

        // The flag is checked again under the lock because the response may have set it between
        // the two checks.
        if (gotData == false) {
            synchronized (this) {
                try {
                    // the response may already have arrived
                    if (gotData == false) {
                        // wait releases the monitor until a response path calls notify. Every
                        // response path sets gotData first. On interrupt, the format is returned
                        // without being parsed.
                        this.wait();
                    }
                } catch (InterruptedException ie) {
                    // quit
                    return tableFormat;
                }
            }
        }

        // parse format and give our format
        parseFormat();

        return tableFormat;
    }

    /**
     * got a table layout response, this may be called by an asynchronous thread
     */
    public void getTableLayoutResponse(SMRequestStatus status,
        SMTableFormat[] formats, Object userObject) {

        // remove above request
        if ((layoutRequest != null) && (handle != null)) {
            try {
                // The layout request is removed so that no further responses are delivered.
                // Failures here are ignored.
                handle.removeURLRequest(layoutRequest);
            } catch (Exception ie) {
            }
        }

        // give up on errors
        if (status.getReturnCode() != 0) {
            // On error tableFormat is left as it was, but the waiter must still be woken or
            // getTableFormat would block forever.
            status.getException().printStackTrace();

            // notify bg thread on any error
            synchronized (this) {
                gotData = true;
                this.notify();
            }

            return;
        }

        // look for the matching scalar or table URL
        if (formats != null) {
            for (int i = 0; i < formats.length; i++) {
                // we want the matching scalar
                if (formats[i].getIsScalar()) {

                    // A scalar format is taken only when compareUrl names a scalar. Otherwise
                    // scalar formats are skipped.
                    if (CgTaskUtility.isScalarUrl(compareUrl)) {
                        // direct table entry as compare url
                        tableFormat = formats[i];
                        synchronized (this) {
                            gotData = true;
                            this.notify();
                        }
                        return;
                    } else if (formats[i].getIsScalar()) {
                        // here the property URL points to a scalar
                        // we may get here if the url is an indexing value
                        continue;
                    }
                }

                // check the index URL
                String[] indexU = formats[i].getIndexURLs();
                // This assumes every non-scalar format has at least one index URL. The format
                // matches when that first index's managed object equals compareUrl's.
                UcAgentURL indexURL = new UcAgentURL(indexU[0]);
                UcAgentURL cURL = new UcAgentURL(compareUrl);

                if (indexURL.getManagedObject().equals(cURL.getManagedObject())) {
                    tableFormat = formats[i];
                    synchronized (this) {
                        gotData = true;
                        this.notify();
                    }
                    return;
                }

            }
        }

        // notify bg thread anyway
        synchronized (this) {
            // No format matched, so tableFormat stays unchanged. The waiter is still released.
            gotData = true;
            this.notify();
        }
        return;

    }

    /**
     * return this task prop Heading
     */
    public String getpropHeading() {
        return cellHeading;
    };

    /**
     * return this task prop URL is editable
     */
    public boolean isPropEditable() {
        return cellEditable;
    }

    /*
     * parse the task format if needed
     */
    private void parseFormat() {

        // get index header
        getIndexHeaderFromFormat();

        // Fill all the instance of cell from format
        getCellInfoFromFormat();
    }
}
