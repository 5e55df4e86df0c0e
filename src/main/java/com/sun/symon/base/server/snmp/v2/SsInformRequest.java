package com.sun.symon.base.server.snmp.v2;

import com.sun.symon.base.server.snmp.SsDecodeException;
import com.sun.symon.base.server.snmp.jni.SsPacket;

public class SsInformRequest
    extends SsRequest
{
    //
    // initializer
    //
    
    /**
     * Allocate this SNMP v2 InformRequest.
     */
    
    public SsInformRequest()
    {
        
    }
    
    /**
     * Allocate a SNMP v2 InformRequest from the
     * bytestream encoding.
     */
    
    public SsInformRequest(SsPacket session)
        throws SsDecodeException
    {
        super(session);
    }
    
    //
    // object methods
    //
    
    public int getType()
    {
        // Code 4 is the v2 InformRequest. Among the v1 codes, 4 means Trap.
        return SsRequest.INFORM_REQUEST;
    }
    
}
