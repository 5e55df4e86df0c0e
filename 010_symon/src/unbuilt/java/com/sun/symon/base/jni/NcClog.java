package com.sun.symon.base.jni;

/////////////////////////////////////////////////////////////////////////////
// Wrapper class for clog C routines
/////////////////////////////////////////////////////////////////////////////


public class NcClog
{
    // the clog handle needed by the clog C routines.
    private long handle;

    // Constants defined for functions
    static final int ABSOLUTE = 0;
    static final int RELATIVE = 1;

    static final int READ_ONLY = 0;
    static final int READ_WRITE = 1;



    // static initializer
    // Loads the clog JNI wrapper library
    static {
	// If this library cannot be loaded, loading the class fails, and none of the native methods
	// below can run.
	System.loadLibrary("NcClog");
    }

    // constructor
    public NcClog(String file) {
	// Opens for read and write through the two-argument native open, without a retry count.
	open(file, READ_WRITE);
    }


    // constructor
    public NcClog(String file, int access, int retry_count) {
	open(file, access, retry_count);
    }


    // native clog routines

    private native void open(String file, int access, int retry_count);

    private native void open(String file, int access);


    private native void close();


    protected void finalize()
	throws Throwable
    {
	// close is private and is called only here, so the native log is released only when this
	// object is finalized.
	close();
    }


    public native void reset();

    public native void setRetries(int retry_count);

    public native int getRetries();

    public native int getFirst(int reference);

    public native int getLast(int reference);

    public native int getLineLength();

    public native String readln(int reference, int offset);

    public native void writeln(String line);

}

/////////////////////////////////////////////////////////////////////////////
// End of NcClog
/////////////////////////////////////////////////////////////////////////////
