package com.sun.symon.base.mgmtservice.collect;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.probe.SMProbeConnection;
import com.sun.symon.base.client.probe.SMProbeListener;
import com.sun.symon.base.mgmtservice.common.MSLogPrintWriter;
import com.sun.symon.base.server.common.ScPortAllocator;

import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Collects data from probes. This
 * class also cleans up probes operations when done.
 */
public class McProbeConnection implements McCollectConstants {

   private Hashtable connectTable;
   private String hostname;
   private int port;
   private SMProbeConnection probeConnection;
   private String probeUrl = null;

   private static MSLogPrintWriter logWriter = McCollectService.getLogWriter();
   private static MSLogPrintWriter errorWriter = McCollectService.getErrorWriter();

   private final static String PERF_EOM = "REPEOM";
   private final static int    TIMEOUT  = 60000; // timeout 60 seconds
   private final static long   RETRYTIME  = 60000; // retry connection after 60 seconds

   private McLocker locker;
   private SMRawDataRequest handle;
   private DataListener listener = null;

   private boolean readerStopped = true;
   private long errorTime = 0;

   /**
    * This class initializes data for an ip address.
    */
   public McProbeConnection( SMRawDataRequest handle,
                                String hostname,
                                int port) throws SMAPIException {

      this.hostname = hostname;
      this.port = port;
      this.handle = handle;

      probeUrl = "snmp://" + hostname + ":" + port +
                 "/mod/perftool/timer?runadhoccommand.report";

      locker = new McLocker(this);
   }

	protected void finalize()
			throws Throwable
	{
		if(probeConnection != null)
			probeConnection.close();
	}

   /**
    * Sends request to probe. This method is
    * <B>non-blocking</B>.
    * It return immediately after send the request to agent.
    *
    * @param testName command name
    * @exception SMAPIException on error.
    */
   public void request( String testName) throws SMAPIException {
       request(testName, true);
   }

   public void request(String testName, boolean eomFlag) throws SMAPIException {

       String request = new String(testName + " " + PERF_EOM);

       if( readerStopped) {
	   readerStopped = false;
           probeConnection.startReader();
       }

       probeConnection.write2probe(request);
   }

   /**
    * Sends request to probe. This method is
    * <B>blocking</B>.
    * It returns when get response from agent.
    *
    * @param testName command name
    * @return String results from probe
    * @exception SMAPIException on error.
    */
   public String requestResponse( String testName) throws SMAPIException {
       return requestResponse(testName, true);
   }

   public String requestResponse(String testName, boolean eomFlag) throws SMAPIException {

       String request = new String(testName + " " + PERF_EOM);

       SMAPIException exception = null;
       String result = null;

       // clean everything before write to probe, in case of any extra data
       // got flushed back from previous transaction happened.
       listener.cleanup();

       if( readerStopped) {
	   readerStopped = false;
           probeConnection.startReader();
       }

       probeConnection.write2probe(request);
       listener.waitForData();
       exception = listener.getException();
       result = listener.getResult();
       if( exception != null) throw exception;
       if(( result != null) && ( result.indexOf(PERF_EOM) >= 0)) {
           result = result.substring(0, result.indexOf(PERF_EOM));
       }
       return result;
   }

   /**
    * Must be called when this entry is about to be used. This
    * method will block if entry is already being used by a service method.
    * Method releaseConnection() must be called when the caller is done
    * with the connection.
    */
   public void getConnection() throws SMAPIException {
      locker.hold();
      openConnection();
   }

   /**
    * Called by a method that had called getConnection() after
    * it is done with this entry.
    */
   public void releaseConnection() throws SMAPIException {
      closeConnection();
      locker.release();
   }

   public boolean isConnected() {
       if (null != probeConnection && probeConnection.isConnected())
	   return true;
       return false;
   }

