package com.sun.symon.base.server.common;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.utility.UcDDL;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.StringTokenizer;

/**
 * This class implements the ScProbeInterface. It uses java sockets to exchange data
 * with a probe.
 *
 */
public
class ScBaseProbeImpl implements ScProbeInterface {
    /**
     * Count of sockets opened by establish across all instances. It goes up once per successful
     * establish and down in close, which finalize also calls.
     */
    static int numberOfOpenConnection = 0;

    static final int BUFSIZE = 4096;
    /**
     * Delivery threshold for buffered text: 2 * 4096 = 8192 chars. It is measured on the decoded
     * buffer, not on raw bytes.
     */
    static final int LIMIT = BUFSIZE * 2;
    /**
     * Set as SO_TIMEOUT on every socket in establish. A read idle this long throws
     * SocketTimeoutException, which is an InterruptedIOException.
     */
    static final int READER_TIMEOUT = 60000;  //60 sec
    static final int REPORT_RETRIES = 5;
    /**
     * With 5 retries and 60 s sleeps, one report can block the reader for about 5 minutes before
     * giving up.
     */
    static final int RETRY_INTERVAL = READER_TIMEOUT;

    /**
     * This inner class implements the reader's job of reading data from a socket.
     */

    static class Reader extends Thread {

         private final ScBaseProbeImpl probe;

         /**
          * The listener is captured here, so clearing the outer listener field later does not stop
          * delivery. Only stopit does.
          */
         public Reader(ScBaseProbeImpl probe, InputStream ip, ScProbeListener listener) {
              this.probe = probe;

	      isStop = false;
	      this.ip = null;
              this.ip = ip;
	      this.listener = listener;
	      isStop = false;
	}

        InputStream ip;
        ScProbeListener listener;
        boolean isStop;
        /** what a read brought after an end-of-stream token: the start of the next response */
        String next = "";

        public void stopit() {
	    isStop = true;
        }

        /*
         * This function is used to report the exception and end of data to client.
         * It will thru an exception if it gets an exception while pushing data to
         * client.
         * If any of the parameter is null, then it will not report of the exception.
         */
        private void reportBackToClient(String data, SMAPIException e,
                                          boolean isFirst,
                                          boolean isLast) throws Exception {

            // A missing listener counts as a failed report, so the caller stops the reader.
            if ( this.listener == null ){
                throw new Exception();
            }

            int beginReport = 0;
            int dataReport = 0;
            int endReport = 0;
            int exceptionReport = 0;

            // The per-stage flags keep stages that already succeeded from being re-sent when a
            // later stage fails and the loop retries.
            for ( int i = 0 ; i < REPORT_RETRIES; i++) {
                if ( isStop ) {
                    return; // no need to push any further
                }

                try {
                    if ( isFirst && beginReport == 0 ) {
                        UcDDL.logDebugMessage("This is from first loop, pushing begin data.");
                        this.listener.receiveBeginData();
                        UcDDL.logDebugMessage("Pushed begin data.");
                        beginReport = 1;
                    }

                    if ( data != null && dataReport == 0) {
                        // An empty string calls no listener method but is still marked as
                        // delivered.
                        if ( data.length() > 0 ) {
                            this.listener.receiveDataPortion(data);
                            UcDDL.logDebugMessage("Pushed data.");
                        }
                         dataReport = 1;
                    }

                    if ( isLast && endReport == 0 ) {
                        this.listener.receiveEndData();
                        UcDDL.logDebugMessage("Pushed end data.");
                        endReport = 1;
                    }

		    if ( e != null && exceptionReport == 0) {
                        UcDDL.logDebugMessage("Throwing IOException by calling listener.receiveException");
                        listener.receiveException(e);
                        UcDDL.logDebugMessage("Pushed Exception.");
                        exceptionReport = 1;
		    }
                    return;
                } catch (Exception f) {
                    //caller's interface is not ready. Give caller some time to fix it
                    if ( isStop ) {
                        return;
                    }
                    // An InterruptedException from this sleep leaves the method as a failure, and
                    // the caller then sets isStop.
                    Thread.sleep(RETRY_INTERVAL);
                     continue;
                }
            }
            // all REPORT_RETRIES retries failed, something is wrong; switch off
            throw new Exception();

        }

