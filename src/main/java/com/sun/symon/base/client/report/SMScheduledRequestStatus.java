package com.sun.symon.base.client.report;

import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.task.SMTaskRequestData;

import java.util.Date;

/**
 * The status of a scheduled report request: the task request that runs it
 * together with the report request ID, the report description strings
 * (user data) and the last and next run dates.
 */
public class SMScheduledRequestStatus extends SMTaskRequestData {

    private String[] userData_;
    private SMDBObjectID requestId_;
    private Date lastModDate_;
    private Date nextScheduledDate_;

    public SMScheduledRequestStatus() {
    }

    public String[] getUserData() {
        return userData_;
    }

    public void setUserData(String[] userData) {
        userData_ = userData;
    }

    public SMDBObjectID getRequestId() {
        return requestId_;
    }

    public void setRequestId(SMDBObjectID requestId) {
        requestId_ = requestId;
    }

    public Date getLastModDate() {
        return lastModDate_;
    }

    public void setLastModDate(Date lastModDate) {
        lastModDate_ = lastModDate;
    }

    public Date getNextScheduledDate() {
        return nextScheduledDate_;
    }

    public void setNextScheduledDate(Date nextScheduledDate) {
        nextScheduledDate_ = nextScheduledDate;
    }
}
