/*
 * Passes the results of one periodic raw-data request on to the caller's callback, acting as the
 * response object for both single and bulk replies. The constructor fixes the command (GET, SET or
 * GETBULK), URL list, period, callback, identifier and output form, and builds three status
 * objects in advance. If the callback has been detached, each receive method returns false.
 * Otherwise it picks a status, reshapes the data, calls the matching method of SMRawDataResponse
 * or SMRawDataBulkResponse, and returns true. matches lets a caller find an existing handler for
 * the same URLs and period.
 */
package com.sun.symon.base.client;

import com.sun.symon.base.server.receptors.rmi.RMIClientLevel1BulkResponse;
import com.sun.symon.base.server.receptors.rmi.RMIClientLevel1Response;
import com.sun.symon.base.server.receptors.rmi.RMIResponseException;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.server.types.StSnmpNoSuchObject;
import com.sun.symon.base.utility.UcInternationalizer;

import java.util.Locale;
import java.util.Vector;

public class SMPeriodicRequestHandler implements RMIClientLevel1Response,
        RMIClientLevel1BulkResponse {
    public static final int GET = 0;
    public static final int SET = 1;
    public static final int GETBULK = 2;

    /**
     * One of GET, SET or GETBULK; it selects which callback method the receive methods invoke.
     */
    private int userCommand;
    private SMRawDataRequest request;
    private String [] urls;
    private String period;
    /**
     * Either an SMRawDataResponse or an SMRawDataBulkResponse. It is null after detachOriginator,
     * which makes every receive method return false.
     */
    private Object callback;
    private Object identifier;
    /**
     * When true, results are handed on as StObject arrays; otherwise each row is repacked into a
     * Vector.
     */
    private boolean arraydata;

    // status objects carry messages translated from ClientApiMessages
    private Locale locale;
    private static String clientMsgBase =
    "base.client.ClientApiMessages";
    private static String successKey = clientMsgBase + ":Success";
    private static String noObjectKey = clientMsgBase + ":RawDataRequest.NoSuchObject";
    private static String invalidReturnKey = clientMsgBase + ":RawDataRequest.InvalidReturnValue";

    /**
     * Built once per locale and shared by every callback made through this handler.
     */
    private SMRequestStatus successStat = null;
    private SMRequestStatus noObjectStat = null;
    private SMRequestStatus invalidReturnStat = null;

    public SMPeriodicRequestHandler(int command, String[] url, String per,
            Object cb, Object id, boolean returnArrays) {
        userCommand = command;
        urls = url;
        period = per;
        callback = cb;
        identifier = id;
        arraydata = returnArrays;
        locale = Locale.getDefault();

        // The codes 0, 7 and 3 are paired with the translated success, no-such-object and
        // invalid-return messages.
        successStat = new SMRequestStatus(0,
                UcInternationalizer.translateKey(
                        locale, successKey));

        noObjectStat = new SMRequestStatus (
                        7,
                        UcInternationalizer.translateKey(
                        locale, noObjectKey));

        invalidReturnStat = new SMRequestStatus(
                        3,
                        UcInternationalizer.translateKey(
                        locale, invalidReturnKey));
    }

    /**
     * Rebuilds the three shared statuses so that later callbacks carry messages in the new locale;
     * a null locale falls back to the JVM default. Statuses already handed to callbacks keep their
     * old text.
     */
    public void setLocale(Locale loc) {
        if (loc == null)
            locale = Locale.getDefault();
        else
            locale = loc;

        successStat = new SMRequestStatus(0,
                UcInternationalizer.translateKey(
                        locale, successKey));

        noObjectStat = new SMRequestStatus (
                        7,
                        UcInternationalizer.translateKey(
                        locale, noObjectKey));

        invalidReturnStat = new SMRequestStatus(
                        3,
                        UcInternationalizer.translateKey(
                        locale, invalidReturnKey));
    }

    public int getuserCommand() {
        return userCommand;
    }

    public String[] geturls() {
        return urls;
    }

    public String getperiod() {
        return period;
    }

    /**
     * Returns null when the callback is a bulk-only object or has been detached.
     */
    public SMRawDataResponse getcallback() {
        if(callback instanceof SMRawDataResponse) {
            return (SMRawDataResponse) callback;
        }
        else {
            return null;
        }
    }

    public SMRawDataBulkResponse getbulkcallback() {
        if(callback instanceof SMRawDataBulkResponse) {
            return (SMRawDataBulkResponse) callback;
        }
        else {
            return null;
        }
    }

    public Object getidentifier() {
        return identifier;
    }

    public boolean getarraydata() {
        return arraydata;
    }

    /**
     * Requires the same URLs in the same order and an equal period, so {a,b} does not match {b,a}.
     * The length test comes first so that the loop cannot index past the shorter array.
     */
    public boolean matches(String [] theurls, String per) {
        // handle urls of different lengths
        if (theurls.length != urls.length)
            return false;

        for (int i = 0; i < urls.length; i++) {
            // check for matching strings
            if (urls[i].compareTo(theurls[i]) != 0)
                return false;
        }
        // check for period match
        if (period.compareTo(per) != 0)
            return false;

        // everything matched, so assume this is the same request
        return true;
    }

    /**
     * Handles a GET or SET reply; for any other command nothing is called, but true is still
     * returned.
     */
    public boolean receiveDataResult(StObject[][] result) {
        SMRequestStatus stat = successStat;

        if (callback == null)
            return false;
        // Only the first element of the first row is checked for the no-such-object marker; the
        // length guards keep an empty result from throwing.
        if (result != null && result.length > 0 && result[0].length > 0) {
            if (result[0][0] instanceof StSnmpNoSuchObject)
                stat = noObjectStat;
        }

        // The cast requires the callback to implement SMRawDataResponse.
        SMRawDataResponse rawcb = (SMRawDataResponse) callback;
        if (userCommand == GET) {
            if (arraydata) {
                // just pass results to callback's equivalent method
                rawcb.getURLResponse(stat, result, identifier);
            } else {
                // repack result into a vector of vectors of StObjects
                Vector resultVector = new Vector();
                // Each row becomes one Vector in the same order, so a 2x3 array yields a Vector of
                // two three-element Vectors.
                if (result != null) {
                    for (int i = 0; i < result.length; i++) {
                        // build up one sub vector
                        Vector subVector = new Vector();
                        for (int j = 0;
                                        j < result[i].length; j++) {
                            subVector.addElement(result[i][j]);
                            if (result[i].length == 0) {
                                break;
                            }
                        }
                        resultVector.addElement(subVector);
                    }
                    // now call the getURLResponse method for the callback
                    rawcb.getURLResponse(stat, resultVector, identifier);
                }
                else {
                    // The cast picks the Vector overload; a bare null would be ambiguous between
                    // the two getURLResponse methods.
                    rawcb.getURLResponse(stat, (Vector)null, identifier);
                }
            }
        } else if (userCommand == SET) {
            if (arraydata) {
                // just pass results to callback's equivalent method
                rawcb.setURLResponse(stat, result, identifier);
            } else {
                // repack the result into a vector of vectors of StObjects
                Vector resultVector = new Vector();
                if (result != null) {
                    for (int i = 0; i < result.length; i++) {
                        // build up one sub Vector
                        Vector subVector = new Vector();
                        for (int j = 0;
                                        j < result[i].length; j++) {
                            subVector.addElement(result[i][j]);
                            if (result[i].length == 0) {
                                break;
                            }
                        }
                        resultVector.addElement(subVector);
                    }
                    // now call the setURLResponse method for the callback
                    rawcb.setURLResponse(stat, resultVector, identifier);
                }
                else {
                    rawcb.setURLResponse(stat, (Vector)null, identifier);
                }
            }
        }
        return true;
    }

    /**
     * Bulk replies arrive as flat parallel arrays of items and values, which are regrouped per URL
     * before the bulk callback is called.
     */
    public boolean receiveDataResult(StObject[] items, StObject[] values) {
        if (callback == null)
            return false;
        SMRawDataBulkResponse bulkcb = (SMRawDataBulkResponse) callback;
        SMRequestStatus stat = successStat;

        // if the first item is a no-such-object marker, return noObject status
        if (items != null && items.length > 0 &&
                items[0] instanceof StSnmpNoSuchObject) {
            // A no-such-object marker in the first slot short-circuits with null arrays, before
            // the null checks below are reached.
            bulkcb.getURLResponse(noObjectStat, null, null, identifier);
            return true;
        }

        // if no results, return success
        if (items == null || values == null) {
            bulkcb.getURLResponse(stat, null, null, identifier);
            return true;
        }

        // verify that number of items is appropriate for # urls and result size
        int numUrls = urls.length;
        // Items must split evenly across the URLs and match the values in count. With 2 URLs, 6
        // items gives size 3; 5 items gives size 2, and since 4 != 5, invalidReturnStat is sent.
        int size = items.length/numUrls;
        if (numUrls*size != items.length || items.length != values.length) {
            bulkcb.getURLResponse(
                    invalidReturnStat, null, null, identifier);
            return true;
        }

        // create some new arrays
        StObject [][] tmpItems = new StObject [numUrls][size];
        StObject [][] tmpValues = new StObject [numUrls][size];
        int c = 0;
        // The flat arrays are interleaved by URL. With 2 URLs, items 0 and 1 go to rows 0 and 1 of
        // column 0, items 2 and 3 to column 1, and so on.
        for (int j = 0; j < size; j++) {
            for (int i = 0; i < numUrls; i++) {
                tmpItems[i][j] = items[c];
                tmpValues[i][j] = values[c++];
            }
        }
        bulkcb.getURLResponse(stat, tmpItems, tmpValues, identifier);
        return true;
    }

    /**
     * Reports a failed request, with null data, to the callback method that matches the command.
     * The status uses the exception's own code, and its message with the failing URL appended.
     */
    public boolean receiveException(RMIResponseException e, String url) {
        if (callback == null)
            return false;
        SMRequestStatus stat = new SMRequestStatus(
                        e.getStatus(), e.getMessage() + " " + url, e);
        if (userCommand == GET) {
            SMRawDataResponse rawcb = (SMRawDataResponse) callback;
            if (arraydata) {
                // just pass null for result
                rawcb.getURLResponse(stat, (StObject[][])null, identifier);
            }
            else {
                // pass null
                rawcb.getURLResponse(stat, (Vector)null, identifier);
            }
        }
        else if (userCommand == SET) {
            SMRawDataResponse rawcb = (SMRawDataResponse) callback;
            if (arraydata) {
                // again, just pass null
                rawcb.setURLResponse(stat, (StObject[][])null, identifier);
            }
            else {
                // again NULL
                rawcb.setURLResponse(stat, (Vector)null, identifier);
            }
        }
        else if (userCommand == GETBULK) {
            SMRawDataBulkResponse bulkcb = (SMRawDataBulkResponse) callback;
            bulkcb.getURLResponse(stat,(StObject[][])null,
                    (StObject[][])null, identifier);
        }
        return true;
    }

    /**
     * Same dispatch as the RMIResponseException version, but the status code is fixed rather than
     * read from the exception.
     */
    public boolean receiveException(Exception e, String url) {
        if (callback == null)
            return false;

        // report any other exception with the invalid-return status code
        SMRequestStatus stat = new SMRequestStatus(
            3,
            e.getMessage() + " " + url, e);

        if (userCommand == GET) {
            SMRawDataResponse rawcb = (SMRawDataResponse) callback;
            if (arraydata) {
                // just pass null for result
                rawcb.getURLResponse(stat, (StObject[][])null, identifier);
            }
            else {
                rawcb.getURLResponse(stat, (Vector)null, identifier);
            }
        }
        else if (userCommand == SET) {
            SMRawDataResponse rawcb = (SMRawDataResponse) callback;
            if (arraydata) {
                // again, just pass null
                rawcb.setURLResponse(stat, (StObject[][])null, identifier);
            }
            else {
                // again NULL
                rawcb.setURLResponse(stat, (Vector)null, identifier);
            }
        }
        else if (userCommand == GETBULK) {
            SMRawDataBulkResponse bulkcb = (SMRawDataBulkResponse) callback;
            bulkcb.getURLResponse(stat,(StObject[][])null,
                    (StObject[][])null, identifier);
        }
        return true;
    }

    /**
     * Cuts the link to the caller: the callback getters then return null, and every receive method
     * returns false without calling anything.
     */
    public void detachOriginator() {
        callback = null;
        identifier = null;
    }
}
