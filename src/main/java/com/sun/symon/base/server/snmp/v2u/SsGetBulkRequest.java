package com.sun.symon.base.server.snmp.v2u;

import com.sun.symon.base.server.snmp.SsDecodeException;
import com.sun.symon.base.server.snmp.SsEncodeException;
import com.sun.symon.base.server.snmp.jni.SsPacket;

/**
 * A class which represents an SNMP GET BULK request
 *
 */
public class SsGetBulkRequest extends SsRequest {

    // local access
    private int maxRepetitions;
    /**
     * Both counts are copied into the packet as they are by toBytestream; an empty request carries
     * zero for each.
     */
    private int nonRepeaters;

    /**
     * Construct an empty GET BULK request
     */
    public SsGetBulkRequest() {}

    /**
     * Construct a GET BULK request from a generic packet
     *
     * @param packet the generic packet to construct from
     *
     * @exception com.sun.symon.base.server.snmp.SsDecodeException if
     *            errors occur during construction
     */
    public SsGetBulkRequest(SsPacket packet) throws SsDecodeException {
	super(packet);
	// The packet's repeaters field carries the non-repeaters count and repetitions carries
	// max-repetitions. Swapping them would reverse the two on decode.
	this.nonRepeaters = packet.repeaters;
	this.maxRepetitions = packet.repetitions;
    }

    /**
     * Reveal the maximum number of allowed repetitions
     *
     * @return the maximum number of allowed repetitions
     */
    public int getMaxRepetitions() {
	return maxRepetitions;
    }

    /**
     * Reveal the number of non-repeaters in the request
     *
     * @return the number of non-repeaters
     */
    public int getNonRepeaters() {
	return nonRepeaters;
    }

    /**
     * {@inheritDoc}
     */
    public int getType() {
	// Must match the GET BULK case in SsRequest.decode, which maps 6 back to this class.
	return 6;
    }

    /**
     * Set a new maximum number of allowed repetitions
     *
     * @param maxRepetitions the new maximum number of allowed repetitions
     */
    public void setMaxRepetitions(int maxRepetitions) {
	this.maxRepetitions = maxRepetitions;
    }

    /**
     * Set a new number of non-repeaters in the request
     *
     * @param nonRepeaters the new number of non-repeaters
     */
    public void setNonRepeaters(int nonRepeaters) {
	this.nonRepeaters = nonRepeaters;
    }

    /**
     * {@inheritDoc}
     */
    public byte[] toBytestream() throws SsEncodeException {
	SsPacket pack = new SsPacket();

	pack.version = getVersion();
	pack.state = getState();
	pack.security = getSecurityName();
	pack.host = getHost();
	pack.port = getPort();
	pack.context = getContextName();
	pack.level = getSecurityLevel();
	pack.model = getSecurityModel();
	pack.type = getType();
	pack.send = getSendId();
	pack.request = getRequestId();

	// Same field pairing as the decoding constructor, so a request keeps both counts through
	// encode and decode.
	pack.repeaters = nonRepeaters;
	pack.repetitions = maxRepetitions;

	pack.name = getVariableNames();
	pack.kind = getVariableTypes();
	pack.value = getVariableValues();

	byte[] data = pack.outgoing();
	pack = null;

	return data;
    }
}