	/**
	 * The outer loop handles one response per pass. The inner loop accumulates reads into tmpbeg
	 * until the text reaches LIMIT, the end-of-stream token arrives, or a read fails.
	 */
	public void run() {

            if (this.listener == null ) {
                return;
            }
	    IOException ioe = null;
	    char buf[] = new char[BUFSIZE];
	    InputStreamReader in = new InputStreamReader(ip);
	    String contents;

	    contents = null;
	    boolean isFirst = true;
	    int numBytesRead = -2;
	    int sleepcntr = 0;

	    for (;;) {
                UcDDL.logDebugMessage("ScBaseProbeImpl: In the main loop of Reader");

                if (isStop) {
                    UcDDL.logDebugMessage("Reader has finished doing its job.");
                    return;
                }
		boolean EOFfound = false;
                boolean EOS_FOUND = false;
                isFirst = true;
                // Each response starts with the text read after the last one's end-of-stream token.
                StringBuffer tmpbeg = new StringBuffer(LIMIT).append(next);
                next = "";

                while (!isStop) {

                    numBytesRead = -2;
		    ioe = null;

		    UcDDL.logDebugMessage("ScBaseProbeImpl: isFirst = "+isFirst);
		    try {
			// a response read together with the one before it needs no read
			numBytesRead = (probe.endOfStream != null && tmpbeg.indexOf(probe.endOfStream) >= 0) ? 0 : in.read(buf);
			UcDDL.logDebugMessage("ScBaseProbeImpl: Length of data read from input stream = " + numBytesRead);
			if ( numBytesRead == -1 ) {
			    UcDDL.logDebugMessage("ScBaseProbeImpl: EOF File recvd, completing the job.");
			    EOFfound = true;
			    // EOF is routed through the IOException handler below, so the buffered text, end
			    // and exception are all reported in one call.
			    throw new EOFException();
			}
                        tmpbeg.append(buf, 0, numBytesRead);

		    } catch(IOException e) {
			UcDDL.logDebugMessage("ScBaseProbeImpl : Read on input stream failed, message is = "+e.getMessage());
			UcDDL.logDebugMessage("ScBaseProbeImpl : Exception of type "+e.getClass().getName() + " received.");
			ioe = e;

			// When close or stopReader closed the stream, the read fails here with isStop already
			// set. The resulting exception is then not reported to the client.
			if ( isStop ) {
			    break;
			}

                        try {
			    String errorMsg = ioe.getMessage();
			    if ( ioe instanceof EOFException ) {
				UcDDL.logDebugMessage("Throwing EOFException" );
				errorMsg = " EOF Exception";
			    }

			    if ( ioe instanceof InterruptedIOException ) {
				UcDDL.logDebugMessage("Throwing InterruptedIOException" );
				errorMsg = " IO Interrupted";

			    }

			    if ( ioe instanceof SocketException  ) {
				UcDDL.logDebugMessage("Throwing Socket Exception" );
				errorMsg = " Socket Exception";
			    }

                            // On a read failure, whatever is buffered is flushed as the final
                            // data. isFirst makes sure begin is sent first if nothing of this
                            // response was reported yet.
                            reportBackToClient(tmpbeg.toString(), new SMAPIException(errorMsg, ioe), isFirst, true);

			    if ( ioe instanceof EOFException ) {
				UcDDL.logDebugMessage("Seting isStop = true");
                                // Only EOF ends the reader. A timeout or socket error leaves
                                // isStop false, so after the pause the outer loop starts a new
                                // response on the same stream.
                                isStop = true;
			    }

                        } catch (Exception f) {
			    isStop = true;
                        }

                        try {
                            // One-second pause so a stream that keeps failing is not re-read in a
                            // tight loop.
                            Thread.sleep(1000);
                        } catch (Exception f) {
                            // leave the under loop anyway
                        }
			break;
		    }

		    if ( probe.endOfStream != null ) {
			// The first token ends the response; the text after it is the next response's.
			int end = tmpbeg.indexOf(probe.endOfStream);
			if ( end >= 0 ) {
			    UcDDL.logDebugMessage("Break stream: End of stream has been recvd, " + probe.endOfStream);
			    EOS_FOUND = true;
			    next = tmpbeg.substring(end + probe.endOfStream.length());
			    tmpbeg.setLength(end + probe.endOfStream.length());
			}
		    }

                    if ( isStop ) {
                        break;
                    }

                    try {
                        // Sends begin on the first successful read of a response. With isFirst
                        // false this call only checks isStop.
                        reportBackToClient(null, null, isFirst, false);
                    } catch (Exception e) {
                        // setting isStop will prevent further reporting this session
                        UcDDL.logDebugMessage("Exception while pushing begin data: setting isStop = true" + e.getMessage());
                        this.isStop = true;
                        break;
                    }

                    // send the data if buffer size exceeds limit
		    if ( (tmpbeg.length() >= LIMIT) || EOS_FOUND || EOFfound ) {
			UcDDL.logDebugMessage("data recvd till now  >= LIMIT or reader stopped or EOS_FOUND or EOF_FOUND");
			UcDDL.logDebugMessage(tmpbeg.length() + " bytes has been recvd, sending this much to caller.");
                        try {
                            reportBackToClient(tmpbeg.toString(), null, false, false);
			    if ( tmpbeg.length() >= LIMIT ) {
				// Only a full buffer is cleared here. After an end-of-stream token the break below
				// leaves the inner loop, and a new buffer is made there.
				tmpbeg = new StringBuffer(LIMIT);
			    }
                        } catch (Exception e) {
                            // setting isStop will prevent further reporting this session
                            UcDDL.logDebugMessage("Exception while pumping data: setting isStop = true" + e.getMessage());
                            this.isStop = true;
                            break;
                        }
		    }

                    //if either an EOF or an EOS has been encountered, we have a complete response
		    if ( EOFfound || EOS_FOUND ) {
                        try {
                            reportBackToClient(null, null, false, true);
                            break;  //get the new under loop
                        } catch (Exception f) {
                            this.isStop = true;
                            break;   //get out of under loop
                        }
		    }

                    // Begin has been sent for this response, so later passes must not send it
                    // again.
                    isFirst = false;
		}  //end of under loop

            }  // end of outter loop
        }  // end of main loop
    }  // end of Reader class declaration

