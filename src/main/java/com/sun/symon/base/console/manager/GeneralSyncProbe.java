/*
 * Turns asynchronous probe replies into blocking calls. One inner listener per stream appends text
 * to its own buffer, sets that stream's wakeup flag, and notifies the probe's monitor.
 * writeAndWait resets the flags, writes the command and waits until stdout has answered, and
 * stderr as well after connectWithErr. getData joins all stdout text, then all stderr text,
 * received since construction.
 */
package com.sun.symon.base.console.manager;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.probe.SMProbeConnection;
import com.sun.symon.base.client.probe.SMProbeListener;
import com.sun.symon.base.utility.UcDDL;

/**
 * A probe connection that writeAndWait makes synchronous. The writing thread sleeps until the
 * stdout listener, and the stderr listener when one is attached, have reported data or an exception.
 */
class GeneralSyncProbe extends SMProbeConnection {
	private String result = null;
	final static int STDOUT = 1;
	final static int STDERR = 2;
		
	private StringBuffer resultBufStdout = null;
	private StringBuffer resultBufStderr = null;
	protected CmProbeViewerRequest request;
	int cnt = 0;

	private Object generalProbeResponse = null;
	private Object generalProbeErrResponse = null;
	private boolean stdoutWakeup = false;
	private boolean stderrWakeup = false;
	/**
	 * Set only by connectWithErr. It makes writeAndWait wait for stderr as well.
	 */
	private boolean waitStderr = false;

	GeneralSyncProbe(CmProbeViewerRequest request)  throws SMAPIException{
		super(request.RequestHandle);
		generalProbeResponse = new GeneralSyncProbeResponse(STDOUT);
		generalProbeErrResponse = new GeneralSyncProbeResponse(STDERR);
		resultBufStdout = new StringBuffer();
		resultBufStderr = new StringBuffer();
	}

	public void connect(String command, String[] args) throws SMAPIException{
		
		super.connect(command, args);
		// The listener is attached after the parent connects but before the reader starts, so the
		// reader's first reply has somewhere to go.
		setResponse((SMProbeListener)generalProbeResponse);
		startReader();
	}

	public void connectWithErr(String command, String[] args) throws SMAPIException{
		
		super.connectWithErr(command, args);
		waitStderr = true;
		setResponse((SMProbeListener)generalProbeResponse);
		setResponseStdErr((SMProbeListener)generalProbeErrResponse);
		startReader();
	}


	/**
	 * The method is synchronized because wait needs this monitor. The flags are reset before
	 * writing, so an earlier reply cannot end this wait.
	 */
	public synchronized void writeAndWait(Object command) throws SMAPIException {
		result = null;
		stdoutWakeup = false;
		stderrWakeup = false;
		// writes data to the probe
		write2probe(command.toString());
		// The loop re-checks both flags, because a notify from one stream, or a spurious wakeup,
		// can return early. An interrupt breaks out without waiting for data.
		while(!stdoutWakeup || (waitStderr && !stderrWakeup)) {
			try {
				wait();
			} catch(InterruptedException e) {
				System.out.println(" writeAndWait(): InterruptedException");
				break;
			}
		}
	}

	public String getData() {
		StringBuffer tmp = new StringBuffer(resultBufStdout.toString());
		tmp.append(resultBufStderr);
		result = tmp.toString();
		return result;
	}

	public void write(Object command) throws SMAPIException {
		// writes data to the probe
		write2probe(command.toString());
	}

	/**
	 * Notifies on the probe object, the monitor that writeAndWait waits on.
	 */
	public synchronized void wakeup() {
		notify();
	}

	
	public void close() throws SMAPIException {
		super.close();
	}

	class GeneralSyncProbeResponse implements SMProbeListener {
		private int stream = STDOUT;
		GeneralSyncProbeResponse() {
			stream = STDOUT;
			stdoutWakeup = false;
			stderrWakeup = true;

		}

		/**
		 * The constructor clears the outer flag for its own stream, so the probe starts with no
		 * pending reply.
		 */
		GeneralSyncProbeResponse(int stream)  {
			if (stream == STDOUT) {
				stdoutWakeup = false;
			} else {
				stderrWakeup = false;
			}
			this.stream = stream;
		}

		/**
		 * This locks the listener, not the probe. wakeup then takes the probe's monitor to notify
		 * the waiting writer.
		 */
		public synchronized void receiveData(String result_) {
			UcDDL.logDebugMessage("CmProbeViewerRequest GeneralSyncProbeResponse:receiveData()="+result_.toString());
				if (stream == STDOUT) {
					resultBufStdout.append(result_);
					stdoutWakeup = true;
				} else {
					// STDERR
					resultBufStderr.append(result_);
					stderrWakeup = true;
				}
				
				wakeup();
				UcDDL.logDebugMessage("CmProbeViewerRequest.java: GeneralSyncProbeResponse : receiveDataSuccessFull");
		}

		/**
		 * An exception counts as that stream's reply, so the writer is released without any text
		 * being appended.
		 */
		public void receiveException(SMAPIException ex) {
			if (stream == STDOUT) {
				stdoutWakeup = true;
			} else {
				// STDERR
				stderrWakeup = true;
			}


			wakeup();
			UcDDL.logDebugMessage("CmProbeViewerRequest :receiveException() = "+ ex.toString());
		}
	}

}
