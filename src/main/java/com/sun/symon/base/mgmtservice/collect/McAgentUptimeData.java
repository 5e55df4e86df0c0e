/*
 * Holds one agent's uptime or boottime readings: a start and end time string and a list of value
 * strings kept in the order added. An exception flag and an exception object are also kept, each
 * set independently of the other.
 */
package com.sun.symon.base.mgmtservice.collect;

import com.sun.symon.base.client.SMAPIException;

import java.util.Vector;

/**
 * class to represent the Symon agent's uptime and boottime data property
 */
public class McAgentUptimeData {
    /**
     * Filled by setPropertyValue; getData returns this same Vector, so a caller's changes to it
     * show here.
     */
    private Vector  data;
    private String  unit = null;
    private String  endTime = null;
    private String  agent = null;
    private String  startTime = null;
    private boolean gotException = false;
    private SMAPIException exp = null;
   
    public McAgentUptimeData(String agent) {
        this.agent = agent;
        data = new Vector();
    }
    
    public void setStartTime(String mytime)  {
        startTime = mytime;
    }
    
    public void setEndTime(String mytime)  {
        endTime = mytime;
    }
    
    /**
     * Duplicates are kept, and nothing checks the time format.
     */
    public void setPropertyValue(String time) {
        data.add(time);
    }
    
    public Vector getData() {
        return data;
    }
    
    public String getAgent() {
        return agent;
    }
    
    public boolean isException() {
        return gotException;
    }
    
    public void setException(boolean e) {
        gotException = e;
    }
    
    public void setExceptionObj(SMAPIException e)  {
        exp = e;
    }
    
    public SMAPIException getExceptionObj() {
        return exp;
    }
    
 }
