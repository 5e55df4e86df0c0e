package com.sun.symon.base.client.report;

import java.io.Serializable;

/**
 * A host whose agent logs data for reports.
 */
public class SMReportHost implements Serializable {

    private String ipAddress_;
    private String hostName_;
    private int port_;
    private int cstate_;
    private boolean alertable_;
    private long lastAccessTime_;

    /**
     * Constructor.
     * @param ipAddress IP address of the host.
     * @param hostName name of the host.
     * @param port agent port.
     * @param cstate data collection state.
     * @param alertable whether the host is alertable.
     * @param lastAccessTime time of the last data access.
     */
    public SMReportHost(String ipAddress, String hostName, int port, int cstate,
                        boolean alertable, long lastAccessTime) {
        ipAddress_ = ipAddress;
        hostName_ = hostName;
        port_ = port;
        cstate_ = cstate;
        alertable_ = alertable;
        lastAccessTime_ = lastAccessTime;
    }
}
