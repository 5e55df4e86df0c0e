package com.sun.symon.base.server.snmp.v1;

import com.sun.symon.base.server.snmp.SsDecodeException;
import com.sun.symon.base.server.snmp.jni.SsPacket;

/**
 * SNMP v1 GetNext request. It adds nothing to SsRequest except its type code, 2.
 */
public class SsGetNextRequest
    extends SsRequest
{
    //
    // initializer
    //

    /**
     * Allocate this v1 GetNext request.
     */
    public SsGetNextRequest()
    {

    }

    /**
     * Allocate this v1 GetNext request from the bytestream encoding.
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
