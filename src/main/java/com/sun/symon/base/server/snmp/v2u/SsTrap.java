package com.sun.symon.base.server.snmp.v2u;

import com.sun.symon.base.server.snmp.SsDecodeException;
import com.sun.symon.base.server.snmp.jni.SsPacket;

/**
 * A class which represents an SNMP TRAP request
 *
 */
public class SsTrap extends SsRequest {

    /**
     * Construct an empty TRAP request
     */
    public SsTrap() {}

    /**
     * Construct a TRAP request from a generic packet
     *
     * @param packet the generic packet to construct from
     *
     * @exception com.sun.symon.base.server.snmp.SsDecodeException if
     *            errors occur during construction
     */
    public SsTrap(SsPacket packet) throws SsDecodeException {
	super(packet);
    }

    /**
     * {@inheritDoc}
     */
    public int getType() {
	// SsRequest.decode maps 3 to this class. Changing the code here breaks the round trip from
	// packet to object.
	return 3;
    }
}
