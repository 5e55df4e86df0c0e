/*
 * Wraps a Clog handle that reads and appends lines of a log file. The line-reading and
 * line-writing calls pass straight through to the Clog that the constructors build through open,
 * while the reset, retry and line-length operations are native methods. A Clog is created in every
 * constructor, so any delegating call made after construction has a handle.
 */
package com.sun.symon.base.jni;

import com.sun.symon.stubs.clog.Clog;

/////////////////////////////////////////////////////////////////////////////
// Wrapper class for clog C routines (stand-in Clog)
/////////////////////////////////////////////////////////////////////////////


public class NcClog
{
    // the clog handle needed by the clog C routines.
    private long handle;
    /**
     * Set once by open during construction; getFirst, getLast, readln and writeln all dereference
     * it.
     */
    private Clog clog;

    // Constants defined for functions
    static final int ABSOLUTE = 0;
    static final int RELATIVE = 1;

    static final int READ_ONLY = 0;
    static final int READ_WRITE = 1;



    // constructor
    public NcClog(String file) {
	// The one-argument constructor builds the Clog with false, the three-argument constructor with
	// true.
	open(file, READ_WRITE);
    }


    // constructor
    public NcClog(String file, int access, int retry_count) {
	open(file, access, retry_count);
    }


    // native clog routines

    private void open(String file, int access, int retry_count) {
	clog = new Clog(file, true);
    }

    private void open(String file, int access) {
	clog = new Clog(file, false);
    }


    private void close() {
    }


    protected void finalize()
	throws Throwable
    {
	close();
    }


    /**
     * Native methods: their bodies come from a loaded native library, not from this class.
     */
    public native void reset();

    public native void setRetries(int retry_count);

    public native int getRetries();

    public int getFirst(int reference) {
	return clog.getFirst(reference);
    }

    public int getLast(int reference) {
	return clog.getLast(reference);
    }

    public native int getLineLength();

    public String readln(int reference, int offset) {
	return clog.readln(reference, offset);
    }

    public void writeln(String line) {
	clog.writeln(line);
    }

}

/////////////////////////////////////////////////////////////////////////////
// End of NcClog
/////////////////////////////////////////////////////////////////////////////
