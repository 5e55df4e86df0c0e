package com.sun.symon.base.client.probe;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.server.common.ScBaseProbeImpl;
import com.sun.symon.base.server.common.ScProbeListener;
import com.sun.symon.base.server.receptors.rmi.RMIProbeInterface;
import com.sun.symon.base.server.receptors.rmi.RMIProbeListener;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcURL;

import java.rmi.NoSuchObjectException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ResourceBundle;

/**
 * A client API class used by applications to read a probe output.
 */
public class SMProbeConnection {
    private SMRawDataRequest  handle; 
    private RMIProbeInterface pHandle;
	// used instead of pHandle when the request is local
	private ScBaseProbeImpl localProbeHandle; 
    private RMIProbeListener  innerCallback;
    private RMIProbeListener  innerCallbackStdErr;
    private SMProbeListener   externalCallback;
    private SMProbeListener   externalCallbackStdErr;
    private ScProbeListener   localProbecallback;
    /**
     * This shared empty array is what connectWithErr(String) passes in place of arguments.
     * connect(String) passes null instead.
     */
    private static String[]   dummyArgs = new String[0];

	/**
	 * This gates readLines, write2probe and receiveException. close clears it before releasing the
	 * handle, so exceptions that callbacks deliver during or after shutdown are dropped.
	 */
	boolean isConnected = false;
	String host;
	int port;
	String password;
	private ResourceBundle bundle; 
	private boolean isLocal = false;

	private String basePropFile = "com.sun.symon.base.client.ClientApiMessages";

	public SMProbeConnection(SMRawDataRequest handle, SMProbeListener callback) 
                            throws SMAPIException {
		this(handle);
        this.externalCallback = callback;
	}

	public SMProbeConnection(      SMRawDataRequest handle, 
                             SMProbeListener  callback,
                          SMProbeListener  callbackStdErr) 
                           throws SMAPIException {
		this(handle);
        this.externalCallback   = callback;
		this.externalCallbackStdErr = callbackStdErr;
	}

	public SMProbeConnection(SMRawDataRequest handle) 
                                throws SMAPIException 
    {
		// isLocal is read once here and fixes the mode for the object's life. Only one of pHandle
		// and localProbeHandle is set. A RemoteException becomes an SMAPIException, and an
		// SMAPIException passes through unchanged.
		try {
        	this.handle = handle; 
			bundle = handle.getResourceBundle();
			isLocal = handle.getLocal();
			if (!isLocal) {
            	pHandle = this.handle.getProbeService();
			}
			else {
				localProbeHandle = new ScBaseProbeImpl();
			}
			isConnected = false;
		} catch(Throwable t) {
			if (t instanceof RemoteException) {
				throw new SMAPIException(t.getMessage());
			}
			else {
				if (t instanceof SMAPIException) {
					throw (SMAPIException) t;
				}
				throw new SMAPIException(t);
			}
		}
	}
	
	public void setResponse(SMProbeListener callback) {
        this.externalCallback = callback;
    }

