package com.sun.symon.base.server.trap;

public interface SrTrapSubscriberInterface {
	/**
	 * subscribe trap handler to receiving traps
	 */
	public void addHandler(SrTrapHandlerInterface handler);
	/** 
		* subscribe the SnmpTrapHandlerInterface
	 */
	public void addHandler(SrTrapHandlerInterface  handler, int [] subscribed);

	/**
	 * remove the trap handler from receiving traps
	 */
	public void removeHandler (SrTrapHandlerInterface handler);
	/** 
		* unsubscribe SnmpTrapHandlerInterface
	 */
	public void removeHandler (SrTrapHandlerInterface handler, int [] types);
}
