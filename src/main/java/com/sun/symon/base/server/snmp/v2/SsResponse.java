package com.sun.symon.base.server.snmp.v2;

import com.sun.symon.base.server.snmp.SsDecodeException;
import com.sun.symon.base.server.snmp.SsEncodeException;
import com.sun.symon.base.server.snmp.jni.SsPacket;

/**
 * SNMP v2 Response. It carries the error status and error index alongside the common fields.
 */
public class SsResponse
    extends SsRequest
{
    //
    // object variables
    //
    
    private int status;
    private int index;
    
    //
    // initializer
    //
    
    /**
     * Allocate this SNMP v2 Response.
     */
    
    public SsResponse()
    {
        
    }
    
    /**
     * Allocate this SNMP v2 Response from the bytestream encoding.
     */
    
    public SsResponse(SsPacket session)
        throws SsDecodeException
    {
        super(session);
        
        // These are assigned directly rather than through the setters, so overriding
        // setErrorStatus or setErrorIndex does not change decoding.
        this.status = session.status;
        this.index = session.index;
    }

    //
    // object methods
    //
    
    /**
     * Get the error index from the Response.
     */
    
    public int getErrorIndex()
    {
        return this.index;
    }
    
    /**
     * Get the error status from the Response.
     */

    public int getErrorStatus()
    {
        return this.status;
    }

    public int getType()
    {
        return SsRequest.RESPONSE;
    }

    /**
     * Set the error index of the Response.
     */
    
    public void setErrorIndex(int data)
    {
        this.index = data;
    }
    
    /**
     * Set the error status of the Response.
     */

    public void setErrorStatus(int data)
    {
        this.status = data;
    }

    /**
     * Performs the same copy as SsRequest.toBytestream, plus status and index, which the base
     * encoder leaves at 0.
     */
    public byte[] toBytestream()
        throws SsEncodeException
    {
        SsPacket session;
        
        session = new SsPacket();
        session.version = this.getVersion();
        session.state = this.getState();
        session.security = this.getSecurityName();
        session.level = this.getSecurityLevel();
        session.model = this.getSecurityModel();
        session.host = this.getHost();
        session.port = this.getPort();
        session.context = this.getContextName();
        session.type = this.getType();
        session.send = this.getSendId();
        session.request = this.getRequestId();
        session.status = this.status;
        session.index = this.index;
        session.name = this.getVariableNames();
        session.kind = this.getVariableTypes();
        session.value = this.getVariableValues();

        byte[] out = session.outgoing();
        
        session = null;        
        
        return out;
    }

}
