/*
 * Holds one agent's log data: an inclusive line range and properties keyed by integer index, each
 * value string parsed into an McAgentProperty when it is stored. The exception flag and the
 * exception object are set separately, so a caller must set both.
 */
package com.sun.symon.base.mgmtservice.collect;

import com.sun.symon.base.client.SMAPIException;

import java.util.Hashtable;

/**
 * class to represent the Symon agent's log data property
 */
public class McAgentLogData {
    /**
     * Keyed by boxed Integer index; storing the same index again replaces the earlier property.
     */
    private Hashtable indexMap = null;
    private String agent;
    private int startLine = -1;
    private int endLine = -1;
    private boolean gotException = false;
    private SMAPIException exp = null;
    
    public McAgentLogData(String agent) {
        this.agent = agent;
        indexMap = new Hashtable();
    }
    
    public void setStartLine(int start)  {
        startLine = start;
    }
    
    public void setEndLine(int end)  {
        endLine = end;
    }
    
    public void setPropertyByIndex(int index, String value) {
        indexMap.put(new Integer(index), new McAgentProperty(value));
    }
    
    public String getAgent() {
        return agent;
    }
    
    public int getStartLine() {
        return startLine;
    }
    
    public int getEndLine() {
        return endLine;
    }
    
    public int totalLines() {
        // The range is inclusive: start 10 and end 14 give 5, and with neither set, -1 to -1 gives
        // 1.
        return (endLine - startLine + 1);
    }
    
    public McAgentProperty getPropertyByIndex(int index) {
        // Returns null for an index that was never set.
        return (McAgentProperty) indexMap.get(new Integer(index));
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