    /**
     *   When the reader thread finds the specified end of stream token, it will
     *   stop the reading on the stream.
     */
    public void setEndOfStream(String s) {
        this.endOfStream = s;
    }

    Socket sock = null;
    Socket sock1 = null;
    OutputStream os = null;
    InputStream ip = null;
    InputStream ip1 = null;

    Reader reader;
    Reader reader1;

    ScProbeListener listener = null;
    ScProbeListener stdErrlistener = null;
    String endOfStream = null;
    String host;
    int port;
    boolean isConnected = false;
    boolean isConnected() {
        return isConnected;
    }

    int agentPort = 0;

    ScPortAllocator portAlloc = ScPortAllocator.getInstance();

    /**
     * Set up to read the output and error streams of the probe.
     * The error "stream" will be read later by a second Reader thread.
     * That second reader is created using a second Socket connected with
     * the same probe.
     */
    public void connectWithErr(String host, int port, String pass,
			       ScProbeListener listener) throws SMAPIException {
        connectWithErr(host, port, pass, listener, null);
    }

    public void connectWithErr(String host, int port, String pass,
			       ScProbeListener listener,
                               ScProbeListener listenerErr) throws SMAPIException {
	// check for agent port override
	if (host.indexOf(':') == -1) {
	    this.host = host;
	}  else {
	    // "name:1234" gives host "name" and agentPort 1234. A non-numeric suffix throws
	    // NumberFormatException, and "name:" with nothing after it throws NoSuchElementException.
	    StringTokenizer st = new StringTokenizer(host,":");
	    //strip the agent port number
	    this.host = st.nextToken().trim();
	    agentPort = Integer.parseInt(st.nextToken());
	}

	if ( listener == null ) {
	    String err = "specified listener with connectWithErr is null, listener must not be null.";
	    UcDDL.logErrorMessage(err);
	    throw new SMAPIException(err);
	}
	this.port = port;
	this.listener = listener;

        //try the first channel
        try {
                sock = establish(this.host, port, pass);
        } catch (Exception e) {
                String err =  "Could not establish connection for stdout of host " +
                             this.host ;
                UcDDL.logErrorMessage(err + e.getMessage());
                throw new SMAPIException(err, e);
        }
        //first channel may have gone thru
        //try the second channel (for error group)
        try {
            if ( listenerErr != null ) {
                stdErrlistener = listenerErr;
                // Both channels use the same host, port and password. A failure here is not fatal:
                // sock1 stays null, and startReader then starts no error reader.
                sock1 = establish(this.host, port, pass);
            }
        } catch (Exception f) {
            String err = "Could not establish connection for stderr of host " +
                         this.host;
            UcDDL.logErrorMessage(err + f.getMessage());
            UcDDL.logDebugMessage("Disbaling the error channel.");
            sock1 = null;
        }

        try {
            ip = sock.getInputStream();
            os = sock.getOutputStream();
            if ( sock1 != null ) {
                ip1 = sock1.getInputStream();
            }
        } catch (Throwable f) {

	    String err = "Could not get the input and output stream for host " +
			 this.host;
	    UcDDL.logErrorMessage(err + f.getMessage());
	    try {
		if ( sock != null ) {
		    sock.close();
		}
	    } catch (Exception e) {
		// we are already out of business
	    }
            try {
                if ( sock1 != null ) {
                    sock1.close();
                }
            } catch (Exception e) {
		// we are already out of business
            }
	    throw new SMAPIException(err, f);
	}
	// Set only when the stdout socket and its streams are all available.
	isConnected = true;
    }

