package com.sun.symon.base.server.snmp.jni;

import com.sun.symon.base.server.snmp.SsDecodeException;
import com.sun.symon.base.server.snmp.SsEncodeException;
import com.sun.symon.base.utility.UcDDL;

/**
 * Java side of a native SNMP packet codec loaded from the SsStack library.
 */
public class SsPacket
{
    public int version;
    public String trap;
    public String context;
    public String security;
    public long state;

    public int type;
    public int request;
    public int send;
    public int status;
    public int index;
    public int repeaters;
    public int repetitions;

    public String source;
    public String destination;
    public int model;
    public int level;

    public String[] name;
    public String[] kind;
    public String[] value;

    public String enterprise;
    public long address;
    public long host;
    public int port;
    public int generic;
    public int specific;
    public int timestamp;

    /**
     * One static lock for all instances, so addUser, decode and encode never run in the native
     * code at the same time.
     */
    private static Object lock = new Object();
    
    static
    {
        // The library must be loaded and initialized before any native method in this class is
        // called.
        System.loadLibrary("SsStack");
	initialize("012345678901");
    }
    
    // error caught on Java Side to prevent taking down agent.
    // instead UcDDL.logWarningMessage is invoked.
    private static native void addUser(String value, String identifier, 
				       String authorization, String encryption);

    public static void add(String value, String identifier,
			   String authorization, String encryption)
    {
	try
        {
	    synchronized (lock)
	    {
		addUser(value, identifier, authorization, encryption);
	    }
        }
	catch (Exception ex)
	{
	    UcDDL.logWarningMessage("unable to add user " + value + ", " + ex.toString());
        }
    }

    private native void decode(byte[] packet); 
    
    public synchronized void incoming(byte[] packet) throws SsDecodeException
    {
	synchronized (lock)
	{
	    decode(packet);
	}
    }
    
    private native byte[] encode();

    public byte[] outgoing() throws SsEncodeException
    {
	synchronized (lock)
	{
	    return encode();
	}
    }

    public native String printStatus();

    public static native void loadDes();

    public static native void initialize(String defaultSeed);

    public static native String createKey(String password, String engineId);
}