	public void setResponseStdErr(SMProbeListener callback) {
		this.externalCallbackStdErr = callback; 
	}

    
	/** Use this method to establish a connection with a Probe. 
	 * @target target url in the following format, 
	 * 	   	   host:port/probeName
	 * @args optional arguments for this probe
     * @exception SMAPIException
     */
    public void connectWithErr(String target, String args[]) 
													throws SMAPIException { 
		// First tries the host returned with the probe cookie; if that
		// fails, the remote connection is retried with the host from the
		// target url.
        UcURL url = new UcURL(target);
		String origHost = url.getHost();
		String origPort = url.getPort();
       	// The cookie fetch shares this try, so a failed fetch or parse still leads to the retry,
       	// using whatever host, port and password the fields already hold.
       	try {
			parseResponse(handle.getProbeErrCookie(target, args));
			if (!isLocal) {
				// remember that the shared object exports itself
            	pHandle.connectWithErr(host+":"+origPort, port, password, 
                        innerCallback = new ProbeCallback(this, false),
                        innerCallbackStdErr = new ProbeCallback(this, true)); 
			}
			else {
        		localProbeHandle.connectWithErr(host + ":" + origPort, port, password, 
			 			 new LocalProbeCallback(false),
			 			 new LocalProbeCallback(true));
			}
			// This is set only after the probe-side connect returns, so readLines and write2probe
			// refuse to run after a failed attempt.
			isConnected = true;
       	} catch (Throwable remoteException) {
            try {
				if (!isLocal)	{
					unexportCallbacks();
                	pHandle.connectWithErr(origHost+":"+origPort, port, password, 
                        innerCallback = new ProbeCallback(this, false),
                        innerCallbackStdErr = new ProbeCallback(this, true)); 
				}
				else {
					localProbeHandle.connectWithErr(origHost + ":" + origPort, port, password, 
								 new LocalProbeCallback(false),
								 new LocalProbeCallback(true));
				}
				isConnected = true;
		  	} catch (Exception E) {
				String errorMsg = bundle.getString("ProbeConnection.ConnectionNotAvailable");
				UcDDL.logInfoMessage(errorMsg + target);
				throw new SMAPIException(E.getMessage()); 
		  	}
      	}
   	}

	/**
	 * This method is used to start the reader thread for the probe being
	 * connected to. The most common time to call this is just after connect has
	 * been invoked
	 * @exception SMAPIException.
	 */
	public void startReader() throws SMAPIException { 
		// Any failure, including one from the local probe, is logged and rethrown as
		// SMAPIException with the original as its cause.
		try {
			if (!isLocal) {
        		pHandle.startReader();
			}
			else {
				localProbeHandle.startReader();
			}
		} catch (Throwable t) { 
			String errorMsg = bundle.getString("ProbeConnection.CouldNotStartReader");
			UcDDL.logInfoMessage(errorMsg, t);
			throw new SMAPIException(errorMsg, t);
		}
	}

	/**
	 * Stop the reader of the probe
	 * @exception SMAPIException
	 */
	public void stopReader() throws SMAPIException {
		try {
			if (!isLocal) {
         		pHandle.stopReader();
			}
			else {
				localProbeHandle.stopReader();
			}
		} catch (Exception e) {
			String errorMsg = bundle.getString("Exception while stopping the reader.");
			UcDDL.logDebugMessage(errorMsg, e);
			throw new SMAPIException(errorMsg, e);
		}
	}

	/**
	 * This always throws. parseResponse relies on that, so it never goes on to call substring with
	 * an index of -1.
	 */
	private void invalidFields(String s) throws SMAPIException {
		String errorMsg = bundle.getString("ProbeConnection.InvalidFieldsFromSetRequest");
		throw new SMAPIException(errorMsg + s);
	}

	/** 
	 * Reads the host, the port, and the password from the response of getProbeCookie
	 */
	protected void parseResponse(String response) throws SMAPIException {
		// Expects "host:port:password". For "myhost:4321:ab:c", host is "myhost", port is 4321,
		// and password is "ab:c\n": everything after the second colon is kept, including any
		// further colons, and a newline is appended. A host part equal to "Error" makes the whole
		// response the exception message.
		int index = response.indexOf(':');
		if (index == -1) invalidFields(response);
		host = response.substring(0,index);
		if (host.equals("Error")) {
		    throw new SMAPIException(response);
        }
		int index2 = response.indexOf(':',index+1);
		if (index2 == -1) invalidFields(response);
		port = 0;
		try {
			port = Integer.parseInt(response.substring(index+1,index2));
		} catch (NumberFormatException  nfe) {
			invalidFields(response);
		}
		password = response.substring(index2+1)+"\n";
	}