   /**
    * Allows the client to read data from the specified connection.
    * The method will only return when all data has been read, so it is blocking.
    * and should only be called on by one thread.
    */

   // this will block and only called by single thread.
    public void readLines(int whichConn ) throws SMAPIException{
        if ( listener == null ) {
                String err = "ScBaseProbeImpl: readLines called with null listener.";
                UcDDL.logDebugMessage(err);
                throw new SMAPIException(err);
	}

        // 0 selects the stdout socket. Any other value up to 1, negatives included, selects the
        // error socket.
        if (  whichConn  > 1 ) {
            String err = "Illegal channel: " + whichConn;
            UcDDL.logErrorMessage(err);
            throw new SMAPIException(err);
        }

        Socket pSock = null;
        if  ( whichConn == 0 ) {
            pSock = sock;
        } else {
            pSock = sock1;
        }

        if ( pSock == null ) {
            String err = "Attempt to read from closed socket.";
            UcDDL.logErrorMessage(err);
            throw new SMAPIException(err);
        }

	try {
           // Both channels deliver to the stdout listener; stdErrlistener is not used here. A read
           // idle past the socket timeout ends in SMAPIException.
           InputStreamReader   in   =  new InputStreamReader( pSock.getInputStream());
	   BufferedReader buffReader = new BufferedReader(in);

            String inputLine;

            while ((inputLine = buffReader.readLine()) != null) {
	      StringBuffer oneLine = new StringBuffer(inputLine);
	      // readLine strips the line terminator, so "\n" is appended again. A "\r\n" ending
	      // therefore arrives as "\n".
	      oneLine.append("\n");
	      try {
		  listener.receiveData(oneLine.toString());
	      } catch (Throwable e) {
		  String err = " ScBaseProbeImpl Failed to deliver data to listener ";
		  UcDDL.logErrorMessage(err + e.getMessage());
		  throw new SMAPIException(err, e);
	      }
            }
	} catch (IOException e) {
	    String err = "Failed to read from  socket ";

	    UcDDL.logErrorMessage(err + e.getMessage());
	    throw new SMAPIException(err, e);
	}
    }

