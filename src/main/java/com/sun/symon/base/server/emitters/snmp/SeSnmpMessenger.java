/*
 * Sends SNMP messages through one SeSnmpPortal, which is sized by the packet size, using one fixed
 * timeout. registerMessage wraps each message, its target and its callback in a Request that can
 * be controlled as a request sink. A SocketException while creating the portal passes up to the
 * caller of the constructor.
 */
package com.sun.symon.base.server.emitters.snmp;

import com.sun.symon.base.server.common.ScRequestSinkInterface;
import com.sun.symon.base.server.snmp.SsMessage;

import java.net.InetAddress;
import java.net.SocketException;

public class SeSnmpMessenger {

	private SeSnmpPortal portal;

	private long timeout;

	public interface ResponseCallback {

		void handleResponse(SsMessage message);

		void handleException(SeSnmpException ex);
	}

	public SeSnmpMessenger(long timeout, int packetSize) throws SocketException {
		portal = new SeSnmpPortal(packetSize);
		this.timeout = timeout;
	}

	public ScRequestSinkInterface registerMessage(InetAddress address, int port,
			SsMessage message, ResponseCallback callback) {
		return new Request(portal, timeout, address, port, message, callback);
	}
}