	/** Use this method to establish a connection with a Probe. 
	 * @target target url in the following format, 
	 * 	   	   host:port/probeName
	 * @args optional arguments for this probe
     * @exception SMAPIException
     */
    public void connect(String target, String args[]) 
													throws SMAPIException { 
		// If the first attempt fails, the connection is retried once
		// with the host from the target url.
        UcURL url = new UcURL(target);
		String origHost = url.getHost();
		String origPort = url.getPort();
       	// The cookie fetch and parse share this try. If either fails, the retry below still
       	// connects with the host, port and password fields, which then hold an earlier parse's
       	// values or their defaults (port 0, null password).
       	try {
			parseResponse(handle.getProbeCookie(target, args));
			if (!isLocal) {
				// remember that the shared object exports itself
            	pHandle.connect(host+":"+origPort, port, password, 
                        innerCallback = new ProbeCallback(this, false)); 
			}
			else {
        		localProbeHandle.connect(host + ":" + origPort, port, password, 
			 			 new LocalProbeCallback(false));
			}
			isConnected = true;
       	} catch (Throwable remoteException) {
            try {
				if (!isLocal)	{
					unexportCallbacks();
                	pHandle.connect(origHost+":"+origPort, port, password, 
                        innerCallback = new ProbeCallback(this, false)); 
				}
				else {
					localProbeHandle.connect(origHost + ":" + origPort, port, password, 
								 new LocalProbeCallback(false));
				}
				isConnected = true;
		  	} catch (Exception E) {
				String errorMsg = bundle.getString("ProbeConnection.ConnectionNotAvailable");
				UcDDL.logInfoMessage(errorMsg + target);
				// Unlike connectWithErr, this wraps the first attempt's failure, not the retry's.
				throw new SMAPIException(errorMsg, remoteException); 
		  	}
      	}
   	}

	
	public void setTimeOut(int timeOut) throws SMAPIException {
		try {
			if (!isLocal) {
				pHandle.setTimeOut(timeOut);
			}
			else {
				localProbeHandle.setTimeOut(timeOut);
			}
		} catch(Throwable t) {
			if (t instanceof SMAPIException) {
				throw (SMAPIException) t;
			} else {
				// Any failure other than SMAPIException is wrapped, so callers see only
				// SMAPIException.
				throw new SMAPIException(t);
			}
		}
	}

	public boolean isConnected(){
		return isConnected;
	}

	/**
	 * Sets the string used as the end-of-stream tag of the probe output.
	 * 
	 * @exception SMAPIException.
	 */
	public void setEndOfStream(String tag) throws SMAPIException {
			try {
				if (!isLocal) {
					pHandle.setEndOfStream(tag);
				}
				else {
					localProbeHandle.setEndOfStream(tag);
				}
			} catch(RemoteException re) {
				String str = bundle.getString("ProbeConnection.RemoteException");
				throw new SMAPIException(str, re);
			}
	}

	/**
	 * Use this method to establish a connection with a Probe. 
	 * args is set to null in this case.
	 * target target url in the following format, host:port/probeName
	 * @exception SMAPIException
	 */
	public void connect(String target) throws SMAPIException { 
		// connect already sets isConnected on success. If it throws, this line is skipped.
		connect(target, (String []) null);
		isConnected = true;
	}

	/** 
	 * Use this method to establish a connection with a Probe 
	 * and also read from STDERR. 
	 * The STDERR output goes to the StdErr callback, the STDOUT output
	 * to the regular one.
     * target target url in the following format, host:port/probeName
     * @exception SMAPIException
	 */
	public void connectWithErr(String target) throws SMAPIException {
		connectWithErr(target, dummyArgs);
		isConnected = true;
	}

