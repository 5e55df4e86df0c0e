package com.sun.symon.base.server.snmp.v1;

import com.sun.symon.base.server.snmp.SsDecodeException;
import com.sun.symon.base.server.snmp.jni.SsPacket;

/**
 * This class is used to create an <b>SNMP v1 GetRequest</b>
 * instance from the encoded octet string.
 * <b>SsGetRequest</b> extends
 * {@link com.sun.symon.base.server.snmp.v1.SsRequest}
 */
public class SsGetRequest
    extends SsRequest
{
    //
    // initializer
    //

    /**
     * Allocate this Get request.
     */
    public SsGetRequest()
    {

    }

    /**
     * Allocate this Get request from the bytestream encoding.
     */
    public SsGetRequest(SsPacket session)
        throws SsDecodeException
    {
        // All decoding is done by SsRequest. A v1 Get request carries no extra fields, and its
        // type code is 0.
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
