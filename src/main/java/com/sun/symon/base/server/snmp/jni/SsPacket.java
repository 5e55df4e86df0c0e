package com.sun.symon.base.server.snmp.jni;

import com.sun.symon.base.server.snmp.SsDecodeException;
import com.sun.symon.base.server.snmp.SsEncodeException;
import com.sun.symon.base.server.snmp.stack.SsStack;
import com.sun.symon.base.utility.UcDDL;

/**
 * Java side of the SNMP packet codec of the SsStack library.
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
     * One static lock for all instances, so addUser, decode and encode never run in the stack at
     * the same time.
     */
    private static Object lock = new Object();
    
    static
    {
        // The library must be initialized before any other method of it is called.
	initialize("012345678901");
    }
    
    // error caught on Java Side to prevent taking down agent.
    // instead UcDDL.logWarningMessage is invoked.
    private static void addUser(String value, String identifier, 
				String authorization, String encryption)
    {
	SsStack.addUser(value, identifier, authorization, encryption);
    }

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

    private void decode(byte[] packet) throws SsDecodeException
    {
	SsStack.decode(this, packet);
    }
    
    public synchronized void incoming(byte[] packet) throws SsDecodeException
    {
	synchronized (lock)
	{
	    decode(packet);
	}
    }
    
    private byte[] encode() throws SsEncodeException
    {
	return SsStack.encode(this);
    }

    public byte[] outgoing() throws SsEncodeException
    {
	synchronized (lock)
	{
	    return encode();
	}
    }

    public String printStatus()
    {
	return SsStack.printStatus(this);
    }

    public static void loadDes()
    {
	SsStack.loadDes();
    }

    public static void initialize(String defaultSeed)
    {
	SsStack.initialize(defaultSeed);
    }

    public static String createKey(String password, String engineId)
    {
	return SsStack.createKey(password, engineId);
    }
}
