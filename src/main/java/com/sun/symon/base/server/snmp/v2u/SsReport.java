package com.sun.symon.base.server.snmp.v2u;

import com.sun.symon.base.server.snmp.SsDecodeException;
import com.sun.symon.base.server.snmp.SsEncodeException;
import com.sun.symon.base.server.snmp.jni.SsPacket;

/**
 * A class which represents an SNMP REPORT
 *
 */
public class SsReport extends SsRequest {

    // local access
    private int status;
    /**
     * Error status and index are kept as set or decoded. toBytestream writes them unchanged, and
     * an empty report carries zero for both.
     */
    private int index;

    /**
     * Construct an empty REPORT request
     */
    public SsReport() {}

    /**
     * Construct a REPORT from a generic packet
     *
     * @param packet the generic packet to construct from
     *
     * @exception com.sun.symon.base.server.snmp.SsDecodeException if
     *            errors occur during construction
     */
    public SsReport(SsPacket packet) throws SsDecodeException {
	super(packet);
	// The error fields come straight from the packet's status and index, the same fields
	// toBytestream writes back.
	this.status = packet.status;
	this.index = packet.index;
    }

    /**
     * Reveal the index (if any) of the errored binding
     *
     * @return the index of the errored binding
     */
    public int getErrorIndex() {
	return index;
    }

    /**
     * Reveal the error status (if any) of the error report
     *
     * @return the error status of the error report
     */
    public int getErrorStatus() {
	return status;
    }

    /**
     * {@inheritDoc}
     */
    public int getType() {
	// SsRequest.decode maps 7 back to this class, so the two values must stay in step.
	return 7;
    }

    /**
     * Set a new index of the errored binding
     *
     * @param index the new index of the errored binding
     */
    public void setErrorIndex(int index) {
	this.index = index;
    }

    /**
     * Set a new error status for the error report
     *
     * @param status the new error status for the error report
     */
    public void setErrorStatus(int status) {
	this.status = status;
    }

    /**
     * {@inheritDoc}
     */
    public byte[] toBytestream() throws SsEncodeException {
	SsPacket pack = new SsPacket();

	pack.version = getVersion();
	pack.state = getState();
	pack.host = getHost();
	pack.port = getPort();
	pack.context = getContextName();
	pack.security = getSecurityName();
	pack.level = getSecurityLevel();
	pack.model = getSecurityModel();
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
