package com.sun.symon.base.client.console;

import com.sun.symon.base.client.SMRawDataRequest;

/**
 * SMModApp launched by main console will  
 * have a list of initializing method to provide window-level context.
 * Also provide the startup method 
 */
public interface SMModApp {
    /**
     * perform the initialize action after all the
     * setter methods are performed
     */
    public void init();
    
    /**
     * provide user-specified arguments to the mod app
     *  
     * @param args user-specified arguments
     */
    public void setArguments(String[] args);
    
    /**
     * provide the raw-data handle to the mod app, 
     * 
     * @param handle the raw-data handle used to send/recv requests
     */
    public void setRawDataRequestHandle(SMRawDataRequest handle);
    
    /**
     * provide the agent connection port 
     * 
     * @param port the port number used to contact the agent
     */
    public void setAgentPort(int port);
    
    /**
     * provide the agent host name/ip, 
     * 
     * @param host the host name or ip of the target agent
     */
    public void setAgentHost(String host);
    
    /**
     * provide the agent name, 
     * 
     * @param name name of the target agent
     */
    public void setAgentName(String name);
    
    /**
     * provide the URL context, 
     * 
     * @param ctx url context
     */
    public void setUrlContext(SMUrlContext ctx);  
}
