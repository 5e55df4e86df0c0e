package com.sun.symon.base.server.snmp.v2;

import com.sun.symon.base.server.snmp.SsDecodeException;
import com.sun.symon.base.server.snmp.jni.SsPacket;

/**
 * SNMP v2 Set request with type code 1. Everything else is handled by SsRequest.
 */
public class SsSetRequest
    extends SsRequest
{
    //
    // initializer
    //
    
    /**
     * Allocate this SNMP v2 Set Request.
     */
    
    public SsSetRequest()
    {
        
    }
    
    /**
     * Allocate a SNMP v2 Set from the bytestream encoding.
     */
    
    public SsSetRequest(SsPacket session)
        throws SsDecodeException
    {
        super(session);
    }

    //
    // object methods
    //

    public int getType()
    {
        return SsRequest.SET_REQUEST;
    }
    
}
