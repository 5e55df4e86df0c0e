/*
 * Holds one tagged result: a type string plus one payload, which is either a count, a Vector of
 * data, or an error message. Each constructor sets only its own payload and leaves the others at 0
 * or null. No method changes the fields after construction, and getData returns the stored Vector
 * itself.
 */
package com.sun.symon.base.client.alarm;

import java.util.Vector;

class  SMRawAlarmData {
    private String type;
    private int counts;
    private Vector data;
    private String message;

    public SMRawAlarmData(String type) {
        this.type = type;
        counts = 0;
        data = null;
        message = null;
    }

    public SMRawAlarmData(String type, Vector data) {
        this.type = type;
        this.data = data;
        counts = 0;
        message = null;
    }

    public SMRawAlarmData(String type, int counts) {
        this.type = type;
        this.counts = counts;
        data = null;
        message = null;
    }

    public SMRawAlarmData(String type, String message) {
        this.type = type;
        this.message = message;
        counts = 0;
        data = null;
    }

    public String getType() { return type; }

    public int getCounts() { return counts; }

    public Vector getData() { return data; }

    public String getErrorMessage() { return message; }
}
