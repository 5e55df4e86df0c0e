package com.sun.symon.base.server.emitters.snmp;

import com.sun.symon.base.server.snmp.SsDecodeException;
import com.sun.symon.base.server.snmp.SsEncodeException;
import com.sun.symon.base.server.snmp.SsMessage;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcQueueProcessor;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.Hashtable;

public class SeSnmpPortal {

	/**
	 * Shared by every portal and drawn through the synchronized getId(), so ids grow across all
	 * instances. After Integer.MAX_VALUE the counter wraps to negative values.
	 */
	private static int id = 0;

	private DatagramSocket socket;

	// the thread that reads messages off the wire
	private Thread reader = null;
	private Hashtable listeners = null;
	private int size;

	// this processor thread sends messages to the listeners
	private UcQueueProcessor processor;

	public SeSnmpPortal(int bufSize) throws SocketException {
		socket = new DatagramSocket();
		listeners = new Hashtable();
		size = bufSize;
		reader = new Thread(new Runnable() {
			public void run() {
				readMsgThread();
			}
		}, "UDP Reader");
		reader.setPriority(Thread.MAX_PRIORITY);
		reader.start();
		processor = new UcQueueProcessor("UDP Processor");
	}

	/*
	 * Get an ID for the next packet
	 */
	private synchronized static int getId() {
		return id++;
	}

	/**
	 * Runs on the processor thread, one message at a time. The handler is looked up under the lock
	 * but called outside it, so a slow handler does not hold up register, sendMsg or unregister.
	 */
	final void processMsg(SsMessage msg) {
		// Traps from version 1 and version 2u agents cannot be matched
		// to a listener on this portal, so they are dropped.
		switch (msg.getVersion()) {
		case 1:
			if (msg.getType() == 4) {
				UcDDL.logWarningMessage("SeDatagramPortal ignoring version 1 traps");
				return;
			}
			break;
		case 3:
			if (msg.getType() == 3) {
				UcDDL.logWarningMessage("SeDatagramPortal ignoring version 2u traps");
				return;
			}
			break;
		}
		int sendId = msg.getSendId();
		UcDDL.logDebugMessage(new StringBuffer("received send id = ").append(sendId).toString());
		ResponseHandler handler = null;
		synchronized (this) {
			handler = (ResponseHandler) listeners.get(new Integer(sendId));
		}
		if (handler == null) {
			UcDDL.logWarningMessage("SeDatagramPortal no listener, discarding message");
		} else {
			handler.handleResponse(msg);
		}
		handler = null;
	}

	// move SNMP message from the UDP thread to the processor thread
	private void queueMsg(final SsMessage msg) {
		processor.add(new Runnable() {
			public void run() {
				processMsg(msg);
			}
		});
	}

	// Method is run in the UDP reader thread. Its purpose is to receive
	// packets and then queue them up for processing.
	private void readMsgThread() {
		// Never exits. A failed receive or decode is logged and the loop waits for the next
		// packet.
		while (true) {
			SsMessage msg;
			try {
				msg = receive();
				if (msg != null) {
					queueMsg(msg);
				} else {
					UcDDL.logErrorMessage("received NULL message");
				}
				msg = null;
			} catch (IOException e) {
				UcDDL.logErrorMessage("receive() failed", e);
			} catch (SsDecodeException e) {
				UcDDL.logErrorMessage("receive() failed", e);
			}
		}
	}

	/*
	 * Waits to receive a DatagramPacket, then decodes its data portion
	 * into an SsMessage and returns it.
	 */
	private SsMessage receive() throws IOException, SsDecodeException {
		// A fresh buffer for each packet. A datagram longer than size is cut to size bytes by
		// DatagramPacket.
		byte[] buf = new byte[size];
		DatagramPacket packet = new DatagramPacket(buf, buf.length);
		socket.receive(packet);
		UcDDL.logDebugMessage(new StringBuffer("receive packet length = ").append(
				packet.getLength()).toString());
		// Copy exactly the bytes received so the decoder never sees the unused tail of buf.
		byte data[] = new byte[packet.getLength()];
		System.arraycopy(buf, 0, data, 0, packet.getLength());
		return SsMessage.toMessage(data);
   }

	/*
	 * Register with the UDP portal to receive responses to this packet.
	 * Return the packet id so the caller can use it when sending the
	 * packet.
	 */
	public synchronized int register(ResponseHandler handler) {
		int id;
		Integer idInt;
		// Keeps drawing ids until one is not held by an outstanding listener, which matters once
		// the shared counter has wrapped.
		for (id = getId(), idInt = new Integer(id); listeners.get(idInt) != null; id = getId(), idInt = new Integer(id))
			;
		listeners.put(idInt, handler);
		UcDDL.logDebugMessage(new StringBuffer("# outstanding packet listeners = ").append(
				listeners.size()).toString());
		UcDDL.logDebugMessage(new StringBuffer("new portal response listener added: sendId = ").append(
				id).toString());
		return id;
	}

	public synchronized void sendMsg(SsMessage msg, InetAddress addr, int port) throws IOException,
			SsEncodeException
	{
		UcDDL.logDebugMessage("sending packet");
		// Takes a new value from the same counter that register() uses, so every send also
		// advances the id sequence.
		msg.setRequestId(getId());
		byte[] bytes = msg.toBytestreamAndDump();
		DatagramPacket packet = new DatagramPacket(bytes, bytes.length, addr, port);
		UcDDL.logDebugMessage(new StringBuffer("send packet length = ").append(
				packet.getLength()).toString());
		socket.send(packet);
	}

	/*
	 * Unregister; remove any handler with packet id specified
	 */
	public synchronized void unregister(int sendId) {
		// Removing an id that is not registered leaves the table unchanged.
		listeners.remove(new Integer(sendId));
		UcDDL.logDebugMessage(new StringBuffer("# outstanding packet listeners = ").append(
				listeners.size()).toString());
	}

	public interface ResponseHandler {
		/*
		 * This method is called when the expected packet arrives.
		 */
		void handleResponse(SsMessage msg);

	}

}
