package com.sun.symon.base.client.console;

import com.sun.symon.base.client.SMRawDataRequest;

/**
 * Adapter providing empty implementations of the SMApp interface
 */
public class SMAppAdapter implements SMApp {
    
    /**
     * Do nothing
     */
    public void init() {}
    
    /**
     * Do nothing - free up any resources that may be held but not needed.
     */
    public void destructService() {}
    
    /**
     * Do nothing - start using this app
     */
    public void startRequest() {}
    
    /**
     * Do nothing - context stopping use of this app - panel detached - stop any threads etc
     */
    public void stopRequest() {}

    /**
     * Do nothing - message to be displayed on the status bar of the container
     * @param message message to be displayed on the status bar of the container
     */
    public void setStatusMessage(String message) {}
    
    /**
     * Do nothing - window status bar field for this app GUI 
     * @param o Window status bar field for this app GUI 
     */
    public void setWindowStatusField(Object o) {}
    
    /**
     * Do nothing - argument passed in from Applets
     * @param arg argument passed in from Applets
     */
    public void setArgument(String arg) {}
    
    /**
     * Do nothing - API handle for this app
     * @param handle API handle for this app
     */
    public void setRawDataRequestHandle(SMRawDataRequest handle) {}
    
    /**
     * Do nothing - set the agent port for the current context
     * @param port agent port for the current context
     */
    public void setAgentPort(int port) {}
    
    /**
     * Do nothing - agent host for the current context
     * @param host agent host for the current context
     */
    public void setAgentHost(String host) {}
    
    /**
     * Do nothing - agent name for the current context
     * @param name agent name for the current context
     */
    public void setAgentName(String name) {}
    
    /**
     * Do nothing - URL (if applet is running as application was passed in)
     * @param url URL (if applet is running as application was passed in)
     */
    public void setURL(String url) {}
}
