package com.sun.symon.base.server.snmp.v2u;

import com.sun.symon.base.server.snmp.SsDecodeException;
import com.sun.symon.base.server.snmp.jni.SsPacket;

/**
 * A class which represents an SNMP GET request
 *
 */
public class SsGetRequest extends SsRequest {

    /**
     * Construct an empty GET request
     */
    public SsGetRequest() {}

    /**
     * Construct a GET request from a generic packet
     *
     * @param packet the generic packet to construct from
     *
     * @exception com.sun.symon.base.server.snmp.SsDecodeException if
     *            errors occur during construction
     */
    public SsGetRequest(SsPacket packet) throws SsDecodeException {
	super(packet);
    }

    /**
     * {@inheritDoc}
     */
    public int getType() {
	// SsRequest.decode maps 0 to this class. Changing the code here breaks the round trip from
	// packet to object.
	return 0;
    }
}
