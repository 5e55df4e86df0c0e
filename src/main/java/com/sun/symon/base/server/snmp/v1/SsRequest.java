package com.sun.symon.base.server.snmp.v1;

import com.sun.symon.base.server.snmp.SsDecodeException;
import com.sun.symon.base.server.snmp.SsEncodeException;
import com.sun.symon.base.server.snmp.SsMessage;
import com.sun.symon.base.server.snmp.jni.SsPacket;

/**
 * This class is used as a basic class for a SNMP request 
 * to create an octet string from a request instance 
 * and to create an instance from the encoded octet string.
 * There are four subclasses --
 * {@link com.sun.symon.base.server.snmp.v1.SsGetNextRequest},
 * {@link com.sun.symon.base.server.snmp.v1.SsGetRequest},
 * {@link com.sun.symon.base.server.snmp.v1.SsGetResponse},
 * {@link com.sun.symon.base.server.snmp.v1.SsSetRequest}.
 * @see com.sun.symon.base.server.snmp.v1.SsGetNextRequest
 * @see com.sun.symon.base.server.snmp.v1.SsGetRequest
 * @see com.sun.symon.base.server.snmp.v1.SsGetResponse
 * @see com.sun.symon.base.server.snmp.v1.SsSetRequest
 * @see com.sun.symon.base.server.snmp.v1.SsTrap
 */
public abstract class SsRequest
    extends SsMessage
{
    //
    // class contants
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
     * The GetResponse encoding type.
     */
    public static final int GET_RESPONSE = 3;

    /**
     * The Trap encoding type.
     */
    public static final int TRAP = 4;

    //
    // initializer
    //

    /**
     * Allocate this abstract Request.
     */
    public SsRequest()
    {
        super();
    }

    /**
     * Allocate this abstract Request from the bytestream encoding.
     */
    public SsRequest(SsPacket session)
        throws SsDecodeException
    {
        // Copies the common header and the variable bindings from the decoded packet. Subclasses
        // then read any fields specific to their PDU.
        this.setState(session.state);
        this.setHost(session.host);
        this.setPort(session.port);
        this.setContextName(session.context);
        this.setSecurityName(session.security);
        this.setText(session.printStatus());
        this.setSecurityLevel(session.level);
        this.setSecurityModel(session.model);
        this.setSendId(session.send);
        this.setRequestId(session.request);
        this.setVariableNames(session.name);
        this.setVariableValues(session.kind, session.value);
    }

    //
    // class methods
    //

    /**
     * Decode the bytestream into a message instance.
     * @exception SsDecodeException A problem occurred during the decoding.
     */
    public static SsMessage decode(SsPacket session)
        throws SsDecodeException
    {
        // Dispatches on the v1 type codes. They differ from the v2 codes: TRAP is 4 here but 3 in
        // v2, so a packet must be decoded with the class matching its version.
        switch(session.type)
        {
        case GET_NEXT_REQUEST:
            return new SsGetNextRequest(session);
        case GET_REQUEST:
            return new SsGetRequest(session);
        case GET_RESPONSE:
            return new SsGetResponse(session);
        case SET_REQUEST:
            return new SsSetRequest(session);
        case TRAP:
            return new SsTrap(session);
        default:
            // Every other code is rejected, including 5 to 7, which exist only among the v2 codes.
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
        // Fixed at 1 for every v1 message. Encoding writes it into the packet's version field.
        return 1;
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

        // A new packet is built on each call. Status, index and the trap fields keep their Java
        // defaults, 0 or null.
        session = new SsPacket();
        session.version = this.getVersion();
        session.state = this.getState();
        session.host = this.getHost();
        session.port = this.getPort();
        session.context = this.getContextName();
        session.security = this.getSecurityName();
        session.level = this.getSecurityLevel();
        session.model = this.getSecurityModel();
        session.type = this.getType();
        session.send = this.getSendId();
        session.request = this.getRequestId();
        session.name = this.getVariableNames();
        session.kind = this.getVariableTypes();
        session.value = this.getVariableValues();

        //
        // this generates a outgoing message octet stream from this
        // message instance
        //
        
        byte[] out = session.outgoing();
        
        // Only the local reference is dropped. The returned array already holds the encoding.
        session = null;

        return out;
    }

}
