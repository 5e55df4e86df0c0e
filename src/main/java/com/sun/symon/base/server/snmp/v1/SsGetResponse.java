package com.sun.symon.base.server.snmp.v1;

import com.sun.symon.base.server.snmp.SsDecodeException;
import com.sun.symon.base.server.snmp.SsEncodeException;
import com.sun.symon.base.server.snmp.jni.SsPacket;

/**
 * This class is used to create an <b>SNMP v1 GetResponse</b>
 * instance from the encoded octet string.
 * <b>SsGetResponse</b> extends
 * {@link com.sun.symon.base.server.snmp.v1.SsRequest}
 */
public class SsGetResponse
    extends SsRequest
{
    //
    // object variables
    //

    private int status;
    /**
     * The error fields live here rather than in SsRequest because only this subclass copies status
     * and index to and from the packet.
     */
    private int index;

    //
    // initializer
    //

    /**
     * Allocate this Response.
     */
    public SsGetResponse()
    {

    }

    /**
     * Allocate this Response from the bytestream encoding.
     */
    public SsGetResponse(SsPacket session)
        throws SsDecodeException
    {
        super(session);

        //
        // example status messages:
        //
        // noError   
        // tooBig
        // noSuchName
        // badValue
        // readOnly
        // genErr
        //

        this.setErrorStatus(session.status);
        // These are copied after the common fields. A response built with the no-argument
        // constructor has both at 0.
        this.setErrorIndex(session.index);
    }

    //
    // object methods
    //

    /**
     * Get the index of the variable causing this Response Error.
     */
    public int getErrorIndex()
    {
        return this.index;
    }

    /**
     * Get the status of this Response Error.
     */
    public int getErrorStatus()
    {
        return this.status;
    }

    public int getType()
    {
        return SsRequest.GET_RESPONSE;
    }

    public void setErrorIndex(int index)
    {
        this.index = index;
    }

    public void setErrorStatus(int status)
    {
        this.status = status;
    }

    /**
     * This overrides the base encoder so that the error status and index reach the packet;
     * otherwise they would stay at 0.
     */
    public byte[] toBytestream()
        throws SsEncodeException
    {
        SsPacket session;

        session = new SsPacket();
        session.version = this.getVersion();
        session.state = this.getState();
        session.host = this.getHost();
        session.port = this.getPort();
        session.context = this.getContextName();
        session.security = this.getSecurityName();
        session.type = this.getType();
        session.send = this.getSendId();
        session.request = this.getRequestId();
        session.status = status;
        session.index = index;
        session.name = this.getVariableNames();
        session.kind = this.getVariableTypes();
        session.value = this.getVariableValues();

        byte[] out = session.outgoing();
        
        session = null;

        return out;
    }
}
