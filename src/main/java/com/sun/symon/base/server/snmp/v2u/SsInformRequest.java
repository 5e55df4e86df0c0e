package com.sun.symon.base.server.snmp.v2u;

import com.sun.symon.base.server.snmp.SsDecodeException;
import com.sun.symon.base.server.snmp.jni.SsPacket;

/**
 * A class which represents an SNMP INFORM request
 *
 */
public class SsInformRequest extends SsRequest {

    /**
     * Construct an empty INFORM request
     */
    public SsInformRequest() {}

    /**
     * Construct an INFORM request from a generic packet
     *
     * @param packet the generic packet to construct from
     *
     * @exception com.sun.symon.base.server.snmp.SsDecodeException if
     *            errors occur during construction
     */
    public SsInformRequest(SsPacket packet) throws SsDecodeException {
	super(packet);
    }

    /**
     * {@inheritDoc}
     */
    public int getType() {
	// SsRequest.decode maps 4 back to this class. Changing it here would make decoded INFORM
	// packets build a different class.
	return 4;
    }
}
