package com.sun.symon.base.client.console;

import com.sun.symon.base.client.SMRawDataRequest;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Base class implementation of the SMApp interface which ensures consistent
 * support for basic console app functionality.
 */
public abstract class SMAppBase extends javax.swing.JPanel 
implements SMApp {


    /**
     * Starts as "" so getArgument never returns null before setArgument is called. The other
     * strings start as null, and port_ starts as 0.
     */
    private String arg_ = "";
    private int port_;
    private String host_;
    private String name_;
    private String url_;
    /**
     * Null until setWindowStatusField is called. setStatusMessage dereferences it, so calling that
     * first throws NullPointerException.
     */
    private JLabel status_;
    private SMRawDataRequest handle_;
    
    /**
     * Do any initialization specific to this app.  Called once immediately
     * after creation of the Object
     */
    abstract public void init();
    
    /**
     * Free up any resources that may be held but not needed.
     * Called once, immediately prior to removal from the Console System.
     */
    abstract public void destructService();
    
    /**
     * start using this app
     */
    abstract public void startRequest();
    
    /**
     * stop using this app Panel detached - stop any threads etc
     */
    abstract public void stopRequest();
    
    
    /**
     * Get argument passed in from Applets
     * @return argument passed in from Applets
     */
    public String getArgument() {
        return arg_;
    }
    
    /**
     * Get the API handle for this app
     * @return API handle for this app
     */
    public SMRawDataRequest getAPIHandle() {
        // Null until setRawDataRequestHandle has been called.
        return handle_;
    }
    
    /**
     * Get the agent port for this app
     * @return agent port for this app
     */
    public int getAgentPort() {
        return port_;
    }
    /**
     * Get the agent host for this app
     * @return agent host for this app
     */
    public String getAgentHost() {
        return host_;
    }
    
    /**
     * Get the agent name for this app
     * @return agent name for this app
     */
    public String getAgentName() {
        return name_;
    }
    
    /**
     * Get the URL (if applet is running as application was passed in)
     * @return The URL passed in or "" 
     */
    public String getURL() {
        // Returns null if setURL has not been called, because url_ has no initial value.
        return url_;
    }
    
    /**
     * Set the status message for this app
     * @param message status message for this app
     */
    public void setStatusMessage(String message) {
        status_.setText(message);
    }
    /**
     * Set the Window status bar field for this app GUI (used by the status
     * bar to place a label on the SMApp)
     * @param o Window status bar field
     */
    public void setWindowStatusField(Object o) {
        // A non-null argument that is not a JLabel throws ClassCastException. Null is accepted and
        // leaves the status field unset.
        status_ = (JLabel)o;
    }
    
    /**
     * Set an argument passed in from Applets
     * @param arg argument passed in from Applets
     */
    public void setArgument(String arg) {
        arg_ = arg;
    }
    
    /**
     * Set the API handle for this app 
     * @param handle API handle for this app
     */
    public void setRawDataRequestHandle(SMRawDataRequest handle) {
        handle_ = handle;
    }
    
    /**
     * Set the agent port for this app
     * @param port agent port for this app
     */
    public void setAgentPort(int port) {
        port_ = port;
    }
    
    /**
     * Set the agent host for this app
     * @param host agent host for this app
     */
    public void setAgentHost(String host) {
        host_ = host;
    }
    
    /**
     * Set the agent name for this app
     * @param name agent name for this app
     */
    public void setAgentName(String name) {
        name_ = name;
    }
    
    /**
     * Set the URL (if applet is running as application was passed in)
     * @param url The URL passed in or ""
     */
    public void setURL(String url) {
        url_ = url;
    }
}
