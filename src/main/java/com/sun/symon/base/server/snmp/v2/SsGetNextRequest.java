package com.sun.symon.base.server.snmp.v2;

import com.sun.symon.base.server.snmp.SsDecodeException;
import com.sun.symon.base.server.snmp.jni.SsPacket;

/**
 * SNMP v2 GetNext request. Only its type code, 2, sets it apart from the other v2 requests.
 */
public class SsGetNextRequest
    extends SsRequest
{
    //
    // initializer
    //

    /**
     * Allocate this SNMP v2 GetNext request.
     */
    public SsGetNextRequest()
    {

    }

    /**
     * Allocate a SNMP v2 GetNext from the bytestream encoding.
     */
    public SsGetNextRequest(SsPacket session)
        throws SsDecodeException
    {
        super(session);
    }

    //
    // object methods
    //
    public int getType()
    {
        return SsRequest.GET_NEXT_REQUEST;
    }
}
