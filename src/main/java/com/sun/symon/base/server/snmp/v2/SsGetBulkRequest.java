/*
 * Models an SNMP v2 GetBulk request, which adds non-repeaters and max-repetitions counts to what
 * SsRequest handles. When decoding, the superclass first copies the common header and bindings
 * from an SsPacket, and then the two counts are read. When encoding, every field, counts included,
 * is copied into a new SsPacket, whose outgoing call produces the bytes.
 */
package com.sun.symon.base.server.snmp.v2;

import com.sun.symon.base.server.snmp.SsDecodeException;
import com.sun.symon.base.server.snmp.SsEncodeException;
import com.sun.symon.base.server.snmp.jni.SsPacket;

public class SsGetBulkRequest
    extends SsRequest
{
    //
    // object variables
    //
    
    private int maximum;
    private int non;
    
    //
    // initializer
    //
    
    /**
     * Allocate this SNMP v2 GetBulk request.
     */
    
    public SsGetBulkRequest()
    {
        
    }
    
    /**
     * Allocate a SNMP v2 GetBulk from the bytestream encoding.
     */
    
    public SsGetBulkRequest(SsPacket session)
        throws SsDecodeException
    {
        super(session);
        
        // The packet's repeaters field carries non-repeaters and its repetitions field carries
        // max-repetitions; toBytestream writes them back the same way.
        this.non = session.repeaters;
        this.maximum = session.repetitions;
    }
    
    //
    // object methods
    //
    
    public int getMaxRepetitions()
    {
        return this.maximum;
    }
    
    public int getNonRepeaters()
    {
        return this.non;
    }
    
    public int getType()
    {
        return SsRequest.GET_BULK_REQUEST;
    }

    public void setMaxRepetitions(int data)
    {
        this.maximum = data;
    }

    public void setNonRepeaters(int data)
    {
        this.non = data;
    }

    /**
     * This override exists only to add the two counts; every other field is set as in
     * SsRequest.toBytestream.
     */
    public byte[] toBytestream()
        throws SsEncodeException
    {
        SsPacket session;

        session = new SsPacket();
        session.version = this.getVersion();
        session.state = this.getState();
        session.security = this.getSecurityName();
        session.host = this.getHost();
        session.port = this.getPort();
        session.context = this.getContextName();
        session.level = this.getSecurityLevel();
        session.model = this.getSecurityModel();
        session.type = this.getType();
        session.send = this.getSendId();
        session.request = this.getRequestId();
        session.repeaters = this.non;
        session.repetitions = this.maximum;
        session.name = this.getVariableNames();
        session.kind = this.getVariableTypes();
        session.value = this.getVariableValues();

        byte[] out = session.outgoing();
        
        session = null;

        return out;
    }

}
