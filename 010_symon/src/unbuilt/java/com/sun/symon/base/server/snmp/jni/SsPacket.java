/*
 * Carries one SNMP message's header fields and variable bindings in public fields that native code
 * reads and writes, bridging Java objects to a native SNMP library. Loading the class loads that
 * library and initializes the toolkit once, before any packet exists. Callers fill the fields and
 * call outgoing to get encoded bytes, or pass received bytes to incoming so that decode fills the
 * fields. The add, incoming and outgoing methods enter the native code under one class-wide lock,
 * so only one thread at a time uses the toolkit through them, whichever packet it works on.
 */
package com.sun.symon.base.server.snmp.jni;

import com.sun.symon.base.server.snmp.SsDecodeException;
import com.sun.symon.base.server.snmp.SsEncodeException;
import com.sun.symon.base.utility.UcDDL;

public class SsPacket
{
    //
    // class variables
    //
    
    private static Object lock = new Object();
    
    //
    // object variables
    //
    
    public int version;
    public long state;
    public int model;
    public int level;
    public String context;
    public String security;
    public String source;
    public String destination;
    public int send;
    public int request;
    public int status;
    public int index;
    public int type;
    public int repeaters;
    public int repetitions;
    public String enterprise;
    public long address;
    public int generic;
    public int specific;
    public int timestamp;
    public long host;
    public int port;
    public String trap;
    public String [] name;
    public String [] kind;
    public String [] value;
    
    //
    // class methods
    //

    static
    {
        // The library must be loaded before initialize or any other native method runs; if loading
        // fails, the class cannot be initialized at all.
        System.loadLibrary("SsStack");
    
        //
        // initialize the toolkit
        //
        
        initialize("012345678901");
    }
    
    
    public static void add(String user, String authKey, String privKey, String engine)
    {
        try
        {
            synchronized(lock)
            {
                addUser(user, authKey, privKey, engine);
            }
        }
        catch(Exception e)
        {
            // The failure is logged and not rethrown, so a caller gets no sign that the user was
            // not added.
            UcDDL.logWarningMessage("unable to add user " + user + ", " + e.toString());
        }
    }
    
    private static native void addUser(String user, String authKey, String privKey, String engine);
    
    public static native String createKey(String password, String engine);
    
    public static native void initialize(String engine);

    //
    // object methods
    //
    
    public native String printStatus();

    /**
     * Decode the bytestream into this session.
     * @exception SsDecodeException A problem occurred during the decoding.
     */
    public synchronized void incoming(byte[] bytestream)
        throws SsDecodeException
    {
        // This lock is taken on top of this packet's own monitor because the native decoder is
        // shared by every packet, not just this one.
        synchronized(lock)
        {
            decode(bytestream);
        }
    }
    
    private native void decode(byte[] in);
    
    /**
     * Encode this session as a bytestream.
     * @return Encoded form as byte array.
     * @exception SsEncodeException A problem occurred during the encoding.
     */
    public byte[] outgoing()
        throws SsEncodeException
    {
        byte[] out;
        
        synchronized(lock)
        {
            out = encode();
        }
        
        return out;
    }
    
    private native byte[] encode();
}
