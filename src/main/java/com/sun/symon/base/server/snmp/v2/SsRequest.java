package com.sun.symon.base.server.snmp.v2;

import com.sun.symon.base.server.snmp.SsDecodeException;
import com.sun.symon.base.server.snmp.SsEncodeException;
import com.sun.symon.base.server.snmp.SsMessage;
import com.sun.symon.base.server.snmp.jni.SsPacket;

/**
 * This class is used as a basic class for a SNMP v2 request 
 * to create an octet string from a request instance 
 * and to create an instance from the encoded octet string.
 * There are seven subclasses --
 * {@link com.sun.symon.base.server.snmp.v2.SsGetBulkRequest},
 * {@link com.sun.symon.base.server.snmp.v2.SsGetNextRequest},
 * {@link com.sun.symon.base.server.snmp.v2.SsGetRequest},
 * {@link com.sun.symon.base.server.snmp.v2.SsInformRequest},
 * {@link com.sun.symon.base.server.snmp.v2.SsResponse},
 * {@link com.sun.symon.base.server.snmp.v2.SsSetRequest},
 * {@link com.sun.symon.base.server.snmp.v2.SsTrap}.
 * @see com.sun.symon.base.server.snmp.v2.SsGetBulkRequest
 * @see com.sun.symon.base.server.snmp.v2.SsGetNextRequest
 * @see com.sun.symon.base.server.snmp.v2.SsGetRequest
 * @see com.sun.symon.base.server.snmp.v2.SsInformRequest
 * @see com.sun.symon.base.server.snmp.v2.SsResponse
 * @see com.sun.symon.base.server.snmp.v2.SsSetRequest
 * @see com.sun.symon.base.server.snmp.v2.SsTrap
 */
public abstract class SsRequest
    extends SsMessage
{
    //
    // class constants
    //
    
    /**
     * The Get Request encoding type.
     */
    public static final int GET_REQUEST = 0;
    
    /**
     * The Set Request encoding type.
     */
    public static final int SET_REQUEST = 1;
    
    /**
     * The GetNext Request encoding type.
     */
    public static final int GET_NEXT_REQUEST = 2;
    
    /**
     * The Trap encoding type.
     */
    public static final int TRAP = 3;
    
    /**
     * The InformRequest encoding type.
     */
    public static final int INFORM_REQUEST = 4;
    
    /**
     * The Response encoding type.
     */
    public static final int RESPONSE = 5;
    
    /**
     * The GetBulk Request encoding type.
     */
    public static final int GET_BULK_REQUEST = 6;
    
    /**
     * The Report encoding type.
     */
    public static final int REPORT = 7;
    
    //
    // initializer
    //
    
    /**
     * Allocate this abstract Request.
     */
    
    public SsRequest()
    {
    }
    
    /**
     * Allocate this abstract Request from the bytestream encoding.
     */
    
    public SsRequest(SsPacket session)
        throws SsDecodeException
    {
        // state
        this.setState(session.state);
        // text
        this.setText(session.printStatus());
        // host
        this.setHost(session.host);
        // port
        this.setPort(session.port);
        // context
        this.setContextName(session.context);
        // user
        this.setSecurityName(session.security);
        // level
        this.setSecurityLevel(session.level);
        // model
        this.setSecurityModel(session.model);
        // send
        this.setSendId(session.send);
        // request
        this.setRequestId(session.request);
        // name
        this.setVariableNames(session.name);
        // value
        this.setVariableValues(session.kind, session.value);
    }
    
    //
    // class methods
    //

    /**
     * Decode the bytestream as a Request instance.
     * @exception SsDecodeException A problem occurred during the decoding.
     */

    public static SsMessage decode(SsPacket session)
        throws SsDecodeException
    {
        // Dispatches on the v2 type codes. TRAP is 3 here and 4 in v1, so a packet must be decoded
        // with the class matching its version.
        switch(session.type)
        {
        case GET_REQUEST:
            return new SsGetRequest(session);
        case SET_REQUEST:
            return new SsSetRequest(session);
        case GET_NEXT_REQUEST:
            return new SsGetNextRequest(session);
        case GET_BULK_REQUEST:
            return new SsGetBulkRequest(session);
        case INFORM_REQUEST:
            return new SsInformRequest(session);
        case RESPONSE:
            return new SsResponse(session);
        case TRAP:
            return new SsTrap(session);
        default:
            // REPORT (7) has a code but no case here, so a Report packet is rejected just like an
            // unknown type.
            throw new SsDecodeException("unknown PDU type");
        }
    }
    
    //
    // object methods
    //

    /**
     * Get the SNMP version of the Request. The values returned
     * can be either 1 or 2.<P>Values:<BR>
     * 1: SNMP v1<BR>
     * 2: SNMP v2<P>
     * @return SNMP Version
     */
    public int getVersion()
    {
        // Fixed at 2 for every v2 message, including traps and responses.
        return 2;
    }
    
    /**
     * Encode this Request as a bytestream.
     * @return Encoded form as byte array.
     * @exception SsEncodeException A problem occurred during the encoding.
     */
    
    public byte[] toBytestream()
        throws SsEncodeException
    {
        SsPacket session;
        
        // A new packet is built on each call. Fields specific to a PDU stay at their defaults
        // unless a subclass overrides this method, as SsResponse and SsGetBulkRequest do.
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
        session.name = this.getVariableNames();
        session.kind = this.getVariableTypes();
        session.value = this.getVariableValues();

        byte[] out = session.outgoing();
        
        session = null;

        return out;
    }
    
}
