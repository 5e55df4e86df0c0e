package com.sun.symon.base.mgmtservice.common;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.log.SMLogRecord;
import com.sun.symon.base.client.log.SMRemoteLogReader;
import com.sun.symon.base.jni.NcClog;
import com.sun.symon.base.server.lookup.SlRMIClientSocket;
import com.sun.symon.base.server.lookup.SlRMIServerSocket;
import com.sun.symon.base.utility.UcInterfaceClog;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Vector;

public
class MSLogReader extends UnicastRemoteObject
    implements SMRemoteLogReader {

    /**
     * Has the same value as NcClog.RELATIVE, which is not visible from this package.
     */
    private static int RELATIVE = 1;/* use relative numbering */

    private NcClog log_;

    public MSLogReader(String channelName)
        throws RemoteException, SMAPIException  {
        init(channelName);
    }

    public MSLogReader (String channel, String tcpHost)
        throws RemoteException, SMAPIException  {
        super(0, new SlRMIClientSocket(tcpHost), new
	    SlRMIServerSocket(tcpHost));
        init(channel);
    }

    public
    void close() {
	// Only drops the reference. Later calls on this reader throw NullPointerException.
	log_ = null;
    }

    /**
     * @returns  an array of LogRecords from the last line
     * in the file to the 'total'
     */
    public
    SMLogRecord[] getLastLines(int total) {

	// A non-positive total is treated as 1.
	if (total <= 0) {
	    total = 1;
	}

	int firstRecord = log_.getFirst(RELATIVE);
	// For first 1, last 100 and total 10 this gives 91. It is clamped to the first record when the
	// log is shorter than total.
	int linenum = log_.getLast(RELATIVE) - total + 1;

	if(linenum < firstRecord) {
	    linenum = firstRecord;
	}
	return getLines(linenum - firstRecord + 1, total);
    }

    /**
     * @returns  an array of LogRecords from startLine up to
     * the total number of lines in the array of LogRecords.
     * StartLine indexes from one.
     */
    public
    SMLogRecord[] getLines(int startLine, int total) {
        SMLogRecord[] records = null;

        // startLine counts from 1 at the first record. An out-of-range value returns null, not an
        // empty array.
        if(startLine < 1 || startLine > getSize()) {
            return records; 
       }

       if(total < 0) {
           total = 0;
       }

       int first = log_.getFirst(RELATIVE) + startLine - 1;
       int lastRecord = log_.getLast(RELATIVE);
       int last;


	// The long cast keeps first + total from overflowing int when total is large.
	if((long) first + total - 1 > lastRecord) {
	    // we went past the last record, stop with the last 
	    // one available
	    last = lastRecord;
        } else {
	    last = first + total -1;
        }
	// A total of 0 makes last equal first - 1, which yields an empty array.
	Vector cnt = new Vector(last-first+1);
	for(int i=first; i<= last; i++) {
            cnt.addElement(new SMLogRecord(log_.readln(RELATIVE, i)));
        }
        records = new SMLogRecord[cnt.size()];
        cnt.copyInto(records);
        return records;
  }

    public
    int getSize() {
	int first = log_.getFirst(RELATIVE);
	int size = log_.getLast(RELATIVE) - first + 1;
	// A count of 1 is returned even for an empty log. The readln on the only record decides
	// whether it is really empty.
	if(size == 1) {
	    try {
		// Must call readln to check if a log
		// which has a count of 1 really
		// contains anything.
		
		log_.readln(RELATIVE, first);
	    } catch (Exception e) {
		return 0;
	    }
	}
	return size;
    }

    public void
    init(String channelName)      
	throws SMAPIException
    {

	try {
	    
	    MSProperties log_props = new MSProperties();
	    log_props.load("com.sun.symon.base.mgmtservice.log");
	    
	    String value = log_props.getProperty(channelName);
	    if (value == null) {
		throw new
		    SMAPIException("unable to find channel: "+channelName);
	    }
	    
	    // The value must contain ':'. The text after the first colon is the type, and the whole
	    // value is passed along.
	    int index = value.indexOf(":");
	    if (index == -1) {
		throw new Exception("no type: in '"+value+"'");
	    }
	    String type = value.substring(index+1);
	    
	    UcInterfaceClog inClog =
		new UcInterfaceClog(value, type, true);
	    
	    log_ = inClog.getClog();
	    
	} catch (Exception e) {
	    throw new SMAPIException(e);
	}
    }

}