	/**
	 * Call the probe's blocking readLines method for the given number of lines.
	 * @param lines int
	 * @exception SMAPIException
	 */
	public void readLines(int lines) throws SMAPIException { 
		try {
			// This check sits inside the try, so its SMAPIException also reaches the catch. It is
			// logged a second time as a read failure and then rethrown unchanged.
			if (!isConnected) {
				String errStr = bundle.getString("ProbeConnection.ReadFromUnconnected");
				UcDDL.logErrorMessage(errStr);
				throw new SMAPIException(errStr);
			}
			if (!isLocal) {
				pHandle.readLines(lines);
			}
			else {
				localProbeHandle.readLines(lines);
			}
		} catch(Throwable t) {
			String errStr = bundle.getString("ProbeConnection.ReadFailure");
			UcDDL.logErrorMessage(errStr, t);
			if (t instanceof SMAPIException) {
				throw (SMAPIException)t;
			} else {
				throw new SMAPIException(errStr, t);
			}
		}
	}


	/** 
	 * Send a message to probe.
	 * @param  msg
	 * @exception SMAPIException
	 */
	public void write2probe(String msg) throws SMAPIException{ 
		try {
			// As in readLines, the unconnected error is logged twice and rethrown unchanged.
			if (!isConnected) {
				String errStr = bundle.getString("ProbeConnection.WriteToUnconnected");
				UcDDL.logErrorMessage(errStr);
				throw new SMAPIException(errStr);
			}
			if (!isLocal) {
				pHandle.write2probe(msg);
			}
			else {
				localProbeHandle.write2probe(msg);
			}
		} catch(Throwable t) {
			String errStr = bundle.getString("ProbeConnection.WriteFailure");
			UcDDL.logErrorMessage(errStr, t);
			if (t instanceof SMAPIException) {
				throw (SMAPIException)t;
			} else  {
				throw new SMAPIException(errStr, t);
			}
		}
	}
	

	/**
	 * This is synchronized together with closeImmediate. isConnected is cleared first so callback
	 * exceptions that arrive while closing are ignored. Both listeners are dropped, so later data
	 * is only logged as a callback failure.
	 */
	public synchronized void close() throws SMAPIException {
		isConnected = false;
		try {
			if (!isLocal && (pHandle != null)) {
               	pHandle.close();
                pHandle = null;
				unexportCallbacks();
			}
			else if (isLocal) {
				localProbeHandle.close();
				localProbeHandle = null;
			}	
			if (externalCallback != null) {
                externalCallback = null;
			}
			if (externalCallbackStdErr != null) {
				externalCallbackStdErr = null;
			}
		} catch (Throwable t) {
			UcDDL.logErrorMessage("Probe Close: " + t);
			if (t instanceof SMAPIException) {
				throw (SMAPIException)t;
			} else {
				throw new SMAPIException(t);
			}
		}
	}

	private void unexportCallbacks() {
		RMIProbeListener[] callbacks = { innerCallback, innerCallbackStdErr };
		innerCallback = null;
		innerCallbackStdErr = null;
		for (int i = 0; i < callbacks.length; i++) {
			if (callbacks[i] != null) {
				try {
					UnicastRemoteObject.unexportObject((Remote) callbacks[i], true);
				} catch (NoSuchObjectException e) {
					// not exported any more
				}
			}
		}
	}

	/**
	 * Same as close, except the probe side is told to close immediately.
	 */
	public synchronized void closeImmediate() throws SMAPIException {
		UcDDL.logInfoMessage("SMProbeConnection closeImmediate called.");
		isConnected = false;
		try {
			if (!isLocal && (pHandle != null)) {
               	pHandle.closeImmediate();
                pHandle = null;
				unexportCallbacks();
			}
			else if (isLocal) {
				localProbeHandle.closeImmediate();
				localProbeHandle = null;
			}	
			if (externalCallback != null) {
                externalCallback = null;
			}
			if (externalCallbackStdErr != null) {
				externalCallbackStdErr = null;
			}
		} catch (Throwable t) {
			UcDDL.logErrorMessage("Probe Close: " + t);
			if (t instanceof SMAPIException) {
				throw (SMAPIException)t;
			} else {
				throw new SMAPIException(t);
			}
		}
	}

