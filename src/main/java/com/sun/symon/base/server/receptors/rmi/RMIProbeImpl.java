/*
 * Remote object that lets a caller drive a probe held by a SrRemoteProbeImpl, forwarding each
 * remote method to that owner. Listeners passed over RMI are wrapped in ProxyProbeListener so the
 * owner can call them as local ScProbeListener callbacks. The UnicastRemoteObject constructors
 * export the object, either with default sockets or on an anonymous port with socket factories
 * built from the application name. close and closeImmediate drop the owner reference, so the
 * forwarding methods are meant to be called only before either of them.
 */
package com.sun.symon.base.server.receptors.rmi;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMMessageI18nKey;
import com.sun.symon.base.server.common.ScProbeListener;
import com.sun.symon.base.server.lookup.SlRMIClientSocket;
import com.sun.symon.base.server.lookup.SlRMIServerSocket;
import com.sun.symon.base.utility.UcDDL;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * Remote Object implementation of the RMIProbeInterface.
 * It implements the various methods supported by the remote probes.
 * Most of the methods delegate calls to an instance of SrRemoteProbeImpl.
 * 
 *
 */
class RMIProbeImpl
	extends UnicastRemoteObject
	implements RMIProbeInterface {
	
		/**
		 * Set only by the two-listener connectWithErr; the owner receives the proxies, not these
		 * fields.
		 */
		RMIProbeListener listener = null;
		RMIProbeListener stdErrlistener = null;
		SrRemoteProbeImpl owner = null;

		/** 
		* constructor
		*/
		
		public RMIProbeImpl (SrRemoteProbeImpl probe)
		throws RemoteException {
			// The implicit super() exports this object with the default socket factories.
			owner = probe;
		}
		
		
		public RMIProbeImpl (SrRemoteProbeImpl probe ,String AppName) 
		throws RemoteException {
	
			// Port 0 lets RMI pick any free port, and both socket factories are built from
			// AppName.
			super(0, new SlRMIClientSocket(AppName), 
				new SlRMIServerSocket(AppName));
		owner =probe;
		}

		/*
		*set the EOS
		*/
		
		public void setEndOfStream(String str)
		throws RemoteException{
			owner.setEndOfStream(str);
		}
	

		/**
		*@see com.sun.symon.base.server.receptors.rmi.RMIProbeInterface#connect
		*/
	
		public void connect(String host, 
				    int port, 
				    String postString,
					RMIProbeListener stdout)
		throws RemoteException, SMAPIException {
	
			// A new proxy is built on each call, so repeated connects each get their own wrapper
			// around the remote listener.
			owner.connect(host, port, postString,
							 new ProxyProbeListener(stdout));
	
			}
	
	
		/**
		*@see com.sun.symon.base.server.receptors.rmi.RMIProbeInterface#connectWithErr
		*/
	
		public void connectWithErr(String host, 
					int port,
					String postString,
					RMIProbeListener stdout)
		throws RemoteException, SMAPIException {
	
			owner.connectWithErr(host, port, postString,
								  new ProxyProbeListener(stdout));
	
			}

		/**
		*@see com.sun.symon.base.server.receptors.rmi.RMIProbeInterface#connectWithErr
		*/
	
		public void connectWithErr(String host, 
					int port,
					String postString,
					RMIProbeListener stdout,
					RMIProbeListener stderr)
		throws RemoteException, SMAPIException {
	
		  // Both listeners are recorded before forwarding, so they are kept even if the owner's
		  // connectWithErr then fails.
		  this.listener = stdout;
		  this.stdErrlistener = stderr;
		  owner.connectWithErr(host, port, postString,
								   new ProxyProbeListener(stdout),
								   new ProxyProbeListener(stderr));
		}
	
	
		/**
		*@see com.sun.symon.base.server.receptors.rmi.RMIProbeInterface#setTimeOut
		*/
		
		public void setTimeOut(int millis) 
		throws RemoteException, SMAPIException {
	
			owner.setTimeOut(millis);
	
		}


		/**
		*@see com.sun.symon.base.server.receptors.rmi.RMIProbeInterface#write2probe
		*/
		public void write2probe(String str) 
		throws RemoteException, SMAPIException {
			owner.write2probe(str);
		}
	
	
		/**
		*@see com.sun.symon.base.server.receptors.rmi.RMIProbeInterface#close
		*/
		
		public void close() 
		throws RemoteException, SMAPIException {
	
			// Any exception from the owner is printed and swallowed, so the remote caller sees a
			// normal return; owner is cleared only after close succeeds, so a failed close is
			// attempted again on the next call.
			try {
		   		// A second close finds owner null and does nothing.
		   		if (owner != null) {
		   			owner.close();
		   			owner = null;
				}
			} catch (Exception ex) {
		   		ex.printStackTrace();
			}
	
		}
	
	
		public void closeImmediate() 
		throws RemoteException, SMAPIException {
			// Follows the same pattern as close, but asks the owner to close immediately and logs
			// the call first.
			UcDDL.logInfoMessage("RMIProbeImpl closeImmediate called.");
			try {
		   		if (owner != null) {
		   			owner.closeImmediate();
		   			owner = null;
				}
			} catch (Exception ex) {
		   		ex.printStackTrace();
			}
		}

	
		public void startReader()
		throws RemoteException, SMAPIException {
			owner.startReader();
		}
	
	
		public void stopReader()
		throws SMAPIException, RemoteException{
			owner.stopReader();
		}
	
		/* Reads a specified number of lines from the probe.
					*/
		public void readLines(int lines) 
		throws SMAPIException, RemoteException {
			owner.readLines(lines);
		}
		

   
		/**
		 * Adapts a remote RMIProbeListener to the local ScProbeListener the owner expects. Every
		 * Throwable raised while delivering, including runtime errors, is logged and rethrown as
		 * an SMAPIException carrying the probeCallbackFail key from the BASE bundle.
		 */
		class ProxyProbeListener implements ScProbeListener {
	
		String BASE = new String("com.sun.symon.base.client.ClientApiMessages");
		RMIProbeListener proxyListener;
	
		/**
		 * The listener must not be null, because toString is called on it at once for the debug
		 * log.
		 */
		ProxyProbeListener(RMIProbeListener listener) {
		    proxyListener = listener;
			UcDDL.logDebugMessage( " 0: proxyListener = "+proxyListener.toString());
		}
	
		public void receiveData (String data)
		    throws SMAPIException {
		    try {
		    	UcDDL.logDebugMessage("1: proxyListener = "+proxyListener.toString());
				proxyListener.receiveData(data);
		    } catch (Throwable t) {
					String s = "Failed to deliver data to listener 1 '";
					SMMessageI18nKey key = new SMMessageI18nKey(BASE,
								    "probeCallbackFail");
						UcDDL.logErrorMessage(s, t);
					throw new SMAPIException(s, t, key);
		    }
		}
	
		/**
		 * Unlike the other callbacks, this one logs nothing before delivering.
		 */
		public void receiveException (SMAPIException smex)
		    throws SMAPIException {
	
		    try {
			proxyListener.receiveException(smex);
		    } catch (Throwable t) {
					String s = "Failed to deliver Exception to listner '";
					SMMessageI18nKey key = new SMMessageI18nKey(BASE,
								    "probeCallbackFail");
					UcDDL.logErrorMessage(s, t);
					throw new SMAPIException(s, t, key);
		    }
		}
	
	
		public void receiveBeginData ()
		    throws SMAPIException {
	
		    try {
		   // Dbg
		   UcDDL.logDebugMessage("2: proxyListener = "+proxyListener.toString()+ "BegineData ..." );
		   // End Dbg
	
			proxyListener.receiveBeginData();
		    } catch (Throwable t) {
					String s = "Failed to deliver data to listener 2'";
					SMMessageI18nKey key = new SMMessageI18nKey(BASE,
									"probeCallbackFail");
	
						UcDDL.logErrorMessage(s, t);
					throw new SMAPIException(s, t, key);
		    }
		}
	
		public void receiveEndData ()
		    throws SMAPIException {
	
		    try {
		   // Dbg
		   UcDDL.logDebugMessage("3: proxyListener = "+proxyListener.toString()+ "EndData ....." );
		   //EndDbg
		   
			proxyListener.receiveEndData();
		    } catch (Throwable t) {
					String s = "Failed to deliver data to listener 3'";
					SMMessageI18nKey key = new SMMessageI18nKey(BASE,
									"probeCallbackFail");
	
						UcDDL.logErrorMessage(s, t);
					throw new SMAPIException(s, t, key);
		    }
		}
	
		/**
		 * Only the marker text is logged, not the data portion itself.
		 */
		public void receiveDataPortion (String data)
		    throws SMAPIException {
		    try {
		   // Dbg
		   UcDDL.logDebugMessage("4: proxyListener = "+proxyListener.toString()+ "DataPortion.. = ");
		   // End Dbg
	
			proxyListener.receiveDataPortion(data);
		    } catch (Throwable t) {
					String s = "Failed to deliver data to listener 4 '";
					SMMessageI18nKey key = new SMMessageI18nKey(BASE,
								    "probeCallbackFail");
	
						UcDDL.logErrorMessage(s, t);
					throw new SMAPIException(s, t, key);
		    }
		}
	}
}
