/*
 * Pass-through counterpart on the private-key side: negotiate returns null, and encode and decode
 * return the same array they receive, ignoring both flags.
 */
package com.sun.symon.base.security.weak;

import com.sun.symon.base.security.SyEndSecureInterface;
import com.sun.symon.base.security.SySecurityException;

class EndSecure implements SyEndSecureInterface {
	public byte[] negotiate(boolean encrypt, byte[] peerValue)
			throws SySecurityException {
		return null;
	}

	public byte[] encode(byte[] data, boolean withKey)
			throws SySecurityException {
		return data;
	}

	public byte[] decode(byte[] data, boolean withKey)
			throws SySecurityException {
		return data;
	}
}
