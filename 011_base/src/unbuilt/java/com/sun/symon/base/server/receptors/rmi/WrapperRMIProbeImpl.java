package com.sun.symon.base.server.receptors.rmi;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.server.common.ScProbeListener;
import com.sun.symon.base.utility.UcDDL;

import java.rmi.RemoteException;

/**
 * This class wraps RMIProbeImpl to delegate requests to SrRemoteProbeImpl.  
 *
 */
class WrapperRMIProbeImpl extends RMIProbeImpl {
    
    /**
     * Target of every delegated call; close() sets it to null, so no method other than close() may
     * be called after close().
     */
    SrRemoteProbeImpl owner;

    /**
     * default constructor
     */
    public WrapperRMIProbeImpl(SrRemoteProbeImpl owner) throws RemoteException {
        super();
        this.owner = owner;
    }
    
    /**
     *  constructor with String arg passed on to RMIProbeImpl
     */
    public WrapperRMIProbeImpl(SrRemoteProbeImpl owner, String instanceName) 
	    throws RemoteException {
        super(instanceName);
        this.owner = owner;
    }
    
    /**
     *  delegate to SrRemoteProbeImpl
     */
    public void close() throws RemoteException, SMAPIException {
        // Clearing owner after the first close makes any later close() do nothing.
        if (owner != null) {
            owner.close();
            owner = null;
        }
    }
    
    /**
     *  delegate to SrRemoteProbeImpl
     */
    public void connect(String hostname, int port,
	    String endOfStream, RMIProbeListener listener) 
	    	throws RemoteException, SMAPIException {
		    
    	// ProxyProbeListener is a simple wrapper around RMIProbeListener to 
    	//  adapt it to ScProbeListener
	    owner.connect(hostname, port, endOfStream, new ProxyProbeListener(listener));
    }
    
    /**
     *  delegate to SrRemoteProbeImpl
     */
    public void connectWithErr(String hostname, int port, String endOfStream, 
        RMIProbeListener rmiListener) throws RemoteException, SMAPIException {
	    
    	// ProxyProbeListener is a simple wrapper around RMIProbeListener to 
    	//  adapt it to ScProbeListener
	    owner.connectWithErr(hostname, port, endOfStream, new ProxyProbeListener(rmiListener));
    }
    
    /**
     *  delegate to SrRemoteProbeImpl
     */
    public void readLines(int lines) throws SMAPIException, RemoteException {
        owner.readLines(lines);
    }

    /**
     *  delegate to SrRemoteProbeImpl
     */
    public void setEndOfStream(String EOS) throws RemoteException {
        owner.setEndOfStream(EOS);
    }
    
    /**
     *  delegate to SrRemoteProbeImpl
     */
    public void setTimeOut (int seconds) throws RemoteException, SMAPIException{
        owner.setTimeOut(seconds);
    } 

    /**
     *  delegate to SrRemoteProbeImpl
     */
    public void startReader() throws RemoteException, SMAPIException {
        owner.startReader();
    }
    
    /**
     *  delegate to SrRemoteProbeImpl
     */
    public void write2probe(String req) throws RemoteException, SMAPIException {
        owner.write2probe(req);
    }

    
    /**
     * Adapts an RMIProbeListener to ScProbeListener, forwarding every call
     * and turning failures into SMAPIException.
     *
     */
    class ProxyProbeListener implements ScProbeListener {
    	RMIProbeListener proxyListener;
    	
    	/**
    	 * Not checked for null; a null listener fails on its first callback, and that failure is
    	 * logged and rethrown as SMAPIException.
    	 */
    	ProxyProbeListener(RMIProbeListener proxyListener) {
    		this.proxyListener = proxyListener;	
    	}
    	
	/**
	 *  simply forward to proxyListener
	 */
	public void receiveBeginData() throws SMAPIException {
	    // Throwable is caught so RemoteException, runtime exceptions and errors from the listener
	    // are all logged here and reported as SMAPIException, the only exception this method
	    // declares.
	    try {
		proxyListener.receiveBeginData();
	    } catch (Throwable t) {
		String msg = "Failed to deliver data to listener '";
		UcDDL.logErrorMessage(msg, t);
		throw new SMAPIException(msg, t);
	    }
	}
	
	/**
	 * simply forward to proxyListener
	 */
	public void receiveData(String data) throws SMAPIException {
	    try {
		proxyListener.receiveData(data);
	    } catch (Throwable t) {
		String msg = "Failed to deliver data to listener '";
		UcDDL.logErrorMessage(msg, t);
		throw new SMAPIException(msg, t);
	    }
	}
	
	/**
	 * simply forward to proxyListener
	 */	
	public void receiveDataPortion(String data) throws SMAPIException {
	    try {
		proxyListener.receiveDataPortion(data);
	    } catch (Throwable t) {
		String msg = "Failed to deliver data to listener '";
		UcDDL.logErrorMessage(msg, t);
		throw new SMAPIException(msg, t);
	    }
	}
	
	/**
	 * simply forward to proxyListener
	 */
	public void receiveEndData() throws SMAPIException{
	    try {
		proxyListener.receiveEndData();
	    } catch (Throwable t) {
		String msg = "Failed to deliver data to listener '";
		UcDDL.logErrorMessage(msg, t);
		throw new SMAPIException(msg, t);
	    }
	}
	
	/**
	 * simply forward to proxyListener
	 */
	public void receiveException(SMAPIException exception) throws 
	    SMAPIException {
	    try {
		proxyListener.receiveException(exception);
	    } catch (Throwable t) {
		// Delivering an exception can itself fail; the listener's failure is wrapped as a new
		// SMAPIException with its own cause.
		String msg = "Failed to deliver Exception to listner '";
		UcDDL.logErrorMessage(msg, t);
		throw new SMAPIException(msg, t);
	    }
	}
    }
}
