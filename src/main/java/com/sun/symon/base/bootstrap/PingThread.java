/*
 * Checks whether a host is reachable by opening and closing a socket to port 23 on a background
 * thread, then reports the result through the callback.
 */
package com.sun.symon.base.bootstrap;

import java.net.InetAddress;
import java.net.Socket;

class PingThread extends Thread {
	// private constants
	private int PING_PORT = 23;
	
	// private variables
	private String host_;
	private InetAddress adapter_;
	private PingResponse callback_;
	
	// constructors
	public PingThread(PingResponse callback_, String host_,
	InetAddress adapter_) {
		this.host_ = host_;
		this.adapter_ = adapter_;
		this.callback_ = callback_;
		// Starting here means the probe runs as soon as the object is built.
		start();
	}
	
	// public methods
	public void run() {
		try {
			// Local port 0 lets the system choose the port, and any failure reports false.
			Socket sock = new Socket(host_, PING_PORT, adapter_, 0);
			sock.close();
			callback_.isAlive(true);
		}
		catch (Exception e) {
			callback_.isAlive(false);
		}
	}
}
