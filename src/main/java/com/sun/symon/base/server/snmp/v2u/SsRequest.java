package com.sun.symon.base.server.snmp.v2u;

import com.sun.symon.base.server.snmp.SsDecodeException;
import com.sun.symon.base.server.snmp.SsMessage;
import com.sun.symon.base.server.snmp.jni.SsPacket;

/**
 * An abstract class which represents an SNMP request
 *
 */
public abstract class SsRequest extends com.sun.symon.base.server.snmp.v2.SsRequest {

    /**
     * Construct a request
     */
    public SsRequest() {}

    /**
     * Construct a request from a generic packet
     *
     * @param packet the generic packet to construct from
     *
     * @exception com.sun.symon.base.server.snmp.SsDecodeException if
     *            errors occur during construction
     */
    public SsRequest(SsPacket packet) throws SsDecodeException {
	super(packet);
    }

    /**
     * Decode a generic packet, and return a
     * request
     *
     * @param packet a generic packet to decode
     *
     * @return the resulting request
     *
     * @exception com.sun.symon.base.server.snmp.SsDecodeException if
     *            the packet cannot be decoded
     */
    public static SsMessage decode(SsPacket packet) throws SsDecodeException {
	// Each case must match the getType value of the class it builds, so an encoded message decodes
	// to the same class.
	switch (packet.type) {
	case 0: return new SsGetRequest(packet);
	case 2: return new SsGetNextRequest(packet);
	case 5: return new SsResponse(packet);
	case 1: return new SsSetRequest(packet);
	case 3: return new SsTrap(packet);
	case 6: return new SsGetBulkRequest(packet);
	case 4: return new SsInformRequest(packet);
	case 7: return new SsReport(packet);
	}

	// Any code without a case lands here, so an unknown packet type fails decoding instead of
	// returning null.
	throw new SsDecodeException("unknown PDU type");
    }

    /**
     * {@inheritDoc}
     */
    public int getVersion() {
	// Every request in this package reports version 3, and each toBytestream copies it into the
	// packet.
	return 3;
    }
}
