package com.sun.symon.base.client.console;

import com.sun.symon.base.client.SMRawDataRequest;

/**
 * Interface to define the functionality required of an app to plug into
 * the nb console.
 */
public interface SMApp {
    /**
     * Do any initialization specific to this app.  Called once immediately
     * after creation of the Object
     */
    public void init();
    
    /**
     * Sets the Window status bar field for this app GUI (used by the 
     * status bar to place a label on the SMApp)
     * @param o Window status bar field
     */
    public void setWindowStatusField(Object o);

    /**
     * Set an argument passed in from Applets
     * @param arg argument passed in from Applets
     */
    public void setArgument(String arg);

    /**
     * Set the API handle for this app
     * @param handle API handle for this app
     */
    public void setRawDataRequestHandle(SMRawDataRequest handle);
    
    /**
     * Set the agent port for this app
     * @param port agent port for this app
     */
    public void setAgentPort(int port);
    
    /**
     * Set the agent host for this app
     * @param host agent host for this app
     */
    public void setAgentHost(String host);
    
    /**
     * Set the agent name for this app
     * @param name agent name for this app
     */
    public void setAgentName(String name);
    
    /**
     * Set the URL (if applet is running as application was passed in)
     * @param url The URL passed in or ""
     */
    public void setURL(String url);

    /**
     * Free up any resources that may be held but not needed.
     * Called once, immediately prior to removal from the Console System.
     */
    public void destructService();
    
    /**
     * start using this app
     */
    public void startRequest();
    
    /**
     * context stopping use of this app -   Panel detached - stop any threads etc
     */
    public void stopRequest();
}