    public void connect(String host, int port, String pass,
			ScProbeListener listener) throws SMAPIException {
	// check for agent port override
	if (host.indexOf(':') == -1) {
	    this.host = host;
	}  else {
	    StringTokenizer st = new StringTokenizer(host,":");
	    //strip the agent port number
	    this.host = st.nextToken().trim();
	    agentPort = Integer.parseInt(st.nextToken());
	}
	this.port = port;
	if ( listener == null ) {
	    String err = "specified listener with connect is null, listener must not be null.";
	    UcDDL.logErrorMessage(err);
	    throw new SMAPIException(err);
	}
	this.listener  = listener;

        // establish either returns a connected socket or throws SMAPIException, which passes
        // straight to the caller.
        sock = establish(this.host, port, pass);

         try {
            if ( sock  != null ) {
                 ip = sock.getInputStream();
                 os = sock.getOutputStream();
            }
        } catch (Throwable e) {

	    String err = "Exception while creating input and output stream for host " +
			 this.host;
	    UcDDL.logErrorMessage(err + " " + e.getMessage());
	    try {
		if ( sock != null ) {
		    sock.close();
		}
	    } catch (Exception f) {
		// we are already out of business
	    }
	    throw new SMAPIException(err, e);
	}
	isConnected = true;
    }

    /**
     * Needs connect or connectWithErr first. The second reader exists only when the error channel
     * opened.
     */
    public  void startReader()  throws SMAPIException {
        if ( ip == null ) {
	    String err = "Probe is not ready ";
            UcDDL.logErrorMessage(err);
            throw new SMAPIException(err);
        }

        reader = new Reader(this, ip, listener );
        reader.start();
        if ( ip1 != null ) {
            reader1 = new Reader(this, ip1, stdErrlistener);
            reader1.start();
        }
    }

    /**
     * Only raises the stop flags; the threads are not joined. A reader blocked in read notices the
     * flag after the read returns, which can take up to READER_TIMEOUT, or after a retry sleep.
     */
    public synchronized void stopReader() throws SMAPIException {
        UcDDL.logDebugMessage("stopReader has been called.");
	try {
	    if ( reader != null ) {
		reader.stopit();
		reader = null;
	    }
	} catch (Exception e) {
	    // do nothing
	}
	try {
	    if ( reader1 != null ) {
		reader1.stopit();
		reader1 = null;
	    }
	} catch (Exception e) {
	    // do nothing
	}
    }

    /**
     * This function will actually make a connection to the specified host.
     */
   protected  Socket establish(String host, int port, String pass) throws SMAPIException {
        Socket pSock = null;
	InetAddress localBindAddr = null;
        OutputStream out = null;
        try {
            UcDDL.logInfoMessage("host:port:paaswrd" + host + ":" + port +
                                 ":" + "********");
            pSock = portAlloc.getTCPSocket( host, port, localBindAddr);
            // The timeout is set before the password is written, so it covers the whole life of
            // the connection.
            pSock.setSoTimeout(READER_TIMEOUT);
            out = pSock.getOutputStream();
            // The password is the first data on the connection. It is sent with the platform
            // default charset and no terminator.
            out.write(pass.getBytes());
	    out.flush();
            UcDDL.logInfoMessage("Probe was opened on host " + host + " port:" +
                         port + "LocalPort = " + pSock.getLocalPort() );
            numberOfOpenConnection++;
            UcDDL.logInfoMessage("Number of open probes:" + numberOfOpenConnection );
	} catch (Throwable e) {
            String err =  "Exception during connection establishment with host " +
                     host ;
            UcDDL.logErrorMessage(err + e.getMessage());

	    try {
                if ( pSock != null ) {
		    // Zero linger makes close reset the connection at once instead of lingering on a
		    // half-opened socket.
		    pSock.setSoLinger(true, 0);
                    pSock.close();
		    pSock = null;
                }
            } catch (Exception f) {
                // already getting out of here
            }
            throw new SMAPIException(err, e);
        }
        return pSock;
   }

