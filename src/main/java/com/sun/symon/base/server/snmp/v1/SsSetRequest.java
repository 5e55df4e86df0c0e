package com.sun.symon.base.server.snmp.v1;

import com.sun.symon.base.server.snmp.SsDecodeException;
import com.sun.symon.base.server.snmp.jni.SsPacket;

/**
 * SNMP v1 Set request. It adds nothing to SsRequest except its type code, 1.
 */
public class SsSetRequest
    extends SsRequest
{
    //
    // initializer
    //

	/**
	 * Allocate this v1 Set request.
	 */
    public SsSetRequest()
    {

    }

    /**
     * Allocate this v1 Set request from the bytestream encoding.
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