    /**
     * This is a static nested class with an explicit owner. It reads the owner's listener on every
     * delivery, so setResponse and setResponseStdErr take effect even after connect. stdErr
     * selects which listener gets the output.
     */
    static class ProbeCallback extends UnicastRemoteObject implements RMIProbeListener {
        StringBuffer sb;
		final int  INITIAL_CAPACITY = 10000;
		boolean stdErr;
        private final SMProbeConnection owner;

        ProbeCallback(SMProbeConnection o, boolean stdErr) throws RemoteException {
            this.owner = o;
	 		this.stdErr = stdErr;
        }

        /**
         * Each begin starts a fresh buffer. Portions are appended to it, and end delivers the
         * concatenation as a single receiveData. For example, portions "ab" and "cd" reach the
         * listener as "abcd".
         */
        public void receiveBeginData() throws RemoteException {
            sb = new StringBuffer(INITIAL_CAPACITY);
        }

        public void receiveEndData() throws RemoteException {
            SMProbeListener listener = stdErr?owner.externalCallbackStdErr:owner.externalCallback;
            if (listener != null) {
                listener.receiveData(sb.toString());
            } else {
				UcDDL.logErrorMessage(owner.bundle.getString("ProbeConnection.CallbackFailure"));
            }
        }

        /* add new data to buffer. */
        public void receiveDataPortion(String data) throws RemoteException {
            sb.append(data);
        } 

        /**
         * Data sent this way goes straight to the listener, bypassing the portion buffer.
         */
        public synchronized void receiveData(String data) throws RemoteException {
		    SMProbeListener listener = stdErr?owner.externalCallbackStdErr:owner.externalCallback;
            if (listener != null) {
                listener.receiveData(data);
            } else {
				UcDDL.logErrorMessage(owner.bundle.getString("ProbeConnection.CallbackFailure"));
            }
        }

		/**
		 * Exceptions arriving after close are discarded without logging.
		 */
		public void receiveException(SMAPIException sme) throws RemoteException { 
			if (!owner.isConnected) return;

		    SMProbeListener listener = stdErr?owner.externalCallbackStdErr:owner.externalCallback;
            if (listener != null) {
                listener.receiveException(sme);
            } else {
				String errorMsg = owner.bundle.getString("ProbeConnection.CallbackFailure");
				UcDDL.logErrorMessage(errorMsg + sme);
            }
		}

    }

	/**
	 * Callback used for local connections. Code is just like
 	 * ProbeCallback, but has different ancestor.
 	 */
	class LocalProbeCallback implements ScProbeListener {
		StringBuffer sb;
		final int  INITIAL_CAPACITY = 10000;
		boolean stdErr;

		LocalProbeCallback(boolean stdErr) {
			this.stdErr = stdErr;
		}

		/**
		 * The begin, portion and end sequence works as in ProbeCallback: the buffer is replaced on
		 * each begin and delivered whole on end.
		 */
		public void receiveBeginData() {
			sb = new StringBuffer(INITIAL_CAPACITY);
		}

        public void receiveEndData() {
            SMProbeListener listener = stdErr?externalCallbackStdErr:externalCallback;
            if (listener != null) {
                listener.receiveData(sb.toString());
            } else {
				UcDDL.logErrorMessage(bundle.getString("ProbeConnection.CallbackFailure"));
            }
        }

        /* add new data to buffer. */
        public void receiveDataPortion(String data) {
            sb.append(data);
        }

        public synchronized void receiveData(String data) {
            SMProbeListener listener = stdErr?externalCallbackStdErr:externalCallback;
            if (listener != null) {
                listener.receiveData(data);
            } else {
				UcDDL.logErrorMessage(bundle.getString("ProbeConnection.CallbackFailure"));
            }
        }

        public void receiveException(SMAPIException sme) {
            if (!isConnected) return;

            SMProbeListener listener = stdErr?externalCallbackStdErr:externalCallback;
            if (listener != null) {
                listener.receiveException(sme);
            } else {
                String errorMsg = bundle.getString("ProbeConnection.CallbackFailure");
                UcDDL.logErrorMessage(errorMsg + sme);
            }
        }

    }
}
