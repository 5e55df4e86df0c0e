package com.sun.symon.base.client.report;

import java.io.Serializable;
import java.util.Vector;

/**
 * The process data of a host, one string per process record as the agent
 * returned it.
 */
public class SMProcessData implements Serializable {

    /** The process records (String). */
    private Vector processData_ = new Vector();

    public SMProcessData() {
    }

    /**
     * Add a process record.
     * @param process the process record.
     */
    public void addProcessData(String process) {
        processData_.addElement(process);
    }
}
