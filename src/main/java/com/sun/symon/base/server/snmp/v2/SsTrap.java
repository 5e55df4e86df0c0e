package com.sun.symon.base.server.snmp.v2;

import com.sun.symon.base.server.snmp.SsDecodeException;
import com.sun.symon.base.server.snmp.jni.SsPacket;

/**
 * This class is used as a basic class for an <b>SNMP Trap</b>
 * message to create an octet string from a Trap instance
 * and to create a Trap instance from the encoded octet string.
 */
public class SsTrap
    extends SsRequest
{
    
    //
    // initializer
    //

    /**
     * Allocate this SNMP v2 Trap.
     */
    public SsTrap()
    {

    }

    /**
     * Allocate a SNMP v2 Trap from the bytestream encoding.
     */
    public SsTrap(SsPacket session)
        throws SsDecodeException
    {
        super(session);
    }
    
    //
    // object methods
    //
    
    public int getType()
    {
        // A v2 trap uses code 3 and the ordinary request layout. It has no v1 enterprise or
        // agent-address header fields.
        return SsRequest.TRAP;
    }

}
