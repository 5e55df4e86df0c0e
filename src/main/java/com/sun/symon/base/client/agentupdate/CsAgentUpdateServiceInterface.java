package com.sun.symon.base.client.agentupdate;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.service.SMRemoteServiceInterface;

import java.rmi.RemoteException;
import java.util.Vector;

/**
  * SyMON Agent Update Service Interface
  */

public interface CsAgentUpdateServiceInterface extends SMRemoteServiceInterface {

    /*
     * Get Web Server port.
     */
    int getWebServerPort() throws RemoteException, SMAPIException;


    /* 
     * Get all policies
     */
    public Vector getAllPolicies() throws RemoteException, SMAPIException;

}
