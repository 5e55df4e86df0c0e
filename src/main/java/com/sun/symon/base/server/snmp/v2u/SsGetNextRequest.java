package com.sun.symon.base.server.snmp.v2u;

import com.sun.symon.base.server.snmp.SsDecodeException;
import com.sun.symon.base.server.snmp.jni.SsPacket;

/**
 * A class which represents an SNMP GET NEXT request
 *
 */
public class SsGetNextRequest extends SsRequest {

    /**
     * Construct an empty GET NEXT request
     */
    public SsGetNextRequest() {}

    /**
     * Construct a GET NEXT request from a generic packet
     *
     * @param packet the generic packet to construct from
     *
     * @exception com.sun.symon.base.server.snmp.SsDecodeException if
     *            errors occur during construction
     */
    public SsGetNextRequest(SsPacket packet) throws SsDecodeException {
	super(packet);
    }

    /**
     * {@inheritDoc}
     */
    public int getType() {
	// SsRequest.decode maps 2 back to this class. If this value changes, decoded GET NEXT packets
	// would build a different class.
	return 2;
    }
}
