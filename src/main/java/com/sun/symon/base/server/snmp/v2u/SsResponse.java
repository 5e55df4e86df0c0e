package com.sun.symon.base.server.snmp.v2u;

import com.sun.symon.base.server.snmp.SsDecodeException;
import com.sun.symon.base.server.snmp.SsEncodeException;
import com.sun.symon.base.server.snmp.jni.SsPacket;

/**
 * A class which represents an SNMP response
 *
 */
public class SsResponse extends SsRequest {

    // local access
    private int status;
    /**
     * An empty response has status and index zero. The setters accept any int, and toBytestream
     * writes the value out unchanged.
     */
    private int index;

    /**
     * Construct an empty response
     */
    public SsResponse() {}

    /**
     * Construct a response from a generic packet
     *
     * @param packet the generic packet to construct from
     *
     * @exception com.sun.symon.base.server.snmp.SsDecodeException if
     *            errors occur during construction
     */
    public SsResponse(SsPacket packet) throws SsDecodeException {
	super(packet);
	// The error fields are read from the packet's status and index, mirroring what toBytestream
	// sets, so they survive encode and decode.
	this.status = packet.status;
	this.index = packet.index;
    }

    /**
     * Reveal the index of the request variable that caused
     * an error status
     *
     * @return the index of the request variable that caused
     *         an error status
     */
    public int getErrorIndex() {
	return index;
    }

    /**
     * Reveal the non-zero error status (if any), of the
     * error response
     *
     * @return the non-zero error status
     */
    public int getErrorStatus() {
	return status;
    }

    /**
     * {@inheritDoc}
     */
    public int getType() {
	// SsRequest.decode maps 5 back to this class, so the two values must stay in step.
	return 5;
    }

    /**
     * Set a new non-zero error status, of the
     * error response
     *
     * @param status the new non-zero error status
     */
    public void setErrorStatus(int status) {
	this.status = status;
    }

    /**
     * Set the new index of the request variable that caused
     * an error status
     *
     * @param index the new index of the request variable that caused
     *              an error status
     */
    public void setErrorIndex(int index) {
	this.index = index;
    }

    /**
     * {@inheritDoc}
     */
    public byte[] toBytestream() throws SsEncodeException {
	SsPacket pack = new SsPacket();

	pack.version = getVersion();
	pack.state = getState();
	pack.security = getSecurityName();
	pack.level = getSecurityLevel();
	pack.model = getSecurityModel();
	pack.host = getHost();
	pack.port = getPort();
	pack.context = getContextName();
	pack.type = getType();
	pack.send = getSendId();
	pack.request = getRequestId();
	pack.status = status;
	pack.index = index;
	pack.name = getVariableNames();
	pack.kind = getVariableTypes();
	pack.value = getVariableValues();

	byte[] data = pack.outgoing();
	pack = null;

	return data;
    }
}
