package com.sun.symon.base.client.log;

import java.util.Vector;

/**
 * Log request data.
 */
public class SMLogRequestData {

    private String dataRequestInstanceName;

    // it is a vector of URL Strings
    private Vector dataURL;

    private String logURL;

    /**
     * The interval and length are kept as strings and never parsed here.
     */
    private String logInterval;

    private String logLength;

    /**
     * Constructor.
     */
    public SMLogRequestData() {
        // Every field starts null, and each getter returns null until its setter is called.
        dataRequestInstanceName = null;
        dataURL = null;
        logURL = null;
        logInterval = null;
        logLength = null;
    }

    /**
     * Constructor.
     * @param name the name of the dataRequest.
     * @param url the URL.
     * @param lurl the log URL.
     * @param interval the log interval.
     * @param length the log length.
     */
    public SMLogRequestData(String name, Vector url, String lurl,
        String interval, String length) {
        dataRequestInstanceName = name;
        // The vector is stored as passed, not copied, so later changes by the caller show through
        // getDataURL().
        dataURL = url;
        logURL = lurl;
        logInterval = interval;
        logLength = length;
    }

    /**
     * Get the data request instance name.
     * @return the data request instance name.
     */
    public String getDataRequestInstanceName() {
        return dataRequestInstanceName;
    }

    /**
     * Get data URL.
     * @return the URL.
     */
    public Vector getDataURL() {
        return dataURL;
    }

    /**
     * Get the log URL.
     * @return the log URL.
     */
    public String getLogURL() {
        return logURL;
    }

    /**
     * Get the log interval.
     * @return the log interval.
     */
    public String getLogInterval() {
        return logInterval;
    }

    /**
     * Get the log length.
     * @return the log length.
     */
    public String getLogLength() {
        return logLength;
    }

    /**
     * Set the data request instance name.
     * @param name a data request instance name.
     */
    protected void setDataRequestInstanceName(String name) { 
        // This setter is protected, unlike the others, so only subclasses and this package can
        // rename the request.
        dataRequestInstanceName = name;
    }

    /**
     * Set data URL.
     * @param dataurl a URL vector.
     */

    public void setDataURL(Vector dataurl) {
        dataURL = dataurl;
    }

    /**
     * Set the logURL.
     * @param logurl the log URL string.
     */
    public void setLogURL(String logurl) {
        logURL = logurl;
    }

    /**
     * Set the log interval.
     * @param interval the log interval string.
     */
    public void setLogInterval(String interval) {
        logInterval = interval;
    }

    /**
     * Set the log length.
     * @param length the log length string.
     */
    public void setLogLength(String length) {
        logLength = length;
    }
} // end of SMLogRequestData