    public void write2probe(String str) throws SMAPIException {
	if  ( os == null ) {
	    String err = "Output Stream is not initialized";
	    UcDDL.logErrorMessage(err);
	    throw new SMAPIException(err);
	}

	try {
	    os.write(str.getBytes());
	    os.flush();
	} catch (Exception e) {
	    String err = "Error while writing to stream ";
	    UcDDL.logErrorMessage(err + e.getMessage());
	    throw new SMAPIException(err, e);
	}
    }

    public void close() throws SMAPIException {
        int tmpPort = 0;
        UcDDL.logDebugMessage("Probe close has been called.");
	// Readers are stopped before their streams are closed. The read failures caused by closing
	// then hit the isStop check and are not reported to the client.
	listener = null;
        stdErrlistener = null;
        isConnected = false;
	try {
	    if ( reader != null ) {
		reader.stopit();
		reader = null;
	    }
	} catch (Exception e) {
	    // do nothing
	}
	try {
	    if ( reader1 != null ) {
		reader1.stopit();
		reader1 = null;
	    }
	} catch (Exception e) {
	    // do nothing
	}	
	try {
            if ( os != null ) {
                os.flush();
                os.close();
                os = null;
            }
	} catch (Exception e) {
	    // we dont care if we can not close socket.
	}
	try {
            if ( ip != null ) {
                ip.close();
                ip = null;
	    }
        } catch (Exception e) {
	    // we dont care if we can not close socket.
        }

        try {
            if ( ip1 != null ) {
                ip1.close();
                ip1 = null;
            }

        } catch (Exception e) {
	    // we dont care if we can not close socket.
        }

	try {
            if ( sock != null ) {
                tmpPort = sock.getLocalPort();
                sock.close();
                // The local port is handed back to the allocator only after the socket is closed.
                portAlloc.donePort(tmpPort);
                sock = null;
                UcDDL.logInfoMessage("Probe on host :" + host + " Port:" +port + "LocalPort = " + tmpPort + " was closed");
		UcDDL.logInfoMessage("Number of open probes:" + (--numberOfOpenConnection) );
            }

	} catch (Exception e) {
	    // we dont care if we can not close socket.
	}
        try {
            if ( sock1 != null ) {
                tmpPort = sock1.getLocalPort();
                sock1.close();
                portAlloc.donePort(tmpPort);
                sock1 = null;
                UcDDL.logInfoMessage("Number of open probes:" + (--numberOfOpenConnection) );
            }
        } catch (Exception e) {
            // we dont care if we can not close socket.
        }
     }

     /**
      * Only the stdout socket is affected. The error channel keeps READER_TIMEOUT.
      */
     public void setTimeOut(int  t) throws SMAPIException {
        if ( sock == null ) {
            throw new SMAPIException("Set timeout for null socket");
        }
	try {
	    sock.setSoTimeout(t);
	} catch (java.net.SocketException e) {
            throw new SMAPIException("Setting timeout ", e);
        }
    }

	 protected void finalize() {
	     UcDDL.logInfoMessage("ScBaseProbeImpl: Finalized called.");
         if ( isConnected() ) {  // this is finalizing without closing properly.
            UcDDL.logInfoMessage("Number of open probes(fin):" + (numberOfOpenConnection) );
         }
         try {
            close();
         } catch (Exception e) {

         }
     }

   /**
    *  Sets a zero linger time on the sockets and then closes the
    *  connection, so it is dropped immediately.
    *
    */
     public void closeImmediate() throws SMAPIException {
          UcDDL.logInfoMessage("ScBaseProbeImpl closeImmediate called.");
         try {
             if ( sock != null ) {
	         // With zero linger, the close below resets the connection, and any data not yet sent
	         // is dropped.
	         sock.setSoLinger(true, 0);
             }
             if ( sock1 != null ) {
                 sock1.setSoLinger(true, 0);
             }
        } catch ( SocketException e ) {
            // just proceed with normal close
            UcDDL.logInfoMessage("Could not disable linger for socket. Proceeding with normal close.");
            // do nothing else, we will be closing anyway in few moments
        }
         close();
     }

}
