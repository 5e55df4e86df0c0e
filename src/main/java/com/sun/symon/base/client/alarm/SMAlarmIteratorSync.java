package com.sun.symon.base.client.alarm;

import com.sun.symon.base.client.SMAPIException;

import java.util.Vector;

/**
 * An Iterator to retrieve and process static information from the SyMON
 * Alarm Builtins without using Alarm Filter Capabilities.
 * This object's class should hide all code required to construct this
 * data operation. This iterator does not support updates.
 */
public class SMAlarmIteratorSync {

    private Vector data_ = null;
    private SMAlarmObjectRequest req_ = null;
    private String requestId_ = null;

    /**
     * Constructor - should be called only internally from the
     * code in SMAlarmObjectRequest
     */
    SMAlarmIteratorSync(Vector initialAlarms,
            SMAlarmObjectRequest req, String requestId) {

        data_ = initialAlarms;
        req_ = req;
        requestId_ = requestId;
    }

    /**
     * This method returns all the alarms that matched the requested
     * filter since any prior <code>getNextAlarms</code>
     * call or the original alarm call.
     */
    public Vector getData() {
        // Returns the same Vector passed to the constructor; this iterator never refreshes it.
        return data_;
    }

    /**
     * This method blocks on the read until there is new data from the
     * alarm builtins. There is a minute timeout on this method.
     * Note: This iterator does not use an AlarmFilter, so if a filter
     * was used on this request, no data will be returned.
     * @exception SMAPIException
     */
    public SMAlarmIteratorSync getNextAlarms() throws SMAPIException {
        return getNextAlarms(60000);
    }

    /**
     * This method blocks on the read until there is new data from the
     * alarm builtins.
     * Note: This iterator does not use an AlarmFilter, so if a filter
     * was used on this request, no data will be returned.
     * @param timeoutInMillis The number of milliseconds to wait
     * @exception SMAPIException
     */
    public SMAlarmIteratorSync getNextAlarms(int timeoutInMillis)
    throws SMAPIException {

            // All filter arguments are null and the flag is true, continuing the original request
            // by its id. Each call returns a new iterator; this one keeps its earlier batch.
            Vector initialAlarms =
                req_.getAlarms(requestId_, null, null, null, null,
                null, null, null, null, true, timeoutInMillis);

            return new SMAlarmIteratorSync(initialAlarms, req_, requestId_);
        }

}
