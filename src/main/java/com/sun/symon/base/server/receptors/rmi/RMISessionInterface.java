/*
 * Remote contract for a client session: negotiate returns the secure-channel answer, and the other
 * calls take and return encoded buffers.
 */
package com.sun.symon.base.server.receptors.rmi;

import com.sun.symon.base.security.SySecurityException;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RMISessionInterface extends Remote {

    /**
     * Integer codes naming a base URL or path; RMIServerSession passes the int it decodes in
     * getURL to doGetURL as the URL type.
     */
    public final static int URL_CONFIG_BASE = 0;
    public final static int URL_EVENT_BASE = 1;
    public final static int URL_TOPOLOGY_BASE = 2;
    public final static int PATH_ESDIR = 3;
    public final static int PATH_IMAGE_SUBPATH = 4;
    public final static int URL_MDR_BASE = 5;
    public final static int URL_CST_BASE = 6;
	public byte [] negotiate(java.lang.String sessionName, boolean endian, byte [] newNegot) throws RemoteException, SySecurityException;
    public byte[] authenticate(byte[] authenticationBuf) throws RemoteException;
    public byte[] deleteRequest(byte[] deleteRequestBuf) throws RemoteException;
    public byte[] getURL(byte[] getURLBuf) throws RemoteException;
    public byte[] newRequest(byte[] newRequestBuf) throws RemoteException;
}