   void openConnection() throws SMAPIException {

       int i = 0;
       int retries = 5;
       long sleepTime = 30000;

	logWriter.println("McProbeonnection: open new connect at " + probeUrl);

	if( errorTime > 0 && new Date().getTime() - errorTime < RETRYTIME) {
		logWriter.println("McProbeonnection: previously fail to open connection on: " + probeUrl);
		probeConnection = null;
		throw new SMAPIException("Error in connect to " + probeUrl);
	}

        Vector myips = ScPortAllocator.getInstance().getLogicalHostname();
        String [] ips = null;
	if (myips.size() != 2) {
	    ips = new String[myips.size()];
	    // to find ip address which are used to bind with sender
	    for(int ii = 0; ii < myips.size(); ii++) {
	        ips[ii] = (String)myips.elementAt(ii);
	    }
	} else {
	    logWriter.println("McProbeConnection: number of interfaces = 2 so will add " +
			      "loopback address too.");
	    ips = new String[3];
	    ips[0] = (String)myips.elementAt(0);
	    ips[1] = (String)myips.elementAt(1);
	    ips[2] = "127.0.0.1";
	}
	logWriter.print("McProbeConnection: setting server's ip address(es) to ");
	for (int ii = 0; ii < ips.length; ii++) {
	    if (ii == 0) 
		logWriter.print(ips[ii]);
	    else
		logWriter.print(", " + ips[ii]);
	}
	logWriter.println("");

	probeConnection = new SMProbeConnection( handle);
	probeConnection.setEndOfStream( PERF_EOM);
	listener = new DataListener( probeConnection);

	while( i < retries) {
	    try {
		probeConnection.connect( probeUrl, ips);
		break;
	    } catch( SMAPIException e) {
		i++;
		if( i == retries) 
		    throw e;
		try {
		    Thread.sleep( sleepTime);
		} catch( Exception sleepE) {
		}
		continue;
	    }
	}

	try {
		probeConnection.setResponse( listener);

		// set time out to avoid infinitely waiting from agent
		probeConnection.setTimeOut(TIMEOUT);

		// initialize reader to support nbrequest.
		readerStopped = false;
		probeConnection.startReader();

		errorTime = 0;
		logWriter.println("McProbeconnection: connect to: " + probeUrl);
	} catch( Exception e) {
		logWriter.println("McProbeconnection: fail to open connection on: " + probeUrl);
		errorTime = new Date().getTime();
		try {
			probeConnection.stopReader();
		} catch( Exception stopE) {
		}
		try {
			probeConnection.close();
		} catch( Exception closeE) {
		}
		readerStopped = true;
		probeConnection = null;
		throw new SMAPIException(e);
	}
   }

   void closeConnection() throws SMAPIException {

	if( probeConnection != null) {
	   try {
		probeConnection.close();
		listener = null;
		probeConnection = null;
	   } catch( Exception e) {
	       logWriter.println("McProbeonnection: close connect failed: " + e.getMessage());
	   }
	}
	
	logWriter.println("McProbeonnection: close connect on " + hostname);
   }

   /**
    * Asynchronous locker class, used when a service thread tries to access
    * this entry.
    */
   class McLocker {
      private boolean available;
      McProbeConnection probeConnection = null;

      /**
       * Constructor, builds an entry.
       */
      public McLocker( McProbeConnection probeConnection) {
         available = true;
         this.probeConnection = probeConnection;
      }

      /**
       * Ask resource, if not available then block until it is available.
       * When available, calling thread will hold onto this entry. Control
       * should be returned back by calling release() method.
       */
      public void hold() throws SMAPIException {
         synchronized( this) {
            while( !available) {
               try {
                  this.wait();
               } catch( Exception e) {}
            }
            available = false;
         }
      }

      /**
       * Release entry for other caller to use.
       */
      public void release() throws SMAPIException {
         synchronized ( this) {
            available = true;
            this.notify();
         }
      }
   }

	class DataListener implements SMProbeListener {
	
	   private String result = null;
	   private SMAPIException exception = null;
	   private SMProbeConnection probeConnection;
	
	   public DataListener( SMProbeConnection probeConnection) {
	      this.probeConnection = probeConnection;
	   }
	
	   public void waitForData() {
	      synchronized (this) {
	         if(( result == null) && ( exception == null)) {
	            try {
	               this.wait();
	            } catch( Exception e) {
	            }
	         }
	      }
	   }
	
	   public void receiveData( String data) {
	      synchronized( this) {
	         if(( result == null) &&
	            ( exception == null)) {
	            if( data.length() == 0) {
			// ignore
			return;
		    }
	            result = data;
	            this.notify();
	         }
	      }
	   }
	
	   public void receiveException( SMAPIException exception) {
	      synchronized( this) {
	         if(( this.exception == null) && ( result == null)) {
	            this.exception = exception;
		    try {
			probeConnection.stopReader();
			readerStopped = true;
		    } catch (Exception e) {
		    }
	            this.notify();
	         }
	      }
	   }
	
	   void cleanup() {
	      result = null;
	      exception = null;
	   }
	
	   String getResult() {
	      return result;
	   }
	
	   SMAPIException getException() {
	      return exception;
	   }
	}
}
