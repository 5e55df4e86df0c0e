/*
 * Callback a ping thread uses to report whether the host answered.
 */
package com.sun.symon.base.bootstrap;

interface PingResponse {
	public abstract void isAlive(boolean isAlive);
}
