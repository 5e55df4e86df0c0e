package com.sun.symon.base.server.snmp.v2;

import com.sun.symon.base.server.snmp.SsDecodeException;
import com.sun.symon.base.server.snmp.jni.SsPacket;

/**
 * SNMP v2 Get request with type code 0. All fields are handled by SsRequest.
 */
public class SsGetRequest
    extends SsRequest
{
    //
    // initializer
    //
    
    /**
     * Allocate this SNMP v2 Get request.
     */
    
    public SsGetRequest()
    {
        
    }

    /**
     * Allocate a SNMP v2 Get from the bytestream encoding.
     */
    public SsGetRequest(SsPacket session)
        throws SsDecodeException
    {
        super(session);
    }
    //
    // object methods
    //
    public int getType()
    {
        return SsRequest.GET_REQUEST;
    }
    
}
