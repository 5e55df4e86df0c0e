package com.sun.symon.base.bootstrap;

import java.net.InetAddress;

public class Ping implements PingResponse {
	// private constants
	private final static int timeout_ = 5;   // seconds
	
	// private variables
	private volatile boolean callBack_ = false;
	private boolean isAlive_ = false;
	private int timeoutSecs_;

	// constructors
	public Ping(String host, InetAddress adapter, int timeoutSecs_) {
		// check the values
		if (timeoutSecs_ <= 0) {
			timeoutSecs_ = timeout_;
		}
		
		// set the value
		this.timeoutSecs_ = timeoutSecs_;
		
		// create a ping thread
		new PingThread(this, host, adapter);
	}

	// public methods
	public boolean isAlive() {
		if (callBack_) {
			return isAlive_;
		}
		for (int i = 0; i < timeoutSecs_; ++i) {
			try {
				Thread.sleep(1000);
			}
			catch (Exception e) {
				// nop
			}
			// return as soon as a response comes back
			if (callBack_) {
				return isAlive_;
			}
		}
		// timed out, assume not alive
		return false;
	}
	
	public void isAlive(boolean isAlive_) {
		this.isAlive_ = isAlive_;
		this.callBack_ = true;
	}
}
