package com.sun.symon.base.client.alarm;

import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMRequestStatus;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.SocketException;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * This thread reads raw alarm data from the connection to the EventManager
 * and passes the alarms it decodes to the callback in an asynchronous
 * manner, until it is stopped or the connection ends.
 */
class SMRawAlarmDataReader extends Thread
{
	private SMRawDataRequest handle = null;
	private Object identifier =  null;
	private SMAlarmIteratorAsync iter =  null;
	private Socket sock =  null;
	private InputStream ip =  null;
	private SMAlarmObjectResponse callback =  null;
	private SMAlarmObjectRequest alarmReq =  null;
	/**
	 * Checked only at the top of each loop pass, so a stop takes effect after the current read
	 * returns.
	 */
	private volatile boolean isStop = false;
	
    /**
     * constructor
     */
    public SMRawAlarmDataReader(SMRawDataRequest handle,
			Socket sock,
			InputStream inputtr,
			Object identifier,
			SMAlarmObjectResponse callback,
			SMAlarmIteratorAsync iterAsync,
			SMAlarmObjectRequest alarmReq)
    {
	this.sock = sock;
	this.ip = inputtr;
	this.handle = handle;
	this.identifier = identifier;
	this.iter = iterAsync;
	this.callback = callback;
	this.alarmReq = alarmReq;
    }
	
    public void run()
    {
	boolean done = false;
	Vector alarmsVector = null;
	SMRequestStatus status;
		
	// get the resource bundle for the default Locale
		
	ResourceBundle rbundle = handle.getResourceBundle();
		
	while (!done)
	{
	    // when stopped, close the connection and leave
	    
	    if (isStop)
	    {
		try
		{
		    sock.close();
		}
		catch (IOException ioe)
		{
		    status = new SMRequestStatus(3,
				     ioe.getMessage());
		    if (callback != null)
			callback.getAlarmResponse(status,
						    null,
						    identifier,
						    iter);
		}
		done = true;
		continue; // break out of this loop
	    }

	    int rbyte = -1;
	    StringBuffer rbuffer = new StringBuffer();
	    byte[] rawbytes = new byte[4096];

 	    try
	    {
		// A zero timeout makes reads block without limit. A stop request is seen only once data
		// arrives or the socket is closed.
		sock.setSoTimeout(0);
	    }
	    catch (SocketException se)
	    {
		done = true;
		status = new SMRequestStatus(3,
				     se.getMessage());
		if (callback != null)
		    callback.getAlarmResponse(status,
						    null,
						    identifier,
						    iter);
		continue; // break out of this loop
	    }

	    // read the stream until the end of message token is read
	    // or the stream ends
			
	    do
	    {
		// One message may span several reads, so reading continues until the buffer ends with
		// "eom\n" or the stream ends.
		try
		{
		    // block on input stream
		    rbyte = ip.read(rawbytes);
		}
	        catch (Exception e)
		{
		    // something went wrong with read, report it as a read error
		    rbyte = -2;
		    break;
		}

		// End of stream arrives here as -1.
		if (rbyte == -1)
		    break;

		// append the bytes read to our data
		rbuffer.append(new String(rawbytes, 0, rbyte));

	    } while (!rbuffer.toString().endsWith("eom\n"));
		
	    // at this point if nothing was read then something went wrong
	    // with the read, kill connection
			
	    if (rbuffer.length() == 0)
	    {
		// read data failed, kill connection
		done = true;
		try
		{
		    sock.close();
		}
		catch (IOException ioe)
		{
		}
		
		// stream ended, no callback
		if (rbyte == -1)
		{
		    // The stream ended with nothing read: the thread exits with no callback.
		    return;
		}
					
		// handle read error at this juncture
					
		status = new SMRequestStatus(3,
		     rbundle.getString("AlarmRequest.EventManagerConnectionBroken"));
				
		if (callback != null)
		{
		    callback.getAlarmResponse(status,
					      null,
					      identifier,
					      iter);
		}
		continue; // break out of this loop
	    } // read error or terminated

	    // Data that ended without "eom\n" is still handed over here. The next pass then reads -1
	    // with an empty buffer and the thread exits.
	    try
	    {
		alarmsVector = null;
		alarmsVector = alarmReq.handleRawAlarmData(rbuffer);
	    }
	    catch (Exception e)
	    {
		done = true;
		try
		{
		    sock.close();
		}
		catch (IOException ioe)
		{
		}
		status = new SMRequestStatus(3,
				     e.getMessage());
		if (callback != null)
		    callback.getAlarmResponse(status,
						    null,
						    identifier,
						    iter);
		continue; // break out of this loop
	    }
			
	    // check if we have alarms to return, if so, pass it back
			
	    if (alarmsVector != null)
	    {
		// A null vector means the message held no alarms, so no callback is made.
		status = new SMRequestStatus(0,
				     rbundle.getString("Success"));
		if (callback != null)
		    callback.getAlarmResponse(status,
					      alarmsVector,
					      identifier,
					      iter);
	    }
	} // while not done
    } // end run

    /**
     * The socket is closed by the reader thread itself on its next loop pass, not here.
     */
    public void setStop()
    {
	isStop = true;
    }
	
}
